package com.valtavan.erp.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 端口发布房源时的房评题目：出售房源用 SALE，出租房源用 RENT
 */
public class HouseCommentBean {
    public String code;
    private List<SALEEntity> SALE;
    private List<RENTEntity> RENT;

    /**
     * True only when code is exactly "C0000".
     */
    public boolean isSucceed() {
        return TextUtils.equals("C0000", code);
    }

    public List<SALEEntity> getSALE() {
        return SALE;
    }

    public List<RENTEntity> getRENT() {
        return RENT;
    }

    /**
     * 出售房源的房评题目：key 为题目编号，value 为题目
     */
    public static class SALEEntity {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 出租房源的房评题目：key 为题目编号，value 为题目
     */
    public static class RENTEntity {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
