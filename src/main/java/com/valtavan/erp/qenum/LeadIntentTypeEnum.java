/*
 * Buy or rent intent options with labels. getIntentionTypeCategory builds the selectable list,
 * findIndex finds a choice's position in it, and getEnumById turns an identifier back into a
 * constant.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public enum LeadIntentTypeEnum implements IDisplay {

    BUY("买"), RENT("租");

    private String desc;

    LeadIntentTypeEnum(String desc) {
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getDisplayName() {
        return desc;
    }

    public static ArrayList<LeadIntentTypeEnum> getIntentionTypeCategory() {
        // A new list per call, always [BUY, RENT], so findIndex gives 0 for BUY and 1 for RENT.
        ArrayList<LeadIntentTypeEnum> retList = new ArrayList<LeadIntentTypeEnum>();
        retList.add(BUY);
        retList.add(RENT);
        return retList;
    }

    /**
     * Identity match; returns -1 for a null or empty list, a null current, or a missing constant.
     */
    public static int findIndex(List<LeadIntentTypeEnum> list, LeadIntentTypeEnum current) {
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

    public static LeadIntentTypeEnum getEnumById(String id) {
        for (LeadIntentTypeEnum lite : LeadIntentTypeEnum.values()) {
            // Exact, case-sensitive match on name(): "RENT" gives RENT; null or unknown input
            // returns null.
            if(lite.name().equals(id)){
                return lite;
            }
        }
        return null;
    }
}
