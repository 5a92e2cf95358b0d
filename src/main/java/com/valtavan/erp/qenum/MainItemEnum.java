/*
 * Defines the entries of the main screen, each tying a display label to a view id and a drawable
 * id from the app's R class, plus a visibility flag. Every constant passes true for that flag.
 * Callers read the four values through getters, and no method here changes them after
 * construction.
 */
package com.valtavan.erp.qenum;

import com.android.qfangjoin.R;

import fastdex.runtime.antilazyload.AntilazyLoad;

public enum MainItemEnum {
    /**
     * 二手房
     */
    SALE("二手房", R.id.rl_sale, R.drawable.main_sale, true),

    /**
     * 出租房
     */
    RETN("出租房", R.id.rl_rent, R.drawable.main_rent, true),

    /**
     * 新房通
     */
    XPT("新房通", R.id.rl_xpt, R.drawable.main_xpt, true),

    /**
     * Q房网
     */
    PORT("Q房网端口", R.id.rl_port, R.drawable.main_port, true),

    /**
     * 客户管理
     */
    CUSTOMER("客户管理", R.id.rl_customer, R.drawable.main_customer, true),

    /**
     * 营销工具
     */
    MISCROSHOP("营销工具", R.id.rl_microshop, R.drawable.main_microshop, true),

    /**
     * 我的微店
     */
    REDPKG("我的微店", R.id.rl_redpkg, R.drawable.main_redpkg, true),

    /**
     * 通讯录
     */
    ADDRESSBOOKS("通讯录", R.id.rl_addressbook, R.drawable.main_address_book, true),

    /**
     * 开单战报
     */
    KAIDAN("开单战报", R.id.rl_kaidan_report, R.drawable.main_kaidan_report, true),

    /**
     * 举报投诉
     */
    COMPLAINAPPEAL("举报投诉", R.id.rl_complain_appeal, R.drawable.main_complain_appeal, true),

    CALLSERVICE("致电客服", R.id.rl_call_service, R.drawable.main_kaidan_report, true),

    /**
     * PLACEHOLDER carries -1 instead of an R.drawable id, so code that loads getDrawId() as a
     * drawable must handle that value.
     */
    PLACEHOLDER("空白", R.id.rl_red_placeholder, -1, true);

    MainItemEnum(String name, int viewId, int drawId, boolean visiable) {
        this.name = name;
        this.viewId = viewId;
        this.drawId = drawId;
        this.visiable = visiable;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    private String name;
    private int viewId;
    private int drawId;
    private boolean visiable;

    /**
     * Returns the label field, not the enum's name(): for SALE, name() gives "SALE" while
     * getName() gives its display text.
     */
    public String getName() {
        return name;
    }

    public int getViewId() {
        return viewId;
    }

    public int getDrawId() {
        return drawId;
    }

    public boolean isVisiable() {
        return visiable;
    }
}
