package com.valtavan.xinpantong.kfragment;

// SKELETON
public class BaseLoaderCallbacksFragment<T> {
}
