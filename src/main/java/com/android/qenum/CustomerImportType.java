/*
 * Customer priority tags, each with a code equal to the constant's own name() and a display label
 * held in value.
 */
package com.android.qenum;

public enum CustomerImportType {
    EMPTY("EMPTY", ""),
    MAIN_ATTACK("MAIN_ATTACK", "主攻"),
    ATTENTION("ATTENTION", "关注"),
    TRAIN("TRAIN", "培养"),
    TO_PUBLIC("TO_PUBLIC", "转公");

    /**
     * For every constant this field holds the same text as Enum.name(); for example, TRAIN stores
     * "TRAIN".
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    CustomerImportType(String name, String value) {
        this.name = name;
        this.value = value;

    }
}
