/*
 * Enumerates the tracked work-activity kinds, each with a Chinese label for display. Callers can
 * look a kind up by constant name, take a fresh list in the default order, and find a kind's
 * position in a list that may have been reordered.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

import java.util.ArrayList;
import java.util.List;

public enum QuantifyTypeEnum implements IDisplay {

    /** 拓房 */
    HOUSE("拓房"),

    /** 实勘 */
    SURVEY("实勘"),

    /** 维护 */
    MAINTAIN("维护"),

    /** 钥匙 */
    KEY("钥匙"),

    /** 委托 */
    ENTRUST("委托"),

    /** 发布Q房 */
    PUBLISH("发布Q房"),

    /** 私客 */
    PRIVATECUSTOMER("私客"),

    /** 带看 */
    CUSTOMER_LEAD("带看"),

    /** 进线 */
    CALLIN("进线");


    /** 描述 */
    private String desc;

    QuantifyTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getDisplayName() {
        return desc;
    }

    /**
     * The name must match exactly; a null or unknown name falls back to HOUSE.
     */
    public static QuantifyTypeEnum getEnumByName(String name){
        for(QuantifyTypeEnum qte : QuantifyTypeEnum.values()){
            if(qte.name().equals(name)){
                return qte;
            }
        }

        return HOUSE;
    }

    /**
     * 默认的数据顺序
     */
    public static ArrayList<QuantifyTypeEnum> getQuantifyTypeList(){
        // Each call builds a new mutable list, so a caller that reorders or trims it leaves other
        // callers' lists untouched.
        ArrayList<QuantifyTypeEnum> retList = new ArrayList<>();
        retList.add(HOUSE);
        retList.add(SURVEY);
        retList.add(MAINTAIN);
        retList.add(KEY);
        retList.add(ENTRUST);
        retList.add(PUBLISH);
        retList.add(PRIVATECUSTOMER);
        retList.add(CUSTOMER_LEAD);
        retList.add(CALLIN);
        return retList;
    }

    /**
     * Compares by identity, which is exact for enum constants. For the list [KEY, HOUSE] and HOUSE
     * it returns 1; it returns -1 for a null or empty list, a null current or an absent kind.
     */
    public static int findIndex(List<QuantifyTypeEnum> list, QuantifyTypeEnum current){
        if(list == null || list.size() == 0 || current == null){
            return -1;
        }

        for(int i = 0;i < list.size();i++){
            if(list.get(i) == current){
                return i;
            }
        }

        return -1;
    }
}
