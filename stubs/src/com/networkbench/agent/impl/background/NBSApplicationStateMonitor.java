/*
 * Stand-in for the NetworkBench (Tingyun) monitoring agent (not served by a registry): only the
 * members this app calls. It is told of activity starts and stops and records nothing.
 */
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String activityName) {
    }

    public void activityStopped(String activityName) {
    }
}
