/*
 * Splits each top-level property type into subtypes, each tied to a parent PropertyTypeEnum plus a
 * label and four code strings, and turns the set into lookups and serialised lists. Selection
 * helpers filter the constants by parent, keeping either all matches or a fixed few.
 * isNoAdpartment classifies a subtype name by its parent. The getJsonStr overloads and
 * getGardenPors emit constant names as keys, which getEnumById accepts back. Setters write into
 * the shared constants, so a change shows up in every later lookup and rendering.
 */
package com.valtavan.erp.qenum;

import android.text.TextUtils;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum PropertyTypeSubclassEnum {

    APARTMENT("住宅", PropertyTypeEnum.APARTMENT, "room", "1", "2", ""),
    VILLA("别墅", PropertyTypeEnum.APARTMENT, "room", "6", "2", ""),
    RAISEFUNDS("集资房", PropertyTypeEnum.APARTMENT, "room", "1", "5", ""),
    WELFARE("福利房", PropertyTypeEnum.APARTMENT, "room", "1", "7", ""),
    PROTECTION("保障房", PropertyTypeEnum.APARTMENT, "room", "1", "8", ""),
    ARMY("军产房", PropertyTypeEnum.APARTMENT, "room", "1", "4", ""),
    DORMITORY("厂房宿舍", PropertyTypeEnum.APARTMENT, "room", "1", "2", ""),
    LIVINGBUILDING("商住", PropertyTypeEnum.LIVINGBUILDING, "room", "4", "2", "201"),
    TUBULAR("筒子楼", PropertyTypeEnum.APARTMENT, "floor", "", "", ""),
    BUILDING("写字楼", PropertyTypeEnum.BUILDING, "floor", "4", "1", "200"),
    SHOP("商铺", PropertyTypeEnum.SHOP, "floor", "2", "1", "400"),
    SUBWAYSHOP("地铁铺", PropertyTypeEnum.SHOP, "floor", "2", "1", "401"),
    TOURISTSHOP("景点铺", PropertyTypeEnum.SHOP, "floor", "2", "1", "401"),
    ACARBARN("车库", PropertyTypeEnum.OTHER, "floor", "1", "8", ""),
    STONE("石库门", PropertyTypeEnum.APARTMENT, "building", "", "", ""),

    FACTORY("厂房", PropertyTypeEnum.FACTORY, "garden", "4", "9", "299"),
    GROUND("地皮", PropertyTypeEnum.GROUND, "garden", "4", "9", "299"),
    FARMERS("农民房", PropertyTypeEnum.FARMERS, "garden", "1", "6", ""),
    SELFHELP("自建房", PropertyTypeEnum.FARMERS, "garden", "1", "8", ""),
    SMALLPROPERTY("小产权房", PropertyTypeEnum.FARMERS, "garden", "1", "9", ""),
    NORMAL_LODGINGHOUSE("普通公寓", PropertyTypeEnum.LODGINGHOUSE, "room", "1", "2", ""),
    HOTEL_LODGINGHOUSE("酒店式公寓", PropertyTypeEnum.LODGINGHOUSE, "room", "1", "2", ""),
    BIZ_LODGINGHOUSE("商务公寓", PropertyTypeEnum.LODGINGHOUSE, "room", "1", "2", "");

    private String id;
    private String desc;
    /**
     * Several subtypes share one parent: nine point at APARTMENT and three each at SHOP, FARMERS
     * and LODGINGHOUSE. PropertyTypeEnum.VILLA and PropertyTypeEnum.ACARBARN have no subtypes,
     * because the VILLA and ACARBARN subtypes point at APARTMENT and OTHER.
     */
    private PropertyTypeEnum parent;
    /**
     * As declared, one of "room", "floor", "building" or "garden".
     */
    private String necessaryData;
    /**
     * todgowylx, todgocqxz and wylxSub hold the constructor's code strings. TUBULAR and STONE
     * leave all three empty, and wylxSub is empty in 16 of the 23 subtypes.
     */
    private String todgowylx;
    private String todgocqxz;
    private String wylxSub;

    public String getNecessaryData() {
        return necessaryData;
    }

    public void setNecessaryData(String necessaryData) {
        this.necessaryData = necessaryData;
    }

    public String getDesc() {
        return desc;
    }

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

    PropertyTypeSubclassEnum(String desc, PropertyTypeEnum parent, String necessaryData, String todgowylx, String todgocqxz, String wylxSub) {
        this.desc = desc;
        this.parent = parent;
        this.necessaryData = necessaryData;
        this.todgowylx = todgowylx;
        this.todgocqxz = todgocqxz;
        this.wylxSub = wylxSub;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    // 根据名称获取枚举
    public static PropertyTypeSubclassEnum getEnumById(String id) {
        // The key is the constant name, e.g. "SUBWAYSHOP". TextUtils.isEmpty sends both null and
        // "" straight to null, and an unmatched name falls through to null as well.
        if (!TextUtils.isEmpty(id)) {
            for (PropertyTypeSubclassEnum ptse : PropertyTypeSubclassEnum.values()) {
                if (ptse.name().equals(id)) {
                    return ptse;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public static List<PropertyTypeSubclassEnum> getEnumsByParent(PropertyTypeEnum parentEnum) {
        PropertyTypeSubclassEnum[] subclass = PropertyTypeSubclassEnum.values();
        List<PropertyTypeSubclassEnum> resultList = new ArrayList<PropertyTypeSubclassEnum>();

        // Keeps declaration order and compares parents by identity. PropertyTypeEnum.SHOP gives
        // [SHOP, SUBWAYSHOP, TOURISTSHOP], and a parent without subtypes gives an empty list.
        for (PropertyTypeSubclassEnum tempEnum : subclass) {
            if (tempEnum.parent == parentEnum) {
                resultList.add(tempEnum);
            }
        }
        return resultList;
    }

    /**
     * Resolves the name with getEnumById and returns true only when the parent is BUILDING, SHOP,
     * FARMERS, FACTORY, GROUND or OTHER. "ACARBARN" (parent OTHER) gives true, "VILLA" (parent
     * APARTMENT) gives false, and an empty or unknown name gives false.
     */
    public static boolean isNoAdpartment(String property) {
        boolean isNoNeedAdpartment = false;
        PropertyTypeSubclassEnum propertyEnum = PropertyTypeSubclassEnum.getEnumById(property);
        if (propertyEnum != null) {
            if (propertyEnum.getParent() == PropertyTypeEnum.BUILDING || propertyEnum.getParent() == PropertyTypeEnum.SHOP
                    || propertyEnum.getParent() == PropertyTypeEnum.FARMERS || propertyEnum.getParent() == PropertyTypeEnum.FACTORY
                    || propertyEnum.getParent() == PropertyTypeEnum.GROUND || propertyEnum.getParent() == PropertyTypeEnum.OTHER) {
                isNoNeedAdpartment = true;
            }
        }
        return isNoNeedAdpartment;
    }

    /**
     * Filters by parent, then keeps only APARTMENT, VILLA, LIVINGBUILDING and BUILDING, in
     * declaration order. PropertyTypeEnum.APARTMENT yields [APARTMENT, VILLA], LIVINGBUILDING and
     * BUILDING each yield their namesake alone, and any other parent yields an empty list.
     */
    public static List<PropertyTypeSubclassEnum> getEnumsByParentValtavanSub(PropertyTypeEnum parentEnum) {
        PropertyTypeSubclassEnum[] subclass = PropertyTypeSubclassEnum.values();
        List<PropertyTypeSubclassEnum> resultList = new ArrayList<PropertyTypeSubclassEnum>();

        for (PropertyTypeSubclassEnum tempEnum : subclass) {
            if (tempEnum.parent == parentEnum) {
                if (tempEnum.toString().equals(VILLA.toString())
                        || tempEnum.toString().equals(APARTMENT.toString())
                        || tempEnum.toString().equals(LIVINGBUILDING.toString())
                        || tempEnum.toString().equals(BUILDING.toString())) {
                    resultList.add(tempEnum);
                }
            }
        }
        return resultList;
    }

    /**
     * Same as getEnumsByParentValtavanSub without BUILDING, so PropertyTypeEnum.BUILDING yields an
     * empty list.
     */
    public static List<PropertyTypeSubclassEnum> getEnumsByParentValtavan(PropertyTypeEnum parentEnum) {
        PropertyTypeSubclassEnum[] subclass = PropertyTypeSubclassEnum.values();
        List<PropertyTypeSubclassEnum> resultList = new ArrayList<PropertyTypeSubclassEnum>();

        for (PropertyTypeSubclassEnum tempEnum : subclass) {
            if (tempEnum.parent == parentEnum) {
                // The result follows declaration order, not the order of this condition, so
                // PropertyTypeEnum.APARTMENT still yields [APARTMENT, VILLA].
                if (tempEnum.toString().equals(APARTMENT.toString()) || tempEnum.toString().equals(VILLA.toString()) || tempEnum.toString().equals(LIVINGBUILDING.toString())) {
                    resultList.add(tempEnum);
                }
            }
        }
        return resultList;
    }

    /**
     * Writes every constant in declaration order as {id:'NAME',name:'label',value:'NAME'} inside
     * one pair of brackets. id and value both come from toString(), which is the constant name.
     * Keys are written bare, values in single quotes, and the label is inserted as it stands.
     */
    public static String getJsonStr() {
        PropertyTypeSubclassEnum[] enums = PropertyTypeSubclassEnum.values();
        StringBuffer jsonStr = new StringBuffer("[");
        for (PropertyTypeSubclassEnum senum : enums) {
            // The buffer equals "[" only before the first element is added, so commas fall between
            // elements and never straight after the bracket.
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
     * The list must be non-null, because the for-each reads it directly; an empty list gives "[]".
     * Each element becomes {id:'NAME',name:'label',saveType:'x',necessaryData:'x'}.
     */
    public static String getJsonStr(List<PropertyTypeSubclassEnum> enums) {
        StringBuffer jsonStr = new StringBuffer("[");
        for (PropertyTypeSubclassEnum propertyTypeSubclassEnum : enums) {
            if (!"[".equals(jsonStr.toString())) {
                jsonStr.append(",");
            }
            // saveType and necessaryData both read getNecessaryData(), so SHOP gets 'floor' for
            // both.
            jsonStr.append("{id:'").append(propertyTypeSubclassEnum).append("',name:'")
                    .append(propertyTypeSubclassEnum.getDesc()).append("',saveType:'").append(propertyTypeSubclassEnum.getNecessaryData())
                    .append("',necessaryData:'").append(propertyTypeSubclassEnum.getNecessaryData())
                    .append("'}");
        }
        jsonStr.append("]");
        return jsonStr.toString();
    }

    /**
     * Returns null for a null array. Otherwise it wraps the array as a list, so passing values()
     * gives the four-key form for every constant.
     */
    public static String getJsonStr(PropertyTypeSubclassEnum[] enums) {
        if (enums == null) return null;

        return getJsonStr(Arrays.asList(enums));
    }

    /**
     * 得到类型
     *
     * @return 枚举名到 {描述, 可用父类型} 的映射
     */
    public static Map<String, Object> getGardenPors() {
        // Builds a new HashMap from each constant name to a two-element String[] of {label,
        // space-separated parent names}. Values are typed Object, so readers cast back to
        // String[], and iteration order does not follow declaration.
        int i;
        PropertyTypeSubclassEnum houseStatus[] = PropertyTypeSubclassEnum
                .values();
        Map<String, Object> houseStatu = new HashMap<String, Object>();
        for (i = 0; i < houseStatus.length; i++) {
            String[] s = new String[2];
            // Matches on name strings, so renaming a constant moves it into the final else branch.
            if (houseStatus[i].name().equals("LIVINGBUILDING")) {
                s[0] = houseStatus[i].getDesc();
                // LIVINGBUILDING gets two parent names instead of its own parent's name.
                s[1] = "APARTMENT BUILDING";
                houseStatu.put(houseStatus[i].name(), s);
            } else if (houseStatus[i].name().equals("SHOP")) {
                s[0] = houseStatus[i].getDesc();
                // Starts from SHOP's own parent name, giving "SHOP BUILDING FACTORY SHOP
                // APARTMENT", with SHOP listed twice.
                s[1] = houseStatus[i].getParent().name()
                        + " BUILDING FACTORY SHOP APARTMENT";
                houseStatu.put(houseStatus[i].name(), s);
            } else if (houseStatus[i].name().equals("DORMITORY")) {
                s[0] = houseStatus[i].getDesc();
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
                s[1] = houseStatus[i].getParent().name();
                houseStatu.put(houseStatus[i].name(), s);
            }
        }

        return houseStatu;
    }

    /**
     * 枚举值
     *
     * @return 商住、住宅、别墅的枚举名
     */
    public static List<String> getEnumValues() {
        // Builds a new list on each call, ordered LIVINGBUILDING, APARTMENT, VILLA.
        List<String> result = new ArrayList<String>();
        result.add(PropertyTypeSubclassEnum.LIVINGBUILDING.toString());
        result.add(PropertyTypeSubclassEnum.APARTMENT.toString());
        result.add(PropertyTypeSubclassEnum.VILLA.toString());
        return result;
    }

}
