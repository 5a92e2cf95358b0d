/*
 * Holds the same three fitment grades as DecorationEnum but with the fields reversed: the
 * parameter called name receives the code string and value receives the Chinese label.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 装修
 */
public enum FitmentEnum implements IDisplay {
    HARDCOVER("HARDCOVER", "精装修"),
    SIMPLE("SIMPLE", "普通装修"),
    BLANK("BLANK", "毛坯");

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

    /**
     * Arguments arrive as code then label, so HARDCOVER ends with name "HARDCOVER" and value 精装修.
     */
    FitmentEnum(String name, String value) {
        this.value = value;
        this.name = name;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * toString and getDisplayName both return the label, so string concatenation shows 精装修, not
     * HARDCOVER.
     */
    @Override
    public String toString() {
        return value;
    }

    @Override
    public String getDisplayName() {
        return value;
    }

    public static String[] getNames() {
        String[] values = new String[values().length];
        int i = 0;
        for (FitmentEnum formatEnum : values()) {
            values[i] = formatEnum.name;
            i++;
        }
        return values;
    }

    /**
     * Looks up by code, so "SIMPLE" gives SIMPLE; any other input, including null, yields
     * HARDCOVER.
     */
    public static FitmentEnum getEnumByName(String name) {
        for (FitmentEnum formatEnum : values()) {
            if (formatEnum.name.equals(name)) {
                return formatEnum;
            }
        }
        return HARDCOVER;
    }

    /**
     * Looks up by label and returns null when none matches.
     */
    public static FitmentEnum getEnumByValue(String value) {
        for (FitmentEnum formatEnum : values()) {
            if (formatEnum.value.equals(value)) {
                return formatEnum;
            }
        }
        return null;
    }


}
