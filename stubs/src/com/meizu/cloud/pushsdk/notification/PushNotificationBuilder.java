/*
 * Stand-in for the Meizu push SDK (not served by a registry): the icons a push notification uses.
 */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private final String clickPackageName;
    private int largeIcon;
    private int statusbarIcon;

    public PushNotificationBuilder(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }

    public void setmLargIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setmStatusbarIcon(int statusbarIcon) {
        this.statusbarIcon = statusbarIcon;
    }

    public String getClickPackageName() {
        return clickPackageName;
    }
}
