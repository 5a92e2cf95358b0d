/*
 * Renders a list of house pictures for publishing, from a list that the caller shares with this
 * adapter. Each row shows either the add tile, a loaded image with its type label, or an
 * upload-failed placeholder, plus a cover badge. The add tile is the item whose pictureUrl equals
 * the text form of the add drawable's resource id. Confirming a delete removes the item from the
 * shared list, reports the removed index through the callback, and then redraws.
 */
package com.valtavan.port.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.common.util.MyLogger;
import com.valtavan.erp.util.ImageLoaderManager;
import com.valtavan.port.activity.ChooseShineiPicLeiXingActivity;
import com.valtavan.port.activity.ReleaseHomesO2OPictureActivity;
import com.valtavan.port.model.PictureItem;

import java.util.ArrayList;
import java.util.List;

public class ShineiPicO2OAdapter extends BaseAdapter {
	private Context mContext;
	private List<PictureItem> mList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private boolean isShikan;
	private boolean isLast;
	/** 客厅图片这样特殊类型 */
	private boolean isLivingRoom;
	private boolean isEdit;
	private String bizType;
	private MyLogger mylogger = MyLogger.getLogger();

	private MyShineiPicAdapterCallback callback;
	
	/** 除+号图片外的图片地址列表 */
	private ArrayList<String> pics = new ArrayList<String>();

	public ShineiPicO2OAdapter(Context context, List<PictureItem> list,
							   MyShineiPicAdapterCallback _adapterCallback) {
		this.mContext = context;
		this.mList = list;
		this.callback = _adapterCallback;
		mInflater = LayoutInflater.from(context);
	}

	public ShineiPicO2OAdapter(Context context, ArrayList<PictureItem> _dragpics,
							   DisplayImageOptions options, MyShineiPicAdapterCallback _adapterCallback, String _bizType) {
		mContext = context;
		mList = _dragpics;
		mInflater = LayoutInflater.from(context);
		this.options = options;
		this.callback = _adapterCallback;
		this.bizType = _bizType;
		
		int count = mList.size();
		for(int i = 0; i < count; i++){
			PictureItem item = mList.get(i);
			String picurl = item.pictureUrl;
			// Skips the add tile so that only real picture addresses are collected.
			if(!ReleaseHomesO2OPictureActivity.addPicId.equals(picurl)){
				pics.add(picurl);
			}
		}
	}

	/**
	 * 标记是否为客厅图片.
	 * 
	 * @param isLivingRoom
	 */
	public void setIsLivingRoom(boolean isLivingRoom) {
		this.isLivingRoom = isLivingRoom;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setIsShikan(boolean isShikan) {
		this.isShikan = isShikan;
	}

	public void notifyShowDel(boolean isLast) {
		this.isLast = isLast;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The add tile carries this resource id as text in pictureUrl, which lets getView parse it
	 * back to an int with Integer.parseInt.
	 */
	public static String addPicId = String.valueOf(R.drawable.btn_addpic);

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no state from an
		// earlier item can leak into this row.
		View view = mInflater.inflate(R.layout.item_o2o_shinei_pic2, null);
		final ImageView mImageView = (ImageView) view
				.findViewById(R.id.imgFangyuanPic);
		
		final ImageView delPicTip = (ImageView) view.findViewById(R.id.delPicTip);
		
		View picType = view.findViewById(R.id.picType);
		
		View tvCover = view.findViewById(R.id.tvCover);
		TextView inputPictype = (TextView) view.findViewById(R.id.inputPictype);
		LinearLayout llLoading = (LinearLayout) view.findViewById(R.id.llLoading);
		final PictureItem shineiPicBean = mList.get(position);
		final String imgUrl = shineiPicBean.pictureUrl;

		// The loading bar is hidden in every branch. The type bar is VISIBLE only for a successful
		// upload with a non-empty URL that is not the add tile. It is GONE for the add tile, and
		// INVISIBLE otherwise so the row keeps its layout space.
		if (shineiPicBean.isUploadSuccess) {// 上传成功
			if (TextUtils.isEmpty(imgUrl)) {
				llLoading.setVisibility(View.GONE);
				picType.setVisibility(View.INVISIBLE);
			} else {
				llLoading.setVisibility(View.GONE);
				if (TextUtils.equals(addPicId, shineiPicBean.pictureUrl)) {
					picType.setVisibility(View.GONE);
				} else {
					picType.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (TextUtils.equals(addPicId, shineiPicBean.pictureUrl)) {// 当前图片为+号那张图片，我们首先隐藏
				llLoading.setVisibility(View.GONE);
				picType.setVisibility(View.GONE);
			} else {
				llLoading.setVisibility(View.GONE);
				picType.setVisibility(View.INVISIBLE);
			}
		}

		// 页面加载+号
		if (TextUtils.equals(addPicId, shineiPicBean.pictureUrl)) {
			// In this mode the add tile goes through the image loader instead of the resource
			// parse.
			if (isShikan) {
				ImageLoaderManager.LoadImg(mContext, imgUrl, mImageView, options, null);
				picType.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else {
				// If the URL does not parse as an int, the catch falls back to loading it as an
				// image address.
				try {
					int sourceId = Integer.parseInt(shineiPicBean.pictureUrl);
					mImageView.setImageResource(sourceId);
				} catch (Exception e) {
					mylogger.e("发生异常" + e.getMessage());
					ImageLoaderManager.LoadImg(mContext, imgUrl, mImageView, options, null);
				}
			}
		} else {
			inputPictype.setText(shineiPicBean.pictureTypeName);
			if (shineiPicBean.isUploadSuccess) {
				ImageLoaderManager.LoadImg(mContext, imgUrl, mImageView, options, null);
			} else {
				// A failed upload never requests the remote image; it shows the local failure
				// drawable instead.
				mImageView.setImageResource(R.drawable.pic_upload_fail);
			}
			picType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		if (shineiPicBean.isCover()) {
			tvCover.setVisibility(View.VISIBLE);
		} else {
			tvCover.setVisibility(View.GONE);
		}
		// Captures the bind-time position; the delete handler removes this index and reports it as
		// it was before the removal.
		final int index = position;
		delPicTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext);
				builder.setTitle("提示");
				builder.setMessage("确定删除吗？");
				// The negative slot carries the confirm label and performs the delete, while the
				// positive slot only dismisses.
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Removing from mList also changes the caller's list, because the
								// adapter holds the same reference.
								mList.remove(index);
								if (callback != null) {
									callback.handleEvent(index);
								}
								notifyDataSetChanged();
							}
						}).setPositiveButton("取消", null);
				// Not cancelable, so the dialog closes only through one of its two buttons.
				builder.setCancelable(false);
				builder.create().show();

			}
		});
		view.setTag(imgUrl);
		return view;
	}

	private void choosePicType(View v, int picIndex) {
		Intent intent = new Intent(mContext, ChooseShineiPicLeiXingActivity.class);
		intent.putExtra("picIndex", picIndex);
		intent.putExtra("bizType", bizType);
		((Activity)mContext).startActivityForResult(intent, ChooseShineiPicLeiXingActivity.code);
	}

	public interface MyShineiPicAdapterCallback {
		public void handleEvent(int index);
	}
}
