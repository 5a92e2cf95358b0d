/*
 * Decoration grades, each pairing a display label (name) with a code (value); the statics list the
 * labels and map a label back to its constant.
 */
package com.android.qenum;

public enum DecorationEnum {

    LUXURY("豪华装修", "LUXURY"),
    HARDCOVER("精致装修", "HARDCOVER"),
    SIMPLE("普通装修", "SIMPLE"),
    BLANK("毛坯", "BLANK");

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

    DecorationEnum(String name, String value) {
        this.value = value;
        this.name = name;

    }

    /**
     * Returns the labels in declaration order, one per constant, four in all.
     */
    public static String[] getNames() {
        String values[] = new String[values().length];
        int i = 0;
        for (DecorationEnum formatEnum : values())
            values[i++] = formatEnum.name;
        return values;
    }

    /**
     * Matches on the label field, not Enum.name(); an unknown or null label falls back to LUXURY.
     */
    public static DecorationEnum getEnumByName(String name) {
        for (DecorationEnum formatEnum : values())
            if (formatEnum.name.equals(name)) {
                return formatEnum;
            }
        return LUXURY;
    }
}
