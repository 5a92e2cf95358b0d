/*
 * Holds an entry built by one of two constructors: one sets name, coordinates and userid, the
 * other sets voipId, name and isAddServer. Fields the chosen constructor skips keep Java defaults,
 * null for strings and zero for numbers.
 */
package com.android.bean;

public class VoipInfo {
    private String name;
    private double latitude;
    private double longitude;
    private String userid;

    public VoipInfo(String name, double latitude, double longitude, String userid) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userid = userid;
    }

    public int getIsAddServer() {
        return isAddServer;
    }

    private int isAddServer;

    private String voipId;

    public String getUserid() {
        return userid;
    }

    public VoipInfo(String voipId,String name, int isAddServer){
        this.name = name;
        this.voipId = voipId;
        this.isAddServer = isAddServer;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getVoipId() {
        return voipId;
    }

    /**
     * voipId is the only field that can be changed after construction.
     */
    public void setVoipId(String voipId) {
        this.voipId = voipId;
    }


}
