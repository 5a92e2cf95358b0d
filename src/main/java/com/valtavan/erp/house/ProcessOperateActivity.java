/*
 * Collects a written reason for an application on a house and submits it to the server. The
 * application type and the house id come from the intent; the type's description fills the title
 * and the type label. Tapping submit checks that the reason is between 1 and 140 characters and
 * then starts an AsyncTask. The task posts the parameters on a background thread, shows a progress
 * dialog while it runs, and closes the screen if the save succeeds.
 */
package com.valtavan.erp.house;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.android.qenum.ApplicationTypeEnum;
import com.valtavan.erp.qenum.CommonQueryType;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.valtavan.common.util.DialogHelper;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ProcessOperateActivity extends BaseActivity {

	/**
	 * Its description is shown on screen and its toString value is sent as applyType.
	 */
	ApplicationTypeEnum processOperateEnum;
	String id;
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_process_operate);

		processOperateEnum = (ApplicationTypeEnum) getIntent()
				.getSerializableExtra(Extras.ENUM_KEY);

		id = getIntent().getStringExtra(Extras.STRING_KEY);

		((TextView) findViewById(R.id.tvTopTitle)).setText(processOperateEnum
				.getDesc());

		((TextView) findViewById(R.id.tvType)).setText(processOperateEnum
				.getDesc());

		((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.btnSubmit))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						content = ((EditText) findViewById(R.id.etContent))
								.getText().toString();
						// The reason is rejected when empty or longer than 140 characters; only
						// text of 1 to 140 characters starts the request.
						if (TextUtils.isEmpty(content)) {
							ToastLg("请填写原因");
						} else if (content.length() > 140) {
							ToastLg("原因不能超过140个字符");
						} else {
							new AddOperateAsyncTask(ProcessOperateActivity.this)
									.execute();
						}
					}
				});
	}

	/**
	 * Reads the id and content fields, so content must be filled in by the click handler before
	 * the task calls this.
	 */
	private Map<String, String> getParameters() {
		RequestBean request = new RequestBean();
		request.setSessionId(sessionId);
		request.setCode("applyUpdateHouse");
		request.setQueryType(CommonQueryType.OBJECT);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("houseId", id);
		map.put("applyType", processOperateEnum.toString());
		map.put("applyDesc", content);
		request.setParams(map);
		return request.toMap();
	}

	class AddOperateAsyncTask extends
			AsyncTask<Void, Void, ReturnResult<String>> {

		private Context mContext;

		public AddOperateAsyncTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected ReturnResult<String> doInBackground(Void... params) {
			// Stays null if the network call or the JSON parse throws, and onPostExecute treats
			// null as a failed save.
			ReturnResult<String> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				// Runs on the background thread, so getParameters is evaluated here and not on the
				// UI thread.
				String josnResult = netHelper.getPostString(ip
						+ ERPUrls.operate_uri, mContext, getParameters());
				ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
				Gson gson = new Gson();
				TypeToken<ReturnResult<String>> token = new TypeToken<ReturnResult<String>>() {
				};
				resultBean = gson.fromJson(josnResult, token.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("保持中...");
		}

		@Override
		protected void onPostExecute(ReturnResult<String> result) {
			super.onPostExecute(result);
			// The dialog is closed before the branches, so every outcome dismisses it.
			canceRequestDialog();
			// 请求或解析失败时没有结果
			if (result == null) {
				ToastLg("保存失败，请重试");
				return;
			}
			if (result.isSucceed()) {
				DialogHelper.showTip(mContext, "保存成功");
				// The screen closes only when the save succeeds; on a server error the prompt is
				// shown and the screen stays open.
				finish();
			} else {
				result.showPromptAndSkip(mContext);
			}
		}
	}
}
