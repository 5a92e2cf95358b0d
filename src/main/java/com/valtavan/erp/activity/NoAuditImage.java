/*
 * Loads the images still waiting for approval for one notification and shows them in a grid with a
 * summary header. onCreate takes the NotificationBean from the intent, starts LoadNoAuditKey and
 * builds the image display options. The task posts a "getWaitApproverImages" list query keyed by
 * the notification's id as roomId and parses the JSON reply with Gson. On the UI thread it fills
 * the header from the first Bean, sets houseId and houseState, and attaches an AuditImageAdapter
 * to the grid. onGardenClick later reads houseId and houseState to open HouseDetail.
 */
package com.valtavan.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.AuditImageAdapter;
import com.valtavan.erp.model.NotificationBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 审图
 *
 */
public class NoAuditImage extends BaseActivity {

	NotificationBean bean;
	String applyStatus;
	GridView gv;
	//图片加载相关设置
	DisplayImageOptions options;
	/**
	 * Stays RENT unless the first loaded Bean reports one of the three known house types.
	 */
	HouseState houseState=HouseState.RENT;
	String houseId;
	AuditImageAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_audit_image);
		
		TextView tvTitle=(TextView)findViewById(R.id.tvTopTitle);
		tvTitle.setText("审图");
		bean=(NotificationBean)getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		//核对
		LoadNoAuditKey task=new LoadNoAuditKey(this);
		task.execute();
		
		// Building the options after task.execute() still works: onPostExecute runs on the main
		// thread, so it cannot run before onCreate returns and options is assigned.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.house_list_image_default)
		.showImageForEmptyUri(R.drawable.house_list_image_default)
		.showImageOnFail(R.drawable.house_list_image_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) 
		.build();
		
	}
	/**
	 * Takes a View so it can serve as a click handler; it passes the same state under both
	 * ENUM_KEY and HOUSE_STATE.
	 */
	public void onGardenClick(View view)
	{
		Intent intent=new Intent(this, HouseDetail.class);
		intent.putExtra(Extras.STRING_KEY, houseId);			
		intent.putExtra(Extras.ENUM_KEY, houseState);
		intent.putExtra(Extras.HOUSE_STATE, houseState);
		startActivity(intent);
	}
	
	
	class LoadNoAuditKey extends AsyncTask<Void, Void, ReturnResult<ArrayList<Bean>>>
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
			requestBean.setCode("getWaitApproverImages");
			requestBean.setQueryType(CommonQueryType.LIST);
			Map<String, Object> maps = new HashMap<String, Object>();
			// The notification's id is sent as the roomId parameter.
			maps.put("roomId", bean.getId());
			requestBean.setParams(maps);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<ArrayList<Bean>> doInBackground(Void... params) {
			ReturnResult<ArrayList<Bean>> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				String josnResult = netHelper.getPostString(BaseActivity.ip+ERPUrls.query_uri, mContext, getMaps());
				MyLogger.getLogger().i("run--josnResult：" + josnResult);
				// The TypeToken keeps the generic type, so Gson builds a list of Bean objects. Any
				// network or parse exception leaves the result null, which onPostExecute reports
				// as "加载失败".
				resultBean = (ReturnResult<ArrayList<Bean>>)new Gson().fromJson(josnResult, new TypeToken<ReturnResult<ArrayList<Bean>>>(){}.getType());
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
		protected void onPostExecute(ReturnResult<ArrayList<Bean>> result) {
			super.onPostExecute(result);
			canceRequestDialog();
			if (result == null) {
				ToastSht("加载失败");
				return;
			}
			if (result.isSucceed()) {
				ArrayList<Bean> beans=result.getData();
				if(beans!=null&&beans.size()>0)
				{
					Bean bean=beans.get(0);
					// Only the three exact names reach HouseState.valueOf, which would throw on
					// any other name; for example "RENT_SALE" becomes RENT_SALE, while an empty or
					// unknown type keeps the previous state.
					if(!TextUtils.isEmpty(bean.getHouseType())&&("RENT".equals(bean.getHouseType())||"SALE".equals(bean.getHouseType())||"RENT_SALE".equals(bean.getHouseType())))
					houseState=HouseState.valueOf(bean.getHouseType());
					houseId=bean.getHouseId();
					((TextView)findViewById(R.id.tvName)).setText(bean.getUpLoadPerson());
					((TextView)findViewById(R.id.tvHouse)).setText(bean.getGardenName());
					((TextView)findViewById(R.id.tvBranch)).setText(bean.getUploadOrg());
					((TextView)findViewById(R.id.tvCount)).setText(beans.size()+"张");
				}
				// The adapter is built in the success branch whatever the list size; header views
				// are filled only when at least one item exists.
				adapter=new AuditImageAdapter(sessionId, NoAuditImage.this, options,imageLoader, beans);
				((GridView)findViewById(R.id.gvResult)).setAdapter(adapter);
			} else {
				result.showPrompt(mContext);
			}
		}
	}
	/**
	 * Gson fills these fields by matching JSON keys to field names, so renaming a field changes
	 * which key it reads.
	 */
	public class Bean
	{
		private String houseType;
		private String houseId;
		public String getHouseId() {
			return houseId;
		}

		private String gardenName;
		private String id;
		private String url;
		public String getHouseType() {
			return houseType;
		}

		public String getUploadOrg() {
			return uploadOrg;
		}

		public String getId() {
			return id;
		}

		public String getUrl() {
			return url;
		}

		private String upLoadPerson;
		private String uploadOrg;
		private String lastUploadTime;

		public String getUpLoadPerson() {
			return upLoadPerson;
		}

		public String getGardenName() {
			return gardenName;
		}

		public String getLastUploadTime() {
			return lastUploadTime;
		}
	}
}
