/*
 * Stand-in for the React Native host (not served by a registry; the real one needs a JavaScript
 * engine and native libraries): the view a React application is shown in. With no engine nothing
 * is drawn into it.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }

    /** Starts the named application of the manager's bundle in this view, making the context first if there is none. */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        if (reactInstanceManager.getCurrentReactContext() == null) {
            reactInstanceManager.createReactContextInBackground();
        }
    }
}
