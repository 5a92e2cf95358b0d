/*
 * Describes property subtypes, each tied to a PropertyTypeEnum category, a required-input tag and
 * three code strings fixed in the constant list. Static helpers walk values() in declaration order
 * to filter subtypes by category, either all of them or only a fixed set of names, and write
 * constants as bracketed text with single-quoted values and unquoted keys. getGardenPors builds a
 * name-keyed map that pairs each label with a space-separated list of category names. Each setter
 * changes the one shared constant, so every later caller in the process sees the new value.
 */
package com.android.qenum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业子类，指导客源的物业类型
 * 
 */
public enum PropertyTypeSubclassEnum {

	/**
	 * Arguments are label, category, required-input tag, then the todgowylx, todgocqxz and wylxSub
	 * codes. Declaration order is the order every helper returns. Codes repeat across constants
	 * (SUBWAYSHOP and TOURISTSHOP both carry 401), and TUBULAR and STONE carry empty strings for
	 * all three, so no code identifies a single constant.
	 */
	APARTMENT(
			"住宅", PropertyTypeEnum.APARTMENT, "room", "1", "2", ""), VILLA(
			"别墅", PropertyTypeEnum.APARTMENT, "room", "6", "2", ""), RAISEFUNDS(
			"集资房", PropertyTypeEnum.APARTMENT, "room", "1", "5", ""), WELFARE(
			"福利房", PropertyTypeEnum.APARTMENT, "room", "1", "7", ""), PROTECTION(
			"保障房", PropertyTypeEnum.APARTMENT, "room", "1", "8", ""), ARMY(
			"军产房", PropertyTypeEnum.APARTMENT, "room", "1", "4", ""), DORMITORY(
			"厂房宿舍", PropertyTypeEnum.APARTMENT, "room", "1", "2", ""), LIVINGBUILDING(
			"商住", PropertyTypeEnum.LIVINGBUILDING, "room", "4", "2", "201"), TUBULAR(
			"筒子楼", PropertyTypeEnum.APARTMENT, "floor", "", "", ""), BUILDING(
			"写字楼", PropertyTypeEnum.BUILDING, "floor", "4", "1", "200"), SHOP(
			"商铺", PropertyTypeEnum.SHOP, "floor", "2", "1", "400"), SUBWAYSHOP(
			"地铁铺", PropertyTypeEnum.SHOP, "floor", "2", "1", "401"), TOURISTSHOP(
			"景点铺", PropertyTypeEnum.SHOP, "floor", "2", "1", "401"), ACARBARN(
			"车库", PropertyTypeEnum.OTHER, "floor", "1", "8", ""), STONE(
			"石库门", PropertyTypeEnum.APARTMENT, "building", "", "", ""), FACTORY(
			"厂房", PropertyTypeEnum.FACTORY, "garden", "4", "9", "299"), GROUND(
			"地皮", PropertyTypeEnum.GROUND, "garden", "4", "9", "299"), FARMERS(
			"农民房", PropertyTypeEnum.FARMERS, "garden", "1", "6", ""), SELFHELP(
			"自建房", PropertyTypeEnum.FARMERS, "garden", "1", "8", ""), SMALLPROPERTY(
			"小产权房", PropertyTypeEnum.FARMERS, "garden", "1", "9", "");

	/**
	 * 物业子类名称
	 */
	private String desc;
	/**
	 * 物业大类
	 */
	private PropertyTypeEnum parent;

	private String id;
	/**
	 * 物业大类下必要输入的分类
	 */
	private String necessaryData;

	/**
	 * Code strings kept as given; the list above passes an empty string rather than null where a
	 * constant has no code.
	 */
	private String todgowylx;
	private String todgocqxz;
	private String wylxSub;

	private PropertyTypeSubclassEnum(String desc, PropertyTypeEnum parent,
			String necessaryData, String todgowylx, String todgocqxz,
			String wylxSub) {
		this.desc = desc;
		this.parent = parent;
		this.necessaryData = necessaryData;
		this.todgowylx = todgowylx;
		this.todgocqxz = todgocqxz;
		this.wylxSub = wylxSub;
	}

	public String getNecessaryData() {
		return necessaryData;
	}

