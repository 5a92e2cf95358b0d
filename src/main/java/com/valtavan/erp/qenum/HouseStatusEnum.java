package com.valtavan.erp.qenum;

/**
 * 房源租售状态（状态变更审批用）。alias 为显示的中文，name() 作为 houseState 发送。
 */
public enum HouseStatusEnum {
    SALE("出售"),
    RENT("出租"),
    RENT_SALE("租售"),
    OUTSIDE_SALED("外售"),
    OUTSIDE_RENTED("外租"),
    DATA("资料盘");

    private String alias;

    HouseStatusEnum(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * 所有状态的中文名，按声明顺序
     */
    public static String[] getNames() {
        String[] names = new String[values().length];
        int i = 0;
        for (HouseStatusEnum statusEnum : values()) {
            names[i++] = statusEnum.alias;
        }
        return names;
    }

    /**
     * Matches the Chinese alias exactly; null or unknown returns null.
     */
    public static HouseStatusEnum getEnumByName(String name) {
        for (HouseStatusEnum statusEnum : values()) {
            if (statusEnum.alias.equals(name)) {
                return statusEnum;
            }
        }
        return null;
    }
}
