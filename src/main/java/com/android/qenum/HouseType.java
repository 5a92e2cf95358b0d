package com.android.qenum;

/**
 * 房源类型: the "type" parameter of the house lists (querySaleHouse, valtavanPublishHouseList).
 * The values are the server's list types, the same as PanelSourceModel's valid-house ones.
 */
public enum HouseType {

    A("有效盘", "ALL"),
    B("我的拓房", "RECEIVE"),
    C("我的钥匙盘", "keyPerson"),
    D("我的维护盘", "maintainPerson"),
    E("我的实勘盘", "checkImagePerson"),
    F("我的关注盘", "FAVORITE");

    private String name;
    private String value;

    HouseType(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The names in declaration order; index i matches ordinal i.
     */
    public static String[] getValues() {
        String values[] = new String[values().length];
        int i = 0;
        for (HouseType type : values())
            values[i++] = type.name;
        return values;
    }

    /**
     * The type of that name, A when none has it.
     */
    public static HouseType getEnumByName(String name) {
        for (HouseType type : values())
            if (type.name.equals(name)) {
                return type;
            }
        return A;
    }
}
