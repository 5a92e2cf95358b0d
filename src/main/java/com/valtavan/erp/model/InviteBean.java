package com.valtavan.erp.model;

/**
 * 我邀请的客户
 */
public class InviteBean {
    /**
     * 被邀请记录 id
     */
    public String id;
    public String customerId;
    public String customerName;
    public String cell;
    /**
     * 是否已转为私客
     */
    public boolean isPrivate;
    /**
     * 注册、激活、最近浏览时间
     */
    public String regAt;
    public String activeAt;
    public String lastBrowseAt;
}
