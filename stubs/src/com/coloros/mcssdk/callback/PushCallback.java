/*
 * Stand-in for the OPPO (ColorOS) push SDK (not served by a registry): registration results.
 */
package com.coloros.mcssdk.callback;

public interface PushCallback {
    /** responseCode 0 means registered. */
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);
}
