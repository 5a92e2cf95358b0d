package com.valtavan.erp.qenum;

/**
 * @desc 户型枚举类
 */
public enum HouseFormat {
    NOLIMIT("不限", "unlimited"),
    ALONE("单身公寓", "ONE"),
    ONE("一房", "SINGLE"),
    TWO("二房", "DOUBLE"),
    THREE("三房", "THREE"),
    FOUR("四房", "FOUR"),
    UPONFIVE("五房及以上", "FIVE");

    private String value;
    private String name;

    public String getName() {
        return name;
    }

    /**
     * These setters change the shared enum constant for every caller in the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private HouseFormat(String name, String value) {
        this.value = value;
        this.name = name;
    }

    /**
     * Collects the display names (the name field), not the codes, in declaration order.
     */
    public static String[] getFormatValues() {
        String[] values = new String[values().length];
        int i = 0;
        for (HouseFormat formatEnum : values()) {

            values[i++] = formatEnum.name;
        }
        return values;
    }

    /**
     * Exact, case-sensitive match on the display name; a null or unknown name returns ONE, never
     * null.
     */
    public static HouseFormat getEnumByName(String name) {
        for (HouseFormat format : HouseFormat.values()) {
            if (format.name.equals(name)) {
                return format;
            }
        }
        return ONE;
    }

}
