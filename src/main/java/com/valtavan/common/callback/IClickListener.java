package com.valtavan.common.callback;

/**
 * Callback for a click on a list row: the source (the adapter or its click handler) and the
 * row's position.
 */
public interface IClickListener {
    void clickPosition(Object source, int position);
}
