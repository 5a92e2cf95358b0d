package com.valtavan.erp.model;

import android.text.TextUtils;

/**
 * 分组图片列表中的一张图片：本地文件路径和对应的 uri，或服务器上的路径。
 * 没有任何路径的实例是“添加图片”按钮。
 */
public class PictureBean {
    private String filePath;
    private String uriPath;
    private String serverPath;

    /**
     * “添加图片”按钮
     */
    public PictureBean() {
    }

    public PictureBean(String filePath, String uriPath) {
        this.filePath = filePath;
        this.uriPath = uriPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUriPath() {
        return uriPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    /**
     * 是否是“添加图片”按钮
     */
    public boolean isDefaultAddImage() {
        return TextUtils.isEmpty(filePath) && TextUtils.isEmpty(uriPath) && TextUtils.isEmpty(serverPath);
    }
}
