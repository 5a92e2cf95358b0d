/*
 * Holds a broker's menus and roles returned by a request, along with the request's result code.
 */
package com.valtavan.erp.model;

import android.text.TextUtils;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.List;

public class BrokerRoleBean {
    /**
     * 经纪人所在门店的基本权限，是在角色的基础上叠加的，以实际接口数据为准
     */
    public List<Menus> menus;
    public List<Roles> roles;
    public String code;

    public BrokerRoleBean() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * TextUtils.equals accepts a null code, which counts as failure; only the exact code C0000
     * counts as success.
     */
    public boolean isSucceed() {
        return TextUtils.equals("C0000", code);
    }
}
