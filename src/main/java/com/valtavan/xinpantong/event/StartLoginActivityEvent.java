package com.valtavan.xinpantong.event;

// SKELETON
public class StartLoginActivityEvent {
}
