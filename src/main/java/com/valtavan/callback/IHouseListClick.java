package com.valtavan.callback;

import com.valtavan.erp.model.HouseBean;

/**
 * 房源列表的点击回调，由承载房源列表（QFHouseFragmentV4）的页面实现
 */
public interface IHouseListClick {
    /** 点击了一条房源 */
    void onHouseClickV4(HouseBean house);
}
