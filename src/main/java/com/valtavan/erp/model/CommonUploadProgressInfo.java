/*
 * Wraps a local image for the shared picture component, reporting upload status and progress and
 * choosing which URL to show.
 */
package com.valtavan.erp.model;

import android.text.TextUtils;

import com.valtavan.callback.ImageProvider;
import com.valtavan.callback.ProgessCallback;
import com.valtavan.common.model.LocalFile;
import com.valtavan.common.model.UpLoadStatus;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;

/**
 * 公共展示图片组件中进度信息的封装
 *
 */
public class CommonUploadProgressInfo extends HouseEditUploadPicBean implements ImageProvider, ProgessCallback, Serializable {

    /**
     * Copies only the path from file, so a null file throws NullPointerException.
     */
    public CommonUploadProgressInfo(LocalFile file) {
        this.path = file.path;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public CommonUploadProgressInfo(String path) {
        this.path = path;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public int progess;
    /**
     * Starts as NORMAL until an uploader changes it.
     */
    public UpLoadStatus status = UpLoadStatus.NORMAL;
    public int what;
    public String path;

    @Override
    public UpLoadStatus getStatus() {
        return status;
    }

    @Override
    public int getProgress() {
        return progess;
    }

    @Override
    public String getImgUrl() {
        // Prefers bigUrl from the superclass. TextUtils.isEmpty treats both null and empty as
        // missing, so until bigUrl is filled the local path is shown.
        return TextUtils.isEmpty(bigUrl) ? path : bigUrl;
    }
}
