package com.valtavan.xinpantong.factory;

// SKELETON
public class SwipeMenuCreatorFactory {
}
