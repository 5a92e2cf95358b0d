/*
 * Shows the cooperation records for one customer, whose id arrives in the launching intent under
 * Extras.STRING_KEY. Creating the screen logs an analytics event and sets the title. It then sends
 * a single Volley POST asking for the whole record list at once and fills a plain ListView from
 * the reply. Errors go through the same parseData path as replies, so the progress dialog is
 * always closed there.
 */
package com.valtavan.customer;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavan.erp.adatper.CooperateRecordAdapter;
import com.valtavan.erp.model.CooperateRecordBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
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
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 合作记录入口
 */
public class CooperateRecordActivity extends BaseActivity {
    private ListView lvRecord;
    /**
     * Customer id sent as "customerId". It may be null if the intent lacks the extra.
     */
    private String id;
    private CooperateRecordAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperate_record);
        MobclickAgent.onEvent(this, "CooperateRecord");
        ((TextView) findViewById(R.id.tvTopTitle)).setText("合作记录");
        init();
    }

    private void initView() {
        lvRecord = (ListView) findViewById(R.id.lvRecord);
    }

    private void init() {
        // Read before the request is queued, so getParams always sees the value from the intent.
        id = getIntent().getStringExtra(Extras.STRING_KEY);
        initView();
        LoadCooperateRecordAsyncTask();
    }

    private void LoadCooperateRecordAsyncTask() {
        showRequestDialog("加载合作记录...");
        StringRequest jsonRequest = new StringRequest(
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
                if (TimeoutError.class.isInstance(error)) {
                    parseData(Utils.setFailStr("读取数据超时"));
                } else {
                    parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("buildCooperationList");
                // The query asks for a list rather than a page and sets no page number. Every
                // record comes back in one reply.
                requestBean.setPagesize(10);
                requestBean.setQueryType(CommonQueryType.LIST);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("customerId", id);
                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        /**
         * 设置超时机制
         */
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
        // Waits up to 15 000 ms with no retries before the error listener reports a timeout.
        mQueue.add(jsonRequest);
    }

    /**
     * The reply's data is a plain list. On success a new adapter takes the whole list; on failure
     * the result shows its own prompt.
     */
    private void parseData(String response) {
        ValtaVanLog.i(tag, response);
        ReturnResult<ArrayList<CooperateRecordBean>> result =
                new Gson().fromJson(response, new TypeToken<ReturnResult<ArrayList<CooperateRecordBean>>>() {
                }.getType());
        if (result.isSucceed()) {
            adapter = new CooperateRecordAdapter(this, result.getData());
            lvRecord.setAdapter(adapter);
        } else {
            result.showPromptAndSkip(this);
        }
        // The empty view is attached after the reply, so it appears only once loading has finished
        // and the list is empty.
        lvRecord.setEmptyView(findViewById(R.id.list_empty));
        canceRequestDialog();
    }
}
