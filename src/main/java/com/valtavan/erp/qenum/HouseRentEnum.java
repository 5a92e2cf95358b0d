/*
 * Monthly rent filter ranges. Each constant has a display label (name), a range code (value) and
 * double bounds from and to. The statics build label arrays and map a label back to its constant.
 */
package com.valtavan.erp.qenum;

import java.io.Serializable;

public enum HouseRentEnum implements Serializable {
    UNLIMIT("不限", "", 0, 0),
    A("500元以下", "0-500", 0, 500),
    B("500-1000元", "500-1000", 500, 1000),
    C("1000-2000元", "1000-2000", 1000, 2000),
    D("2000-3000元", "2000-3000", 2000, 3000),
    E("3000-5000元", "3000-5000", 3000, 5000),
    F("5000-8000元", "5000-8000", 5000, 8000),
    G("8000-10000元", "8000-10000", 8000, 10000),
    H("10000-12000元", "10000-12000", 10000, 12000),
    J("12000-15000元", "12000-15000", 12000, 15000),
    K("15000元以上", "15000-1000000", 15000, 1000000);

    private String value;
    private String name;
    /**
     * The bounds are doubles here, unlike the int bounds in the area and sale enums.
     */
    private double from;
    private double to;

    public double getFrom() {
        return from;
    }

    public double getTo() {
        return to;
    }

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

    /**
     * For A to K the bounds repeat the range code as doubles; for example, C has code "1000-2000"
     * and bounds 1000.0 and 2000.0.
     */
    HouseRentEnum(String name, String value, double from, double to) {
        this.value = value;
        this.name = name;
        this.from = from;
        this.to = to;

    }

    /**
     * Returns eleven labels in declaration order, with UNLIMIT first.
     */
    public static String[] getValues() {
        String values[] = new String[values().length];
        int i = 0;
        for (HouseRentEnum formatEnum : values()) {
            values[i++] = formatEnum.name;
        }
        return values;
    }

    /**
     * Drops the first entry, so it depends on UNLIMIT being declared first; ten labels result.
     */
    public static String[] getValuesNoLimit() {
        String values[] = new String[values().length - 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = values()[i + 1].name;
        }
        return values;
    }

    /**
     * Looks up by the label field; no match or null input returns UNLIMIT.
     */
    public static HouseRentEnum getEnumByName(String name) {
        for (HouseRentEnum formatEnum : values()) {
            if (formatEnum.name.equals(name)) {
                return formatEnum;
            }
        }
        return UNLIMIT;
    }
}
