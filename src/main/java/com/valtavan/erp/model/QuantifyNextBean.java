/*
 * Holds one broker's row in a ranking: identity and organisation names, a rank, and measures such
 * as calls in, leads, entrusts, new houses, keys, surveys, maintenance and published rooms. Every
 * measure is a double, so it can hold fractional values, while rank is an int.
 */
package com.valtavan.erp.model;

import java.io.Serializable;

public class QuantifyNextBean implements Serializable {


    public String areaName;
    public String brokerId;
    public String brokerName;
    public double callIn;
    public String companyName;
    public double customerLead;
    public double entrustAll;
    public double newCallIn;
    public double newEntrust;
    public double newHouse;
    public double publishRoom;
    public int rank;
    public String regionName;
    public String storeName;
    public double totalPrivate;
    public double yearLead;
    public double addPrivate;
    public double keyAll;
    public double expandHouseAll;
    public double newKey;
    public double becomeMaintainTimes;
    public double surveyAll;
    public double addPublishRoom;
    public double newValidSurvey;
    public double maintainTimesAll;
}
