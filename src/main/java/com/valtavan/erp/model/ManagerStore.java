/*
 * Holds one record with upper-case string fields such as FID, FKPARENTID and FNAME, plus ROWNUM_
 * as an int, all public and serializable.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;

public class ManagerStore implements Serializable {
    public String FID;
    public String FKPARENTID;
    public String FNAME;
    public String FNUMBER;
    public String FBIZTYPE;
    public int ROWNUM_;
    public String FLONGNUMBER;

    public ManagerStore() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
}
