/*
 * Callback contract for an object that can be reinitialized on request.
 */
package com.android.interfaces;

public interface ReInitInterface {
    void ReInit();
}
