package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 实勘图片
 */
public class ShikanPicBean implements Serializable {
    public String url;
    /**
     * 图片类型（如客厅）
     */
    private String roomType;
    /**
     * 是否已勾选
     */
    public boolean isChecked;
    /**
     * 查看状态，"3" 为已屏蔽
     */
    public String isView;
    /**
     * 审核状态，2 为审核未通过
     */
    public int checkStatus;

    public String getRoomType() {
        return roomType;
    }
}
