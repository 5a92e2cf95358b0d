/*
 * Shows the signed-in user's customers as a pull-to-refresh, paged list, with title-bar buttons
 * for searching and for adding a customer. The presenter is attached to this fragment as its view:
 * it asks onCreatObservable for the request, then calls back onError or deliverResult, which pass
 * the rows and the empty-state view to the paging helper. Pull-down, load-more and retry all lead
 * to loadData, and the page requested is always the helper's current page plus one. EventBus
 * registration runs from onViewCreated to onDestroyView, so a CustomerChangedEvent arriving while
 * the view exists restarts the list refresh.
 */
package com.valtavan.xinpantong.ui.fragment.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressListView;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.xinpantong.adapter3.CustomerListViewAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.event.CustomerChangedEvent;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.manager.UserManager;
import com.valtavan.xinpantong.pojo.CityInfo;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.pojo.UserInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.activity.CustomerAddOrEditActivity;
import com.valtavan.xinpantong.ui.activity.CustomerDetailsActivity;
import com.valtavan.xinpantong.ui.activity.MyCustomerSearchActivity_;
import com.valtavan.xinpantong.ui.fragment.TitleBarFragment;
import com.valtavan.xinpantong.util.UmengUtil;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * <p>
 * 我的客户
 * </p>
 */
public class CustomerFragment extends TitleBarFragment implements ISimpleNetWorkView<BaseResult<List<CustomerInfo>>>, View.OnClickListener {

    KProgressListView kProgressListView;
    KSimpleNetWorkPresenter<BaseResult<List<CustomerInfo>>> presenter = new KSimpleNetWorkPresenter<>();
    ListViewPagingHelp<CustomerInfo> listViewPagingHelp;
    /**
     * City sent to the add-customer screen. It stays null until rightTitleBarClick can build it
     * from the user's stored city, and once built it is reused on later taps without reading the
     * user again.
     */
    CityInfo cityInfo;
    private View rootView;

    public CustomerFragment() {
        //必须要有无参的构造方法
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ViewUtility.onCreateView(inflater, container, savedInstanceState, rootView, R.layout.xpt_fragment_customer);
        return rootView;
    }

