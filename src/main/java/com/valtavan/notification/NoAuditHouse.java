/*
 * Shows a house-review request from a notification and lets the user release or reject it.
 * onCreate reads the NotificationBean, wires two confirm dialogs and starts LoadNoAuditHouse,
 * which queries the detail by notification id, house id and message type and fills the views from
 * contentBean. Each confirm handler writes applyStatus and then starts Operate, which reads that
 * field, the notification id and the message type to post the decision; unlike the load, it does
 * not need contentBean. A successful decision sets MyApplication.notificationRefresh and finishes
 * the activity.
 */
package com.valtavan.notification;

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

public class NoAuditHouse extends BaseActivity {
	/**
	 * Detail parsed by Gson as the data of the load result; houseType picks the HouseState used
	 * when opening the house detail.
	 */
	public class Bean {
		private String houseId;
		private String gardenInfo;
		private String orgName;
		private String applyPerson;
		private String applyTime;
		private String owerName;
		private String mobile;
		private String houseType;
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
		public String getApplyPerson() {
			return applyPerson;
		}
		public String getOrgName() {
			return orgName;
		}
	}
	NotificationBean bean;
	Bean contentBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_audit_house);
		bean = (NotificationBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		((TextView) findViewById(R.id.tvTopTitle)).setText("审盘");
		((Button) findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditHouse.this);
				builder.setTitle("提示");
				builder.setMessage("同意审盘操作");
				builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// applyStatus must be written before execute because Operate's
								// getMaps reads it on the worker thread; this button sends RELEASE
								// and the reject button sends REJECTED.
								applyStatus = "RELEASE";
								new Operate(NoAuditHouse.this).execute();
							}
						});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
						});
				builder.show();
			}
		});
		((Button) findViewById(R.id.btnCance)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditHouse.this);
				builder.setTitle("提示");
				builder.setMessage("驳回审盘操作");
				builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								applyStatus = "REJECTED";
								new Operate(NoAuditHouse.this).execute();
							}

						});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {

							}
						});
				builder.show();
			}
		});

		// The decision buttons do not wait for this load: Operate uses only the notification, so a
		// decision can be posted before the detail arrives.
		new LoadNoAuditHouse(this).execute();
	}
	/**
	 * Opens the house detail using the house id from the notification, not from the loaded detail.
	 * It reads contentBean, so it does nothing before a successful load.
	 */
	public void onGardenClick(View view) {
		if (contentBean == null) {
			return;
		}
		Intent intent = new Intent(this,HouseDetail.class);
		intent.putExtra(Extras.STRING_KEY, bean.getHouseId());
		// The type reaches valueOf only when it is exactly RENT or SALE, so valueOf never sees an
		// unknown name or null; any other value, including a missing type, opens the detail as
		// SALE.
		intent.putExtra(Extras.ENUM_KEY,("RENT".equals(contentBean.getHouseType())|| "SALE".equals(contentBean.getHouseType()))?HouseState
						.valueOf(contentBean.getHouseType()): HouseState.SALE);
		startActivity(intent);
	}
	class LoadNoAuditHouse extends AsyncTask<Void, Void, ReturnResult<Bean>> {

		private Context mContext;

		public LoadNoAuditHouse(Context context) {
			mContext = context;
		}

		private Map<String, String> getMaps() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("getApproverHouseDetail");
			requestBean.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> maps = new HashMap<String, Object>();
			// All three values come from the notification, not from the loaded detail; a null
			// message type throws inside getMaps, and the try in doInBackground turns that into a
			// null result.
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
				final String josnResult = netHelper.getPostString(ip + ERPUrls.query_uri, mContext, getMaps());
				ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
				resultBean = new Gson().fromJson(josnResult,new TypeToken<ReturnResult<Bean>>() {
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
			// A null result from a failed request or parse shows a failure toast and leaves
			// contentBean unset.
			if (result != null && result.isSucceed()) {
				// contentBean is set before the views are filled, and from this point
				// onGardenClick is no longer a no-op.
				contentBean = result.getData();
				((TextView) findViewById(R.id.tvTime)).setText(contentBean.getApplyTime());
				((TextView) findViewById(R.id.tvoffereeName)).setText(contentBean.getApplyPerson());
				((TextView) findViewById(R.id.tvBranch)).setText(contentBean.getOrgName());
				((TextView) findViewById(R.id.tvHouse)).setText(contentBean.getGardenInfo());
				((TextView) findViewById(R.id.tvOwnner)).setText(getOwner());
			} else if (result != null) {
				result.showPrompt(mContext);
			} else {
				ToastSht("加载失败");
			}

		}
		
		/**
		 * Joins owner name and mobile with no separator and skips empty parts; a name "A" and
		 * mobile "123" give "A123", and both empty give an empty string.
		 */
		private String getOwner() {
			StringBuffer sb = new StringBuffer();
			if(!TextUtils.isEmpty(contentBean.getOwerName()))
				sb.append(contentBean.getOwerName());
			if(!TextUtils.isEmpty(contentBean.getMobile())) 
				sb.append(contentBean.getMobile());
			return sb.toString();
		}
	}
	/**
	 * Decision sent by Operate; it is written only by the two confirm handlers, just before each
	 * execute, and is null until then.
	 */
	String applyStatus;
	/**同意或驳回*/
	class Operate extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
		private Context mContext;

		public Operate(Context context) {
			mContext = context;
		}

		/**
		 * The decision request carries the notification id, the chosen applyStatus and the message
		 * type name; it needs no loaded detail.
		 */
		private Map<String, String> getMaps() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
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
				final String josnResult = netHelper.getPostString(ip + ERPUrls.examineApply_uri, mContext, getMaps());
				ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
				resultBean = new Gson().fromJson(josnResult,new TypeToken<ReturnResult<Boolean>>() {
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
			// Success sets the shared refresh flag and closes the screen; a parsed failure shows
			// the server's prompt, and a null result from any exception in doInBackground shows
			// 提交失败, leaving the screen open for another try.
			if (result != null && result.isSucceed()) {
				ToastSht("操作成功");
				MyApplication.notificationRefresh = true;
				NoAuditHouse.this.finish();
			} else if (result != null) {
				result.showPrompt(mContext);
			} else {
				ToastSht("提交失败");
			}

		}

	}

}
