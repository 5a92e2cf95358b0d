/*
 * Lists customers that match a search text, page by page, on top of Xpt_BaseListFragment. The text
 * is kept in the arguments under "searchtext". reSearch overwrites it and starts a refresh, and
 * onCreatObservable reads it back to build the query URL with the next page number. The list is
 * emptied whenever the fragment becomes invisible and at the start of each new search. Tapping a
 * customer caches that object under "customers" and opens CustomerDetailsActivity with its id.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.adapter3.CustomerListViewAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.factory.TypeFactory;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.manager.Cachemanager;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.activity.CustomerDetailsActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class MyCustomerSearchResultFragment extends Xpt_BaseListFragment<CustomerInfo> {

    public MyCustomerSearchResultFragment() {
        super();
    }

    /**
     * newInstance attaches an empty Bundle because reSearch writes into getArguments() and
     * onCreatObservable reads from it. Without a stored key, the search text falls back to "".
     */
    public static MyCustomerSearchResultFragment newInstance(){
        Bundle bundle = new Bundle();
        MyCustomerSearchResultFragment search_content = new MyCustomerSearchResultFragment();
        search_content.setArguments(bundle);
        return search_content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the first query as soon as the view exists, using whatever search text the
        // arguments hold at that moment.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser){//不可见时将搜索的数据清空
            getListViewPagingHelp().getListAdapter().removeAll();
        }
    }

    @Override
    protected void loadData() {
        loadData(getArguments());
    }

    /**
     * 重新开始搜索
     * @param key
     */
    public void reSearch(String key){
        // The order matters: old rows are dropped, any pull in progress is stopped, and the new
        // key is stored before the refresh starts, so the request built afterwards reads the new
        // key.
        getListViewPagingHelp().getListAdapter().removeAll();
        kprogresslistview.stopPull();
        getArguments().putString("searchtext", key);
        kprogresslistview.startRefresh();
    }


    @Override
    protected void onItemClick(CustomerInfo customerInfo) {
        super.onItemClick(customerInfo);
        if (customerInfo != null){
            Type type = new TypeToken<LinkedList<CustomerInfo>>(){}.getType();
            // The tapped customer is cached under "customers" before the activity starts; the
            // Intent itself carries only the id.
            Cachemanager.saveObject(getActivity(), customerInfo, type, "customers");

            Intent intent = new Intent(getActivity(), CustomerDetailsActivity.class);
            intent.putExtra("CustomerInfo_id", customerInfo.getId());
            startActivity(intent);
        }
    }

    @Override
    protected String getEmptyString() {
        return getString(R.string.nodata);
    }

    @Override
    public Observable<BaseResult<List<CustomerInfo>>> onCreatObservable(int presenterId, Bundle bundle) {
        Type type= TypeFactory.CUSTOMERINFO_LIST_TYPE;
        // Defaults to an empty string when no search text has been stored yet.
        String search_key = bundle.getString("searchtext", "");
        String search_encoder = "";
        try {
            // Encodes the text as UTF-8 form data so spaces and non-ASCII characters fit in the
            // query string, e.g. "a b" becomes "a+b". If encoding throws, search_encoder stays ""
            // and the synthesize parameter is sent empty.
            search_encoder = URLEncoder.encode(search_key, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Asks for the page after the helper's current page, e.g. a current page of 0 requests
        // page=1 and a current page of 2 requests page=3.
        String url = String.format(Locale.CHINA, UrlConstant.BASE + "customer/query?page=%1$d&synthesize=%2$s", getListViewPagingHelp().getCurrentPage() + 1, search_encoder);
        return HttpUtils.executeHttpRequestToObservable(url, type);
    }

    @Override
    protected ArrayAdapter<CustomerInfo> getArrayAdapter(Context context) {
        return new CustomerListViewAdapter(getActivity());
    }
}
