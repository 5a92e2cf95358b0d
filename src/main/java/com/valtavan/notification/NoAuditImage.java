/*
 * Shows the images waiting for approval that belong to the notification passed in the starting
 * intent. onCreate reads the NotificationBean, starts LoadNoAuditKey and then builds the image
 * options. The task posts getWaitApproverImages to the query URL with the notification's id as
 * roomId, and parses the reply into a list of Bean. On success, the first item fills the header
 * text views and sets houseId and houseState, and the whole list goes to an AuditImageAdapter on
 * the grid. onGardenClick later opens HouseDetail with whatever houseId and houseState hold at
 * that moment.
 */
package com.valtavan.notification;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.adapter.AuditImageAdapter;
import com.android.bean.NotificationBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.erp.house.HouseDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 审核改图片
 */
public class NoAuditImage extends BaseActivity {
	/**
	 * Image options for the grid adapter; they are built at the end of onCreate, after the load
	 * task has been started.
	 */
	DisplayImageOptions options;
	NotificationBean bean;
	AuditImageAdapter adapter;
	/**
	 * Defaults to RENT and changes only when the first loaded image reports a houseType of RENT or
	 * SALE.
	 */
	HouseState houseState = HouseState.RENT;
	/**
	 * Set from the first loaded image; it stays null until a load succeeds with a non-empty list.
	 */
	String houseId;
	String applyStatus;
	GridView gv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_audit_image);

		((TextView) findViewById(R.id.tvTopTitle)).setText("审图");
		bean = (NotificationBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		// Starting the task before options is built still works, because onPostExecute, which
		// hands options to the adapter, runs on the main thread and so cannot run until onCreate
		// has returned.
		new LoadNoAuditKey(this).execute();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.house_list_image_default) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.house_list_image_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.house_list_image_default) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 设置图片可以旋转
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	/**
	 * Opens HouseDetail with the houseId and houseState left by the last successful load, or with
	 * their initial values if no load has finished.
	 */
	public void onGardenClick(View v) {
		Intent intent = new Intent(this, HouseDetail.class);
		intent.putExtra(Extras.STRING_KEY, houseId);
		intent.putExtra(Extras.ENUM_KEY, houseState);
		startActivity(intent);
	}

	/**
	 * One waiting image, filled by Gson from JSON keys that match the field names; it has getters
	 * only.
	 */
	public class Bean {
		private String id; // id
		private String gardenName; // 楼盘
		private String houseId; // houseId
		private String url; // 照片地址
		private String lastUploadTime; // 最后上传时间
		private String upLoadPerson; // 上传人
		private String uploadOrg; // 上传人所属机构
		private String houseType; // 类型

		public String getHouseId() {
			return houseId;
		}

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

	class LoadNoAuditKey extends AsyncTask<Void, Void, ReturnResult<ArrayList<Bean>>> {
		private Context mContext;

		public LoadNoAuditKey(Context context) {
			this.mContext = context;
		}

		/**
		 * Builds a LIST query for getWaitApproverImages keyed by the notification's id as roomId,
		 * flattened to string pairs by RequestBean.toMap.
		 */
		private Map<String, String> getMaps() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("getWaitApproverImages");
			requestBean.setQueryType(CommonQueryType.LIST);
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("roomId", bean.getId());

			requestBean.setParams(maps);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<ArrayList<Bean>> doInBackground(Void... params) {
			// Stays null if the request or the JSON parse throws. onPostExecute then shows a
			// prompt and returns.
			ReturnResult<ArrayList<Bean>> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				// Runs on the background thread; the raw reply is logged before parsing.
				String josnResult = netHelper.getPostString(ip + ERPUrls.query_uri, mContext, getMaps());
				ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
				Gson gson = new Gson();
				resultBean = gson.fromJson(josnResult, new TypeToken<ReturnResult<ArrayList<Bean>>>() {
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
		protected void onPostExecute(ReturnResult<ArrayList<Bean>> result) {
			super.onPostExecute(result);
			canceRequestDialog();
			// request or parsing failed
			if (result == null) {
				Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.isSucceed()) {
				ArrayList<Bean> beans = result.getData();
				// Header fields come only from the first image, while the count shows the list
				// size, so 3 images give 3张.
				if (beans != null && beans.size() > 0) {
					Bean bean = beans.get(0);
					// The RENT/SALE check keeps HouseState.valueOf from throwing on any other
					// text; an empty or different value leaves houseState at its current value.
					if (!TextUtils.isEmpty(bean.getHouseType()))
						if ("RENT".equals(bean.getHouseType()) || "SALE".equals(bean.getHouseType()))
							houseState = HouseState.valueOf(bean.getHouseType());
					houseId = bean.getHouseId();
					((TextView) findViewById(R.id.tvName)).setText(bean.getUpLoadPerson());
					((TextView) findViewById(R.id.tvHouse)).setText(bean.getGardenName());
					((TextView) findViewById(R.id.tvBranch)).setText(bean.getUploadOrg());
					((TextView) findViewById(R.id.tvCount)).setText(beans.size() + "张");
				}
				// The adapter is built for every successful reply, including an empty list, so the
				// grid is replaced even when the header is left untouched.
				adapter = new AuditImageAdapter(sessionId, NoAuditImage.this, options, imageLoader, beans);
				((GridView) findViewById(R.id.gvResult)).setAdapter(adapter);

			} else {
				result.showPrompt(mContext);
			}
		}

	}

}
