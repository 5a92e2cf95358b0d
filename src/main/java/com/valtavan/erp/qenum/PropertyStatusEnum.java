package com.valtavan.erp.qenum;

/**
 * 产权状态。alias 为显示的中文，name() 作为 propertyState 发送。
 */
public enum PropertyStatusEnum {
    RED("红本"),
    NOTRED("未红本"),
    MORTGAGE("按揭"),
    SEAL("查封");

    private String alias;

    PropertyStatusEnum(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * 所有产权状态的中文名，按声明顺序
     */
    public static String[] getValues() {
        String[] values = new String[values().length];
        int i = 0;
        for (PropertyStatusEnum statusEnum : values()) {
            values[i++] = statusEnum.alias;
        }
        return values;
    }

    /**
     * Matches the Chinese alias exactly; null or unknown returns null.
     */
    public static PropertyStatusEnum getEnumByName(String name) {
        for (PropertyStatusEnum statusEnum : values()) {
            if (statusEnum.alias.equals(name)) {
                return statusEnum;
            }
        }
        return null;
    }

    /**
     * Matches the constant name sent by the server, e.g. "SEAL"; null or unknown returns null.
     */
    public static PropertyStatusEnum getEnumByValue(String value) {
        for (PropertyStatusEnum statusEnum : values()) {
            if (statusEnum.name().equals(value)) {
                return statusEnum;
            }
        }
        return null;
    }
}
