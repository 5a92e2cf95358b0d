package com.valtavan.common.model;

/**
 * 文件上传状态
 */
public enum UpLoadStatus {
    NORMAL, // 未上传
    UPLOADING, // 上传中
    SUCESS, // 上传成功
    FAIL // 上传失败
}
