/*
 * Stand-in for the RongCloud push SDK's Huawei agent (not served by a registry).
 */
package io.rong.push.platform.hms.push.handler;

public interface GetTokenHandler {
    /** resultcode 0 means the token request went out; the token itself comes to the push receiver. */
    void onResult(int resultcode);
}
