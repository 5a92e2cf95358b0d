package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.erp.model.AssociateListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 同事、客户搜索记录的基类：子类从 associateListBean 取出自己类型的记录（getHistoryData）并显示在 recycleHistory，
 * 没有记录时显示 llHouseListHistoryEmpty
 */
public abstract class SearchWorkmateCustomerBaseFragment<T> extends AnalyticsFragment {

    protected AssociateListBean associateListBean;
    protected List<AssociateListBean.AssociateBean> associateBeanList = new ArrayList<>();
    protected RecyclerView recycleHistory;
    protected View llHouseListHistoryEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_history, container, false);
        recycleHistory = (RecyclerView) view.findViewById(R.id.recycle_history);
        llHouseListHistoryEmpty = view.findViewById(R.id.ll_history_empty);
        setData();
        return view;
    }

    public abstract void setData();

    public abstract List<T> getHistoryData();

    /**
     * 按 sequence 从大到小排列的副本（AssociateBean.compareTo）
     */
    protected List<AssociateListBean.AssociateBean> sortList(List<AssociateListBean.AssociateBean> list) {
        List<AssociateListBean.AssociateBean> sorted = new ArrayList<>(list);
        Collections.sort(sorted);
        return sorted;
    }
}
