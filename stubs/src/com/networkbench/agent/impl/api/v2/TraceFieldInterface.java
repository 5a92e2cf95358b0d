/*
 * Stand-in for the NetworkBench (Tingyun) monitoring agent (not served by a registry): a marker
 * interface for traced classes; it asks for nothing.
 */
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
