/*
 * Models the paged private-guest list returned for the PKT view and, in nested types, the full
 * guest detail that PKTCustomerInfoResult carries as its payload. PrivateGuestItem is a list row
 * with a UI checked flag, while PKTPrivateGuest groups the detail with four nested id-and-name
 * pairs and a list of FollowUp records. Fields are public and some also have accessors, so both
 * routes reach the same storage.
 */
package com.valtavan.port.model;

import java.io.Serializable;
import java.util.List;

public class PKTCustomerPagerResult extends PortAllResult<List<PKTCustomerPagerResult.PrivateGuestItem>>{
    /**
     * 待看PK台私客信息
     */
    public static class PrivateGuestItem{
        /** 私客ID*/
        public String id;

        /**
         * Dates are kept as strings exactly as received; no parsing or format check happens here,
         * so sorting or comparing them is the caller's job.
         */
        public String fupdateDate;

        public String fphone;

        public String femail;

        public String fpersonId;

        /**
         * fintentionId and fintentionName are reached only through the public fields; the
         * accessors below cover fintention alone.
         */
        public String fintentionId;

        public String fintention;

        public String fintentionName;

        /** 客源名称*/
        public String fname;

        /** 客源导购的msg*/
        public String guestMsg;

        /** 是否check*/
        public boolean checked = false;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFupdateDate() {
            return fupdateDate;
        }

        public void setFupdateDate(String fupdateDate) {
            this.fupdateDate = fupdateDate;
        }

        public String getFphone() {
            return fphone;
        }

        public void setFphone(String fphone) {
            this.fphone = fphone;
        }

        public String getFemail() {
            return femail;
        }

        public void setFemail(String femail) {
            this.femail = femail;
        }

        public String getFpersonId() {
            return fpersonId;
        }

        public void setFpersonId(String fpersonId) {
            this.fpersonId = fpersonId;
        }

        public String getFintention() {
            return fintention;
        }

