/*
 * Area levels, each with a display label and a numeric level running from 1 for CITY to 5 for
 * ROAD.
 */
package com.android.qenum;

public enum AreaType {
    CITY("城市", 1),
    REGION("大片区", 2),
    GEOGRAPHY("地理片区", 3),
    BUSINESS("商业片区", 4),
    ROAD("关键路段", 5);

    private String name;
    private int value;

    public String getName() {
        return name;
    }

    /**
     * The level equals ordinal() plus one; for example, BUSINESS is 4.
     */
    public int getValue() {
        return value;
    }

    AreaType(String name, int value) {
        this.name = name;
        this.value = value;

    }
}
