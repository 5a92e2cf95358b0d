/*
 * Lists ranking scopes, each pairing a ranked unit with the wider unit it is ranked within, and
 * serves each scope's Chinese label as its display name. Looking a scope up by constant name falls
 * back to the first scope.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

public enum QuantifyRankTypeEnum implements IDisplay {

    BROKER_ON_BRANCH("经纪人在店铺排名"),

    BROKER_ON_AREA("经纪人在片区排名"),

    BROKER_ON_REGION("经纪人在大区排名"),

    BROKER_ON_COMPANY("经纪人在公司排名"),


    BRANCH_ON_AREA("分店在片区排名"),

    BRANCH_ON_REGION("分店在大区排名"),

    BRANCH_ON_COMPANY("分店在公司排名"),


    AREA_ON_REGION("片区在大区排名"),

    AREA_ON_COMPANY("片区在公司排名"),


    REGION_ON_COMPANY("大区在公司排名"),;

    /** 描述 */
    private String desc;

    QuantifyRankTypeEnum(String desc) {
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
     * The match on the constant name is exact and case-sensitive, so a null or unknown name such
     * as "broker_on_area" yields BROKER_ON_BRANCH rather than null.
     */
    public static QuantifyRankTypeEnum getEnumByName(String name){
        for(QuantifyRankTypeEnum qrte : QuantifyRankTypeEnum.values()){
            if(qrte.name().equals(name)){
                return qrte;
            }
        }

        return BROKER_ON_BRANCH;
    }
}
