/*
 * Serializable holder for a list of message group names and one nested user profile. Every field
 * is public and set directly, with no checks, so either field may be null.
 */
package com.valtavan.erp.model;

import java.io.Serializable;
import java.util.List;

public class XptPersonDataBean implements Serializable {
    private static final long serialVersionUID = 5958408152259696385L;

    public List<String> messageGroups;
    public UserInfo userInfo;

    /**
     * Nested profile record; its int counters and ids stay 0 until set, and its strings stay null.
     */
    public static class UserInfo implements Serializable {

        public String sessionId;
        public int brokerId;
        public String brokerLoginName;
        public String brokerName;
        public String city;
        public int cityId;
        public String idCard;

        public String brokerPhone;
        public String companyName;
        public String brokerIcon;
        public String companyBroker;
        public String companyBrokerPhone;
        public int reserveNum;
        public int dealNum;
        public int guidNum;
        public String deptName;
    }
}
