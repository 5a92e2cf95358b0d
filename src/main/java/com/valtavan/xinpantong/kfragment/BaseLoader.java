package com.valtavan.xinpantong.kfragment;

// SKELETON
public class BaseLoader<T> {
}
