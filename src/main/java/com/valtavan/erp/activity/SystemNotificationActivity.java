/*
 * Lists notification items fetched from the ERP query endpoint and opens the matching screen when
 * one is tapped. loadNotifications shows a loading overlay, posts a form request through the
 * shared Volley queue and passes the body to parseData. parseData picks the overlay state and
 * fills the list according to the LoadStatus that was passed through. Pull-to-refresh and the
 * overlay's retry button both lead back into loadNotifications. A static application flag lets
 * other screens ask for a reload the next time this one resumes.
 */
package com.valtavan.erp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.adatper.NotificationAdapter;
import com.valtavan.erp.model.NotificationBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.LoadStatus;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.erp.widget.DragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SystemNotificationActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener {
    DragListView lvResult;
    NotificationAdapter adapter;
    static SharedPreferences spCache;
    LinearLayout llEmpty;
    /**
     * Loading and exception overlay over lvResult. It is created on the first load and reused
     * afterwards.
     */
    private AutoLoading box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notification);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("待办事项");
        llEmpty = ((LinearLayout) findViewById(R.id.list_empty));
        lvResult = (DragListView) findViewById(R.id.lvResult);
        lvResult.setOnRefreshListener(this);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NotificationBean bean = (NotificationBean) adapterView.getItemAtPosition(i);
                // Each bean decides for itself which screen to open.
                bean.skipToActivity(SystemNotificationActivity.this);
            }
        });
        findViewById(R.id.ll_online_service).setVisibility(View.GONE);
        loadNotifications(LoadStatus.LoadDefault);
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果跳到其他页面返回刷新
        if (MyApplication.notificationRefresh) {
            loadNotifications(LoadStatus.LoadDefault);
            MyApplication.notificationRefresh = false;
        }
    }

    private void loadNotifications(final LoadStatus staus) {
        if (box == null) {
            box = new AutoLoading(this, lvResult);
            box.showLoadingLayout();
        } else {
            box.showLoadingLayout();
        }
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseData(staus, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure with no network offers a button that opens system settings. Any other
                // failure offers a retry that repeats a default load.
                if (!Utils.isNetworkAvailable(self)) {
                    box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
                    box.setExceptionButtonText("点击设置");
                    box.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.gotoSetupMethod(self);
                        }
                    });
                    box.showExceptionLayout();
                } else {
                    box.setEmptyData("网络异常，请重试", R.drawable.im_no_data, true);
                    box.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the overlay's exception button triggers the retry; clicks from
                            // other views are ignored.
                            switch (v.getId()) {
                                case R.id.exception_button:
                                    loadNotifications(LoadStatus.LoadDefault);
                                    break;
                            }
                        }
                    });
                    box.showExceptionLayout();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Asks for a page of 10 items with an empty filter map; RequestBean.toMap turns it
                // into the form fields, including the session id.
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("queryManagerApproverInfos");
                requestBean.setPagesize(10);
                requestBean.setQueryType(CommonQueryType.LIST);
                Map<String, Object> maps = new HashMap<String, Object>();
                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        // A 20-second timeout with zero retries and a backoff multiplier of 1.0, so a slow server
        // fails after one attempt instead of the request being posted again.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        mQueue.add(request);

    }


    private void parseData(LoadStatus staus, String json) {
        MyLogger.getLogger().i(json);
        // preParse turns the raw JSON into a typed result, and its success flag decides between
        // filling the list and showing the server's prompt.
        ReturnResult<ArrayList<NotificationBean>> result = ERPUtil.preParse(this, json, new TypeToken<ReturnResult<ArrayList<NotificationBean>>>() {
        }.getType());
        if (result.isSucceed()) {
            final ArrayList<NotificationBean> notificationList = result.getData();
            // An empty successful result shows the no-network overlay if the device is offline,
            // and otherwise a plain empty message with no button. Processing continues below, so
            // an adapter is still installed with no rows.
            if (notificationList == null || notificationList.size() <= 0) {
                if (!Utils.isNetworkAvailable(self)) {
                    box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
                    box.setExceptionButtonText("点击设置");
                    box.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.gotoSetupMethod(self);
                        }
                    });
                    box.showExceptionLayout();
                } else {
                    box.setEmptyData("暂无消息", R.drawable.im_no_data, false);
                    box.showExceptionLayout();
                }
            }
            // The overlay is hidden only when rows arrived, so the empty message stays visible
            // otherwise.
            boolean hasData = notificationList != null && notificationList.size() > 0;
            // Refresh and default loads replace the adapter and discard the old rows. A load-more
            // appends to the existing adapter, so that adapter must already exist from an earlier
            // load.
            if (staus == LoadStatus.LoadRefresh) {
                if (hasData) box.hideAll();
                adapter = new NotificationAdapter(this);
                adapter.addList(result.getData());
                lvResult.setAdapter(adapter);
                lvResult.onRefreshComplete();
            } else if (staus == LoadStatus.LoadMore) {
                if (hasData) box.hideAll();
                adapter.addList(result.getData());
                lvResult.onLoadMoreComplete(false);
            } else {
                if (hasData) box.hideAll();
                adapter = new NotificationAdapter(this);
                lvResult.setAdapter(adapter);
                adapter.addList(result.getData());
            }
        } else {
            // On failure the overlay is dropped and the result's own prompt is shown. A pending
            // pull-to-refresh is closed so its spinner stops.
            box.hideAll();
            result.showPromptAndSkip(this);
            if (staus == LoadStatus.LoadRefresh) {
                lvResult.onRefreshComplete();
            }
        }
        lvResult.setFootViewVisible(null);
        // The list shows llEmpty whenever the adapter has no rows.
        lvResult.setEmptyView(llEmpty);
    }

    @Override
    public void onRefresh() {
        loadNotifications(LoadStatus.LoadRefresh);
    }

    @Override
    public void onLoadMore() {

    }
}
