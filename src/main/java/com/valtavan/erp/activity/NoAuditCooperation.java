/*
 * Shows one pending customer-cooperation approval from a notification and lets the user approve or
 * reject it. onCreate reads the NotificationBean from the intent, wires two buttons to
 * confirmation dialogs, then starts LoadNoAuditCooperation. That task posts the notification id to
 * the query endpoint, parses the JSON into Bean, stores it in contentBean and fills the views. The
 * approve and reject tasks send contentBean's transCooperationId, so the dialogs refuse to start
 * them until the load has set contentBean. After a successful submit,
 * MyApplication.notificationRefresh is set and the activity finishes.
 */
package com.valtavan.erp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.CooperateRecordBean;
import com.valtavan.erp.model.NotificationBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoAuditCooperation extends BaseActivity {
	/**
	 * Notification passed in under Extras.OBJECT_KEY; its id is what the detail query sends.
	 */
	NotificationBean bean;
	/**
	 * Null until LoadNoAuditCooperation succeeds; setViewData and both submit tasks read it, so it
	 * must be set before any of them run.
	 */
	Bean contentBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_audit_cooperation);
		((TextView) findViewById(R.id.tvTopTitle)).setText("客户合作");
		bean = (NotificationBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);

        Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditCooperation.this);
				builder.setTitle("提示");
				builder.setMessage("同意客户合作");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The user can confirm before the load has finished or after it failed;
						// without this check the submit task would have no cooperation id to send.
						if (contentBean == null) {
							ToastSht("数据未加载，请稍后重试");
							return;
						}
						new OperateAgree(NoAuditCooperation.this).execute();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			}
		});

        Button btnCance = (Button) findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditCooperation.this);
				builder.setTitle("提示");
				builder.setMessage("驳回客户合作");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (contentBean == null) {
							ToastSht("数据未加载，请稍后重试");
							return;
						}
						new OperateRefusal(NoAuditCooperation.this).execute();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				builder.show();
			}
		});
		
		// Started after both listeners are wired and runs once per onCreate; the submit buttons
		// stay guarded by the contentBean null check until it returns.
		new LoadNoAuditCooperation(this).execute();
	}
	
	/**
	 * Precondition: contentBean is non-null. Fills the header fields, then inflates one row per
	 * cooperation record into llCoopRecord; rows are appended rather than replaced, so each call
	 * adds the whole list again.
	 */
	private void setViewData() {
		TextView tvTime = (TextView) findViewById(R.id.tvTime);
		tvTime.setText(contentBean.getOperatorTime());
		
		TextView tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
		tvCustomerName.setText(contentBean.getCustomerName());
		
		TextView tvCustomerIntetion = (TextView) findViewById(R.id.tvCustomerIntetion);
		tvCustomerIntetion.setText(contentBean.getFormatNeed());
		TextView tvSponner = (TextView) findViewById(R.id.tvSponner);
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.llCoopRecord);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (contentBean.getTransCooperations() != null) {
			for (CooperateRecordBean bean : contentBean
					.getTransCooperations()) {
				LinearLayout llCoopRecor = (LinearLayout) inflater.inflate(
						R.layout.ll_coopreation_record, null);

				TextView tvPerson = (TextView) llCoopRecor
						.findViewById(R.id.tvPerson);
				TextView tvStatus = (TextView) llCoopRecor
						.findViewById(R.id.tvStatus);

				// Shows the person with their share, e.g. name A and ratio 30 give "A(30%)".
				tvPerson.setText(bean.getObjectPersonName() + "("
						+ bean.getObjectPersonRatio() + "%)");
				tvStatus.setText(bean.getStatus());
				
				// Overwritten on every pass, so the sponsor shown is the last record's personName;
				// with a null or empty list the field keeps its layout text.
				tvSponner.setText(bean.getPersonName());
				
				ll.addView(llCoopRecor);
			}
		}
	}
	
	
	/**
	 * Loads the approval detail on a background thread and hands it to setViewData on the UI
	 * thread.
	 */
	class LoadNoAuditCooperation extends AsyncTask<Void, Void, ReturnResult<Bean>> {
		private Context mContext;

		public LoadNoAuditCooperation(Context context) {
			mContext = context;
		}

		private Map<String, String> getMaps() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("getApproverCustomerCooperationDetail");
			requestBean.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("id", bean.getId());
			requestBean.setParams(maps);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<Bean> doInBackground(Void... params) {
			// Stays null if the request or the JSON parse throws; onPostExecute treats null as a
			// load failure.
			ReturnResult<Bean> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				String josnResult = netHelper.getPostString(ip + ERPUrls.query_uri,mContext, getMaps());
				MyLogger.getLogger().i("run--josnResult：" + josnResult);
				// The TypeToken keeps the full generic type, so Gson builds the data field as Bean
				// rather than a generic map.
				resultBean = new Gson().fromJson(josnResult,new TypeToken<ReturnResult<Bean>>(){}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground; onPostExecute closes the dialog on
			// every path.
			showRequestDialog("加载中");
		}

		@Override
		protected void onPostExecute(ReturnResult<Bean> result) {
			super.onPostExecute(result);
			canceRequestDialog();
			// request or parsing failed
			if (result == null) {
				ToastSht("加载失败");
				return;
			}

			if (result.isSucceed()) {
				contentBean = result.getData();
				setViewData();
			} else {
				// A non-success response leaves contentBean null, so the submit buttons keep
				// refusing.
				result.showPrompt(mContext);
			}
		}
	}
	
	/**
	 * Rejects the cooperation; it differs from OperateAgree only in the request code, the endpoint
	 * and the extra result parameter.
	 */
	class OperateRefusal extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
		private Context mContext;

		public OperateRefusal(Context context) {
			mContext = context;
		}

		private Map<String, String> getMaps() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("refuseTransCooperation");
			requestBean.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> maps = new HashMap<String, Object>();
			// Uses the cooperation id from the loaded detail, not the notification id used by the
			// load.
			maps.put("id", contentBean.getTransCooperationId());
			// Fixed rejection text sent with every refusal.
			maps.put("result", "不同意");
			requestBean.setParams(maps);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<Boolean> doInBackground(Void... params) {

			ReturnResult<Boolean> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				String josnResult = netHelper.getPostString(
						ip + ERPUrls.refuseTransCooperation_uri,mContext, getMaps());
				MyLogger.getLogger().i("run--josnResult：" + josnResult);
				resultBean = new Gson().fromJson(josnResult,
						new TypeToken<ReturnResult<Boolean>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("提交中...");
		}

		@Override
		protected void onPostExecute(ReturnResult<Boolean> result) {
			super.onPostExecute(result);
			canceRequestDialog();
			// request or parsing failed
			if (result == null) {
				ToastSht("操作失败");
				return;
			}

			// Success closes the screen and raises the application-wide refresh flag; a failure
			// keeps the screen open so the user can retry.
			if (result.isSucceed()) {
				ToastSht("操作成功");
				MyApplication.notificationRefresh = true;
				finish();
			} else {
				result.showPrompt(mContext);
			}
		}
	}
	
	/**
	 * Approves the cooperation by posting the cooperation id to accept_uri with the code "accept".
	 */
	class OperateAgree extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
		private Context mContext;

		public OperateAgree(Context context) {
			mContext = context;
		}

		private Map<String, String> getMaps() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("accept");
			requestBean.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("id", contentBean.getTransCooperationId());
			requestBean.setParams(maps);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<Boolean> doInBackground(Void... params) {

			ReturnResult<Boolean> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				String josnResult = netHelper.getPostString(ip + ERPUrls.accept_uri,mContext, getMaps());
				MyLogger.getLogger().i("run--josnResult：" + josnResult);
				resultBean = new Gson().fromJson(josnResult,new TypeToken<ReturnResult<Boolean>>(){}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("提交中...");
		}

		@Override
		protected void onPostExecute(ReturnResult<Boolean> result) {
			super.onPostExecute(result);
			canceRequestDialog();
			// request or parsing failed
			if (result == null) {
				ToastSht("操作失败");
				return;
			}

			if (result.isSucceed()) {
				ToastSht("操作成功");
				MyApplication.notificationRefresh = true;
				finish();
			} else {
				result.showPrompt(mContext);
			}
		}
	}

	/**
	 * Gson fills these private fields by matching JSON keys to field names, so renaming a field
	 * breaks parsing of that value.
	 */
	public class Bean {

		private String transCooperationId;
		private String operatorTime;
		private String customerName;
		private double priceFrom;
		private double priceTo;
		private double areaFrom;
		private double areaTo;
		private String intentionType;
		private String layoutStr;

		private ArrayList<CooperateRecordBean> transCooperations;

		public String getTransCooperationId() {
			return transCooperationId;
		}

		/**
		 * 500-600万元 80-90平米 2-4室 出售
		 */
		public String getFormatNeed() {
			// Builds a one-line summary, e.g. priceFrom 500, priceTo 600, areaFrom 80, areaTo 90,
			// layoutStr "2-4室" and intentionType "出售" give "500-600万元 80-90平米 2-4室 出售".
			StringBuffer sb = new StringBuffer();
			DecimalFormat formatArea = new DecimalFormat("#.#");
			DecimalFormat formatPrice = new DecimalFormat("#");

			// A missing price arrives as 0.0 and still prints (e.g. "0万元"); only a negative
			// priceFrom drops the price part, and the upper bound appears only when above zero.
			if (priceFrom >= 0) {
				sb.append(formatPrice.format(Math.round(priceFrom)));
				if (priceTo > 0) {
					sb.append("-").append(formatPrice.format(Math.round(priceTo)));
				}
				// A rent intention is priced in 元, every other one in 万元.
				if (!TextUtils.isEmpty(intentionType) && "租".equals(intentionType))
					sb.append("元 ");
				else
					sb.append("万元 ");
			}

			if (areaFrom >= 0) {
				// The value is rounded before formatting, so the "#.#" pattern never shows a
				// decimal: 85.6 becomes "86".
				sb.append(formatArea.format(Math.round(areaFrom)));
				if (areaTo > 0) {
					sb.append("-").append(formatArea.format(Math.round(areaTo)));
				}
				sb.append("平米 ");
			}
			if (!TextUtils.isEmpty(layoutStr)) {
				sb.append(layoutStr).append(" ");
			}

			if (!TextUtils.isEmpty(intentionType)) {
				sb.append(intentionType);
			}
			return sb.toString();
		}


		public String getOperatorTime() {
			return operatorTime;
		}

		public String getCustomerName() {
			return customerName;
		}

		public String getIntentionType() {
			return intentionType;
		}

		public ArrayList<CooperateRecordBean> getTransCooperations() {
			return transCooperations;
		}

	}

}
