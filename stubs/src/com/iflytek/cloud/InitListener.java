/*
 * Stand-in for the iFlytek speech SDK (not served by a registry).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
