/*
 * Holds one exposure entry for display: its description, timing, countdown, comment id and a list
 * of time-slot options, with the options in their own serializable nested type. Every field is
 * public and also has a getter and setter, so code may use either path; both touch the same field
 * and no method adds logic.
 */
package com.valtavan.port.model;

import java.io.Serializable;
import java.util.List;

/**
 * 曝光数Item
 */
public class ExposureItem implements Serializable {

    /**
     * The fixed serialization id keeps previously serialized instances readable after edits to the
     * class; the nested ExposureTimeType declares none, so its id is computed from its structure.
     */
    private static final long serialVersionUID = -7152929486507675791L;

    /** 曝光房源说明 */
    public String exposureRoomDesc;

    /** 是否本日曝光 */
    public boolean IsthisDayExposure;

    /** 是否是置顶房源 */
    public boolean isUpRoom;

    /** 曝光时间*/
    public String exposureTime;

    /** 时间倒计时*/
    public int dateTime;

    /** 曝光房源评论Id*/
    public String exposureRoomCommentId;

    /** 曝光时间类型*/
    public List<ExposureTimeType> showTimeTypes;

    /** 是否到达倒计时 默认为false*/
    public boolean countdownComeTo = false;

    public String getExposureRoomDesc() {
        return exposureRoomDesc;
    }

    public void setExposureRoomDesc(String exposureRoomDesc) {
        this.exposureRoomDesc = exposureRoomDesc;
    }

    /**
     * The accessor follows the capitalised field IsthisDayExposure, giving isIsthisDayExposure
     * rather than isThisDayExposure; renaming either side breaks callers that use the other.
     */
    public boolean isIsthisDayExposure() {
        return IsthisDayExposure;
    }

    public void setIsthisDayExposure(boolean isthisDayExposure) {
        IsthisDayExposure = isthisDayExposure;
    }

    public boolean isUpRoom() {
        return isUpRoom;
    }

    /**
     * The boolean bean convention drops the is prefix, so the field isUpRoom pairs with isUpRoom()
     * and setUpRoom().
     */
    public void setUpRoom(boolean isUpRoom) {
        this.isUpRoom = isUpRoom;
    }

    public String getExposureTime() {
        return exposureTime;
    }

    public void setExposureTime(String exposureTime) {
        this.exposureTime = exposureTime;
    }

    public int getDateTime() {
        return dateTime;
    }

    public void setDateTime(int dateTime) {
        this.dateTime = dateTime;
    }

    public String getExposureRoomCommentId() {
        return exposureRoomCommentId;
    }

    public void setExposureRoomCommentId(String exposureRoomCommentId) {
        this.exposureRoomCommentId = exposureRoomCommentId;
    }

    public List<ExposureTimeType> getShowTimeTypes() {
        return showTimeTypes;
    }

    public void setShowTimeTypes(List<ExposureTimeType> showTimeTypes) {
        this.showTimeTypes = showTimeTypes;
    }

    public boolean isCountdownComeTo() {
        return countdownComeTo;
    }

    public void setCountdownComeTo(boolean countdownComeTo) {
        this.countdownComeTo = countdownComeTo;
    }

    /**
     * One selectable exposure time slot; isGrab and surplus are plain values set by whoever fills
     * the object, with no check that surplus stays non-negative.
     */
    public static class ExposureTimeType implements Serializable {

        /** id*/
        public String timeTypeId;

        /** 是否抢过  */
        public boolean isGrab;

        /** 曝光时间描述  */
        public String timeTypeDesc;

        /** 曝光时间剩余位数  */
        public int surplus;

        public String getTimeTypeId() {
            return timeTypeId;
        }

        public void setTimeTypeId(String timeTypeId) {
            this.timeTypeId = timeTypeId;
        }

        public boolean isGrab() {
            return isGrab;
        }

        public void setGrab(boolean isGrab) {
            this.isGrab = isGrab;
        }

        public String getTimeTypeDesc() {
            return timeTypeDesc;
        }

        public void setTimeTypeDesc(String timeTypeDesc) {
            this.timeTypeDesc = timeTypeDesc;
        }

        public int getSurplus() {
            return surplus;
        }

        public void setSurplus(int surplus) {
            this.surplus = surplus;
        }

    }

}
