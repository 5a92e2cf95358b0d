package com.valtavan.xinpantong.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.factory.TypeFactory;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.fragment.selectbaobeicustomer.MyCustomerListViewAdapter;
import com.valtavan.xinpantong.ui.view.AutoSearchClearEditText;
import com.valtavan.xinpantong.util.ViewUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * 选择报备客户 (SelectBaoBeiCustomeractivity): 我的客户列表, 可按姓名或手机号搜索; 选中的客户以 "CustomerInfo"
 * 返回给打开选择页的页面.
 */
public class CustomerSearchFragment extends Xpt_BaseListFragment<CustomerInfo> implements
        AutoSearchClearEditText.OnAutoSearchListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xpt_fragment_customer_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        AutoSearchClearEditText searchEditText = ViewUtility.findViewById(view, R.id.customer_search_et);
        searchEditText.setOnAutoSearchListener(this);
        loadData();
    }

    @Override
    protected void loadData() {
        loadData(getArguments());
    }

    /**
     * 按输入的关键字重新查询
     */
    @Override
    public void search(String s) {
        getListViewPagingHelp().getListAdapter().removeAll();
        getArguments().putString("searchtext", s.trim());
        kprogresslistview.startRefresh();
    }

    @Override
    protected void onItemClick(CustomerInfo customerInfo) {
        if (customerInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("CustomerInfo", customerInfo);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    protected String getEmptyString() {
        return getString(R.string.nodata);
    }

    @Override
    public Observable<BaseResult<List<CustomerInfo>>> onCreatObservable(int presenterId, Bundle bundle) {
        String searchText = "";
        try {
            searchText = URLEncoder.encode(bundle.getString("searchtext", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = String.format(Locale.CHINA, UrlConstant.BASE + "customer/query?page=%1$d&synthesize=%2$s",
                getListViewPagingHelp().getCurrentPage() + 1, searchText);
        return HttpUtils.executeHttpRequestToObservable(url, TypeFactory.CUSTOMERINFO_LIST_TYPE);
    }

    @Override
    protected ArrayAdapter<CustomerInfo> getArrayAdapter(Context context) {
        return new MyCustomerListViewAdapter(getActivity());
    }
}
