/*
 * Serializable record of a person with a name, picture URL, phone number, coordinates, user id,
 * voip id and an integer isAddServer. Which fields are filled depends on the constructor used;
 * picurl and phone are public and have no setters.
 */
package com.valtavan.erp.model;

import java.io.Serializable;

public class VoipInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible; changing it makes earlier serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -2410913367541900208L;
    private String name;
    public String picurl;
    public String phone;
    private double latitude;
    private double longitude;
    private String userid;
    private String voipId;
    private int isAddServer;

    public int getIsAddServer() {
        return isAddServer;
    }

    /**
     * Fields not set here keep their defaults: voipId is null and isAddServer is 0.
     */
    public VoipInfo(String name, double latitude, double longitude,
                    String userid) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userid = userid;
    }

    /**
     * Latitude and longitude stay at 0.0 and userid stays null, so objects built this way carry no
     * location.
     */
    public VoipInfo(String voipId, String name, int isAddServer) {
        this.name = name;
        this.voipId = voipId;
        this.isAddServer = isAddServer;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String nameStr) {
        name = nameStr;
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

    public String getPhone() {
        return phone;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setVoipId(String voipId) {
        this.voipId = voipId;
    }
}
