package com.valtavan.callback;

public interface onDownedListener {
}
