package com.valtavan.app.react;

import java.io.Serializable;

/**
 * RN 客户详情中的用户信息, 转为私客时传给客户录入页 ("userInfo")
 */
public class RnCustomerDetailUserInfo implements Serializable {
    public String cell;
    public String regAt;
    public String activeAt;
    public String lastBrowseAt;
    public boolean isPrivate;
    public String name;
    public String beInviteId;
    public String deviceId;
}
