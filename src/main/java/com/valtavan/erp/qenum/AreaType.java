/*
 * Enumerates area levels, each pairing a Chinese label with a numeric code. The codes run from 1
 * to 5 in declaration order.
 */
package com.valtavan.erp.qenum;

public enum AreaType {
    // 1城市 2大片区 3地理片区 4商业片区 5关键路段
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

    public int getValue() {
        return value;
    }

    /**
     * getName returns the label and getValue returns the code; neither can change after
     * construction.
     */
    private AreaType(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
