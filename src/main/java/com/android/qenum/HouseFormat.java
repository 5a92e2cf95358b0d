/*
 * Room-count filters, each pairing a display label (name) with a code (value); the statics list
 * the labels for selection and map a chosen label back to its constant.
 */
package com.android.qenum;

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

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    HouseFormat(String name, String value) {
        this.value = value;
        this.name = name;

    }

    /**
     * Labels come back in declaration order, so index 0 is the NOLIMIT label and index i matches
     * values()[i].
     */
    public static String[] getFormatValues() {
        String values[] = new String[values().length];
        int i = 0;
        for (HouseFormat formatEnum : values())
            values[i++] = formatEnum.name;
        return values;
    }

    /**
     * Compares against the label field, not Enum.name(); a label with no match, or null, returns
     * ONE.
     */
    public static HouseFormat getEnumByName(String name) {
        for (HouseFormat formatEnum : values())
            if (formatEnum.name.equals(name)) {
                return formatEnum;
            }
        return ONE;
    }
}
