package com.valtavan.callback;

public interface ImageProvider {
}
