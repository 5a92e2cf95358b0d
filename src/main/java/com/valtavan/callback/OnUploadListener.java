package com.valtavan.callback;

/**
 * 文件上传进度回调。taskId 为上传任务的编号（通常是条目在列表中的位置），taskObject 为随任务传入的对象。
 */
public interface OnUploadListener {
    void onStart(long taskId, Object taskObject);

    /**
     * @param progress 上传进度，0-100
     */
    void onProgress(int progress, long taskId, Object taskObject);

    void onFinish(long taskId, Object taskObject);

    void onError(Exception e, long taskId, Object taskObject);
}
