/*
 * Stand-in for the NetworkBench (Tingyun) monitoring agent (not served by a registry): only the
 * members this app calls. It measures and sends nothing.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }
}
