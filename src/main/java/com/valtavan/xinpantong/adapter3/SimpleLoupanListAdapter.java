package com.valtavan.xinpantong.adapter3;

// SKELETON
public class SimpleLoupanListAdapter {
}
