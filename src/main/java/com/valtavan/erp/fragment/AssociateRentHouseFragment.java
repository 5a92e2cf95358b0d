package com.valtavan.erp.fragment;

import android.support.v4.app.Fragment;

import com.valtavan.erp.activity.SearchCommonV4Activity;
import com.valtavan.erp.model.CommonSearchBean;
import com.valtavan.erp.qenum.HouseState;

import java.util.List;

/**
 * 综合搜索的出租房标签
 */
public class AssociateRentHouseFragment extends AssociateListFragment<CommonSearchBean.HouseListBean> {

    public static Fragment newInstance(CommonSearchBean commonSearchBean) {
        return withBean(new AssociateRentHouseFragment(), commonSearchBean);
    }

    @Override
    List<CommonSearchBean.HouseListBean> items(CommonSearchBean bean) {
        return bean.rentData == null ? null : bean.rentData.list;
    }

    @Override
    String title(CommonSearchBean.HouseListBean item) {
        return item.gardenName;
    }

    @Override
    String detail(CommonSearchBean.HouseListBean item) {
        return item.houseCount;
    }

    @Override
    void onItemClick(SearchCommonV4Activity activity, CommonSearchBean.HouseListBean item) {
        activity.gotoHouseActivity(item, HouseState.RENT);
    }

    @Override
    String emptyText() {
        return "没有找到相关出租房";
    }
}
