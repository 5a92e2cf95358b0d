package com.android.qenum;

public enum AnimationStatus {
    /**
     * Renaming a constant changes its name() and valueOf() results.
     */
    SHOWE,HIDE
}
