package com.valtavan.im.model;

/**
 * 本地联系人（聊天对象），对应 contacts 表的一行。
 */
public class ECContacts {

    private String contactid;
    private String nickname;
    private String phone;
    private String headUrl;
    private String contactUserId;
    private double lititude;
    private double longitude;

    public ECContacts(String contactid) {
        this.contactid = contactid;
    }

    /** QChat 账号 */
    public String getContactid() {
        return contactid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /** 对方在经纪人系统中的用户 id */
    public String getContactUserId() {
        return contactUserId;
    }

    public void setContactUserId(String contactUserId) {
        this.contactUserId = contactUserId;
    }

    /** 纬度 */
    public double getLititude() {
        return lititude;
    }

    public void setLititude(double lititude) {
        this.lititude = lititude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
