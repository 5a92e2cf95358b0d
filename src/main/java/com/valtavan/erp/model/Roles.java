/*
 * Holds one role's code and name, filled directly through public fields.
 */
package com.valtavan.erp.model;

public class Roles {
    public String code;
    public String name;

    public Roles() {

    }
}
