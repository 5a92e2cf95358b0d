/*
 * Keeps the upload state of each photo in PublishSunHouseActivity's mPhotosSnpl in step with
 * upload callbacks. The task id passed to every callback is used as the index of that photo in the
 * list data. Each handler casts the item to UploadProgressInfo, updates its status (and progress,
 * while uploading), then notifies that position so only that cell is redrawn.
 */
package com.valtavan.erp.activity;

import com.valtavan.callback.OnUploadListener;
import com.valtavan.common.model.UpLoadStatus;
import com.valtavan.erp.model.UploadProgressInfo;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * The task id must be a valid position in mPhotosSnpl's data, or the list lookup throws.
 */
class PublishSunHouseActivityUploadListener implements OnUploadListener {
    final PublishSunHouseActivity activity;

    PublishSunHouseActivityUploadListener(PublishSunHouseActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    public void onStart(long taskArg0, Object taskObject) {
    }

    /**
     * Each progress report marks the item as uploading and stores the progress value before the
     * cell is redrawn.
     */
    @Override
    public void onProgress(int progress, long taskArg0, Object taskObject) {
        ((UploadProgressInfo) activity.mPhotosSnpl.getData().get((int) taskArg0)).status = UpLoadStatus.UPLOADING;
        ((UploadProgressInfo) activity.mPhotosSnpl.getData().get((int) taskArg0)).progess = progress;
        activity.mPhotosSnpl.notifyItemChanged((int)taskArg0);
    }


    @Override
    public void onFinish(long taskArg0, Object taskObject) {
        ((UploadProgressInfo) activity.mPhotosSnpl.getData().get((int) taskArg0)).status = UpLoadStatus.SUCESS;
        // Redraws the finished cell so it shows the success state.
        activity.mPhotosSnpl.notifyItemChanged((int)taskArg0);
    }

    @Override
    public void onError(Exception e, long taskId, Object taskObject) {
        ((UploadProgressInfo) activity.mPhotosSnpl.getData().get((int) taskId)).status = UpLoadStatus.FAIL;
        // Marks only the failed item; the other uploads keep their own states.
        activity.mPhotosSnpl.notifyItemChanged((int)taskId);
    }

}
