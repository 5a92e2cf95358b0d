/*
 * Holds one follow-up entry: its text, its date as a string and the user name, each with a plain
 * getter and setter. The field named context holds text, not an Android Context.
 */
package com.valtavan.xinpantong.pojo;

public class FollowInfo {

    private String context;
    private String followDate;
    private String userName;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFollowDate() {
        return followDate;
    }

    public void setFollowDate(String followDate) {
        this.followDate = followDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
