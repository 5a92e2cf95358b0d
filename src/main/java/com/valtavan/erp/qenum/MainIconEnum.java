/*
 * Main-screen icon entries, each binding a type key, caption text and an Android drawable resource
 * id; getEnumById maps an identifier string back to its constant. In every constant the type key
 * is spelled the same as the constant name, so passing getType() to getEnumById returns that same
 * constant.
 */
package com.valtavan.erp.qenum;

import android.text.TextUtils;

import com.android.qfangjoin.R;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 描述功能:主页图标列表枚举
 */
public enum MainIconEnum{
    /**
     * 二手房
     */
    RESOLD_HOUSE("RESOLD_HOUSE","二手房", R.drawable.main_sale_v400),
    /**
     * 租房
     */
    RENT_HOUSE("RENT_HOUSE","租房",R.drawable.main_rent_v400),
    /**
     * 新房
     */
    NEW_HOUSE("NEW_HOUSE","新房", R.drawable.main_xpt_v400),
    /**
     * Q房网
     */
    VALTAVAN_WEB("VALTAVAN_WEB","Q房网",R.drawable.main_port_v400),
    /**
     * 客户管理
     */
    CUSTOMER_MANAGER("CUSTOMER_MANAGER","客户管理",R.drawable.main_customer_v400),
    /**
     * 通讯录
     */
    ADDRESS_BOOK("ADDRESS_BOOK","通讯录",R.drawable.main_workmate_v400),
    /**
     * 举报投诉
     */
    REPORT_COMPLAINTS("REPORT_COMPLAINTS","举报投诉",R.drawable.main_complaint_v400),
    /**
     * 房产工具
     */
    HOUSE_TOOLS("HOUSE_TOOLS", "房产工具",R.drawable.main_marktool_v400),
    /**
     * 基础量化
     */
    QUANTIFY_BASIC("QUANTIFY_BASIC","基础量化",R.drawable.main_quantifiy_v400),
    /**
     * 首页
     */
    HOME_PAGE("HOME_PAGE","首页",R.drawable.icon_main_pressed_v400),
    /**
     * 房源动态
     */
    HOUSE_DYNAMIC("HOUSE_DYNAMIC","房源动态",R.drawable.icon_house_circle_v400),
    /**
     * 消息
     */
    MESSAGE("MESSAGE","消息",R.drawable.icon_notification_v400),
    /**
     * 我
     */
    MYSELF("MYSELF","我",R.drawable.icon_my_center_v400);


    /**
     * 图标类型
     */
    private String type;
    /**
     * 图标上文字
     */
    private String text;
    /**
     * 图标
     */
    private int drawId;

    /**
     * drawId comes from the generated R.drawable class, so getDrawId returns only an int id that
     * still has to be resolved through Android resources.
     */
    private MainIconEnum(String type, String text, int drawId){
        this.type=type;
        this.text = text;
        this.drawId = drawId;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getType(){
        return type;
    }

    public String getText(){
        return text;
    }

    public int getDrawId(){
        return drawId;
    }

    public static MainIconEnum getEnumById(String id) {
        for (MainIconEnum mie : MainIconEnum.values()) {
            // TextUtils.equals treats two nulls as equal, but no constant name is null, so a null
            // or unknown id returns null; the match is case-sensitive.
            if(TextUtils.equals(id,mie.name())){
                return mie;
            }
        }

        return null;
    }
}
