/*
 * Shows one request to change the key holder for a house and lets the user approve or reject it.
 * onCreate reads the NotificationBean from the intent, wires the OK and cancel buttons to
 * confirmation dialogs, then starts LoadNoAuditKey. That task posts getApproverHouseDetail and, on
 * success, stores the reply in contentBean and fills the text views. Confirming a dialog writes
 * applyStatus and starts Operate, which sends the notification's id, applyStatus and message type
 * to the approval URL; on success it raises MyApplication.notificationRefresh and closes the
 * activity. The decision request uses only the notification, so it does not wait for the detail
 * load.
 */
package com.valtavan.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.bean.NotificationBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.android.qfangjoin.BaseActivity;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.erp.house.HouseDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * 审核改钥匙信息
 */
public class NoAuditKey extends BaseActivity {
	NotificationBean bean;
	/**
	 * Detail returned by the load task; it is null until that load succeeds, which onGardenClick
	 * checks before using it.
	 */
	Bean contentBean;
	/**
	 * Written by a confirm button just before Operate starts; Operate's getMaps reads it later in
	 * doInBackground, so the value set at execute time is the one sent.
	 */
	String applyStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_audit_key);

		bean = (NotificationBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		((TextView) findViewById(R.id.tvTopTitle)).setText("审核改接钥匙人");
		((Button) findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(NoAuditKey.this);
				alert.setTitle("提示");
				alert.setMessage("同意改钥匙人");

				alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Must be set before execute, since Operate reads this field rather than
						// taking the status as a parameter.
						applyStatus = "RELEASE";
						new Operate(NoAuditKey.this).execute();

					}
				});

				alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.show();

			}
		});

		((Button) findViewById(R.id.btnCance)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(NoAuditKey.this);
				alert.setTitle("提示");
				alert.setMessage("驳回改钥匙人");

				alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						applyStatus = "REJECTED";
						new Operate(NoAuditKey.this).execute();
					}
				});

				alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.show();

			}
		});
		// Started last, after the buttons are wired; neither button depends on this load having
		// finished.
		new LoadNoAuditKey(this).execute();

	}

	public void onGardenClick(View v) {
		// Ignores clicks until the detail load has filled contentBean.
		if (contentBean == null) {
			return;
		}
		Intent intent = new Intent(this, HouseDetail.class);
		// The house id comes from the notification, not from contentBean.
		intent.putExtra(Extras.STRING_KEY, bean.getHouseId());
		// Any houseType other than RENT or SALE, including null, maps to SALE, so valueOf only
		// ever sees those two names; for example, RENT gives HouseState.RENT and null gives
		// HouseState.SALE.
		intent.putExtra(Extras.ENUM_KEY, !("RENT".equals(contentBean.getHouseType()) || "SALE".equals(contentBean.getHouseType())) ? HouseState.SALE
				: HouseState.valueOf(contentBean.getHouseType()));
		startActivity(intent);
	}

	/**
	 * Detail of the key-holder request, filled by Gson from JSON keys that match the field names.
	 */
	public class Bean {

		private String houseId;// houseId
		private String houseType;// RENT SALE
		private String applyPerson;// 申请人
		private String applyTime;// 申请时间
		private String orgName;// 所属机构
		private String gardenInfo;// 楼盘信息
		private String owerName;// 业主姓名
		private String mobile;// 业主电话
		private String reason;// 申请理由

		public String getHouseId() {
			return houseId;
		}

		public String getGardenInfo() {
			return gardenInfo;
		}

		public String getApplyTime() {
			return applyTime;
		}

		public String getOwerName() {
			return owerName;
		}

		public String getMobile() {
			return mobile;
		}

		public String getHouseType() {
			return houseType;
		}

		public String getReason() {
			return reason;
		}

		public String getApplyPerson() {
			return applyPerson;
		}

		public String getOrgName() {
			return orgName;
		}

	}

	class LoadNoAuditKey extends AsyncTask<Void, Void, ReturnResult<Bean>> {
		private Context mContext;

		public LoadNoAuditKey(Context context) {
			this.mContext = context;
		}

		/**
		 * Builds an OBJECT query for getApproverHouseDetail that sends the notification's id, its
		 * houseId and the name of its message type.
		 */
		private Map<String, String> getMaps() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("getApproverHouseDetail");
			requestBean.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("id", bean.getId());
			maps.put("houseId", bean.getHouseId());
			maps.put("type", bean.getMessageType().getName());
			requestBean.setParams(maps);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<Bean> doInBackground(Void... params) {
			ReturnResult<Bean> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				String josnResult = netHelper.getPostString(ip + ERPUrls.query_uri, mContext, getMaps());
				ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
				Gson gson = new Gson();
				resultBean = gson.fromJson(josnResult, new TypeToken<ReturnResult<Bean>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("加载中");
		}

		@Override
		protected void onPostExecute(ReturnResult<Bean> result) {
			super.onPostExecute(result);
			canceRequestDialog();
			// request or parsing failed
			if (result == null) {
				return;
			}
			if (result.isSucceed()) {
				contentBean = result.getData();
				((TextView) findViewById(R.id.tvTime)).setText(contentBean.getApplyTime());
				((TextView) findViewById(R.id.tvApply)).setText(contentBean.getApplyPerson() + " " + contentBean.getOrgName());
				((TextView) findViewById(R.id.tvHouse)).setText(contentBean.getGardenInfo());
				((TextView) findViewById(R.id.tvOriginaler)).setText(contentBean.getOwerName());
				((TextView) findViewById(R.id.tvReason)).setText(contentBean.getReason());
			} else {
				result.showPrompt(mContext);
			}
		}

	}

	class Operate extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
		private Context mContext;

		public Operate(Context context) {
			this.mContext = context;
		}

		/**
		 * Builds the decision request from the notification's id and message type plus the
		 * applyStatus chosen in the dialog.
		 */
		private Map<String, String> getMaps() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			// This request goes to ERPUrls.examineApply_uri, not to ERPUrls.query_uri like the load
			// task.
			requestBean.setCode("examineApply_uri");
			requestBean.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("id", bean.getId());
			maps.put("applyStatus", applyStatus);
			maps.put("type", bean.getMessageType().getName());
			requestBean.setParams(maps);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<Boolean> doInBackground(Void... params) {
			ReturnResult<Boolean> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				String josnResult = netHelper.getPostString(ip + ERPUrls.examineApply_uri, mContext, getMaps());
				ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
				Gson gson = new Gson();
				resultBean = gson.fromJson(josnResult, new TypeToken<ReturnResult<Boolean>>() {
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
				// A null result leaves the screen open without any message, so the user can
				// confirm again.
				return;
			}
			// Success raises the application-wide notificationRefresh flag and then closes this
			// screen; a server-side failure keeps the screen open and shows the server's prompt.
			if (result.isSucceed()) {
				ToastSht("操作成功");
				MyApplication.notificationRefresh = true;
				finish();
			} else {
				result.showPrompt(mContext);

			}
		}

	}

}
