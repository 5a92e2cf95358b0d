package com.valtavan.callback;

import com.valtavan.common.model.UpLoadStatus;

/**
 * 带上传进度的条目
 */
public interface ProgessCallback {
    /** 上传状态 */
    UpLoadStatus getStatus();

    /** 上传进度，0-100 */
    int getProgress();
}
