/*
 * Carries one follow-up entry with its author, time and text, plus an audio url with its play time
 * and a session id, as a serializable value.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;

public class FollowUpBean implements Serializable {
    /**
     * content : string
     * id : string
     * personName : string
     * personOrgName : string
     * time : string
     */

    public String content;
    public String id;
    public String personName;
    public String personOrgName;
    public String time;
    public String url;
    public String playTime;
    public String playTimeText;

    public String sessionId;
    /**
     * Starts false, the same as the Java default for a boolean field.
     */
    public boolean emptyItem=false;

    public FollowUpBean() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
}
