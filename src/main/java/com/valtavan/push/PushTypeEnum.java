/*
 * Push channels with display labels, plus a mapper from another push code to these constant names.
 */
package com.valtavan.push;

import android.text.TextUtils;

public enum PushTypeEnum {
    JPUSH("极光"),
    XIAOMI("小米"),
    MEIZU("魅族"),
    HUAWEI("华为"),
    OPPO("OPPO"),
    VIVO("vivo");
    private String desc;

    private PushTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Maps HW, MI and MEIZU to HUAWEI, XIAOMI and MEIZU; any other non-empty code becomes an empty
     * string, while null or empty input is returned unchanged.
     */
    public static String getQFPushType(String rongPushTpe) {
        String pushType = rongPushTpe;
        if (!TextUtils.isEmpty(pushType)) {
            if (TextUtils.equals("HW", pushType)) {
                pushType = HUAWEI.name();
            } else if (TextUtils.equals("MI", pushType)) {
                pushType = XIAOMI.name();
            } else if (TextUtils.equals("MEIZU", pushType)) {
                pushType = MEIZU.name();
            } else {
                pushType = "";
            }
        }
        return pushType;
    }
}
