/*
 * Holds one person's id, name, organisation name, cell number and short number as public fields of
 * a serializable value.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;

public class ManagerPerson implements Serializable {

    public String cell;
    public String id;
    public String name;
    public String orgName;
    public String shortNum;

    public ManagerPerson() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
}
