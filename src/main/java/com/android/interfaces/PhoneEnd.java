/*
 * Callback contract for an object that can hide a floating view.
 */
package com.android.interfaces;

public interface PhoneEnd {
    void hideFloatView();
}
