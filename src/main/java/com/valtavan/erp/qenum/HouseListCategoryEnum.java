/*
 * House-list tabs, each pairing a label (the public name field, returned by getDisplayName) with a
 * value key. Three static builders assemble ordered tab lists for the main, personal and role
 * lists, each call returning a fresh ArrayList. findIndex then locates a chosen tab by position in
 * such a list, and isYouxiaoPan classifies a tab by its value key rather than by the constant.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public enum HouseListCategoryEnum implements IDisplay{
    /**
     * 房源筛选有效房源
     */
    YOUXIAO("有效房源", "ALL"),
    /**
     * 房源筛选所有资料房源
     */
    ZILIAO("资料房源", "DATA"),
    /**
     * 房源筛选已售房源
     */
    SOLD("已售房源", "SALED"),
    /**
     * 房源筛选已租房源
     */
    RENTED("已租房源", "RENTED"),
    /**
     * 我的盘
     */
    MYPAN("我的房源", "myAll"),
    /**
     * Shares the value "myAll" with MYPAN, so the value key alone cannot tell these two constants
     * apart; only the label differs.
     */
    MYAllPAN("全部", "myAll"),
    /**
     * 接房
     */
    RECEIVE("我的拓房", "RECEIVE"),
    /**
     * 维护
     */
    MAINTAINPERSON("我的维护房源", "maintainPerson"),
    /**
     * 实勘人
     */
    CHECKIMAGEPERSON("我的实勘房源", "checkImagePerson"),
    /**
     * 委托人
     */
    MYENTRUST("我的委托房源", "entrustPerson"),
    /**
     * 钥匙人
     */
    KEYPERSON("我的钥匙房源", "keyPerson"),
    /**
     * 独家委托
     */
    MYEXCLUSIVE("我的独家/签赔房源", "exclusivePerson"),
    /**
     * 我的角色
     */
    MYROLEALL("我的角色房源", "myRoleAll"),
    /**
     * 我的关注房源
     */
    FAVORITE("我的关注房源", "FAVORITE");

    /**
     * Public and non-final, so callers can read and also reassign it; this field is separate from
     * the enum's own name() identifier.
     */
    public String name;
    public String value;

    private HouseListCategoryEnum(String name, String value) {
        this.name = name;
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /*有效房源*/
    public boolean isYouxiaoPan() {
        // True for every constant except ZILIAO, SOLD and RENTED, whose values "DATA", "SALED" and
        // "RENTED" are the only ones missing from this chain; e.g. MYPAN passes through "myAll".
        return value.equals("ALL") || value.equals("RECEIVE")||value.equals("FAVORITE")
                ||value.equals("maintainPerson")||value.equals("keyPerson")
                ||value.equals("checkImagePerson")||value.equals("myAll")
                ||value.equals("entrustPerson")||value.equals("exclusivePerson")
                ||value.equals("myRoleAll")||value.equals("FAVORITE");
    }

    @Override
    public String getDisplayName() {
        return name;
    }


    /**
     * 获得列表顶部tab列表
     */
    public static ArrayList<HouseListCategoryEnum> getBaseHouseListCategor(boolean isSale, boolean hasData)
    {
        // Fixed order: YOUXIAO at 0, MYPAN at 1, SOLD or RENTED at 2, and ZILIAO at 3 only when
        // hasData; e.g. isSale=false, hasData=false gives [YOUXIAO, MYPAN, RENTED]. For the same
        // flags this lines up position by position with HouseOrderRule.getAllTabOrderList.
        ArrayList<HouseListCategoryEnum> retList = new ArrayList<HouseListCategoryEnum>();
        retList.add(HouseListCategoryEnum.YOUXIAO);
        retList.add(HouseListCategoryEnum.MYPAN);
        retList.add(isSale?HouseListCategoryEnum.SOLD:HouseListCategoryEnum.RENTED);
        if (hasData) {
            retList.add(HouseListCategoryEnum.ZILIAO);
        }
        return retList;
    }

    public static ArrayList<HouseListCategoryEnum> getMyHouseListCategory(boolean isSale, boolean isAgent,
                                                                          boolean isOpenMaintain)
    {
        ArrayList<HouseListCategoryEnum> retList = new ArrayList<HouseListCategoryEnum>();
        retList.add(HouseListCategoryEnum.MYAllPAN);
        retList.add(HouseListCategoryEnum.RECEIVE);
        // MAINTAINPERSON is added only when all three flags hold; otherwise the list has 7 entries
        // and every tab after RECEIVE sits one index lower.
        if (isSale && isAgent && isOpenMaintain) {
            retList.add(HouseListCategoryEnum.MAINTAINPERSON);
        }
        retList.add(HouseListCategoryEnum.CHECKIMAGEPERSON);
        retList.add(HouseListCategoryEnum.MYENTRUST);
        retList.add(HouseListCategoryEnum.KEYPERSON);
        retList.add(HouseListCategoryEnum.MYEXCLUSIVE);
        retList.add(HouseListCategoryEnum.FAVORITE);
        return retList;
    }

    public static ArrayList<HouseListCategoryEnum> getMyRoleHouseListCategory()
    {
        ArrayList<HouseListCategoryEnum> retList = new ArrayList<HouseListCategoryEnum>();
        retList.add(HouseListCategoryEnum.MYROLEALL);
        retList.add(HouseListCategoryEnum.RECEIVE);
        retList.add(HouseListCategoryEnum.MAINTAINPERSON);
        retList.add(HouseListCategoryEnum.CHECKIMAGEPERSON);
        retList.add(HouseListCategoryEnum.MYENTRUST);
        retList.add(HouseListCategoryEnum.KEYPERSON);
        retList.add(HouseListCategoryEnum.MYEXCLUSIVE);
        return retList;
    }

    /**
     * Identity comparison is enough for enum constants; returns -1 for a null or empty list, a
     * null current, or a constant not in the list, such as FAVORITE in the role list.
     */
    public static int findIndex(List<HouseListCategoryEnum> list, HouseListCategoryEnum current) {
        if (list == null || list.size() == 0 || current == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == current) {
                return i;
            }
        }
        return -1;
    }
}
