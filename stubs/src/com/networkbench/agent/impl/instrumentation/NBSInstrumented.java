/*
 * Stand-in for the NetworkBench (Tingyun) monitoring agent (not served by a registry): only the
 * members this app calls. It measures and sends nothing; wrapped calls are passed through.
 */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class the agent's build step instrumented. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
