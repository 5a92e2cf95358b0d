package com.valtavan.erp.model;

import android.text.TextUtils;

import com.valtavan.erp.qenum.HouseFitmentEnum;
import com.valtavan.erp.qenum.HouseOrderEnum;
import com.valtavan.erp.qenum.HousePurposeEnum;
import com.valtavan.erp.qenum.HouseTagEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源列表“更多”筛选的取值：区域、用途、装修、标签、排序
 */
public class HouseMoreV {
    public String cityAreaId;
    public String cityName;
    public String subAreaId;
    public String subName;
    public HousePurposeEnum purpose = HousePurposeEnum.UNLIMIT;
    public HouseFitmentEnum fitment = HouseFitmentEnum.UNLIMIT;
    public HouseOrderEnum order = HouseOrderEnum.RECEIVEDESC;
    public List<HouseTagEnum> tagList = new ArrayList<HouseTagEnum>();

    /**
     * 选中的区域名称：选了片区显示片区，只选了区域显示区域，都没选时显示 unlimit
     */
    public String getAreaName(String unlimit) {
        if (!TextUtils.isEmpty(subAreaId)) {
            return subName;
        }
        if (!TextUtils.isEmpty(cityAreaId)) {
            return cityName;
        }
        return unlimit;
    }

    /**
     * 筛选标签上的文字，如 "更多(2)"；没有任何筛选条件时为空
     */
    public String getDisplayName() {
        int count = 0;
        if (!TextUtils.isEmpty(cityAreaId)) {
            count++;
        }
        if (purpose != null && purpose != HousePurposeEnum.UNLIMIT) {
            count++;
        }
        if (fitment != null && fitment != HouseFitmentEnum.UNLIMIT) {
            count++;
        }
        if (tagList != null) {
            count += tagList.size();
        }
        return count > 0 ? "更多(" + count + ")" : "";
    }
}
