/*
 * Listing states, each with a display label. isYouxiao picks out the active states, and
 * getEnumById resolves a state from its constant name.
 */
package com.valtavan.erp.qenum;

public enum HouseState {
    RENT("出租"),      //   0租赁
    SALE("出售"),   //1
    RENTSALE("租售"),      // 2 租售
    BUY("求购"),   //3
    RENT_SALE("租售"),   //4 租售（当前接口用的名字）
    OUTSIDE_SALED("外售"),   //5 他人成交出售
    OUTSIDE_RENTED("外租"),   //6 他人成交出租
    COMPANY_SALED("我售"),   //7 公司成交出售
    COMPANY_RENTED("我租"),   //8 公司成交出租
    DATA("资料盘"),   //9
    STOP("暂停盘"),   //10
    NEW("新盘");   //11

    private String value;

    HouseState(String value) {
        this.value = value;
    }

    /**
     * 状态的中文名称
     */
    public String getValue() {
        return value;
    }

    /**
     * 有效盘：出售、出租、租售
     */
    public boolean isYouxiao() {
        // Includes both RENTSALE and RENT_SALE, which carry the same label.
        return this == SALE || this == RENT || this == RENT_SALE || this == RENTSALE;
    }

    /**
     * Compares Enum.name(), not the label, so "SALE" finds SALE; no match or null input returns
     * null.
     */
    public static HouseState getEnumById(String id) {
        for (HouseState state : values()) {
            if (state.name().equals(id)) {
                return state;
            }
        }
        return null;
    }
}
