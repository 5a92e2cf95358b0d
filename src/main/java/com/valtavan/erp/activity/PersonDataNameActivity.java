/*
 * Edits the user's name. The current name from the agentinfo extra fills the field, Submit sends
 * the trimmed name to the server after checkName passes, and a successful answer returns RESULT_OK
 * to the caller. commitName opens a request dialog, which the error and failure paths close. A
 * success goes on to parseCommitNameData, which builds the result intent and finishes.
 */
package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.model.AgentInfo2;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: PersonDataNameActivity
 * @Description: 个人信息修改 -- 姓名修改
 * 
 */
public class PersonDataNameActivity extends BaseActivity {
	private EditText mName;
	private Button mBtnSubmit;
	private TextView mTvTopTitle;
	private AgentInfo2 mAgentInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_data_name);
		super.onCreate(savedInstanceState);

		// May be null; the field then starts empty and parseCommitNameData puts no name in the
		// result.
		mAgentInfo = (AgentInfo2) getIntent().getSerializableExtra("agentinfo");
		initView();
		initData();
	}

	// 初始化控件
	private void initView() {
		mName = (EditText) findViewById(R.id.et_person_data_name);
		mTvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		mTvTopTitle.setText("修改姓名");
		mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
		mBtnSubmit.setText("提交");
		mBtnSubmit.setVisibility(View.VISIBLE);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkName(mName.getText().toString().trim())) {
					commitName();
				}
			}
		});
	}

	// 初始化数据
	private void initData() {
		if (mAgentInfo != null) {
			if (!TextUtils.isEmpty(mAgentInfo.getName())) {
				mName.setText(mAgentInfo.getName());
			}

		}
	}

	/**
	 * Posts appsessionid from sessionId together with the trimmed name. It makes one attempt with
	 * a 15000 ms timeout and no retries. The name is read from the field again when Volley builds
	 * the body.
	 */
	protected void commitName() {
		showRequestDialog("提交中...");
		StringRequest nameRequest = new StringRequest(Request.Method.POST,
				portIp + PortUrls.getProjectName() + PortUrls.port_person_name,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A response that does not succeed closes the dialog and shows the server's
						// message, without calling parseCommitNameData.
						ReturnResult result = new Gson().fromJson(response,
								new TypeToken<ReturnResult>() {
								}.getType());
						if (result.isSucceed()) {
							MyLogger.getLogger().i("姓名修改成功");
							parseCommitNameData(response);
						} else {
							canceRequestDialog();
							result.showPrompt(PersonDataNameActivity.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Timeouts and other network errors close the dialog and show a message, and the
						// screen stays open without setting RESULT_OK.
						canceRequestDialog();
						if (TimeoutError.class.isInstance(error)) {
							ToastHelper.ToastSht("读取数据超时", getApplicationContext());
						} else {
							ToastHelper.ToastSht("网络连接出错，请稍后重试", getApplicationContext());
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("appsessionid", sessionId);
				parms.put("name", mName.getText().toString().trim());
				return parms;
			}

		};
		nameRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(nameRequest);
	}

	protected void parseCommitNameData(String response) {
		Intent intent = new Intent();
		// personDataName is added only when the name changed or there was none before. Example:
		// old Li and new Li gives no extra, while old Li or an empty old name with new Wang gives
		// Wang. The caller gets RESULT_OK in every case.
		if (mAgentInfo != null) {
			if(!TextUtils.isEmpty(mAgentInfo.getName())){
				if(!mAgentInfo.getName().equals(mName.getText().toString().trim())){
					intent.putExtra("personDataName", mName.getText().toString().trim());
				}
			}else{
				intent.putExtra("personDataName", mName.getText().toString().trim());
			}
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 验证姓名输入是否合法
	 * 
	 * @param username
	 */
	private boolean checkName(String username) {
		boolean valid = false;
		// The value is trimmed before this call, so a name of only spaces counts as empty; any
		// other non-empty name passes.
		if (TextUtils.isEmpty(username)) {
			ToastHelper.ToastSht("请输入姓名", getApplicationContext());
			mName.requestFocus();
		} else {
			valid = true;
		}
		return valid;
	}
}
