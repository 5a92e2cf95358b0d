/*
 * Shows the notification list with pull-to-refresh. loadNotifications posts a Volley request for
 * the LIST query queryManagerApproverInfos with page size 10. Success responses and network errors
 * both go through parseData; errors arrive as failure JSON built by Utils.setFailStr, so one path
 * updates the list and closes the dialog. The LoadStatus passed in decides whether parseData
 * replaces or extends the adapter. Tapping a row hands off to the bean's own skipToActivity, and
 * onResume reloads when an approval screen has raised MyApplication.notificationRefresh.
 */
package com.valtavan.notification;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.adapter.NotificationAdapter;
import com.android.bean.NotificationBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.LoadStatus;
import com.android.qfangjoin.BaseActivity;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;
import com.valtavan.erp.widget.DragListView;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SystemNotificationActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener
{

    LinearLayout llEmpty;
    DragListView lvResult;
    NotificationAdapter adapter;

    static SharedPreferences spCache;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notification);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("系统通知");

        llEmpty = (LinearLayout) this.findViewById(R.id.list_empty);
        lvResult = (DragListView) findViewById(R.id.lvResult);
        lvResult.setOnRefreshListener(this);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                NotificationBean bean = (NotificationBean) parent.getItemAtPosition(position);
                // The bean decides which screen opens, for example the offeree approval screen for
                // that message type.
                bean.skipToActivity(SystemNotificationActivity.this);
            }
        });

        loadNotifications(LoadStatus.LoadDefault);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The flag is cleared after starting the reload, so each successful approval causes only
        // one reload.
        if (MyApplication.notificationRefresh)
        {
            loadNotifications(LoadStatus.LoadDefault);
            MyApplication.notificationRefresh = false;
        }
    }

    /**
     * staus is captured by both listeners and passed to parseData, which uses it to choose how the
     * adapter is updated.
     */
    private void loadNotifications(final LoadStatus staus)
    {
        showRequestDialog("加载通知...");
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                parseData(staus, response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A timeout and every other Volley error get different messages, but both go
                // through parseData, so the loading dialog is always dismissed there.
                if (TimeoutError.class.isInstance(error))
                {
                    parseData(staus, Utils.setFailStr("读取数据超时"));
                } else
                {
                    parseData(staus, Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }
        })
        {
            // Volley calls this when it builds the request body; no page number is sent, only the
            // page size.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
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

        // 20000 ms timeout, 0 retries, backoff multiplier 1.0: each load makes a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        mQueue.add(request);

    }

    private void parseData(LoadStatus staus, String json)
    {
        ValtaVanLog.i(tag, json);
        ReturnResult<ArrayList<NotificationBean>> result = new Gson().fromJson(json, new TypeToken<ReturnResult<ArrayList<NotificationBean>>>()
        {
        }.getType());

        if (result.isSucceed())
        {
            // Refresh builds a new adapter and ends the pull gesture. LoadMore appends to the
            // existing adapter, so it needs an earlier load. The default branch builds a new
            // adapter without touching the refresh state.
            if (staus == LoadStatus.LoadRefresh)
            {
                adapter = new NotificationAdapter(this);
                adapter.addList(result.getData());
                lvResult.setAdapter(adapter);
                lvResult.onRefreshComplete();
            } else if (staus == LoadStatus.LoadMore)
            {
                adapter.addList(result.getData());
                lvResult.onLoadMoreComplete(false);
            } else
            {
                adapter = new NotificationAdapter(this);
                lvResult.setAdapter(adapter);
                adapter.addList(result.getData());
            }
        } else
        {
            // On failure the adapter is left as it was; only a refresh needs its pull indicator
            // reset.
            result.showPromptAndSkip(this);
            if (staus == LoadStatus.LoadRefresh)
            {
                lvResult.onRefreshComplete();
            }
        }

        // Runs on every outcome: the footer is hidden and llEmpty is attached, so an empty list
        // shows the empty layout.
        lvResult.setFootViewVisible(null);
        lvResult.setEmptyView(llEmpty);

        // The loading dialog opened in loadNotifications is dismissed here, after the list has
        // been updated.
        canceRequestDialog();
    }


    @Override
    public void onRefresh()
    {
        loadNotifications(LoadStatus.LoadRefresh);
    }

    @Override
    public void onLoadMore()
    {
    }
}
