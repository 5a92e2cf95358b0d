/*
 * Lists the kinds of application work orders, each with a display label that getDesc returns.
 */
package com.android.qenum;

/**
 * 申请工单类型
 */
public enum ApplicationTypeEnum {
    TRANSACTION_REPORT_APPLY("转成交申请"),
    CHANGESTATE("修改盘源类型"),
    CHANGERENTPERSON("改租接盘人"),
    CHANGESALEPERSON("改售接盘人"),
    CHANGEKEYPERSON("修改收钥匙人"),
    TO_PRIVATE("申请转私");

    ApplicationTypeEnum(String desc) {
        this.desc = desc;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    /**
     * Changes the label on the single shared constant, so every later caller sees the new text.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

}
