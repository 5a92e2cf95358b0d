/*
 * Stand-in for the NetworkBench (Tingyun) monitoring agent (not served by a registry): only the
 * members this app calls. It measures and sends nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/** Hooks placed around click, page and lifecycle callbacks; they record nothing. */
public class NBSEventTraceEngine {

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onPostCreateEvent(String name) {
    }

    public static void onPostResumeEvent(String name) {
    }
}
