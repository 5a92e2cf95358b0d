/*
 * Maps broker roles on a listing to a Chinese name, a one-character alias tag and a drawable
 * background resource. A role arrives as its constant-name string, which getEnumById resolves and
 * getAliasById turns into the tag text, returning null when nothing matches.
 */
package com.valtavan.erp.qenum;

import android.text.TextUtils;

import com.android.qfangjoin.R;

/**
 * <pre>
 * 经纪人角色枚举
 * </pre>
 */
public enum SaleManRoleEnum {

    RENT_RECEIVE_PERSON("租拓房人", "接", R.drawable.shape_tag_blue_dark),

    SALE_RECEIVE_PERSON("售拓房人", "接", R.drawable.shape_tag_blue_dark),

    RENT_SALE_RECEIVE_PERSON("租售拓房人", "接", R.drawable.shape_tag_blue_dark),

    KEY_PERSON("钥匙人", "钥", R.drawable.shape_tag_green_dark),

    SURVEY_PERSON("实勘人", "勘", R.drawable.shape_tag_orange_dark),

    MAINTAIN_PERSON("维护人", "维", R.drawable.shape_tag_blue_light),

    EXCLUSIVE_PERSON("独家人", "独", R.drawable.shape_tag_yellow_dark),

    SIGN_PERSON("签赔人", "独", R.drawable.shape_tag_yellow_dark);

    SaleManRoleEnum(String desc, String alias, int backgroundResId) {
        this.desc = desc;
        this.alias = alias;
        this.backgroundResId = backgroundResId;
    }

    private String desc;

    private String alias;

    private int backgroundResId;

    public String getDesc() {
        return desc;
    }

    public String getAlias() {
        return alias;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    /**
     * The match on the constant name is exact and case-sensitive, and no default is returned, so
     * callers must check for null.
     */
    public static SaleManRoleEnum getEnumById(String id) {
        for (SaleManRoleEnum role : SaleManRoleEnum.values()) {
            if (role.name().equals(id)) return role;
        }
        return null;
    }

    public static String getAliasById(String id) {
        String result = null;
        // A null or empty id skips the lookup. For "KEY_PERSON" the result is that role's alias;
        // for an unknown id it stays null.
        if (!TextUtils.isEmpty(id)) {
            SaleManRoleEnum temp = SaleManRoleEnum.getEnumById(id);
            if (temp != null) {
                result = temp.getAlias();
            }
        }
        return result;
    }


}
