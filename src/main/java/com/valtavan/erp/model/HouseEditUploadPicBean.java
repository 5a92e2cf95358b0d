/*
 * Holds the url strings of one uploaded picture, a base url plus small and big variants, as a
 * serializable value.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;

public class HouseEditUploadPicBean implements Serializable {
    public String url;
    public String smallUrl;
    public String bigUrl;

    public HouseEditUploadPicBean() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
}
