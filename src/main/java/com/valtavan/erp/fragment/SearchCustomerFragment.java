/*
 * Lists customers taken from a search-history bean. The sorted history entries of customer type
 * are copied into customer list items and shown in recycleHistory, and a click opens the customer
 * page through the host activity. When the history is missing or empty, or holds no customer
 * entries, the empty-state view is shown and no adapter is attached.
 */
package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.SearchCommonV4Activity;
import com.valtavan.erp.adatper.CustomerItemAdapter;
import com.valtavan.erp.model.AssociateListBean;
import com.valtavan.erp.model.CommonSearchBean;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchCustomerFragment extends SearchWorkmateCustomerBaseFragment<CommonSearchBean.CustomerDataBean.CustomerListBean> {
    CustomerItemAdapter mAdaper;

    public SearchCustomerFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * The history bean goes into the arguments under OBJECT_KEY, and onCreate reads it back into
     * associateListBean.
     */
    public static Fragment newInstance(AssociateListBean associateListBean) {
        Fragment fragment = new SearchCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Extras.OBJECT_KEY, associateListBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        associateListBean = (AssociateListBean) getArguments().getSerializable(Extras.OBJECT_KEY);
    }

    @Override
    public void setData() {
        // A null result means getHistoryData already showed the empty view, so no layout manager
        // or adapter is set.
        List<CommonSearchBean.CustomerDataBean.CustomerListBean> data = getHistoryData();
        if (data != null) {
            recycleHistory.setLayoutManager(new LinearLayoutManager(getContext()));
            // The host must be a SearchCommonV4Activity. The cast happens here, before any click,
            // and the listener keeps this reference.
            SearchCommonV4Activity activity = (SearchCommonV4Activity) getActivity();
            mAdaper = new CustomerItemAdapter(data);
            mAdaper.setIItemCliclkListener(new CustomerItemAdapter.IItemeCliclk() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.str);
                    }
                }

                @Override
                public void onItemCliclk(CommonSearchBean.CustomerDataBean.CustomerListBean customerBean) {
                    activity.gotoCustomerActivity(customerBean);
                }
            });
            recycleHistory.setAdapter(mAdaper);
        }
    }

    @Override
    public List<CommonSearchBean.CustomerDataBean.CustomerListBean> getHistoryData() {
        List<CommonSearchBean.CustomerDataBean.CustomerListBean> historyList = null;
        // Needs at least one history entry; otherwise the empty view is shown and null is
        // returned.
        if (associateListBean != null && associateListBean.associateList != null && associateListBean.associateList.size() > 0) {
            List<AssociateListBean.AssociateBean> sortedData = sortList(associateListBean.associateList);
            for (int i = 0; i < sortedData.size(); i++) {
                AssociateListBean.AssociateBean item = sortedData.get(i);
                if (AssociateListBean.AssociateType.CUSTOMER == item.type) {
                    // Matching entries are appended to associateBeanList, which is not cleared
                    // here, so a second call adds the same entries again.
                    associateBeanList.add(item);
                }
            }
            //生成新的数据
            if (associateBeanList != null && associateBeanList.size() > 0) {
                if (associateBeanList != null && associateBeanList.size() > 0) {
                    historyList = new ArrayList<>();
                    for (int i = 0; i < associateBeanList.size(); i++) {
                        AssociateListBean.AssociateBean item = associateBeanList.get(i);
                        // Only id, name, intentionType, lastFollow and lastFollowDate are copied;
                        // other fields of the list item keep their defaults.
                        CommonSearchBean.CustomerDataBean.CustomerListBean customerBean = new CommonSearchBean.CustomerDataBean.CustomerListBean();
                        customerBean.id = item.id;
                        customerBean.name = item.name;
                        customerBean.intentionType = item.intentionType;
                        customerBean.lastFollow = item.lastFollow;
                        customerBean.lastFollowDate = item.lastFollowDate;
                        historyList.add(customerBean);
                    }
                }
            } else {
                llHouseListHistoryEmpty.setVisibility(View.VISIBLE);
            }

        } else {
            llHouseListHistoryEmpty.setVisibility(View.VISIBLE);
        }
        return historyList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Same as in SearchAssociateFragment: the child fragment manager is set to null after
            // the view is destroyed, and a failure to reach the field is rethrown as a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
