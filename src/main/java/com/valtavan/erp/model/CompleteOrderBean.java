package com.valtavan.erp.model;

/**
 * 已开通的服务（套餐）订单
 */
public class CompleteOrderBean {
    /**
     * 生效日期
     */
    private String effectDate;
    /**
     * 服务名称
     */
    private String productName;

    public String getEffectDate() {
        return effectDate;
    }

    public String getProductName() {
        return productName;
    }
}
