package com.valtavan.erp.activity;

import com.valtavan.callback.OnUploadListener;
import com.valtavan.common.model.UpLoadStatus;
import com.valtavan.erp.model.UploadProgressInfo;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * Mirrors upload callbacks into mPhotosSnpl. The id is cast to int and used as the item's position
 * in its data.
 */
class ComplaintAppealActivity$1 implements OnUploadListener {
    final ComplaintAppealActivity activity;

    ComplaintAppealActivity$1(final ComplaintAppealActivity activity) {
        this.activity = activity;
        if(Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Nothing changes on start; the item becomes UPLOADING on its first progress callback.
     */
    public void onStart(long id, Object response) {
    }

    /**
     * Sets status and progress, then redraws only that item.
     */
    public void onProgress(int progress, long id, Object response) {
        ((UploadProgressInfo)activity.mPhotosSnpl.getData().get((int)id)).status = UpLoadStatus.UPLOADING;
        ((UploadProgressInfo)activity.mPhotosSnpl.getData().get((int)id)).progess = progress;
        activity.mPhotosSnpl.notifyItemChanged((int)id);
    }

    public void onFinish(long id, Object response) {
        ((UploadProgressInfo)activity.mPhotosSnpl.getData().get((int)id)).status = UpLoadStatus.SUCESS;
        activity.mPhotosSnpl.notifyItemChanged((int)id);
    }

    /**
     * Marks the item FAIL; nothing here retries the upload.
     */
    public void onError(Exception e, long id, Object response) {
        ((UploadProgressInfo)activity.mPhotosSnpl.getData().get((int)id)).status = UpLoadStatus.FAIL;
        activity.mPhotosSnpl.notifyItemChanged((int)id);
    }
}
