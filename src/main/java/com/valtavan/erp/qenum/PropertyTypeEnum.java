/*
 * Lists the top-level property types, each with a label, a string id and an int listingType, and
 * looks constants up by name or by label. Only APARTMENT and LIVINGBUILDING have listingType 1;
 * the rest have 0. The ids run "1" to "9", then "0" for ACARBARN and "11" for LODGINGHOUSE.
 */
package com.valtavan.erp.qenum;

import fastdex.runtime.antilazyload.AntilazyLoad;

public enum PropertyTypeEnum {

    APARTMENT("住宅", "1", 1), BUILDING("写字楼", "2", 0), LIVINGBUILDING("商住", "3", 1), SHOP("商铺",
            "4", 0), FACTORY("厂房", "5", 0), GROUND("地皮", "6", 0), FARMERS("农民房", "7", 0), VILLA(
            "别墅", "8", 0), OTHER("其他", "9", 0), ACARBARN("车库", "0", 0), LODGINGHOUSE("公寓", "11",
            0);

    private String desc;
    private String id;
    private int listingType;

    PropertyTypeEnum(String desc, String id, int listingType) {
        this.desc = desc;
        this.id = id;
        this.listingType = listingType;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return desc;
    }


    public int getListingType() {
        return listingType;
    }

    /**
     * Setters write into the single shared constant, so the new value holds for the whole process.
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

    /**
     * Compares the argument with name(), not with getId(): "SHOP" gives SHOP, while an unmatched
     * or null argument gives null.
     */
    public static PropertyTypeEnum getEnumById(String id) {

        for (PropertyTypeEnum pte : PropertyTypeEnum.values()) {

            if (pte.name().equals(id)) {

                return pte;
            }
        }

        return null;
    }

    /**
     * Returns the first constant whose current label equals desc, including labels changed through
     * setDesc. No match, or a null desc, gives null.
     */
    public static PropertyTypeEnum getEnumByDesc(String desc) {

        for (PropertyTypeEnum pte : PropertyTypeEnum.values()) {

            String text = pte.getDesc();
            if (text.equals(desc)) {

                return pte;
            }
        }

        return null;
    }

}
