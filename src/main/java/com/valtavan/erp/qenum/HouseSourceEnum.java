package com.valtavan.erp.qenum;

/**
 * 房源来源。name() 作为 ownerSource 发送，value 为显示的中文。
 */
public enum HouseSourceEnum {
    VISIT("上门"),
    PHONE("来电"),
    NETWORK("网络"),
    INTRODUCE("介绍"),
    SWEEP("扫街"),
    OTHER("其他");

    private String value;

    HouseSourceEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 所有来源的中文名，按声明顺序
     */
    public static String[] getValues() {
        String[] values = new String[values().length];
        int i = 0;
        for (HouseSourceEnum sourceEnum : values()) {
            values[i++] = sourceEnum.value;
        }
        return values;
    }

    /**
     * Matches the Chinese value, or the constant name the app stores after a pick. Null or unknown
     * returns null.
     */
    public static HouseSourceEnum getEnumByValue(String value) {
        for (HouseSourceEnum sourceEnum : values()) {
            if (sourceEnum.value.equals(value) || sourceEnum.name().equals(value)) {
                return sourceEnum;
            }
        }
        return null;
    }
}
