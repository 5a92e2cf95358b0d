package com.valtavan.erp.util;

import com.valtavan.erp.model.QFInterval;
import com.valtavan.erp.qenum.HouseRentEnum;
import com.valtavan.erp.qenum.HouseSaleEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源筛选的价格区间: the sale prices (万) of HouseSaleEnum and the rents (元) of HouseRentEnum,
 * "不限" first and "自定义" (typed range, PriceView) last.
 */
public class FilterUtil {

    public static final String CUSTOM = "自定义";

    public static List<QFInterval> getAllSalePrice() {
        List<QFInterval> list = new ArrayList<QFInterval>();
        for (HouseSaleEnum e : HouseSaleEnum.values()) {
            list.add(new QFInterval(e.getName(), e.getFrom(), e.getTo()));
        }
        list.add(new QFInterval(CUSTOM, 0, 0));
        return list;
    }

    public static List<QFInterval> getAllRentPrice() {
        List<QFInterval> list = new ArrayList<QFInterval>();
        for (HouseRentEnum e : HouseRentEnum.values()) {
            list.add(new QFInterval(e.getName(), (int) e.getFrom(), (int) e.getTo()));
        }
        list.add(new QFInterval(CUSTOM, 0, 0));
        return list;
    }
}
