package com.garvalix.customview.progress.core;

/**
 * Taps on the state views of a KProgressLayout / KProgressListView. Both do nothing here;
 * override the ones of interest.
 */
public class SimpleProgressClickListener {

    /** The error view ("tap to load again") was tapped. */
    public void onErrorViewClick() {
    }

    /** The empty view was tapped. */
    public void onEmptyViewClick() {
    }
}
