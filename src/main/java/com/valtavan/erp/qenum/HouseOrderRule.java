/*
 * Sort rules for house lists, each carrying a label, a sort key and a direction of "asc" or
 * "desc". getBaseOrderList builds the full list with either sale or rent price rules,
 * getDataOrderList a shorter one, and getAllTabOrderList stacks one list per tab. findIndex then
 * finds the selected rule's position in such a list, and every builder call creates new lists.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public enum HouseOrderRule implements IDisplay{
    DEFAULT("默认排序","newReceivedate","desc"),
    FOLLOW("最新跟进","lastFollowDate","desc"),
    CHANGEPRIC("最新改价","changePriceDate","desc"),
    SALEASC("售价从低到高","price","asc"),
    SALEDESC("售价从高到低","price","desc"),
    SALEUNITASC("单价从低到高","priceUnit","asc"),
    SALEUNITDESC("单价从高到低","priceUnit","desc"),
    RENTASC("租价从低到高","rent","asc"),
    RENTDESC("租价从高到低","rent","desc"),
    /**
     * Shares its label with SALEUNITASC and only the sort key (rentUnit vs priceUnit) tells them
     * apart; getBaseOrderList never puts both in one list.
     */
    RENTUNITASC("单价从低到高","rentUnit","asc"),
    RENTUNITDESC("单价从高到低","rentUnit","desc"),
    AREAASC("面积从小到大","buildArea","asc"),
    AREADESC("面积从大到小","buildArea","desc"),
    FLOORASC("楼层从低到高","floorSeq","asc"),
    FLOORDESC("楼层从高到低","floorSeq","desc"),
    ATTENTIONCOUNTDESC("关注量从高到低","attentionCount","desc"),
    LEADCOUNTDESC("带看量从高到低","leadCount","desc");

    private String desc;
    private String sort;
    private String dir;

    HouseOrderRule(String desc,String sort,String dir) {
        this.desc = desc;
        this.sort = sort;
        this.dir = dir;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getSort() {
        return sort;
    }

    public String getDir() {
        return dir;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getDisplayName() {
        return desc;
    }

    // 排序规则列表
    public static ArrayList<HouseOrderRule> getBaseOrderList(boolean isSale)
    {
        // Always 13 rules: 3 common ones, 4 price rules chosen by isSale, then 6 area, floor and
        // count rules; e.g. index 3 is SALEASC for sale and RENTASC for rent.
        ArrayList<HouseOrderRule> retList = new ArrayList<HouseOrderRule>();
        retList.add(HouseOrderRule.DEFAULT);
        retList.add(HouseOrderRule.FOLLOW);
        retList.add(HouseOrderRule.CHANGEPRIC);
        if (isSale) {
            retList.add(HouseOrderRule.SALEASC);
            retList.add(HouseOrderRule.SALEDESC);
            retList.add(HouseOrderRule.SALEUNITASC);
            retList.add(HouseOrderRule.SALEUNITDESC);
        } else{
            retList.add(HouseOrderRule.RENTASC);
            retList.add(HouseOrderRule.RENTDESC);
            retList.add(HouseOrderRule.RENTUNITASC);
            retList.add(HouseOrderRule.RENTUNITDESC);
        }
        retList.add(HouseOrderRule.AREAASC);
        retList.add(HouseOrderRule.AREADESC);
        retList.add(HouseOrderRule.FLOORASC);
        retList.add(HouseOrderRule.FLOORDESC);
        retList.add(HouseOrderRule.ATTENTIONCOUNTDESC);

        retList.add(HouseOrderRule.LEADCOUNTDESC);
        return retList;
    }

    /**
     * Five rules with no follow, price or count sorting; getAllTabOrderList adds this as the
     * fourth list when hasData.
     */
    public static ArrayList<HouseOrderRule> getDataOrderList()
    {
        ArrayList<HouseOrderRule> retList = new ArrayList<HouseOrderRule>();
        retList.add(HouseOrderRule.DEFAULT);
        retList.add(HouseOrderRule.AREAASC);
        retList.add(HouseOrderRule.AREADESC);
        retList.add(HouseOrderRule.FLOORASC);
        retList.add(HouseOrderRule.FLOORDESC);
        return retList;
    }

    public static List<ArrayList<HouseOrderRule>> getAllTabOrderList(boolean isSale, boolean hasData)
    {
        List<ArrayList<HouseOrderRule>> retList = new ArrayList<ArrayList<HouseOrderRule>>();
        // Three separate calls give three independent lists, so changing one tab's list leaves the
        // others untouched; the result holds 3 lists, or 4 when hasData, matching
        // HouseListCategoryEnum.getBaseHouseListCategor's tab count.
        retList.add(getBaseOrderList(isSale));
        retList.add(getBaseOrderList(isSale));
        retList.add(getBaseOrderList(isSale));
        if (hasData) {
            retList.add(getDataOrderList());
        }
        return retList;
    }

    /**
     * Identity match on enum constants; returns -1 for a null or empty list, a null current, or a
     * rule absent from the list, e.g. FOLLOW in the getDataOrderList result.
     */
    public static int findIndex(List<HouseOrderRule> list, HouseOrderRule current) {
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
