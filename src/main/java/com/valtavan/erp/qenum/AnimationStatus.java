/*
 * Two states for an animation: shown or hidden.
 */
package com.valtavan.erp.qenum;

public enum AnimationStatus {
    SHOWE,HIDE
}
