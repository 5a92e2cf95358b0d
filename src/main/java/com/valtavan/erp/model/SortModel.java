package com.valtavan.erp.model;

import android.text.TextUtils;

/**
 * 按首字母分组的通讯录联系人
 */
public class SortModel {
    public String name;
    public String phoneNumber;
    /**
     * 姓名拼音的首字母（分组用）
     */
    public String sortLetters;
    /**
     * 该号码已录入的客户数
     */
    public int number;

    /**
     * 姓名和号码，如 "张三 13800000000"
     */
    public String getFormatName() {
        return TextUtils.isEmpty(phoneNumber) ? name : name + " " + phoneNumber;
    }

    public int getNumber() {
        return number;
    }
}
