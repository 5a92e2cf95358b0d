package com.valtavan.erp.model;

/**
 * 投诉单列表项（我发起的投诉 / 被投诉）
 */
public class MyComplain {
    public String id;
    public String complaintSubTypeDesc;
    public String createdAt;
    public String roomAddress;
    public String beComplaintPersonName;
    public String complaintBillStatusName;
    public String complaintBillStatusDesc;
    public String processDesc;
    public String appealStateName;
    public String appealStateDesc;
    public String amercementStateName;
    /**
     * 罚款金额
     */
    public double rewardPunishMoney;
    public String timeoutBetweenStr;
    /**
     * 处罚方式，"POINT" 为扣星分
     */
    public String punishType;
    public double punishPointRate;
    public double punishPoint;
}
