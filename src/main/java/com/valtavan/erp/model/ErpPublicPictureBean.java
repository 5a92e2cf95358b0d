package com.valtavan.erp.model;

/**
 * ERP 图库里的房源图片（发布到端口时选用）
 */
public class ErpPublicPictureBean {
    public String url;
    /**
     * 图片类型及其名称（如客厅）
     */
    public String roomPictureType;
    public String roomPictureTypeName;
}
