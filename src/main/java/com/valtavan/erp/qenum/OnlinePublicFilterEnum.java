/*
 * Lists the filter choices for online public customers: all of them, or those at branch, area,
 * region or company scope. Each choice shows its label through IDisplay.
 * getOnlinePublicListCategory() supplies the choices in order, and findIndex() maps a chosen value
 * back to its position in such a list.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public enum OnlinePublicFilterEnum implements IDisplay {

    ALL("全部"),
    BRANCH("进线店铺公客"),
    AREA("进线片区公客"),
    REGION("进线大区公客"),
    COMPANY("进线公司公客");

    /**
     * Public and non-final: assigning it changes what getDisplayName() returns for every user of
     * that constant.
     */
    public String value;

    OnlinePublicFilterEnum(String value) {
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Returns a fresh list on each call, ordered ALL, BRANCH, AREA, REGION, COMPANY.
     */
    public static ArrayList<OnlinePublicFilterEnum> getOnlinePublicListCategory() {
        ArrayList<OnlinePublicFilterEnum> retList = new ArrayList<OnlinePublicFilterEnum>();
        retList.add(OnlinePublicFilterEnum.ALL);
        retList.add(OnlinePublicFilterEnum.BRANCH);
        retList.add(OnlinePublicFilterEnum.AREA);
        retList.add(OnlinePublicFilterEnum.REGION);
        retList.add(OnlinePublicFilterEnum.COMPANY);
        return retList;
    }

    /**
     * In a list from getOnlinePublicListCategory(), REGION is found at 3. A null or empty list, a
     * null current, or no identical element gives -1.
     */
    public static int findIndex(List<OnlinePublicFilterEnum> list, OnlinePublicFilterEnum current) {
        if (list == null || list.size() == 0 || current == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == current)
                return i;
        }
        return -1;
    }

    @Override
    public String getDisplayName() {
        return value;
    }
}
