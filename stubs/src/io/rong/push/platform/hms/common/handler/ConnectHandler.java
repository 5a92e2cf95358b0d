/*
 * Stand-in for the RongCloud push SDK's Huawei agent (not served by a registry).
 */
package io.rong.push.platform.hms.common.handler;

public interface ConnectHandler {
    /** rst 0 means connected. */
    void onConnect(int rst);
}
