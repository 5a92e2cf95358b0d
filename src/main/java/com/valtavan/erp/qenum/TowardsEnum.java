/*
 * Lists ten orientations, each with a Chinese label in the name field and a value equal to its
 * constant name. Lookups scan values() and return null when nothing matches.
 */
package com.valtavan.erp.qenum;

/**
 * 朝向
 */
public enum TowardsEnum {

	EAST("东", "EAST"), SOUTH("南", "SOUTH"), WEST("西", "WEST"), NORTH("北",
			"NORTH"), NORTHEAST("东北", "NORTHEAST"), SOUTHEAST("东南",
			"SOUTHEAST"), WESTEAST("东西", "WESTEAST"), NORTHSOUTH("南北",
			"NORTHSOUTH"), NORTHWEST("西北", "NORTHWEST"), SOUTHWEST("西南",
			"SOUTHWEST");

	private String value;
	/**
	 * 名称
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	private TowardsEnum(String name, String value) {
		this.value = value;
		this.name = name;
	}

	/**
	 * Labels come back in declaration order, so slot 0 is 东.
	 */
	public static String[] getNames() {
		String[] values = new String[values().length];
		int i = 0;
		for (TowardsEnum formatEnum : values()) {
			values[i] = formatEnum.name;
			i++;
		}
		return values;
	}

	/**
	 * Matches the Chinese label, e.g. 东南 gives SOUTHEAST; getName returns that label, not the
	 * built-in name().
	 */
	public static TowardsEnum getEnumByName(String name) {
		for (TowardsEnum formatEnum : values()) {
			if (formatEnum.name.equals(name)) {
				return formatEnum;
			}
		}
		return null;
	}

	/**
	 * Matches value (the constant name sent by the server), e.g. "SOUTHEAST"; null returns null.
	 */
	public static TowardsEnum getEnumByValue(String value) {
		for (TowardsEnum formatEnum : values()) {
			if (formatEnum.value.equals(value)) {
				return formatEnum;
			}
		}
		return null;
	}
}
