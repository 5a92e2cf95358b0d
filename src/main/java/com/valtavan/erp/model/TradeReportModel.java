package com.valtavan.erp.model;

/**
 * 成交报告列表项
 */
public class TradeReportModel {
    private String id;
    /**
     * 成交类型，"SALE" 为买卖
     */
    private String saleStatus;
    /**
     * 物业地址
     */
    private String tenementDetail;
    private String transactionStatusDesc;
    /**
     * 我的业绩（元）
     */
    private String performance;
    /**
     * 成交人
     */
    private String personName;
    private String transactionDateStr;
    /**
     * 过户、收佣、结算状态
     */
    private String transferStatusDesc;
    private String onCommissionDesc;
    private String settleAccountStatusDesc;

    public String getId() {
        return id;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public String getTenementDetail() {
        return tenementDetail;
    }

    public String getTransactionStatusDesc() {
        return transactionStatusDesc;
    }

    public String getPerformance() {
        return performance;
    }

    public String getPersonName() {
        return personName;
    }

    public String getTransactionDateStr() {
        return transactionDateStr;
    }

    public String getTransferStatusDesc() {
        return transferStatusDesc;
    }

    public String getOnCommissionDesc() {
        return onCommissionDesc;
    }

    public String getSettleAccountStatusDesc() {
        return settleAccountStatusDesc;
    }
}
