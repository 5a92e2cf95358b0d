package com.valtavan.callback;

/**
 * 新版本安装包下载完成的回调
 */
public interface onDownedListener {
    /** 下载完成后自动安装 */
    void onAutoInstall();
}
