/*
 * Holds one follow-up record: content, optional audio link and length, creation time, person name
 * and store name.
 */
package com.valtavan.erp.model;

import java.io.Serializable;

public class OnlineFollowBean implements Serializable {

    public String audioLength;
    public String audioUrl;
    public String content;
    public String createTime;
    public String id;
    public String personName;
    public String storeName;
}
