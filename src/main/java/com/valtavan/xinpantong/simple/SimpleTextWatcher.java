package com.valtavan.xinpantong.simple;

// SKELETON
public class SimpleTextWatcher {
}
