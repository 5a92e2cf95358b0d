/*
 * Tracks one image upload: the ImageProvider and progress getters expose the local path, the
 * progess field and the status, which starts as NORMAL.
 */
package com.valtavan.erp.model;

import com.valtavan.callback.ImageProvider;
import com.valtavan.callback.ProgessCallback;
import com.valtavan.common.model.UpLoadStatus;

public class RoomTypeUploadItem implements ImageProvider, ProgessCallback {

    public String path;
    public int progess;
    public int what;
    public String houseId;
    public String gardenId;
    public String imageType;
    public String roomId;
    public String roomType;
    public String imageFileId;
    /**
     * getImgUrl returns path, not this url field, so the image shown stays the local file whatever
     * url holds.
     */
    public String url;
    public UpLoadStatus status = UpLoadStatus.NORMAL;

    public RoomTypeUploadItem(String path) {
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
