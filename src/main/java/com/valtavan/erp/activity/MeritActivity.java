/*
 * Lists performance records fetched for the session, under the totals and title of a WorkmateBean
 * passed in the Intent. onCreate reads that extra, fills the totals and title, and records in bl
 * whether the business type is SALESMAN, which decides whether the agent header is shown and is
 * passed on to MeritAdapter. LoadMeritAsyncTask posts a query through the Volley queue, and
 * parseData or the error listener then moves the AutoLoading box into list, empty or error state.
 * The box is created on the first load and reused by every retry.
 */
package com.valtavan.erp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.MeritAdapter;
import com.valtavan.erp.model.MeritBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.model.WorkmateBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.util.ERPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MeritActivity extends BaseActivity {

    private ListView lvResult;
    private AutoLoading box;
    MeritAdapter adapter;
    private LinearLayout mLlJingjiRen;
    private LinearLayout mLlMerit;
    /**
     * True only for the SALESMAN business type; read again in parseData for the header visibility
     * and the adapter.
     */
    private boolean bl;
    private String totalMoney;
    private String totalCount;
    private String id;
    private WorkmateBean bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merit);
        MobclickAgent.onEvent(this, "MeritDetail");
        bean = (WorkmateBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        totalMoney = bean.getFormaSumAmount();
        totalCount = bean.getFormatSumBill();
        id = bean.getId();
        ((TextView) findViewById(R.id.tvTotalMoney)).setText(totalMoney);
        ((TextView) findViewById(R.id.tvTotalCount)).setText(totalCount);
        ((TextView) findViewById(R.id.tvTopTitle)).setText(bean.getTitle());
        mLlJingjiRen = (LinearLayout) findViewById(R.id.llJingjiRen);
        // Comparing from the constant side means a null business type simply takes the else
        // branch.
        if ("SALESMAN".equals(bean.getBizType())) {
            bl = true;
        } else {
            mLlJingjiRen.setVisibility(View.GONE);
        }

        mLlMerit = (LinearLayout) findViewById(R.id.llMerit);
        lvResult = (ListView) findViewById(R.id.lvResult);
        LoadMeritAsyncTask();

    }

    /**
     * Called from onCreate and from the retry button; each call shows the loading layout and sends
     * a new request.
     */
    private void LoadMeritAsyncTask() {

        // The box wraps lvResult once; its click listener reruns this method when the exception
        // button is pressed.
        if (box == null) {
            box = new AutoLoading(this, lvResult);
            box.showLoadingLayout();
            box.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.exception_button:
                            LoadMeritAsyncTask();
                            break;
                    }
                }
            });
        } else {
            box.showLoadingLayout();
        }

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseData(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without network the message asks the user to enable data and the box's click
                // listener is replaced by one that opens system settings through
                // Utils.gotoSetupMethod; otherwise a generic retry message is shown and the
                // current listener is kept.
                if (!Utils.isNetworkAvailable(self)) {
                    box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
                    box.setExceptionButtonText("点击设置");
                    box.setClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Utils.gotoSetupMethod(self);

                        }
                    });
                    box.showExceptionLayout();
                } else {
                    box.setEmptyData("网络异常，请重试", R.drawable.im_no_data, true);
                    box.showExceptionLayout();
                }

            }
        };

        // ip, sessionId, mQueue and self are not declared here and come from BaseActivity.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ip
                + ERPUrls.query_uri, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // This local RequestBean shadows the WorkmateBean field; the body asks for
                // queryPersonPerformances as a list with page size 10 and an empty params map,
                // tied only to the session.
                RequestBean bean = new RequestBean();
                bean.setSessionId(sessionId);
                bean.setCode("queryPersonPerformances");
                bean.setPagesize(10);
                bean.setQueryType(CommonQueryType.LIST);
                Map<String, Object> map = new HashMap<String, Object>();
                bean.setParams(map);
                return bean.toMap();
            }

        };
        // 15 s timeout, no retries and backoff multiplier 1, so a single slow response goes
        // straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        mQueue.add(stringRequest);
    }

    /**
     * 解析 json
     *
     * @param response
     */
    private void parseData(String response) {

        MyLogger.getLogger().i(response);

        // preParse turns the raw JSON into a ReturnResult holding a MeritBean list, with the
        // TypeToken keeping the generic type for parsing.
        ReturnResult<ArrayList<MeritBean>> result = ERPUtil.preParse(this,
                response,
                new TypeToken<ReturnResult<ArrayList<MeritBean>>>() {
                }.getType());

        if (result.isSucceed()) {
            //友盟埋点
            UmengAnalysisUtil.onEvent(this, "ucenter_myRecord");
            ArrayList<MeritBean> list = result.getData();
            // A null or empty list is handled like a failed result: both show the no-performance
            // message in the box.
            if (null != list && list.size() > 0) {
                mLlJingjiRen.setVisibility(bl ? View.VISIBLE : View.GONE);
                // A new adapter is built on each successful load, so a retry replaces the earlier
                // rows instead of appending to them.
                adapter = new MeritAdapter(this, bl);
                adapter.addList(result.getData());
                lvResult.setAdapter(adapter);
                box.hideAll();
            } else {
                box.setEmptyData("没有业绩信息", R.drawable.im_no_data, true);
                box.showExceptionLayout();
            }

        } else {
            box.setEmptyData("没有业绩信息", R.drawable.im_no_data, true);
            box.showExceptionLayout();
        }
    }
}
