package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 微店 / 名片信息
 */
public class MiscroShopModel implements Serializable {
    public String name;
    public String englishName;
    /**
     * 头像地址
     */
    public String photo;
    public String positionName;
    /**
     * 主营区域
     */
    public String mainArea;
    public Integer workingYears;
    public String city;
    public String cell;
    /**
     * 微店模板、名片模板（MiscroTemplate 的常量名）
     */
    public String webtemplate;
    public String template;

    public MiscroShopModel() {
    }

    /**
     * 复制一份，编辑时改动副本
     */
    public MiscroShopModel(MiscroShopModel model) {
        this.name = model.name;
        this.englishName = model.englishName;
        this.photo = model.photo;
        this.positionName = model.positionName;
        this.mainArea = model.mainArea;
        this.workingYears = model.workingYears;
        this.city = model.city;
        this.cell = model.cell;
        this.webtemplate = model.webtemplate;
        this.template = model.template;
    }
}
