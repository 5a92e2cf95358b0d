/*
 * Lists complaint role kinds, each paired with a Chinese display label. Lookups map a role's
 * constant name to the constant or to its label.
 */
package com.valtavan.im.model;

import android.text.TextUtils;

public enum ComplaintRoleEnum {
    SALE_PERSON("售房拓房人"),
    RENT_PERSON("租房拓房人"),
    SALE_MANAGER("售店长"),
    RENT_MANAGER("租店长"),
    SALE_COMPANY("无售拓房人"),
    RENT_COMPANY("无租拓房人"),
    MAINTAIN_PERSON("维护人"),
    OTHER_MANAGER("其他类型的店长"),
    RENT_ENTRUST("租委托人"),
    SALE_ENTRUST("售委托人"),
    CUSTOMER_REFERRAL("客户转介人"),
    HOUSE_IMAGE("房源图片人"),
    HOUSE_COOPERATION("房源合作人"),
    HOUSE_MAINTAIN("房源维护人"),
    HOUSE_DELEGATION("房源委托人"),
    HOUSE_SHI_KAN("房源实勘人"),
    PROJECT_PLAN("项目策划人"),
    CUSTOMER_COOPERATION("客户合作人"),
    HOUSE_PRICE("房源议价人"),
    HOUSE_COMPENSATE("房源签赔人"),
    HOUSE_KEY("房源接钥匙人"),
    HOUSE_ALL("房源所有人"),
    HOUSE_ONE("房源独家人"),
    CUSTOMER_ALL("客户所有人"),
    NODE_PRENTICE("徒弟所得"),
    NODE_MASTER("师傅所得"),
    ORG_PG("品管部");
    private String desc;
    ComplaintRoleEnum(String descStr) {
        this.desc = descStr;
    }

    public String getDesc() {
        return desc;
    }


    /**
     * Compares against the exact, case-sensitive constant name. Null or empty input, or an unknown
     * name, gives null. For example, "HOUSE_KEY" matches but "house_key" does not.
     */
    public static ComplaintRoleEnum getEnumById(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (ComplaintRoleEnum roleEnum : ComplaintRoleEnum.values()) {
                if (roleEnum.name().equals(id)) {
                    return roleEnum;
                }
            }
            return null;
        } else {
            return null;
        }
    }


    /**
     * Returns the label for a known name and an empty string otherwise, so callers never receive
     * null.
     */
    public static String getDescById(String id) {
        ComplaintRoleEnum roleEnum = getEnumById(id);
        return roleEnum != null ? roleEnum.getDesc() : "";
    }
}
