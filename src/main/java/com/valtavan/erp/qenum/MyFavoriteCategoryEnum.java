/*
 * Lists the filter choices for the favourite-house list and exposes each label through both
 * getDesc() and IDisplay.getDisplayName(). getMyFavoriteHouseList() builds the choices in a fixed
 * order, and findIndex() locates a choice in such a list, so a selected constant can be turned
 * back into a position.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public enum MyFavoriteCategoryEnum implements IDisplay {

    //	显示的文字
    ALL("全部"),

    ROOMIMAGE("有图片"),

    HAVEKEYNUMBER("有钥匙"),

    CHECKIMAGE("已实勘"),

    VALIDHOUSE("只看有效房源");

    private String desc;


    public String getDesc() {
        return desc;
    }

    MyFavoriteCategoryEnum(String desc) {
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    public String getDisplayName() {
        return desc;
    }

    /**
     * Builds a new list on each call, in declaration order from ALL to VALIDHOUSE, so a caller may
     * change its copy without affecting others.
     */
    public static ArrayList<MyFavoriteCategoryEnum> getMyFavoriteHouseList() {
        ArrayList<MyFavoriteCategoryEnum> retList = new ArrayList<MyFavoriteCategoryEnum>();
        retList.add(MyFavoriteCategoryEnum.ALL);
        retList.add(MyFavoriteCategoryEnum.ROOMIMAGE);
        retList.add(MyFavoriteCategoryEnum.HAVEKEYNUMBER);
        retList.add(MyFavoriteCategoryEnum.CHECKIMAGE);
        retList.add(MyFavoriteCategoryEnum.VALIDHOUSE);
        return retList;
    }

    /**
     * Returns the position of the first element identical to current, e.g. 2 for HAVEKEYNUMBER in
     * the default list. It returns -1 when the list is null or empty, when current is null, or
     * when nothing matches.
     */
    public static int findIndex(List<MyFavoriteCategoryEnum> list,MyFavoriteCategoryEnum current){
        if(list ==null || list.size() ==0 ||current ==null) return -1;
        for(int i=0;i<list.size();i++){
            if(list.get(i) ==current)
                return i;
        }
        return -1;
    }
}
