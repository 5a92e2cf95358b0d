/*
 * Tracks one media item through upload: its local path, the url set afterwards, a status that
 * starts at NORMAL and an integer progress, with mediaType defaulting to IMAGE. getImgUrl returns
 * the local path and falls back to url when the path is null or empty.
 */
package com.valtavan.erp.model;

import android.text.TextUtils;

import com.valtavan.callback.ImageProvider;
import com.valtavan.callback.ProgessCallback;
import com.valtavan.common.model.UpLoadStatus;
import com.valtavan.erp.qenum.MediaType;

import java.io.Serializable;

public class UploadMixBean implements ImageProvider, ProgessCallback, Serializable {


    public MediaType mediaType = MediaType.IMAGE;
    public int what;
    public UpLoadStatus status = UpLoadStatus.NORMAL;
    public String path;
    public String url;
    public int progess;

    public UploadMixBean(String path) {
        this.path = path;
    }

    @Override
    public String getImgUrl() {
        return TextUtils.isEmpty(path) ? url : path;
    }

    @Override
    public int getProgress() {
        return progess;
    }

    @Override
    public UpLoadStatus getStatus() {
        return status;
    }
}
