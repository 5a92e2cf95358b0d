/*
 * Sale price filter ranges. Each constant has a display label (name), a range code (value) and
 * integer bounds from and to. The statics build label arrays and map a label back to its constant.
 */
package com.valtavan.erp.qenum;

import java.io.Serializable;

public enum HouseSaleEnum implements Serializable{

    UNLIMIT("不限", "", 0, 0),
    A("50万以下", "0-500000", 0, 50),
    B("50-80万", "500000-800000", 50, 80),
    C("80-100万", "800000-1000000", 80, 100),
    D("100-120万", "1000000-1200000", 100, 120),
    E("120-150万", "1200000-1500000", 120, 150),
    F("150-200万", "1500000-2000000", 150, 200),
    G("200-250万", "2000000-2500000", 200, 250),
    H("250-300万", "2500000-3000000", 250, 300),
    J("300-500万", "3000000-5000000", 300, 500),
    K("500-800万", "5000000-8000000", 500, 800),
    L("800-1000万", "8000000-10000000", 800, 1000),
    M("1000-1500万", "10000000-15000000", 1000, 1500),
    N("1500万以上", "15000000-5000000000", 1500, 50000);

    private String value;
    private String name;
    private int from;
    private int to;

    public int getFrom() {
        return from;
    }

    public int getTo() {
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

    /**
     * These setters change the shared constant for all callers.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * As a worked example, B has code "500000-800000" and bounds 50 and 80, which are each code
     * bound divided by 10000.
     */
    HouseSaleEnum(String name, String value, int from, int to) {
        this.value = value;
        this.name = name;
        this.from = from;
        this.to = to;

    }

    /**
     * Returns fourteen labels in declaration order, with UNLIMIT at index 0.
     */
    public static String[] getValues() {
        String values[] = new String[values().length];
        int i = 0;
        for (HouseSaleEnum formatEnum : values()) {
            values[i++] = formatEnum.name;
        }
        return values;
    }

    /**
     * Assumes UNLIMIT is first and skips it, returning thirteen labels; values[i] comes from
     * values()[i + 1].
     */
    public static String[] getValuesNoLimit() {
        String values[] = new String[values().length - 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = values()[i + 1].name;
        }
        return values;
    }

    /**
     * Matches the label field; unknown or null input falls back to UNLIMIT.
     */
    public static HouseSaleEnum getEnumByName(String name) {
        for (HouseSaleEnum formatEnum : values()) {
            if (formatEnum.name.equals(name)) {
                return formatEnum;
            }
        }
        return UNLIMIT;
    }

}
