package com.valtavan.callback;

public interface OnUploadListener {
}
