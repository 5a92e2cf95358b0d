/*
 * Minimal callback result: whether an operation succeeded and, if not, a description.
 */
package com.garvalix.easyandroid.core;

/**
 * 供外部通过回调获取结果,但是这样的模式,每次修改泛型都要
 * 实现该父接口,所以对于一些轻量级或者一次性结果或者状态可以通过这样的方式解决
 * 但是对于多种不同类型或这种频繁变化的结果或状态,需要消息传递模型,如eventbus
 * 简而言之:通过第一种方案来灵活使用
 */
public interface KResult {
    boolean isSuccess();
    String getFailureDesc();
}
