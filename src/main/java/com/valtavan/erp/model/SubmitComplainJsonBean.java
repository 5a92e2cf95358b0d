/*
 * Carries the complaint fields that SubmitComplainDataModel serializes with Gson into the single
 * params string; the field names become the JSON keys.
 */
package com.valtavan.erp.model;

import java.util.ArrayList;
import java.util.List;

public class SubmitComplainJsonBean {
    String complaintType;
    String complaintSubType;
    String houseId;
    String transactionReportId;
    List<SubmitComplainedBean> complaintPersons;
    List<CommonIdBean> indoorImages;// 室内图
    List<CommonIdBean> layoutImages; // 户型图
    String remark;
    /**
     * Evidence picture URLs as one comma-separated string, not a list.
     */
    String imgs;
    List<ComplainedVideoAudioBean> videos;
    List<ComplainedVideoAudioBean> audios;
    ArrayList<FollowBean> followIds;
}
