/*
 * Feedback form: a click checks the trimmed text (non-empty, at most 140 chars), records a device
 * description, and runs an AsyncTask that sends sessionId, content and type by GET to ip plus the
 * feedback path. content and type are written on the main thread before the task starts, so the
 * background call reads finished values. runFlag blocks a second submission from onPreExecute
 * until onPostExecute. On success the screen closes with a thank-you toast; otherwise the error
 * text set in the background is shown.
 */
package com.android.qfangjoin;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valtavan.constant.ERPUrls;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类的描述：意见反馈界面
 */
public class FeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Hides BaseActivity's static tag inside this class.
	 */
	private final static String tag = FeedbackActivity.class.getSimpleName();
	private Button btnOk;
	
	private EditText etContent;
	/**
	 * Shared result text. The background thread sets an error message here, and onPostExecute
	 * replaces it on success.
	 */
	private String description = "网络连接出错";
	private boolean runFlag = false;
	private ProgressBar pbLoad;
	private String content, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
	}

	private void initView() {
		btnOk = (Button) findViewById(R.id.btnlocation);
		btnOk.setOnClickListener(this);
		etContent = (EditText) findViewById(R.id.etContent);
		pbLoad = (ProgressBar) findViewById(R.id.pbLoad);
	}

	private void init() {
		initView();
	}

	/**
	 * 获得手机型号
	 * 
	 */
	private String getType() {
		// Produces "Model:<model>/SDK:<sdk>/RELEASE:<release>". The extra build fields are only
		// logged, not returned.
		StringBuffer b = new StringBuffer();
		b.append("Model:").append(android.os.Build.MODEL);
		b.append("/SDK:").append(android.os.Build.VERSION.SDK);
		b.append("/RELEASE:").append(android.os.Build.VERSION.RELEASE);
		ValtaVanLog.i(tag, "b:" + b.toString() + "/CODENAME:"
				+ android.os.Build.VERSION.CODENAME + "/INCREMENTAL:"
				+ android.os.Build.VERSION.INCREMENTAL + "/SDK_INT:"
				+ android.os.Build.VERSION.SDK_INT);
		return b.toString();
	}

	@Override
	public void onClick(View v) {
		if (runFlag) {
			Toast.makeText(this, "正在提交用户反馈，请稍候", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Input of only whitespace trims to "" and is rejected. The 140 limit counts UTF-16
			// chars after trimming.
			content = etContent.getText().toString().trim();
			if ("".equals(content)) {
				Toast.makeText(this, "用户反馈不能为空", Toast.LENGTH_SHORT).show();
			} else if (content.length() > 140) {
				Toast.makeText(this, "用户反馈长度不能超过140个字符", Toast.LENGTH_SHORT).show();
			} else {
				type = getType();
				// From Honeycomb on, execute() runs tasks one at a time, so the shared cached pool
				// is used to avoid waiting behind other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new AddFeedbackAsyncTask(FeedbackActivity.this)
							.executeOnExecutor(FULL_TASK_EXECUTOR);
				} else {
					new AddFeedbackAsyncTask(FeedbackActivity.this).execute();
				}

			}
		}
	}

	/**
	 * 接口调用
	 * 
	 */
	class AddFeedbackAsyncTask extends AsyncTask<Void, Void, Boolean> {

		private Context mContext = null;

		public AddFeedbackAsyncTask(Context context) {
			mContext = context;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			try {
				NetHelper netHelper = new NetHelper();
				// sessionId is sent as it is, which can be null when no login was saved.
				String josnResult = netHelper.getStringByGet(ip+ ERPUrls.feedback_uri,
						mContext, getAddParameters());
				ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
				JSONObject mJsonObject = new JSONObject(josnResult);
				// 错误信息码
				mJsonObject.getString("returnCode");
				result = true;
			} catch (JSONException e) {
				e.printStackTrace();
				description = "数据解析错误";
			} catch (Exception e) {
				e.printStackTrace();
				description = "网络连接出错";
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			runFlag = true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			runFlag = false;
			pbLoad.setVisibility(View.GONE);
			if (result) {
				description = "谢谢您宝贵的意见";
				// The toast still appears after finish because it is not drawn in this activity's
				// window.
				finish();
			}
			Toast.makeText(mContext, description, Toast.LENGTH_SHORT).show();
		}

	}

	private Map<String, String> getAddParameters() {
		// Called on the background thread and reads the fields set in onClick.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("sessionId", sessionId);
		parameters.put("content", content);
		parameters.put("type", type);
		return parameters;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
