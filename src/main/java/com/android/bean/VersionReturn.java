/*
 * Carries version-update details. getUpgrade returns true only when upgrade equals "must"; null or
 * any other value gives false.
 */
package com.android.bean;

public class VersionReturn  {
    private String upContent;
    private String number;
    private String upgrade;
    private String upUrl;

    public String getUpContent() {
        return upContent;
    }

    public boolean getUpgrade() {
        return "must".equals(upgrade) ? true : false;
    }

    public String getNumber() {
        return number;
    }

    public String getUpUrl() {
        return upUrl;
    }
}
