/*
 * Stand-in for the OPPO (ColorOS) push SDK (not served by a registry): a PushCallback that ignores
 * what it is not given a body for.
 */
package com.coloros.mcssdk.callback;

public class PushAdapter implements PushCallback {

    @Override
    public void onRegister(int responseCode, String registerID) {
    }

    @Override
    public void onUnRegister(int responseCode) {
    }
}
