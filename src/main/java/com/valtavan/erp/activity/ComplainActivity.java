/*
 * Collects the text of a complaint about a listing, checks its length on the device, and posts it.
 * onCreate turns the title bar's submit button into a save button handled by onClick. onClick
 * validates the text and queues the request. The response listener closes the screen on success
 * and shows the server's prompt otherwise, while a network error only shows a toast.
 */
package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.util.ERPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 房源投诉
 */
public class ComplainActivity extends BaseActivity implements View.OnClickListener {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complain);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("房源投诉");
        ((Button) findViewById(R.id.btnSubmit)).setText("保存");
        // The submit button is made visible and handled by this activity's onClick.
        findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Kept in a final local so getParams posts the same text that passed validation.
        final String text = ((EditText) findViewById(R.id.etComplain)).getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastHelper.ToastSht("请输入投诉原因", this);
        } else if (text.length() < 10 || text.length() > 300) {
            ToastHelper.ToastSht("投诉原因限输入10-300字符", this);
        } else {
            ToastSht("正在提交...");
            // No retry policy is set, so the queue uses Volley's default timeout and retries for
            // this request.
            StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.house_complain_uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MyLogger.getLogger().i(response);
                            ReturnResult<HouseBean> result =
                                    ERPUtil.preParse(ComplainActivity.this, response, new TypeToken<ReturnResult<HouseBean>>() {
                                    }.getType());
                            if (result.isSucceed()) {
                                MyLogger.getLogger().i(response);
                                ToastSht("操作成功...");
                                // The screen closes only on success, so after a failure the typed
                                // text stays and can be resubmitted.
                                ComplainActivity.this.finish();
                            } else {
                                result.showPromptAndSkip(ComplainActivity.this);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Timeouts and other network errors get the same toast here.
                            ToastSht("提交失败，请重试");
                        }
                    }) {
                protected Map<String, String> getParams() throws AuthFailureError {
                    RequestBean requestBean = new RequestBean();
                    requestBean.setSessionId(sessionId);
                    // The body carries only the session, the OBJECT query type and the complaint
                    // text.
                    requestBean.setQueryType(CommonQueryType.OBJECT);
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("text", text);
                    requestBean.setParams(maps);

                    return requestBean.toMap();
                }
            };
            mQueue.add(request);
        }
    }
}