    private void setListViewHeadBgEmpty(ViewGroup groupView) {
        // setBackground exists only from API 16 (Jelly Bean), so older devices use the deprecated
        // setBackgroundDrawable. Both branches clear the background of the list header's content
        // view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            groupView.findViewById(R.id.xlistview_header_content).setBackground(null);
        } else {
            groupView.findViewById(R.id.xlistview_header_content).setBackgroundDrawable(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        kProgressListView = (KProgressListView) ViewUtility.findViewById(view, R.id.customer_fragment_listview);
        kProgressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerFragment.this.onItemClick(position);
            }
        });
        // Attached before any loadData call can run, so that results have a view to reach.
        presenter.attachView(this);

        // Refresh and load-more send the same request. Which page comes back depends only on the
        // helper's page counter at the moment onCreatObservable builds the URL.
        listViewPagingHelp = new ListViewPagingHelp<CustomerInfo>(getActivity(), kProgressListView, new CustomerListViewAdapter(getActivity())) {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        };

        setListViewHeadBgEmpty(kProgressListView);

        setTitleName("我的客户");
        View rightView = setRightView(R.layout.right_title);
        ImageView img1 = (ImageView) rightView.findViewById(R.id.titlebar_right1);
        ImageView img2 = (ImageView) rightView.findViewById(R.id.titlebar_right2);
        img1.setImageResource(R.drawable.btn_search);
        img2.setImageResource(R.drawable.xpt_addcustomer_select);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sousuoOnClick();
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTitleBarClick();
            }
        });
        UmengUtil.onEvent(getActivity(), UmengUtil.guest_list_times);
        // 客户保存后 (CustomerChangedEvent) 刷新列表
        EventBus.getDefault().register(this);
        // Runs as the last step, after the list, helper, presenter and event registration are all
        // in place.
        kProgressListView.startRefresh();
    }

    protected void loadData() {
        presenter.loadData();
    }

    @Override
    protected void rightTitleBarClick() {
        super.rightTitleBarClick();
        Intent intent = new Intent(getActivity(), CustomerAddOrEditActivity.class);
        // Example: a user whose city id is 0 or whose city name is null leaves cityInfo null, so
        // the tap opens nothing.
        if (cityInfo == null) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo(getActivity());
            if (userInfo != null && userInfo.getCity() != null && userInfo.getCityId() != 0) {
                cityInfo = new CityInfo();
                cityInfo.setName(userInfo.getCity());
                cityInfo.setId(userInfo.getCityId());
            }
        }
        // Without a city the intent is built but never started.
        if (cityInfo != null) {
            intent.putExtra("cityid", cityInfo.getId());
            startActivity(intent);
        }

    }

    /**
     * greenrobot EventBus 2 delivers to methods named onEventMainThread on the UI thread, so this
     * handler can touch the list view directly.
     */
    public void onEventMainThread(Class<? extends CustomerChangedEvent> event) {
        kProgressListView.startRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onViewCreated, so the event registration lasts exactly
        // as long as the view does.
        EventBus.getDefault().unregister(this);
        presenter.destroy();
    }

    public void onItemClick(int position) {
        // The adapter index is position minus one because row 0 of this list is its header.
        // Tapping the first customer (position 1) reads adapter item 0.
        CustomerInfo customerInfo = (CustomerInfo) listViewPagingHelp.getListAdapter().getItem(position - 1);
        if (customerInfo != null) {
            Intent intent = new Intent(getActivity(), CustomerDetailsActivity.class);
            intent.putExtra("CustomerInfo_id", customerInfo.getId());
            // The user's city is read again on every tap and is not cached. With no city name or a
            // city id of 0, only a toast is shown and no details screen opens.
            UserInfo userInfo = UserManager.getInstance().getUserInfo(getActivity());
            if (userInfo != null && userInfo.getCity() != null && userInfo.getCityId() != 0) {
                CityInfo cityInfo = new CityInfo();
                cityInfo.setName(userInfo.getCity());
                cityInfo.setId(userInfo.getCityId());
                if (cityInfo != null) {
                    intent.putExtra("cityid", cityInfo.getId());
                }
                startActivity(intent);
            } else {
                ToastHelper.ToastLg(getString(R.string.not_locate_city), getActivity());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void sousuoOnClick() {
        Intent intent = new Intent(getActivity(), MyCustomerSearchActivity_.class);
        startActivity(intent);
    }

    @Override
    public void onStart(int presenterId) {

    }

    @Override
    public void onCompleted(int presenterId) {

    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        kProgressListView.showErrorView();
        // The retry both restarts the pull indicator and reloads, and the running pull animation
        // is stopped afterwards.
        listViewPagingHelp.setEmptyView(R.string.net_work_error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kProgressListView.startRefresh();
                loadData();
            }
        });
        kProgressListView.stopPull();
    }

    @Override
    public void deliverResult(int presenterId, BaseResult<List<CustomerInfo>> result) {
        // Rows are handed over only when the helper judges the result a success. The empty view
        // and its retry are set on every delivery, whatever the outcome.
        if (listViewPagingHelp.isSuccess(result)) {
            // 设置上下拉列表
            listViewPagingHelp.setDatas(result.getData());
        }
        listViewPagingHelp.setEmptyView(R.string.not_record_custom, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kProgressListView.startRefresh();
                loadData();
            }
        });
    }

    @Override
    public Observable<BaseResult<List<CustomerInfo>>> onCreatObservable(int presenterId, Bundle bundle) {
        // Locale.CHINA keeps the page digits independent of the device locale. With the helper at
        // page 0 the URL ends in page=1; at page 3 it ends in page=4.
        String url = String.format(Locale.CHINA, UrlConstant.BASE + "customer/query?page=%1$d", listViewPagingHelp.getCurrentPage() + 1);
        return HttpUtils.executeHttpRequestToObservable(url, presenter.getDeliverResultType(), 2);
    }

}
