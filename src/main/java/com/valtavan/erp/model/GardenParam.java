/*
 * Holds nine string values in the public fields ZOOM11 through ZOOM19, with no logic of its own;
 * each stays null until assigned.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * <p> Function: 检索楼盘基本参数
 */

public class GardenParam {
    public String ZOOM11;
    public String ZOOM12;
    public String ZOOM13;
    public String ZOOM14;
    public String ZOOM15;
    public String ZOOM16;
    public String ZOOM17;
    public String ZOOM18;
    public String ZOOM19;

    public GardenParam() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
}
