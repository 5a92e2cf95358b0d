/*
 * Holds one public flag that callers can read directly or through the getter.
 */
package com.valtavan.erp.model;

public class MainTainOpen {
    public boolean isMainTainOpen;

    public boolean isMainTainOpen() {
        return isMainTainOpen;
    }

}
