/*
 * Lets the user edit a personal signature and save it to the ERP server. onCreate pre-fills the
 * editor with the signature passed in the intent and shows how many of the 40 characters remain. A
 * text watcher keeps that counter updated as the text changes. The save button calls submit, which
 * rejects empty text and otherwise runs AddMottoAsyncTask. That task posts the fields from
 * getParameters on a background thread, then closes the dialog and either reports success and
 * finishes with RESULT_OK, or shows the failure.
 */
package com.valtavan.mycenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.valtavan.common.util.DialogHelper;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MottoActivity extends BaseActivity {
	private static final String tag = MottoActivity.class.getSimpleName()
			.toString();
	/**
	 * The remaining-characters counter is this value minus the current length; for example, a
	 * 12-character signature shows 40 - 12 = 28 followed by 字.
	 */
	private static final int signatureLength = 40; // 个性签名长度
	private String content;
	private EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_motto);
		content = getIntent().getStringExtra(Extras.STRING_KEY);
		((TextView) findViewById(R.id.tvTopTitle)).setText("个性签名");
		((Button) findViewById(R.id.btnSubmit)).setText("保存");
		((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.btnSubmit))
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						submit();
					}
				});
		etContent = (EditText) findViewById(R.id.etContent);
		etContent.setText(content);
		if(content != null){
			if(content.length() > 40){
				content = content.substring(0, 40);
			}
			// The cursor is placed at index content.length(), which the step above caps at 40, and
			// the counter starts from that same length.
			etContent.setSelection(content.length());
			((TextView) findViewById(R.id.tvCountTip)).setText(signatureLength
					- content.length() + "字");
		}
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// The counter is recomputed from the full text length after every edit, so typed,
			// pasted and deleted text all update it.
			@Override
			public void afterTextChanged(Editable s) {
				((TextView) findViewById(R.id.tvCountTip)).setText(""
						+ (signatureLength - s.length()) + "字");
			}
		});
	}

	public void submit() {
		// The text is stored in content here because getParameters, called later from the
		// background task, sends content as the "sign" value, so this assignment must come before
		// execute.
		content = ((EditText) findViewById(R.id.etContent)).getText()
				.toString();
		if (TextUtils.isEmpty(content)) {
			DialogHelper.showTip(MottoActivity.this, "请输入您的个性签名");
		} else {
			MobclickAgent.onEvent(this, "MottoAdd");
			// 网络请求
			new AddMottoAsyncTask(this).execute();
		}

	}

	// 标签：个性签名
	class AddMottoAsyncTask extends
			AsyncTask<Void, Void, ReturnResult<String>> {
		/**
		 * Kept so the tips and showPromptAndSkip after the request have a Context; the caller
		 * passes the enclosing activity.
		 */
		private Context mContext;

		public AddMottoAsyncTask(Context context) {
			mContext = context;
		}

		@Override
		protected ReturnResult<String> doInBackground(Void... params) {
			// Any exception, including a network or parse failure, leaves this null. onPostExecute
			// then closes the dialog and shows an error tip.
			ReturnResult<String> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();

				String josnResult = netHelper.getPostString(ip
						+ ERPUrls.editSignature, mContext,
						getParameters());
				ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
				resultBean = new Gson().fromJson(josnResult,
						new TypeToken<ReturnResult<String>>() {
						}.getType());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This runs on the UI thread before doInBackground, so the dialog stays visible for
			// the whole request.
			showRequestDialog("保存中...");
		}

		@Override
		protected void onPostExecute(ReturnResult<String> result) {
			super.onPostExecute(result);
			canceRequestDialog();
			// request failed or response could not be parsed
			if (result == null) {
				DialogHelper.showTip(mContext, "保存失败，请稍后重试");
				return;
			}
			if (result.isSucceed()) {
				DialogHelper.showTip(mContext, "修改签名成功");
				 // RESULT_OK with an empty intent tells the caller that the save succeeded; the
				 // new text is not returned in that intent.
				 setResult(RESULT_OK, new Intent());	
				 finish();
			} else {
				result.showPromptAndSkip(mContext);
			}

		}

	}

	/**
	 * Builds the form fields for the editSignature call: session id, code, an OBJECT query type,
	 * and a params map whose only entry is "sign" holding the current content.
	 */
	private Map<String, String> getParameters() {
		RequestBean requestBean = new RequestBean();
		requestBean.setSessionId(sessionId);
		requestBean.setCode("editSignature");
		requestBean.setQueryType(CommonQueryType.OBJECT);
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("sign", content);
		requestBean.setParams(maps);
		return requestBean.toMap();
	}

}
