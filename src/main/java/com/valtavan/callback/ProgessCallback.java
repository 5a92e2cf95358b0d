package com.valtavan.callback;

public interface ProgessCallback {
}
