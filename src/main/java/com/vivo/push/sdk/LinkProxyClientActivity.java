/*
 * Reports this activity's lifecycle to the NBS monitoring agent and otherwise behaves exactly like
 * the push SDK's link proxy activity. Each override calls the matching agent hook, using the
 * runtime class name, and then the superclass method. onCreate is the exception: it starts tracing
 * only after the superclass has run.
 */
package com.vivo.push.sdk;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.vivo.push.sdk.service.LinkProxyActivity;

@NBSInstrumented
public class LinkProxyClientActivity extends LinkProxyActivity  implements TraceFieldInterface {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getClass() returns the runtime class, so a subclass of this activity would be traced
        // under its own name.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