        public void setFintention(String fintention) {
            this.fintention = fintention;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        /**
         * Selection state starts false for every new row and lives only in this object; nothing
         * here clears it when rows are reloaded, so a fresh list means fresh unchecked items.
         */
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * One follow-up record listed under PKTPrivateGuest.followList, with its dates as raw strings
     * and its text in fmessage.
     */
    public static class FollowUp implements Serializable {
        public String id;
        public String fcreateDate;
        public String fupdateDate;
        public String fkpersonalguestId;
        public String fpersonId;
        public String fmessage;
    }

    /**
     * 带看PK台客客源详情
     */
    public static class PKTPrivateGuest {
        /** 编号*/
        public String id;
        /** 区域ID*/
        public String fareaId;
        /**
         * Area id and name arrive as two separate strings and nothing keeps them consistent, so
         * set both together when changing the area.
         */
        public String fareaName;
        /**
         * Nested objects start as empty instances rather than null, so reading fdemand.fdemandName
         * and the like on a fresh object gives null instead of throwing; a null passed to
         * setFdemand or assigned directly removes that guard.
         */
        public FDemand fdemand = new FDemand();
        /**出房宝渠道*/
        public Fdatasource fdatasource = new Fdatasource();
        /**房源进度*/
        public Fintention fintention = new Fintention();
        /**房源类型*/
        public Froomtype froomtype = new Froomtype();
        /**创建日期*/
        public String fcreateDate;
        /**修改日期*/
        public String fupdateDate;
        /**电话*/
        public String fphone;
        /**名字*/
        public String fname;
        /**邮件*/
        public String femail;
        /** agent ID*/
        public String fpersonId;
        /** 父级ID*/
        public String fParentId;
        /** 父名字*/
        public String fParentName;
        /** 面积起*/
        public String facreagefrom;
        /** 面积终*/
        public String facreageto;
        /**最低价*/
        public String fpricefrom;
        /**最高价*/
        public String fpriceto;
        /**跟进记录*/
        public List<FollowUp> followList;
        /** 导购留言*/
        public String guestMsg;

        /**
         * Accessors keep the lower-case f (getfParentName, getfParentId) to mirror the field names
         * fParentName and fParentId.
         */
        public String getfParentName() {
            return fParentName;
        }

        public void setfParentName(String fParentName) {
            this.fParentName = fParentName;
        }

        public String getFupdateDate() {
            return fupdateDate;
        }

        public void setFupdateDate(String fupdateDate) {
            this.fupdateDate = fupdateDate;
        }

        public String getFpriceto() {
            return fpriceto;
        }

        public void setFpriceto(String fpriceto) {
            this.fpriceto = fpriceto;
        }

        /**
         * Area and price bounds are strings, so any numeric comparison needs parsing by the
         * caller, and an empty or non-numeric value must be handled there; nothing here checks
         * that the from value is not above the to value.
         */
        public String getFacreagefrom() {
            return facreagefrom;
        }

        public void setFacreagefrom(String facreagefrom) {
            this.facreagefrom = facreagefrom;
        }

        public String getFphone() {
            return fphone;
        }

        public void setFphone(String fphone) {
            this.fphone = fphone;
        }

        public String getfParentId() {
            return fParentId;
        }

        public void setfParentId(String fParentId) {
            this.fParentId = fParentId;
        }

        public String getFcreateDate() {
            return fcreateDate;
        }

        public void setFcreateDate(String fcreateDate) {
            this.fcreateDate = fcreateDate;
        }

        public String getFpricefrom() {
            return fpricefrom;
        }

        public void setFpricefrom(String fpricefrom) {
            this.fpricefrom = fpricefrom;
        }

        public String getFareaName() {
            return fareaName;
        }

        public void setFareaName(String fareaName) {
            this.fareaName = fareaName;
        }

        /**
         * Returns the live nested object, so setting its fields through the returned reference
         * changes this guest directly.
         */
        public FDemand getFdemand() {
            return fdemand;
        }

        public void setFdemand(FDemand fdemand) {
            this.fdemand = fdemand;
        }

        public String getFareaId() {
            return fareaId;
        }

        public void setFareaId(String fareaId) {
            this.fareaId = fareaId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFemail() {
            return femail;
        }

        public void setFemail(String femail) {
            this.femail = femail;
        }

        public Fdatasource getFdatasource() {
            return fdatasource;
        }

        public void setFdatasource(Fdatasource fdatasource) {
            this.fdatasource = fdatasource;
        }

        public String getFpersonId() {
            return fpersonId;
        }

        public void setFpersonId(String fpersonId) {
            this.fpersonId = fpersonId;
        }

        public Fintention getFintention() {
            return fintention;
        }

        public void setFintention(Fintention fintention) {
            this.fintention = fintention;
        }

        public Froomtype getFroomtype() {
            return froomtype;
        }

        public void setFroomtype(Froomtype froomtype) {
            this.froomtype = froomtype;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public String getFacreageto() {
            return facreageto;
        }

        public void setFacreageto(String facreageto) {
            this.facreageto = facreageto;
        }

        /**
         * Returns the stored list itself, so changes made by the caller show up in this object; it
         * stays null until set, unlike the nested objects above.
         */
        public List<FollowUp> getFollowList() {
            return followList;
        }

        public void setFollowList(List<FollowUp> followList) {
            this.followList = followList;
        }

        public String getGuestMsg() {
            return guestMsg;
        }

        public void setGuestMsg(String guestMsg) {
            this.guestMsg = guestMsg;
        }

        /**
         * Id-and-name pair for the demand; the three classes that follow have the same shape for
         * the source channel, progress and room type.
         */
        public static class FDemand{
            public String fdemandId;
            public String fdemandName;
        }

        public static class Fdatasource{
            public String fdatasourceId;
            public String fdatasourceName;
        }
        public static class Fintention{
            public String fintentionId;
            public String fintentionName;
        }
        public static class Froomtype{
            public String froomtypeId;
            public String froomtypeName;
        }

    }
}
