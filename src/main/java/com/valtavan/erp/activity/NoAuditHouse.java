/*
 * Shows one pending house-review request from a notification and lets the user approve or reject
 * it. onCreate reads the NotificationBean, wires two confirmation dialogs that set applyStatus to
 * "RELEASE" or "REJECTED" and then start Operate, and starts LoadNoAuditHouse. That task queries
 * the detail with the notification id, house id and message type and fills the views from the
 * returned Bean. Operate posts the notification id, applyStatus and type to examineApply_uri; on
 * success it sets MyApplication.notificationRefresh and finishes. Submitting reads only bean and
 * applyStatus, so it does not wait for the detail to load.
 */
package com.valtavan.erp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.valtavan.erp.model.NotificationBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;

import java.util.HashMap;
import java.util.Map;

public class NoAuditHouse extends BaseActivity {
	/**
	 * Set by the confirming dialog just before Operate starts; Operate.getMaps reads it on the
	 * background thread, so the assignment has to come first.
	 */
	String applyStatus;
	NotificationBean bean;
	Bean contentBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_audit_house);
		bean = (NotificationBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		((TextView) findViewById(R.id.tvTopTitle)).setText("审盘");
        Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditHouse.this);
				builder.setTitle("提示");
				builder.setMessage("同意审盘操作");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						applyStatus = "RELEASE";
						new Operate(NoAuditHouse.this).execute();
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
				AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditHouse.this);
				builder.setTitle("提示");
				builder.setMessage("驳回审盘操作");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						applyStatus = "REJECTED";
						new Operate(NoAuditHouse.this).execute();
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
		new LoadNoAuditHouse(this).execute();
	}
	
	/**
	 * Does nothing until the detail has loaded, because the house type comes from contentBean; the
	 * house id sent comes from the notification, not from contentBean.
	 */
	public void onGardenClick(View view) {
		if (contentBean == null) {
			return;
		}
		Intent intent = new Intent(this, HouseDetail.class);
		intent.putExtra(Extras.STRING_KEY, bean.getHouseId());
		HouseState state = null;
		// Maps the server's houseType text to HouseState; any other value leaves state null, which
		// is still put into the intent.
		if ("RENT".equals(contentBean.getHouseType())) {
			state = HouseState.RENT;
		} else if ("SALE".equals(contentBean.getHouseType())) {
			state = HouseState.SALE;
		}else if ("RENT_SALE".equals(contentBean.getHouseType())) {
			state = HouseState.RENT_SALE;
		}
		// The same state goes under both keys.
		intent.putExtra(Extras.ENUM_KEY, state);
		intent.putExtra(Extras.HOUSE_STATE, state);
		startActivity(intent);
	}
	
	
	class LoadNoAuditHouse extends AsyncTask<Void, Void, ReturnResult<Bean>> {
		private Context mContext;

		public LoadNoAuditHouse(Context context) {
			mContext = context;
		}

		/**
		 * Sends the notification id, the house id and the message type's name as query parameters.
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
				MyLogger.getLogger().i("run--josnResult：" + josnResult);
				resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Bean>>(){}.getType());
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
				ToastSht("加载失败");
				return;
			}

			// Applicant name goes into tvoffereeName and organisation name into tvBranch; the
			// local names do not match the view ids.
			if (result.isSucceed()) {
				contentBean = result.getData();
				TextView tvTime = (TextView) findViewById(R.id.tvTime);
				tvTime.setText(contentBean.getApplyTime());
				
				TextView tvContentType = (TextView) findViewById(R.id.tvoffereeName);
				tvContentType.setText(contentBean.getApplyPerson());
				
				TextView tvOfferee = (TextView) findViewById(R.id.tvBranch);
				tvOfferee.setText(contentBean.getOrgName());
				
				TextView tvHouse = (TextView) findViewById(R.id.tvHouse);
				tvHouse.setText(contentBean.getGardenInfo());
				
				TextView tvOwner = (TextView) findViewById(R.id.tvOwnner);
				tvOwner.setText(getOwner());
				
			} else {
				result.showPrompt(mContext);
			}
		}
		
		/**
		 * Joins owner name and mobile with no separator, skipping empty parts; if both are empty
		 * the result is "".
		 */
		private String getOwner(){
			StringBuffer sb=new StringBuffer();
			if(!TextUtils.isEmpty(contentBean.getOwerName()))
				sb.append(contentBean.getOwerName());
			if (!TextUtils.isEmpty(contentBean.getMobile())) {
				sb.append(contentBean.getMobile());
			}
			return sb.toString();
		}
	}
	
	class Operate extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
		private Context mContext;

		public Operate(Context context) {
			mContext = context;
		}

		private Map<String, String> getMaps() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("examineApply_uri");
			requestBean.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("id", bean.getId());
			// Either "RELEASE" or "REJECTED", depending on which dialog was confirmed.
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
				String josnResult = netHelper.getPostString(ip + ERPUrls.examineApply_uri,mContext, getMaps());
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
				ToastSht("提交失败");
				return;
			}

			// Success closes the screen and raises the refresh flag; a failure keeps the screen
			// open so the user can retry.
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
	 * Gson target for the detail query; houseType is expected to be "RENT", "SALE" or "RENT_SALE"
	 * for onGardenClick to pass a non-null state.
	 */
	public class Bean {
		public String getHouseId() {
			return houseId;
		}
		private String houseId;
        public String getGardenInfo() {
			return gardenInfo;
		}
		private String gardenInfo;
		public String getApplyTime() {
			return applyTime;
		}

		private String applyTime;
        public String getOwerName() {
			return owerName;
		}

		private String owerName;
        public String getMobile() {
			return mobile;
		}

		private String mobile;
        public String getHouseType() {
			return houseType;
		}

		private String houseType;
        public String getApplyPerson() {
			return applyPerson;
		}

		private String applyPerson;
        public String getOrgName() {
			return orgName;
		}


		private String orgName;
	}
}
