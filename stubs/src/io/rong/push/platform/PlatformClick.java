/*
 * Stand-in for the RongCloud push SDK (not served by a registry): what its vendor receivers do on a
 * tapped notification of an IM message: open the app.
 */
package io.rong.push.platform;

import android.content.Context;
import android.content.Intent;

public final class PlatformClick {

    private PlatformClick() {
    }

    public static void openApp(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
