/*
 * Holds call follow-up records: listen and dial counters, a switch flag, and the list of follow
 * entries. Each entry describes one recorded call with its house, people, timing and recording
 * URL.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.util.List;

public class CallRecordMpdel implements Serializable{

    /**
     * follows : 通话跟进记录列表
     * dialListenAmount : 2
     * dialNormalTimes : 5
     */
    public int dialListenAmount;
    public int dialNormalTimes;
    public boolean dialSwitch;
    public List<FollowsBean> follows;
    
    public CallRecordMpdel() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
    
    public static class FollowsBean {
        /**
         * followDate : 2017-01-06 11:11:14
         * positionName : 经理
         * playTime : 10
         * houseStatus : O
         * index : 1
         * createDate : 2017-01-04 16:00:00
         * playTimeText : 00:10
         */
        public String id;
        public String ownerName;
        public String houseId;
        /**
         * Typed as Object, so callers must check its runtime type before use.
         */
        public Object ip;
        public String personName;
        public String orgName;
        public String roomId;
        public String personId;
        public String followDate;
        public String sessionId;
        public String positionName;
        public String url;
        /**
         * In the sample, playTime 10 pairs with playTimeText 00:10, so the text field is the
         * display form of the same duration.
         */
        public int playTime;
        public String content;
        public String houseStatus;
        public int index;
        public String createDate;
        public String gardenName_houseId;
        public String time;
        public String mobileTel;
        public String playTimeText;
        public boolean prohibit;

        public FollowsBean() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }
}
