/*
 * Stand-in for the Umeng share SDK (not served by a registry): only the members this app calls.
 * Shares go to Android's share sheet, which answers no activity result, so there is nothing to
 * take back or release.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
