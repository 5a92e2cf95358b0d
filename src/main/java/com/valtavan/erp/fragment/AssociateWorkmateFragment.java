package com.valtavan.erp.fragment;

import android.support.v4.app.Fragment;

import com.valtavan.erp.activity.SearchCommonV4Activity;
import com.valtavan.erp.model.CommonSearchBean;

import java.util.List;

/**
 * 综合搜索的同事标签
 */
public class AssociateWorkmateFragment extends AssociateListFragment<CommonSearchBean.PersonDataBean.PersonListBean> {

    public static Fragment newInstance(CommonSearchBean commonSearchBean) {
        return withBean(new AssociateWorkmateFragment(), commonSearchBean);
    }

    @Override
    List<CommonSearchBean.PersonDataBean.PersonListBean> items(CommonSearchBean bean) {
        return bean.personData == null ? null : bean.personData.list;
    }

    @Override
    String title(CommonSearchBean.PersonDataBean.PersonListBean item) {
        return item.name;
    }

    @Override
    String detail(CommonSearchBean.PersonDataBean.PersonListBean item) {
        return item.orgName + "  " + item.phone;
    }

    @Override
    void onItemClick(SearchCommonV4Activity activity, CommonSearchBean.PersonDataBean.PersonListBean item) {
        activity.gotoWorkmateActivity(item);
    }

    @Override
    String emptyText() {
        return "没有找到相关同事";
    }
}
