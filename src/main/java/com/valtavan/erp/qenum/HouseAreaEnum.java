/*
 * Floor-area filter ranges in square metres. Each constant has a display label (name), a range
 * code (value) and integer bounds from and to. The statics build label arrays for pickers and map
 * a picked label back to its constant.
 */
package com.valtavan.erp.qenum;

import java.io.Serializable;

public enum HouseAreaEnum implements Serializable {
    UNLIMIT("不限", "", 0, 0),
    A("50平米以下", "0-50", 0, 50),
    B("50-70平米", "50-70", 50, 70),
    C("70-90平米", "70-90", 70, 90),
    D("90-110平米", "90-110", 90, 110),
    E("110-130平米", "110-130", 110, 130),
    F("130-150平米", "130-150", 130, 150),
    G("150-200平米", "150-200", 150, 200),
    H("200-300平米", "200-300", 200, 300),
    J("300-500平米", "300-500", 300, 500),
    K("500平米以上", "500-20000", 500, 20000);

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

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * For A to K the bounds repeat the range code; for example, B has code "50-70" with from 50
     * and to 70.
     */
    HouseAreaEnum(String name, String value, int from, int to) {
        this.value = value;
        this.name = name;
        this.from = from;
        this.to = to;

    }

    /**
     * Returns all eleven labels in declaration order, with UNLIMIT first.
     */
    public static String[] getValues() {
        String values[] = new String[values().length];
        int i = 0;
        for (HouseAreaEnum formatEnum : values()) {
            values[i++] = formatEnum.name;
        }
        return values;
    }

    /**
     * Skips index 0, so it relies on UNLIMIT staying the first constant; the result holds ten
     * labels, with values[i] taken from values()[i + 1].
     */
    public static String[] getValuesNoLimit() {
        String values[] = new String[values().length - 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = values()[i + 1].name;
        }
        return values;
    }

    /**
     * Matches the label field, not Enum.name(); unmatched or null input returns UNLIMIT.
     */
    public static HouseAreaEnum getEnumByName(String name) {
        for (HouseAreaEnum formatEnum : values()) {
            if (formatEnum.name.equals(name)) {
                return formatEnum;
            }
        }
        return UNLIMIT;
    }

}
