/*
 * Collects a user name and password, posts them to the port binding endpoint, and sends the user
 * to a next screen chosen from the returned status. onBindingClick checks both fields before
 * bindingUser builds a Volley POST whose body comes from getParams. onResponse stores the returned
 * bean in preferences under "port_login_response" and maps its status to a destination activity.
 * This screen closes only when a destination was chosen. onApplyClick skips binding and hands off
 * to OpenPortActivity.
 */
package com.valtavan.port;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.bean.PortLoginBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.constant.ERPUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.PreferencesObjectUtils;
import com.android.util.ToastHelper;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.valtavan.port.net.GsonRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PortBindingActivity extends TopBaseActivity {
	private EditText etUname;
	private EditText etPwd;
	private MyLogger mylogger = MyLogger.getLogger();

	@Override
	public String getTopTitle() {
		return "Q房端口";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_port_binding);
		initView();
	}

	private void initView() {
		etUname = (EditText) findViewById(R.id.etUname);
		etPwd = (EditText) findViewById(R.id.etPwd);
	}

	/**
	 * The user name is checked first, so with both fields empty only the name prompt shows and
	 * that field takes focus. The text is not trimmed, so whitespace-only input counts as filled
	 * and is sent.
	 */
	public void onBindingClick(View view) {
		String usrName = etUname.getText().toString();
		String psw = etPwd.getText().toString();
		if (TextUtils.isEmpty(usrName)) {
			ToastHelper.ToastSht("请输入用户名", self);
			etUname.requestFocus();
		} else if (TextUtils.isEmpty(psw)) {
			ToastHelper.ToastSht("请输入密码", self);
			etPwd.requestFocus();
		} else {
			bindingUser(usrName,psw);
		}
	}

	/**
	 * finish() removes this screen, so backing out of OpenPortActivity does not return to the
	 * binding form.
	 */
	public void onApplyClick(View view) {

		Intent intent = new Intent(self,OpenPortActivity.class);
		startActivity(intent);
		finish();
	}

	private void bindingUser(final String valtavanUserName,final String valtavanPassword) {

		// Both the success and error listeners dismiss this dialog, so every completed request
		// ends the progress display.
		showRequestDialog("正在绑定帐号...");
		GsonRequest<ReturnResult<PortLoginBean>> request = new GsonRequest<ReturnResult<PortLoginBean>>(
				self, Request.Method.POST, ip + ERPUrls.bindingUser_port_url,

				new Response.Listener<ReturnResult<PortLoginBean>>() {

					@Override
					public void onResponse(ReturnResult<PortLoginBean> result) {
						canceRequestDialog();
						if (result.isSucceed()) {
							Intent intent = null;
							PortLoginBean bean = result.getData();
							// The bean is passed to setObject before the null check below, so a
							// successful result with no data still reaches the stored preference.
							PreferencesObjectUtils.setObject(self, "port_login_response", bean);
							if (bean != null) {
								// An empty valtavanJsessionId with status "5" goes to the notice
								// screen (portStatus 6) rather than PortMainActivity.
								if (TextUtils.isEmpty(bean.valtavanJsessionId) && "5".equals(bean.valtavanStatus)) {
									intent = new Intent(self, PortNoticeActivity.class);
									intent.putExtra("portStatus", 6);
								} else {

									// Status "0" and any value not listed here leave intent null,
									// so the user stays on this form. For example, status "4"
									// opens PortNoticeActivity with portStatus 7 and the server's
									// description.
									if("0".equals(bean.valtavanStatus)){
										// 新注册，不显示
									}else if("1".equals(bean.valtavanStatus)){ // 未提交认证信息页面
										intent = new Intent(self, PortNoticeActivity.class);
										intent.putExtra("portStatus", 2);
									}else if("4".equals(bean.valtavanStatus)){
										intent = new Intent(self, PortNoticeActivity.class);
										intent.putExtra("portStatus", 7);
										intent.putExtra("description", bean.description);
									}else if("5".equals(bean.valtavanStatus)){
										// 进入porttab
										intent = new Intent(self, PortMainActivity.class);
									}else if("6".equals(bean.valtavanStatus)){
										intent = new Intent(self, PortNoticeActivity.class);
										intent.putExtra("portStatus", 4);
									}else if("7".equals(bean.valtavanStatus)){
										intent = new Intent(self, PortNoticeActivity.class);
										intent.putExtra("portStatus", 5);
									}
								}
							}
							// Only a chosen destination closes this screen; otherwise the form
							// stays open for another attempt.
							if (intent != null) {
								startActivity(intent);
								finish();
							}
						} else {
							result.showPromptAndSkip(self);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error only dismisses the dialog; no message is shown and the
						// form stays as filled.
						canceRequestDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("valtavanUserName", valtavanUserName);
				maps.put("valtavanPassword", valtavanPassword);
				requestBean.setParams(maps);
				return requestBean.toMap4Edit();
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<ReturnResult<PortLoginBean>>() {
				}.getType();
			}
		};
		// Uses a 30-second timeout with zero retries, so a timed-out bind POST is not sent a
		// second time.
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request);
	}

}
