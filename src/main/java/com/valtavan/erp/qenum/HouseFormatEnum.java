/*
 * House layout options for filter lists. Each constant holds a Chinese label in name, a code in
 * value and a checked flag for multi-select lists. Since enum constants are single shared
 * instances, the public setters and setChecked change state that every list using these constants
 * sees. getDisplayName returns the label, so display code shows the same text that getFormatValues
 * and getEnumByName use.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

/**
 * @desc 户型枚举类
 */
public enum HouseFormatEnum implements IDisplay {
    NOLIMIT("不限", "unlimited"),
    ALONE("单身公寓", "ONE"),
    ONE("一房", "SINGLE"),
    TWO("二房", "DOUBLE"),
    THREE("三房", "THREE"),
    FOUR("四房", "FOUR"),
    UPONFIVE("五房及以上", "FIVE");

    private String value;
    private String name;
    /**
     * 是否已勾选（多选列表用）
     */
    private boolean checked;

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
     * The parameters come in the order (name, value), which is the reverse of the field order
     * above.
     */
    private HouseFormatEnum(String name, String value) {
        this.value = value;
        this.name = name;
    }

    /**
     * Returns the labels rather than the codes, in declaration order: index 0 is NOLIMIT's label
     * and index 6 is UPONFIVE's.
     */
    public static String[] getFormatValues() {
        String[] values = new String[values().length];
        int i = 0;
        for (HouseFormatEnum formatEnum : values()) {

            values[i++] = formatEnum.name;
        }
        return values;
    }

    /**
     * Linear search by label. Any unmatched or null input returns ONE instead of null, so a caller
     * can't tell a miss from a real match on ONE.
     */
    public static HouseFormatEnum getEnumByName(String name) {
        for (HouseFormatEnum format : HouseFormatEnum.values()) {
            if (format.name.equals(name)) {
                return format;
            }
        }
        return ONE;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The flag lives on the shared constant, so it persists for the whole process until reset.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getDisplayName() {
        return name;
    }
}
