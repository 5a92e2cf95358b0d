/*
 * Shows one customer-cooperation approval from a notification and lets the user accept or reject
 * it. onCreate reads the NotificationBean from the intent, wires two confirm dialogs and starts
 * LoadNoAuditCooperation. That task posts the notification id to the query endpoint and, on
 * success, stores the parsed detail in contentBean and fills the views. The accept and reject
 * tasks send contentBean's cooperation id to their own endpoints, so both dialogs refuse to start
 * them until the load has set contentBean. Each task runs its request on a worker thread and
 * parses the JSON with Gson into a ReturnResult; on success it sets
 * MyApplication.notificationRefresh and finishes the activity.
 */
package com.valtavan.notification;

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

import com.valtavan.erp.model.CooperateRecordBean;
import com.android.bean.NotificationBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.android.qfangjoin.BaseActivity;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoAuditCooperation extends BaseActivity {

	NotificationBean bean;
	/**
	 * Detail parsed by Gson as the data of the load result; transCooperationId is the id that the
	 * accept and reject requests send.
	 */
	public class Bean {
		private String operatorTime;
		private String customerName;
		private double priceFrom;
		private double priceTo;
		private double areaFrom;
		private double areaTo;
		private String layoutStr;
		private String intentionType;
		private String transCooperationId;
		private ArrayList<CooperateRecordBean> transCooperations;

		public String getTransCooperationId() {
			return transCooperationId;
		}
		/**
		 * Builds the one-line need summary in the order price, area, layout, intention type, each
		 * part followed by a space except the last. Prices and areas are rounded to whole numbers
		 * before formatting; for example priceFrom 2500, priceTo 0, areaFrom 89.6, areaTo 0, empty
		 * layoutStr and intentionType 租 give "2500元 90平米 租".
		 */
		public String getFormatNeed() {
			StringBuffer sb = new StringBuffer();
			DecimalFormat formatArea = new DecimalFormat("#.#");
			DecimalFormat formatPrice = new DecimalFormat("#");
			// A double the JSON leaves out stays 0, which passes these >= 0 checks, so the price
			// and area parts print as 0 rather than being skipped; only a negative start value
			// hides a part.
			if(priceFrom>=0) {
				sb.append(formatPrice.format(Math.round(priceFrom)));
				if(priceTo>0) {
					sb.append("-").append(formatPrice.format(Math.round(priceTo))) ;
				}
				// The unit is 元 only when the intention type is exactly 租; any other type, and an
				// empty or missing one, falls back to 万元.
				if(!TextUtils.isEmpty(intentionType)&&"租".equals(intentionType)) {
					sb.append("元 ");
				}else {
					sb.append("万元 ");
				}
			}
			if(areaFrom>=0) {
				sb.append(formatArea.format(Math.round(areaFrom))) ;
				if(areaTo>0)
					sb.append("-").append(formatArea.format(Math.round(areaTo))) ;
				sb.append("平米 ");
			}
			if(!TextUtils.isEmpty(layoutStr)) {
				sb.append(layoutStr).append(" ");
			}
			if(!TextUtils.isEmpty(intentionType)) {
				sb.append(intentionType) ;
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

	/**
	 * Set only by a successful load and null until then; the accept and reject dialogs check it
	 * because their requests read its cooperation id.
	 */
	Bean contentBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_audit_cooperation);
		((TextView) findViewById(R.id.tvTopTitle)).setText("客户合作");
		// The notification passed by the caller; its id keys the detail query, so this extra is
		// expected to be present.
		bean = (NotificationBean) getIntent().getSerializableExtra(
				Extras.OBJECT_KEY);
		((Button) findViewById(R.id.btnOk))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditCooperation.this);

						builder.setTitle("提示");
						builder.setMessage("同意客户合作");
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										if (contentBean == null) {
											ToastSht("数据未加载，请稍后重试");
											return;
										}
										new OperateAgree(NoAuditCooperation.this).execute();
									}
								});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
									}
								});
						builder.show();
					}
				});
		((Button) findViewById(R.id.btnCance))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditCooperation.this);
						builder.setTitle("提示");
						builder.setMessage("驳回客户合作");
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (contentBean == null) {
											ToastSht("数据未加载，请稍后重试");
											return;
										}
										new OperateRefusal(NoAuditCooperation.this).execute();
									}

								});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {

									}
								});
						builder.show();
					}
				});
		// The load starts after both listeners are wired, so a tap before the response arrives
		// reaches the contentBean null check in the dialog instead of a task.
		new LoadNoAuditCooperation(this).execute();
	}

	/**
	 * Copies the loaded detail into the views and appends one inflated row per cooperation record
	 * to llCoopRecord; it is only called from a successful load, and rows are added, never
	 * cleared.
	 */
	private void setViewData() {
		((TextView) findViewById(R.id.tvTime)).setText(contentBean.getOperatorTime());
		((TextView) findViewById(R.id.tvCustomerName)).setText(contentBean.getCustomerName());
		((TextView) findViewById(R.id.tvCustomerIntetion)).setText(contentBean.getFormatNeed());
		TextView tvSponner = ((TextView) findViewById(R.id.tvSponner));
		LinearLayout ll = (LinearLayout) findViewById(R.id.llCoopRecord);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null record list adds no rows and leaves the sponsor text unchanged.
		if(contentBean.getTransCooperations()!=null) {
			for(CooperateRecordBean bean : contentBean.getTransCooperations()) {
				LinearLayout llCoopRecor = (LinearLayout) inflater.inflate(R.layout.ll_coopreation_record, null);
				TextView tvPerson = (TextView) llCoopRecor.findViewById(R.id.tvPerson);
				TextView tvStatus = (TextView) llCoopRecor.findViewById(R.id.tvStatus);
				// Row text is the person name followed by the ratio in parentheses, so a ratio of
				// 30 renders as "(30%)" after the name.
				tvPerson.setText(bean.getObjectPersonName()+"("+bean.getObjectPersonRatio()+"%)");
				tvStatus.setText(bean.getStatus());
				// The sponsor view is overwritten on every pass, so with two records it ends up
				// showing the second record's person name.
				tvSponner.setText(bean.getPersonName());
				ll.addView(llCoopRecor);
			}
		}
	}

	/**
	 * 加载数据
	 */
	class LoadNoAuditCooperation extends AsyncTask<Void, Void, ReturnResult<Bean>> {

		private Context mContext;

		public LoadNoAuditCooperation(Context context) {
			mContext = context;
		}

		/**
		 * Request map for the detail query: the code names the server operation, the only
		 * parameter is the notification id, and the inherited sessionId goes along with it.
		 */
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
			ReturnResult<Bean> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				// getMaps runs inside this try, so an exception while building the request,
				// posting it or parsing the reply ends in a null result, which onPostExecute
				// reports as a load failure.
				final String josnResult = netHelper.getPostString(ip  + ERPUrls.query_uri, mContext, getMaps());
				ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
				// The TypeToken keeps the generic type so Gson parses the data into Bean rather
				// than into a generic map.
				resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Bean>>() {}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog is dismissed first thing in onPostExecute, whichever branch follows.
			showRequestDialog("加载中");

		}

		@Override
		protected void onPostExecute(ReturnResult<Bean> result) {
			super.onPostExecute(result);
			canceRequestDialog();
			// A null result dismisses the dialog and shows a failure message. contentBean stays
			// unset.
			if (result != null && result.isSucceed()) {
				contentBean = result.getData();
				setViewData();
			} else if (result != null) {
				result.showPrompt(mContext);
			} else {
				ToastSht("加载失败");
			}

		}

	}

	/**
	 * 确认
	 */
	class OperateAgree extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
		private Context mContext;

		public OperateAgree(Context context) {
			mContext = context;
		}

		/**
		 * Accepting sends the loaded cooperation id, not the notification id, which is why the
		 * dialog requires contentBean first.
		 */
		private Map<String, String> getMaps() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("accept");
			requestBean.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("id",contentBean.getTransCooperationId());

			requestBean.setParams(maps);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<Boolean> doInBackground(Void... params) {
			ReturnResult<Boolean> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				final String josnResult = netHelper.getPostString(ip + ERPUrls.accept_uri, mContext, getMaps());
				ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
				resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Boolean>>() {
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
			// Success sets the application-wide notificationRefresh flag and closes this screen;
			// on failure the screen stays open for a retry, showing the server's prompt when a
			// result was parsed.
			if (result != null && result.isSucceed()) {
				ToastSht("操作成功");
				MyApplication.notificationRefresh=true;
				NoAuditCooperation.this.finish();
			} else if (result != null) {
				result.showPrompt(mContext);
			} else {
				ToastSht("操作失败");
			}

		}

	}
	
	/**
	 * 驳回
	 *
	 */
	class OperateRefusal extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
		private Context mContext;

		public OperateRefusal(Context context) {
			mContext = context;
		}

		/**
		 * Rejection sends the same cooperation id plus the fixed value 不同意 under the key result;
		 * the accept request has no such field.
		 */
		private Map<String, String> getMaps() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("refuseTransCooperation");
			requestBean.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("id", contentBean.getTransCooperationId());
			maps.put("result", "不同意");
			requestBean.setParams(maps);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<Boolean> doInBackground(Void... params) {
			ReturnResult<Boolean> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				// Posts to the reject endpoint; as in OperateAgree, a null result means the
				// request or the parse threw.
				final String josnResult = netHelper.getPostString(ip  + ERPUrls.refuseTransCooperation_uri, mContext, getMaps());
				ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
				resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Boolean>>() {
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
			if (result != null && result.isSucceed()) {
				ToastSht("操作成功");
				MyApplication.notificationRefresh=true;
				NoAuditCooperation.this.finish();
			} else if (result != null) {
				result.showPrompt(mContext);
			} else {
				ToastSht("操作失败");
			}

		}

	}

}
