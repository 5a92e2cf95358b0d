/*
 * Stand-in for the vivo push SDK (not served by a registry): the invisible activity the push
 * service starts the app through. With no push service it has nothing to hand on and closes.
 */
package com.vivo.push.sdk.service;

import android.app.Activity;
import android.os.Bundle;

public class LinkProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
