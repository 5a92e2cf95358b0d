/*
 * Stand-in for MPAndroidChart 3.0 (not served by a registry): only the members this app calls.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description label; this app only switches it off.
 */
public class Description extends ComponentBase {
}
