package com.valtavan.xinpantong.result;

// SKELETON
public class JsonResult {
}
