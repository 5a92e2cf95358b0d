package com.valtavan.callback;

public interface UMShareContentListener {
}
