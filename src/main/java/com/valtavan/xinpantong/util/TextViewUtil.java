package com.valtavan.xinpantong.util;

// SKELETON
public class TextViewUtil {
}
