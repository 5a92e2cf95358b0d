package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 开单报告（成交喜报），也用于报告下的评论
 */
public class ClinchRecordBean implements Serializable {
    private String id;
    /**
     * 发布人
     */
    private String name;
    /**
     * 发布人门店
     */
    private String orgName;
    private String content;
    private String date;
    /**
     * 评论数
     */
    private int commentsCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * 评论数的显示文字，如 "3条评论"
     */
    public String getFormatCommentsCount() {
        return commentsCount + "条评论";
    }
}
