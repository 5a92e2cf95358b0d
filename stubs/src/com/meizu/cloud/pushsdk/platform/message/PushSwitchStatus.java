/*
 * Stand-in for the Meizu push SDK (not served by a registry): whether pushes are switched on.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
    private final boolean switchOn;

    public PushSwitchStatus(boolean switchOn) {
        this.switchOn = switchOn;
    }

    @Override
    public String toString() {
        return "PushSwitchStatus{switchOn=" + switchOn + "}";
    }
}
