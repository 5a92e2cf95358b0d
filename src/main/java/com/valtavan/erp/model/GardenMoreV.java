package com.valtavan.erp.model;

import com.valtavan.erp.qenum.HouseOrderEnum;
import com.valtavan.erp.qenum.HousePurposeEnum;
import com.valtavan.erp.qenum.HouseTagEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘房源列表“更多”筛选的取值：价格、面积、用途、标签、排序
 */
public class GardenMoreV {
    public QFInterval priceInterval;
    public QFInterval areaInterVal;
    public HousePurposeEnum purpose = HousePurposeEnum.UNLIMIT;
    public List<HouseTagEnum> tagList = new ArrayList<HouseTagEnum>();
    public HouseOrderEnum order;
}
