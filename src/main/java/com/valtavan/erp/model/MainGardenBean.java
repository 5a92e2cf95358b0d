package com.valtavan.erp.model;

/**
 * 我设置的主营楼盘
 */
public class MainGardenBean {
    /**
     * 主营楼盘记录 id，删除时使用
     */
    private String gardenMainId;
    private String gardenName;

    public String getGardenMainId() {
        return gardenMainId;
    }

    public String getGardenName() {
        return gardenName;
    }
}
