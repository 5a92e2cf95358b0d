/*
 * Holds one customer entry: id, phone, level, last follow-up text, date and audio, a red-dot flag,
 * an expired-dial flag, and three boolean switches for audio, calling and viewing.
 */
package com.valtavan.erp.model;

import java.io.Serializable;

public class OnlinePublicBean implements Serializable {

    public boolean audioValtavanCustomerSwitch;
    public boolean callValtavanCustomerSwitch;
    public String customerCell;
    public String customerLevel;
    public String id;

    /**
     * 过期拨打
     */
    public boolean expireDial;

    public boolean hasRedPoint;

    /**
     * 最后跟进内容
     */
    public String lastFollowContent;
    public String lastFollowDate;
    public String personName;
    public String audioUrl;
    public String audioLength;

    public boolean viewValtavanCustomerSwitch;
}
