/*
 * Plain holder of five public string fields describing one auto-reply entry.
 */
package com.valtavan.im.model;

public class AutoReplyBean {

    public String id;
    public String beginTime;
    public String content;
    public String endTime;
    public String isActive;

}
