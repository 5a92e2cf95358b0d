/*
 * Stand-in for the Xiaomi push SDK (not served by a registry): only the members this app calls.
 * Nothing registers with it, so there is nothing to unregister.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void unregisterPush(Context context) {
    }
}
