package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 调价记录
 */
public class ChangePriceHistoryBean implements Serializable {
    /**
     * 调整后的价格
     */
    private String TARGETPRICE;
    /**
     * true 为调高，false 为调低
     */
    private boolean changePriceStatus;
    /**
     * 调价人及其门店
     */
    private String NAME;
    private String ORGNAME;
    /**
     * 调价时间
     */
    private String FOLLOWDATE;

    public String getTARGETPRICE() {
        return TARGETPRICE;
    }

    public boolean isChangePriceStatus() {
        return changePriceStatus;
    }

    public String getNAME() {
        return NAME;
    }

    public String getORGNAME() {
        return ORGNAME;
    }

    public String getFOLLOWDATE() {
        return FOLLOWDATE;
    }
}
