/*
 * Orientation filter options where the public name field holds the identifier and value holds the
 * label. toString, getDisplayName and the lookups read these fields, while getName uses name();
 * for every constant the name field equals name().
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IHouseTagDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

public enum HouseTowardsEnum implements IHouseTagDisplay {
    UNLIMIT("UNLIMIT","不限"),//不限
    EAST("EAST", "东"),	//东
    SOUTH("SOUTH", "南"),//南
    WEST("WEST", "西"),//西
    NORTH("NORTH", "北"),	//北
    SOUTHEAST("SOUTHEAST", "东南"),//东南
    NORTHEAST("NORTHEAST", "东北"),//东北
    SOUTHWEST("SOUTHWEST", "西南"),	//西南
    NORTHWEST("NORTHWEST", "西北"); //西北

    public String name;
    public String value;

    private HouseTowardsEnum(String name, String value) {
        this.name = name;
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Returns the label, so string concatenation and String.valueOf print it; Enum.valueOf still
     * needs the identifier, so valueOf(toString()) fails.
     */
    @Override
    public String toString() {
        return value;
    }

    @Override
    public String getName() {
        return this.name();
    }

    @Override
    public String getDisplayName() {
        return this.value;
    }

    public static String[] getNames() {
        // Array of 9 identifiers in declaration order, from "UNLIMIT" to "NORTHWEST".
        String[] values = new String[values().length];
        int i = 0;
        for (HouseTowardsEnum formatEnum : values()) {
            values[i] = formatEnum.name;
            i ++;
        }
        return values;
    }

    /**
     * Exact, case-sensitive match on the name field; unmatched or null input returns null.
     */
    public static HouseTowardsEnum getEnumByName(String name) {
        for (HouseTowardsEnum formatEnum : values()) {
            if (formatEnum.name.equals(name)) {
                return formatEnum;
            }
        }
        return null;
    }

    /**
     * Same search over labels, e.g. "东南" gives SOUTHEAST; null returns null.
     */
    public static HouseTowardsEnum getEnumByValue(String value) {
        for (HouseTowardsEnum formatEnum : values()) {
            if (formatEnum.value.equals(value)) {
                return formatEnum;
            }
        }
        return null;
    }


}
