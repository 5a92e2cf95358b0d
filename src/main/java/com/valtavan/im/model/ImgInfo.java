package com.valtavan.im.model;

/**
 * 图片消息的图片路径，对应 imginfo 表的一行；msglocalid 为所属消息的本地 id。
 */
public class ImgInfo {

    private String msglocalid;
    private String bigImgPath;
    private String thumbImgPath;

    public String getMsglocalid() {
        return msglocalid;
    }

    public void setMsglocalid(String msglocalid) {
        this.msglocalid = msglocalid;
    }

    /** 原图：本地文件或网址 */
    public String getBigImgPath() {
        return bigImgPath;
    }

    public void setBigImgPath(String bigImgPath) {
        this.bigImgPath = bigImgPath;
    }

    /** 缩略图 */
    public String getThumbImgPath() {
        return thumbImgPath;
    }

    public void setThumbImgPath(String thumbImgPath) {
        this.thumbImgPath = thumbImgPath;
    }
}
