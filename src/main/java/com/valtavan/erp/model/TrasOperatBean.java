/*
 * Plain record of string fields, each with a getter and setter, covering sender, receiver, ratios,
 * resource and creation time. It also holds name, need, cooperation, import type and intention
 * type. There is no conversion or checking: every value is stored and returned exactly as given,
 * null included.
 */
package com.valtavan.erp.model;

/** 业绩流转记录
 *
 */
public class TrasOperatBean {
    /**
     * ratio and personRatio are separate strings; neither is parsed or checked against the other.
     */
    private String ratio;
    private String sendPerson;
    private String acceptPerson;
    private String toId;
    private String resource;
    /**
     * Kept as text; no date parsing happens in this class.
     */
    private String createTime;//时间
    private String personRatio;

    public String getPersonRatio() {
        return personRatio;
    }

    public void setPersonRatio(String personRatio) {
        this.personRatio = personRatio;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getAcceptPerson() {
        return acceptPerson;
    }

    public void setAcceptPerson(String acceptPerson) {
        this.acceptPerson = acceptPerson;
    }

    public String getSendPerson() {
        return sendPerson;
    }

    public void setSendPerson(String sendPerson) {
        this.sendPerson = sendPerson;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getCooperate() {
        return cooperate;
    }

    public void setCooperate(String cooperate) {
        this.cooperate = cooperate;
    }

    /**
     * Stored as a string rather than a boolean, so whatever text is supplied is kept unchanged.
     */
    private String cooperate;//是否合作
    private String name;
    private String need;
    private String id;
    /**
     * Both status fields are free text, and nothing restricts them to a fixed set of values.
     */
    private String customerImportType;//客源录入状态
    private String intentionType;//意向类型

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerImportType() {
        return customerImportType;
    }

    public void setCustomerImportType(String customerImportType) {
        this.customerImportType = customerImportType;
    }

    public String getIntentionType() {
        return intentionType;
    }

    public void setIntentionType(String intentionType) {
        this.intentionType = intentionType;
    }
}
