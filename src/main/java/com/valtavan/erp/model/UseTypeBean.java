package com.valtavan.erp.model;

/**
 * 用途（物业小类）。Gson fills name, id and necessaryData from the menu list.
 */
public class UseTypeBean {
    private String name;
    private String id;
    /**
     * 录入时必填的数据，"room" 表示需要填写户型（几室几厅）
     */
    private String necessaryData;

    public UseTypeBean() {
    }

    public UseTypeBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNecessaryData() {
        return necessaryData;
    }

    /**
     * 需要填写户型时才能修改户型（necessaryData 为 "room"）
     */
    public boolean canUpdateFormat() {
        return "room".equals(necessaryData);
    }
}
