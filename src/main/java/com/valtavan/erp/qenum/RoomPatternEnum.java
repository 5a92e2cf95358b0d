/*
 * Lists room layouts, each with a label, a PropertyTypeEnum category and a comma-separated triple
 * of numbers. Static helpers read values() in declaration order to list labels, find a constant by
 * label, and gather one category's layouts as a name-to-label map, a list or bracketed text. VILLA
 * has a null category, so the category filters return it only for a null argument.
 */
package com.valtavan.erp.qenum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 户型
 */
public enum RoomPatternEnum {

	/**
	 * Apartment layouts run from ONE to FIVE; every shop, factory and office entry carries 1,0,0,
	 * so the triple does not identify a constant.
	 */
	ONE("单身公寓", PropertyTypeEnum.APARTMENT, "1,0,0"), SINGLE("一房",
			PropertyTypeEnum.APARTMENT, "1,1,1"), DOUBLE("二房",
			PropertyTypeEnum.APARTMENT, "2,1,1"), THREE("三房",
			PropertyTypeEnum.APARTMENT, "3,1,1"), FOUR("四房",
			PropertyTypeEnum.APARTMENT, "4,1,1"), FIVE("五室及以上",
			PropertyTypeEnum.APARTMENT, "5,1,1"), STREET("街铺",
			PropertyTypeEnum.SHOP, "1,0,0"), TURNING("拐角铺",
			PropertyTypeEnum.SHOP, "1,0,0"), MARKETPLACE("商场铺",
			PropertyTypeEnum.SHOP, "1,0,0"), OTHERSHOP("其它铺",
			PropertyTypeEnum.SHOP, "1,0,0"), HEAVY("重工业厂房",
			PropertyTypeEnum.FACTORY, "1,0,0"), LIGHT("轻工业厂房",
			PropertyTypeEnum.FACTORY, "1,0,0"), WORKING("写字楼",
			PropertyTypeEnum.BUILDING, "1,0,0"), VILLA("别墅", null, "4,1,1");

	/**
	 * 户型名称
	 */
	private String desc;
	/**
	 * 物业大类
	 */
	private PropertyTypeEnum parent;

	private String todgoRoomPattern;

	private RoomPatternEnum(String desc, PropertyTypeEnum parent,
			String todgoRoomPattern) {
		this.desc = desc;
		this.parent = parent;
		this.todgoRoomPattern = todgoRoomPattern;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @return the parent
	 */
	public PropertyTypeEnum getParent() {
		return parent;
	}

	/**
	 * @param parent
	 *            the parent to set
	 */
	public void setParent(PropertyTypeEnum parent) {
		this.parent = parent;
	}

	public String getTodgoRoomPattern() {
		return todgoRoomPattern;
	}

	public void setTodgoRoomPattern(String todgoRoomPattern) {
		this.todgoRoomPattern = todgoRoomPattern;
	}

	/**
	 * Slot i holds the label of the constant with ordinal i, 14 in all, read from the field so a
	 * setDesc change shows up here.
	 */
	public static String[] getNames() {
		String[] values = new String[values().length];
		int i = 0;
		for (RoomPatternEnum formatEnum : values()) {
			values[i] = formatEnum.desc;
			i++;
		}
		return values;
	}

	/**
	 * Returns the first exact label match, e.g. 二房 gives DOUBLE; an unknown or null label returns
	 * null.
	 */
	public static RoomPatternEnum getEnumByDesc(String desc) {
		for (RoomPatternEnum propertyTypeEnum : values()) {
			if (propertyTypeEnum.getDesc().equals(desc)) {
				return propertyTypeEnum;
			}
		}

		return null;
	}

	/**
	 * Keys are constant names and values are labels; SHOP gives four entries, and the HashMap
	 * loses the declaration order that getEnumsByParent keeps.
	 */
	public static Map<String, String> getChildByParent(
			PropertyTypeEnum parentEnum) {
		Map<String, String> map = new HashMap<String, String>();
		RoomPatternEnum[] subclass = RoomPatternEnum.values();
		for (RoomPatternEnum tempEnum : subclass) {
			if (tempEnum.parent == parentEnum) {
				map.put(tempEnum.name(), tempEnum.getDesc());
			}
		}
		return map;
	}

	public static List<RoomPatternEnum> getEnumsByParent(
			PropertyTypeEnum parentEnum) {
		RoomPatternEnum[] subclass = RoomPatternEnum.values();
		List<RoomPatternEnum> resultList = new ArrayList<RoomPatternEnum>();
		for (RoomPatternEnum tempEnum : subclass) {
			if (tempEnum.parent == parentEnum) {
				resultList.add(tempEnum);
			}
		}
		return resultList;
	}

	/**
	 * Each entry holds id (constant name) and name (label), with a comma before all but the first;
	 * an empty list gives [].
	 */
	public static String getJsonStr(List<RoomPatternEnum> enums) {
		StringBuffer jsonStr = new StringBuffer("[");
		for (RoomPatternEnum roomPatternEnum : enums) {
			if (!"[".equals(jsonStr.toString())) {
				jsonStr.append(",");
			}
			jsonStr.append("{id:'").append(roomPatternEnum)
					.append("',name:'").append(roomPatternEnum.getDesc())
					.append("'}");
		}
		jsonStr.append("]");
		return jsonStr.toString();
	}
}
