/*
 * Tracks one picture's upload: the local path it was created from (directly or from a LocalFile),
 * the url set after upload, a status that starts at NORMAL and an integer progress. Unlike
 * UploadMixBean, getImgUrl returns only the local path.
 */
package com.valtavan.erp.model;

import com.valtavan.callback.ImageProvider;
import com.valtavan.callback.ProgessCallback;
import com.valtavan.common.model.LocalFile;
import com.valtavan.common.model.UpLoadStatus;

import java.io.Serializable;

public class UploadProgressInfo implements ImageProvider, ProgessCallback, Serializable {


    public int what;
    public UpLoadStatus status = UpLoadStatus.NORMAL;
    public String path;
    public String url;
    public int progess;

    public UploadProgressInfo(LocalFile localFile) {
        this.path = localFile.path;
    }

    public UploadProgressInfo(String path) {
        this.path = path;
    }

    @Override
    public String getImgUrl() {
        return path;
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
