package com.valtavan.erp.fragment;

import android.support.v4.app.Fragment;

import com.valtavan.erp.activity.SearchCommonV4Activity;
import com.valtavan.erp.model.CommonSearchBean;

import java.util.List;

/**
 * 综合搜索的新房标签（只列出，新房详情不在ERP内）
 */
public class AssociateNewHouseFragment extends AssociateListFragment<CommonSearchBean.NewHouseDataBean.NewHouseListBean> {

    public static Fragment newInstance(CommonSearchBean commonSearchBean) {
        return withBean(new AssociateNewHouseFragment(), commonSearchBean);
    }

    @Override
    List<CommonSearchBean.NewHouseDataBean.NewHouseListBean> items(CommonSearchBean bean) {
        return bean.newHouseData == null ? null : bean.newHouseData.list;
    }

    @Override
    String title(CommonSearchBean.NewHouseDataBean.NewHouseListBean item) {
        return item.gardenName;
    }

    @Override
    String detail(CommonSearchBean.NewHouseDataBean.NewHouseListBean item) {
        return item.city;
    }

    @Override
    void onItemClick(SearchCommonV4Activity activity, CommonSearchBean.NewHouseDataBean.NewHouseListBean item) {
        
    }

    @Override
    String emptyText() {
        return "没有找到相关新房";
    }
}
