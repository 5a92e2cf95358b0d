/*
 * Shows a request to change a house's key holder and lets the reviewer approve or reject it.
 * onCreate reads the NotificationBean from the intent, wires the approve and reject buttons, and
 * starts LoadNoAuditKey. That task posts a "getApproverHouseDetail" object query and stores the
 * parsed reply in contentBean, which fills the text views. Each button opens a confirm dialog.
 * Confirming sets applyStatus to "RELEASE" or "REJECTED" and runs Operate, which posts the
 * decision to examineApply_uri and closes the screen on success.
 */
package com.valtavan.erp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * 
 * 改接钥匙人
 *
 */
public class NoAuditKey extends BaseActivity {

	NotificationBean bean;
	/**
	 * Set by a dialog's confirm button just before Operate starts; Operate.getMaps reads it in the
	 * background, so it must hold the chosen status first.
	 */
	String applyStatus;
	 /**
	  * Null until LoadNoAuditKey succeeds; onGardenClick does nothing while it is null.
	  */
	 Bean contentBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_audit_key);
	    
		bean=(NotificationBean)getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		TextView tvTitle=(TextView)findViewById(R.id.tvTopTitle);
		tvTitle.setText("审核改接钥匙人");
		//同意
		((Button)findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
 				AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditKey.this);
				builder.setTitle("提示");
				builder.setMessage("同意改钥匙人");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// "RELEASE" is the approval value sent to the server; the reject dialog
						// sends "REJECTED" through the same Operate task.
						applyStatus="RELEASE";
						Operate task = new Operate(NoAuditKey.this);
						task.execute();
					}
				});
				// An empty listener is enough here: the dialog dismisses itself and nothing is
				// sent.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog,
							int which) {
					}
				});
				builder.show();
			}
		});
		//驳回
		((Button)findViewById(R.id.btnCance)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
 				AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditKey.this);
				builder.setTitle("提示");
				builder.setMessage("驳回改钥匙人");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						applyStatus="REJECTED";
						Operate task = new Operate(NoAuditKey.this);
						task.execute();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog,
							int which) {
					}
				});
				builder.show();
			}

		});
		//核对
		LoadNoAuditKey task=new LoadNoAuditKey(this);
		task.execute();
		
	}
	public void onGardenClick(View view)
	{
		if(contentBean==null)
			return;
		Intent intent=new Intent(this, HouseDetail.class);
		// The house id comes from the notification, not from the loaded detail.
		intent.putExtra(Extras.STRING_KEY, bean.getHouseId());		
		// Maps the detail's houseType text to the enum by exact match: "SALE" gives SALE. Any
		// other value leaves null, which is still put into both extras.
		HouseState houseState=null;
		if("RENT".equals(contentBean.getHouseType()))
			houseState=HouseState.RENT;
		else if("SALE".equals(contentBean.getHouseType()))
			houseState=HouseState.SALE;
		else if("RENT_SALE".equals(contentBean.getHouseType()))
			houseState=HouseState.RENT_SALE;
		intent.putExtra(Extras.ENUM_KEY, houseState);
		intent.putExtra(Extras.HOUSE_STATE, houseState);
		startActivity(intent);
	}
	class LoadNoAuditKey extends AsyncTask<Void, Void, ReturnResult<Bean>>
	{
		private Context mContext;
		public LoadNoAuditKey(Context context)
		{
			this.mContext = context;
		}
		private Map<String, String> getMaps()
		{
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("getApproverHouseDetail");
			requestBean.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> maps = new HashMap<String, Object>();
			// Sends the notification id, its house id and its message type name so the server can
			// find the matching request.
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
				// Uses the general query_uri, while Operate posts to examineApply_uri.
				String josnResult = netHelper.getPostString(BaseActivity.ip+ERPUrls.query_uri, mContext, getMaps());
				MyLogger.getLogger().i("run--josnResult：" + josnResult);
				// A network or parse exception leaves the result null, shown as "加载失败".
				resultBean = (ReturnResult<Bean>)new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Bean>>(){}.getType());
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
			if (result == null) {
				ToastSht("加载失败");
				return;
			}
			if (result.isSucceed()) {
				contentBean=result.getData();
				((TextView)findViewById(R.id.tvTime)).setText(contentBean.getApplyTime());
				((TextView)findViewById(R.id.tvApply)).setText(contentBean.getApplyPerson()+" "+contentBean.getOrgName());
				((TextView)findViewById(R.id.tvHouse)).setText(contentBean.getGardenInfo());
				((TextView)findViewById(R.id.tvOriginaler)).setText(contentBean.getOwerName());
				((TextView)findViewById(R.id.tvReason)).setText(contentBean.getReason());
			} else {
				result.showPrompt(mContext);
			}
		}
	}
	class Operate extends AsyncTask<Void, Void, ReturnResult<Boolean>>
	{
		private Context mContext;
		public Operate(Context context)
		{
			this.mContext = context;
		}
		private Map<String, String> getMaps()
		{
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			// The decision request carries the notification id, the chosen applyStatus and the
			// message type name.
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
				String josnResult = netHelper.getPostString(BaseActivity.ip+ERPUrls.examineApply_uri, mContext, getMaps());
				MyLogger.getLogger().i("run--josnResult：" + josnResult);
				// Only the success flag of the reply is checked; a null result from an exception
				// is shown as "操作失败".
				resultBean = (ReturnResult<Boolean>)new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Boolean>>(){}.getType());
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
			if (result == null) {
				ToastSht("操作失败");
				return;
			}
			if (result.isSucceed()) {
				ToastSht("操作成功");
				// Only a successful decision sets the shared notificationRefresh flag and closes
				// the screen. On failure the screen stays open with its buttons, so the reviewer
				// can try again.
				MyApplication.notificationRefresh=true;
				finish();
			} else {
				result.showPrompt(mContext);
			}
		}
	}
	/**
	 * Gson fills these fields from same-named JSON keys; houseType is matched as text in
	 * onGardenClick.
	 */
	public class Bean
	{
		private String houseType;
		public String getHouseId() {
			return houseId;
		}
		private String houseId;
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
		private String gardenInfo;
		private String applyTime;
		private String owerName;
		private String mobile;
		private String reason;
		private String applyPerson;
		private String orgName;
	}
}
