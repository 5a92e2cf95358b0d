/*
 * Shows a colleague's performance totals and a list of performance records fetched from the ERP
 * query endpoint. onCreate reads a WorkmateBean from the intent, fills the totals and title, and
 * hides the agent section unless the business type is SALESMAN. It then starts one POST request.
 * The success and error listeners of that request both lead into parseData. parseData parses the
 * JSON into a result wrapper, then either fills the list adapter or shows the server prompt, and
 * finally sets the empty view and closes the loading dialog.
 */
package com.valtavan.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavan.erp.adatper.MeritAdapter;
import com.valtavan.erp.model.MeritBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.android.bean.WorkmateBean;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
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
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的业绩
 */
public class MeritActivity extends BaseActivity {
    private WorkmateBean bean;
    private String id;
    private String totalMoney, totalCount;
    private ListView lvResult;
    /**
     * True only when the bean's business type is exactly "SALESMAN"; it is passed to MeritAdapter
     * so the rows can be rendered for that role.
     */
    private boolean isSalesman;
    MeritAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merit);
        MobclickAgent.onEvent(this, "MeritDetail");
        // The intent must carry a WorkmateBean under Extras.OBJECT_KEY, because the getters below
        // are called on it with no null check.
        bean = (WorkmateBean) getIntent().getSerializableExtra(
                Extras.OBJECT_KEY);
        totalMoney = bean.getFormaSumAmount();
        totalCount = bean.getFormatSumBill();
        id = bean.getId();
        if ("SALESMAN".equals(bean.getBizType())) {
            isSalesman = true;
        } else {
            ((LinearLayout) findViewById(R.id.llJingjiRen))
                    .setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tvTotalMoney)).setText(totalMoney);
        ((TextView) findViewById(R.id.tvTotalCount)).setText(totalCount);
        ((TextView) findViewById(R.id.tvTopTitle)).setText(bean.getTitle());
        lvResult = (ListView) findViewById(R.id.lvResult);
        // Must run after lvResult is assigned, because parseData writes to it when the response
        // arrives.
        LoadMeritAsyncTask();
    }

    /**
     * loadData
     *
     */
    private void LoadMeritAsyncTask() {
        showRequestDialog("加载中...");
        StringRequest request = new StringRequest(
                Request.Method.POST,
                ip + ERPUrls.query_uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both kinds of error become failure response strings, so parseData handles them
                // like a server reply; a timeout gets its own message.
                if (TimeoutError.class.isInstance(error)) {
                    parseData(Utils.setFailStr("读取数据超时"));
                } else {
                    parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // Request body: session id, query code "queryPersonPerformances", a LIST query
                // with page size 10, and an empty parameter map, all flattened into form fields by
                // RequestBean.toMap.
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("queryPersonPerformances");
                requestBean.setPagesize(10);
                requestBean.setQueryType(CommonQueryType.LIST);
                Map<String, Object> maps = new HashMap<String, Object>();
                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        // A 15000 ms timeout with 0 retries means the POST is sent once, and a slow server ends in
        // the timeout message rather than a repeated request.
        request.setRetryPolicy(new DefaultRetryPolicy(15000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }

    private void parseData(String response) {
        ValtaVanLog.i(tag, response);
        ReturnResult<ArrayList<MeritBean>> result = null;
        try {
            result = new Gson().fromJson(
                    response,
                    new TypeToken<ReturnResult<ArrayList<MeritBean>>>() {
                    }.getType());
        } catch (JsonParseException e) {
            ValtaVanLog.i(tag, String.valueOf(e.getMessage()));
        }
        // result is null when the text is not valid JSON (the exception is logged above) or is
        // empty; the method then calls itself with a generated failure string so the same prompt
        // path handles it.
        if (result == null) {
            parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
            return;
        }
        if (result.isSucceed()) {
            // A new adapter is built for each response, so the results replace any earlier list
            // instead of being appended to it.
            adapter = new MeritAdapter(this, isSalesman);
            adapter.addList(result.getData());
            lvResult.setAdapter(adapter);
        } else {
            result.showPromptAndSkip(this);
        }
        // This is set in both branches, so an empty or failed load shows the llLoadPromt view
        // instead of a blank list.
        lvResult.setEmptyView(findViewById(R.id.llLoadPromt));
        canceRequestDialog();
    }
}
