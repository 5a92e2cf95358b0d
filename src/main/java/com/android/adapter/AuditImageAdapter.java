package com.android.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.MobileMessageTypeEnum;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.erp.activity.PersonalPictures;
import com.valtavan.notification.NoAuditImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * List adapter for NoAuditImage. Each cell shows one pending image with agree and reject buttons.
 * A successful server reply removes that image from the list.
 */
public class AuditImageAdapter extends BaseAdapter {

	private ArrayList<NoAuditImage.Bean> beans = new ArrayList<NoAuditImage.Bean>();
	private ArrayList<String> images = new ArrayList<String>();
	private LayoutInflater inflater;
	private NoAuditImage mContext = null;
	private DisplayImageOptions options;
	ImageLoader imageLoader;
	String sessionId;

	public AuditImageAdapter(String sessionId, NoAuditImage context, DisplayImageOptions options, ImageLoader imageLoader, ArrayList<NoAuditImage.Bean> beans) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.options = options;
		this.imageLoader = imageLoader;
		this.sessionId = sessionId;
		// With a null list the empty default list stays, so getCount returns 0 and nothing is
		// drawn.
		if (beans != null) {
			this.beans = beans;
		}
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.size() > 0 ? beans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convert, ViewGroup parent) {
		// A fresh layout is inflated on every call and the recycled view is ignored, so each
		// cell's listeners and tags always belong to this position.
		View imageLayout = inflater.inflate(R.layout.item_gv_audit_image, null);
		assert imageLayout != null;
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL list is rebuilt from the current beans on every click. The viewer gets
				// all images and opens at this cell's position.
				images.clear();
				for (NoAuditImage.Bean bean : beans) {
					images.add(bean.getUrl());
				}
				Intent intent = new Intent(mContext, PersonalPictures.class);
				intent.putExtra(Extras.LIST_KEY, images);
				intent.putExtra("IMAGE_POSITION", position);
				mContext.startActivity(intent);
			}
		});
		ImageButton iBtnAgree = (ImageButton) imageLayout.findViewById(R.id.iBtnAgree);
		// Operate reads the position back from this tag to pick the image id and the row to
		// remove.
		iBtnAgree.setTag(position);
		iBtnAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示").setMessage("同意审图操作").setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "1" is sent as isView for agree. The reject button sends "3".
						new Operate("1",v).execute();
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
		ImageButton iBtnRefusal = (ImageButton) imageLayout.findViewById(R.id.iBtnRefusal);
		iBtnRefusal.setTag(position);
		iBtnRefusal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示").setMessage("驳回审图操作").setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new Operate("3",v).execute();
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
		imageLoader.displayImage(beans.get(position).getUrl(), imageView, options);
		return imageLayout;
	}

	/**
	 * 同意/驳回操作
	 */
	class Operate extends AsyncTask<Void, Void, ReturnResult<Boolean>> {

		String applyStatus;
		int position;
		View view;

		public Operate(String applyStatus, View v) {
			this.applyStatus = applyStatus;
			this.view = v;
		}

		/**
		 * Besides building the request, this sets position, which onPostExecute uses to remove the
		 * row. It runs as an argument inside doInBackground, so it runs before onPostExecute.
		 */
		private Map<String, String> getMaps() {
			position = Integer.parseInt(view.getTag().toString());
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("approverImages");
			requestBean.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> maps = new HashMap<String, Object>();
			// Only this one image's id is sent under "imageIds".
			maps.put("imageIds", beans.get(position).getId());
			maps.put("isView", applyStatus);
			maps.put("type", MobileMessageTypeEnum.ADD_HOUSE_PICTURE.getName());
			requestBean.setParams(maps);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<Boolean> doInBackground(Void... v) {
			// Stays null if the request or the JSON parse throws. onPostExecute then closes the
			// dialog and shows a failure toast.
			ReturnResult<Boolean> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				String josnResult = netHelper.getPostString(NoAuditImage.ip + ERPUrls.approverImages_uri, mContext, getMaps());
				ValtaVanLog.i("image", "run--josnResult：" + josnResult);
				// TypeToken keeps the generic Boolean argument, which a plain class literal would
				// lose.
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
			// Shown on the UI thread before the request. canceRequestDialog runs on every path in
			// onPostExecute.
			mContext.showRequestDialog("提交中...");
		}

		@Override
		protected void onPostExecute(ReturnResult<Boolean> result) {
			super.onPostExecute(result);
			mContext.canceRequestDialog();
			if (result == null) {
				mContext.ToastSht("操作失败");
				return;
			}
			if (result.isSucceed()) {
				mContext.ToastSht("操作成功");
				// Removes by the index captured in getMaps, then redraws.
				// MyApplication.notificationRefresh is raised only after a successful audit.
				beans.remove(position);
				notifyDataSetChanged();
				MyApplication.notificationRefresh = true;
			} else {
				result.showPrompt(mContext);
			}
		}
	}
}
