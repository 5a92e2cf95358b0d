/*
 * Two permission scopes, each mapping a constant to the label that getDesc and getDisplayName both
 * return; PermissionInner is declared first and so has ordinal 0.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

public enum HousePermissionEnum implements IDisplay{
    // 权限范围
    PermissionInner("权限内"), PermissionInnerouter("权限内+权限外");

    private String desc;

    HousePermissionEnum(String desc) {
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getDisplayName() {
        return desc;
    }
}
