/*
 * Property types, each with a display label, a string id from "1" to "8" in declaration order, and
 * a listing type flag. Two static lookups find a constant by id or by label, and both return null
 * when nothing matches.
 */
package com.android.qenum;

public enum  PropertyTypeEnum {
    APARTMENT("住宅", "1",1), BUILDING("写字楼", "2",0), LIVINGBUILDING("商住", "3",1), SHOP("商铺", "4",0), FACTORY(
            "厂房", "5",0), GROUND("地皮", "6",0),FARMERS("农民房", "7",0),OTHER("其他","8",0);
    /**
     * Only APARTMENT and LIVINGBUILDING get listingType 1; all the others get 0.
     */
    private PropertyTypeEnum(String desc, String id,int listingType) {
        this.desc = desc;
        this.id = id;
        this.listingType=listingType;
    }
    private String desc;
    private int listingType;   //挂牌类型1居0商

    public String getDesc() {
        return desc;
    }
    public int getListingType() {
        return listingType;
    }
    /**
     * These setters alter the single shared constant for every caller.
     */
    public void setListingType(int listingType) {
        this.listingType = listingType;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    private String id;

    /**
     * Compares against the stored id, so getEnumById("3") returns LIVINGBUILDING; a null id
     * matches nothing and yields null.
     */
    public static PropertyTypeEnum getEnumById(String id) {
        for (PropertyTypeEnum propertyTypeEnum : values()) {
            if (propertyTypeEnum.getId().equals(id)) {
                return propertyTypeEnum;
            }
        }
        return null;
    }

    /**
     * Matches the label exactly; an unknown or null label returns null.
     */
    public static PropertyTypeEnum getEnumByDesc(String desc) {
        for (PropertyTypeEnum propertyTypeEnum : values()) {
            String text = propertyTypeEnum.getDesc();
            if (text.equals(desc)) {
                return propertyTypeEnum;
            }
        }
        return null;
    }

}
