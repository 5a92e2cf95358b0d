package com.valtavan.xinpantong.event;

/**
 * 登录失效 (cookie 过期), 需要重新登录
 */
public class StartLoginActivityEvent {
}
