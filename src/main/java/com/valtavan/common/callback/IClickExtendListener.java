/*
 * Reports a click with its item, position and clicked view.
 */
package com.valtavan.common.callback;

import android.view.View;

public interface IClickExtendListener {
    void clickPosition(Object item, int position, View view);
}