	/**
	 * Like every setter here, this rewrites a field of a shared singleton, and getJsonStr(List)
	 * then emits the new value under both its saveType and necessaryData keys.
	 */
	public void setNecessaryData(String necessaryData) {
		this.necessaryData = necessaryData;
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

	public PropertyTypeEnum getParent() {
		return parent;
	}

	public void setParent(PropertyTypeEnum parent) {
		this.parent = parent;
	}

	public String getTodgowylx() {
		return todgowylx;
	}

	public void setTodgowylx(String todgowylx) {
		this.todgowylx = todgowylx;
	}

	public String getTodgocqxz() {
		return todgocqxz;
	}

	public void setTodgocqxz(String todgocqxz) {
		this.todgocqxz = todgocqxz;
	}

	public String getWylxSub() {
		return wylxSub;
	}

	public void setWylxSub(String wylxSub) {
		this.wylxSub = wylxSub;
	}

	/**
	 * Compares by identity, which is exact for enum constants. Every constant has a non-null
	 * parent, so a null argument yields an empty list, while SHOP yields SHOP, SUBWAYSHOP and
	 * TOURISTSHOP in declaration order.
	 */
	public static List<PropertyTypeSubclassEnum> getEnumsByParent(
			PropertyTypeEnum parentEnum) {
		PropertyTypeSubclassEnum[] subclass = PropertyTypeSubclassEnum.values();
		List<PropertyTypeSubclassEnum> resultList = new ArrayList<PropertyTypeSubclassEnum>();
		for (PropertyTypeSubclassEnum tempEnum : subclass) {
			if (tempEnum.parent == parentEnum) {
				resultList.add(tempEnum);
			}
		}
		return resultList;
	}

	/**
	 * Keeps a subtype of the given category only if it is VILLA, APARTMENT, LIVINGBUILDING or
	 * BUILDING; toString is not overridden, so it returns the constant name and the test matches
	 * exactly those four. APARTMENT gives APARTMENT then VILLA, and SHOP or FACTORY gives an empty
	 * list.
	 */
	public static List<PropertyTypeSubclassEnum> getEnumsByParentValtavanSub(
			PropertyTypeEnum parentEnum) {
		PropertyTypeSubclassEnum[] subclass = PropertyTypeSubclassEnum.values();
		List<PropertyTypeSubclassEnum> resultList = new ArrayList<PropertyTypeSubclassEnum>();
		for (PropertyTypeSubclassEnum tempEnum : subclass) {
			if (tempEnum.parent == parentEnum) {
				if (tempEnum.toString().equals(VILLA.toString())
						|| tempEnum.toString().equals(APARTMENT.toString())
						|| tempEnum.toString().equals(
								LIVINGBUILDING.toString())
						|| tempEnum.toString().equals(BUILDING.toString())) {
					resultList.add(tempEnum);
				}
			}
		}
		return resultList;
	}

	/**
	 * APARTMENT yields APARTMENT then VILLA, and LIVINGBUILDING yields LIVINGBUILDING alone.
	 */
	public static List<PropertyTypeSubclassEnum> getEnumsByParentValtavan(
			PropertyTypeEnum parentEnum) {
		PropertyTypeSubclassEnum[] subclass = PropertyTypeSubclassEnum.values();
		List<PropertyTypeSubclassEnum> resultList = new ArrayList<PropertyTypeSubclassEnum>();
		for (PropertyTypeSubclassEnum tempEnum : subclass) {
			if (tempEnum.parent == parentEnum) {
				// This is the getEnumsByParentValtavanSub filter without BUILDING, so a BUILDING
				// parent yields an empty list.
				if (tempEnum.toString().equals(PropertyTypeSubclassEnum.APARTMENT.toString())
						|| tempEnum.toString().equals(PropertyTypeSubclassEnum.VILLA.toString())
						|| tempEnum.toString().equals(
								PropertyTypeSubclassEnum.LIVINGBUILDING
										.toString())) {
					resultList.add(tempEnum);
				}
			}
		}
		return resultList;
	}

	/**
	 * A comma goes before every entry except the first, detected by the buffer still holding only
	 * the opening bracket. The constant name fills both id and value, so the first entry reads
	 * {id:'APARTMENT',name:'住宅',value:'APARTMENT'}.
	 */
	public static String getJsonStr() {
		PropertyTypeSubclassEnum[] enums = PropertyTypeSubclassEnum.values();
		StringBuffer jsonStr = new StringBuffer("[");
		for (PropertyTypeSubclassEnum senum : enums) {
			if (!"[".equals(jsonStr.toString())) {
				jsonStr.append(",");
			}
			jsonStr.append("{id:'").append(senum).append("',name:'")
					.append(senum.getDesc()).append("',value:'").append(senum)
					.append("'}");
		}
		jsonStr.append("]");
		return jsonStr.toString();
	}

	/**
	 * Same layout as the no-argument form, but saveType and necessaryData both come from
	 * getNecessaryData, e.g. saveType:'room',necessaryData:'room' for VILLA. An empty list gives
	 * [] and a null list throws NullPointerException in the for-each.
	 */
	public static String getJsonStr(List<PropertyTypeSubclassEnum> enums) {
		StringBuffer jsonStr = new StringBuffer("[");
		for (PropertyTypeSubclassEnum propertyTypeSubclassEnum : enums) {
			if (!"[".equals(jsonStr.toString())) {
				jsonStr.append(",");
			}
			jsonStr.append("{id:'").append(propertyTypeSubclassEnum)
					.append("',name:'")
					.append(propertyTypeSubclassEnum.getDesc())
					.append("',saveType:'")
					.append(propertyTypeSubclassEnum.getNecessaryData())
					.append("',necessaryData:'")
					.append(propertyTypeSubclassEnum.getNecessaryData())
					.append("'}");
		}
		jsonStr.append("]");
		return jsonStr.toString();
	}

	/**
	 * A null array returns null, whereas an empty array gives [] through the list overload.
	 */
	public static String getJsonStr(PropertyTypeSubclassEnum[] enums) {
		if (enums == null)
			return null;
		return getJsonStr(Arrays.asList(enums));
	}

	// 查询
	public static Map<String, Object> getGardenPors() {
		PropertyTypeSubclassEnum[] houseStatus = PropertyTypeSubclassEnum
				.values();
		// Maps each constant name to a two-slot array holding the label, then a space-separated
		// string of category names. HashMap keeps no declaration order, so callers look entries up
		// by name.
		Map<String, Object> houseStatu = new HashMap<String, Object>();
		for (int i = 0; i < houseStatus.length; i++) {
			// A fresh array per constant is required because the map stores the reference it is
			// given.
			String[] s = new String[2];
			if (houseStatus[i].name().equals("LIVINGBUILDING")) {
				s[0] = houseStatus[i].getDesc();
				s[1] = "APARTMENT BUILDING";
				houseStatu.put(houseStatus[i].name(), s);
			} else if (houseStatus[i].name().equals("SHOP")) {
				s[0] = houseStatus[i].getDesc();
				// SHOP's parent is SHOP, so the second slot reads SHOP BUILDING FACTORY SHOP
				// APARTMENT, with SHOP appearing twice.
				s[1] = houseStatus[i].getParent().name() + " BUILDING"
						+ " FACTORY" + " SHOP APARTMENT";
				houseStatu.put(houseStatus[i].name(), s);
			} else if (houseStatus[i].name().equals("DORMITORY")) {
				s[0] = houseStatus[i].getDesc();
				// DORMITORY and the five constants tested after it get an empty second slot.
				s[1] = "";
				houseStatu.put(houseStatus[i].name(), s);
			} else if (houseStatus[i].name().equals("ARMY")) {
				s[0] = houseStatus[i].getDesc();
				s[1] = "";
				houseStatu.put(houseStatus[i].name(), s);
			} else if (houseStatus[i].name().equals("WELFARE")) {
				s[0] = houseStatus[i].getDesc();
				s[1] = "";
				houseStatu.put(houseStatus[i].name(), s);
			} else if (houseStatus[i].name().equals("ACARBARN")) {
				s[0] = houseStatus[i].getDesc();
				s[1] = "";
				houseStatu.put(houseStatus[i].name(), s);
			} else if (houseStatus[i].name().equals("RAISEFUNDS")) {
				s[0] = houseStatus[i].getDesc();
				s[1] = "";
				houseStatu.put(houseStatus[i].name(), s);
			} else if (houseStatus[i].name().equals("PROTECTION")) {
				s[0] = houseStatus[i].getDesc();
				s[1] = "";
				houseStatu.put(houseStatus[i].name(), s);
			} else {
				s[0] = houseStatus[i].getDesc();
				// All other constants get their own category name alone, e.g. VILLA gets APARTMENT
				// and GROUND gets GROUND.
				s[1] = houseStatus[i].getParent().name();
				houseStatu.put(houseStatus[i].name(), s);
			}
		}
		return houseStatu;
	}
	
	/**
	 * Returns the same three constants the getEnumsByParentValtavan filter keeps, but in this fixed
	 * order rather than declaration order.
	 */
	public static List<String> getEnumValues(){
		List<String> result=new ArrayList<String>();
		result.add(PropertyTypeSubclassEnum.LIVINGBUILDING.toString());
		result.add(PropertyTypeSubclassEnum.APARTMENT.toString());
		result.add(PropertyTypeSubclassEnum.VILLA.toString());
		return result;
	}
}
