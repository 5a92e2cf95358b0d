package com.valtavan.xinpantong.util;

// SKELETON
public class WebViewUtil {
}
