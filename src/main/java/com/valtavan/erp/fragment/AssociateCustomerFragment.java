package com.valtavan.erp.fragment;

import android.support.v4.app.Fragment;

import com.valtavan.erp.activity.SearchCommonV4Activity;
import com.valtavan.erp.model.CommonSearchBean;

import java.util.List;

/**
 * 综合搜索的客户标签
 */
public class AssociateCustomerFragment extends AssociateListFragment<CommonSearchBean.CustomerDataBean.CustomerListBean> {

    public static Fragment newInstance(CommonSearchBean commonSearchBean) {
        return withBean(new AssociateCustomerFragment(), commonSearchBean);
    }

    @Override
    List<CommonSearchBean.CustomerDataBean.CustomerListBean> items(CommonSearchBean bean) {
        return bean.customerData == null ? null : bean.customerData.list;
    }

    @Override
    String title(CommonSearchBean.CustomerDataBean.CustomerListBean item) {
        return item.name;
    }

    @Override
    String detail(CommonSearchBean.CustomerDataBean.CustomerListBean item) {
        return item.intentionType;
    }

    @Override
    void onItemClick(SearchCommonV4Activity activity, CommonSearchBean.CustomerDataBean.CustomerListBean item) {
        activity.gotoCustomerActivity(item);
    }

    @Override
    String emptyText() {
        return "没有找到相关客户";
    }
}
