package com.valtavan.xinpantong.http;

// SKELETON
public class Xpt_CustomDeserializer {
}
