/*
 * Holds one set of statistics as plain public fields with no behaviour, filled and read directly
 * and Serializable so an instance can be passed whole. Nearly every figure, including totals,
 * ranks, rates and counts, is held as a String, so callers must parse them before doing any
 * arithmetic.
 */
package com.valtavan.erp.model;

import java.io.Serializable;

public class QuantifyTotalData implements Serializable{
    public String currentTotal;
    public String page;
    public String role;
    public boolean resp;
    public String branchTotal;
    public String itemType;
    public String count;
    public String type;
    public QuantifyTotalData() {}
    
    /**
     * begin and end are the only long fields and hold whatever bounds the caller stores; nothing
     * here checks that begin is at most end.
     */
    public long begin;

    public long end;

    public String areaTotal;
    public String areaRank;
    public String pageSize;

    public String branchRank;
    public String total;
    public String avg;
    public String rentSurveyRate;
    public String saleSurveyRate;
    public String saleEntrustRate;

    public String rent;

    public String sale;

    public String rentTotal;

    public String saleTotal;

    public String buyTotal;

    public String buy;

    public String cooperation;

    public String cooperationBuyIntention;

    public String cooperationRentIntention;

    public String orgRespNewTotal;

    public String orgRespNewSale;

    public String orgRespNewRent;

    public String orgRespTotal;

    public String orgRespSale;

    public String orgRespRent;

    public String callInPerDay;

    public String missedCallIn;

    public String newCallIn;

    public String keyRate;

    public String answerCallIn;

    public String newAnswerCallIn;

    public String newAnswerCallInRate;

    public String newMissedCallIn;

    public String maintainRate;

    public String customerToPrivate;
    public String customerToPrivateRate;
    public String addPrivate7DayLead;

    public String surveyRate;


}
