/*
 * Backs the indoor-picture grid from a shared PictureItem list, building each row from an image, a
 * delete icon, a picture-type label and a cover marker. Outside Shikan mode, each non-last row
 * shows its pictureTypeName and a delete icon. Tapping the type label starts
 * ChooseShineiPicLeiXingActivity for a result, passing the row index as the picIndex extra;
 * tapping delete asks for confirmation, removes the item and then notifies the callback. The last
 * row shows a drawable resource when its pictureUrl parses as an int, otherwise a loaded image,
 * and Shikan mode, set by setIsShikan, hides the type and delete controls on all rows.
 */
package com.valtavan.port.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.common.util.MyLogger;
import com.valtavan.erp.util.ImageLoaderManager;
import com.valtavan.port.activity.ChooseShineiPicLeiXingActivity;
import com.valtavan.port.activity.ReleaseHomesActivity;
import com.valtavan.port.activity.ReleaseHomesPictureActivity;
import com.valtavan.port.model.PictureItem;
import com.valtavan.qservice.BaseServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 室内图片的数据适配器
 *
 */
public class ShineiPicAdapter extends BaseAdapter {
	private MyLogger mylogger = MyLogger.getLogger();
	/**
	 * Filled only by the four-argument constructor, with every pictureUrl that does not equal
	 * ReleaseHomesActivity.addPicId; a null url fails that match and is kept.
	 */
	private ArrayList<String> pics = new ArrayList<String>();
	private MyShineiPicAdapterCallback callback;

	public interface MyShineiPicAdapterCallback {
		void handleEvent(int index);
	}

	private Context mContext;
	/**
	 * Holds the caller's list object, not a copy, so a confirmed delete also changes the caller's
	 * list.
	 */
	private List<PictureItem> mList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;

	public ShineiPicAdapter(Context mContext, ArrayList<PictureItem> dragpics,
	        DisplayImageOptions options, MyShineiPicAdapterCallback callback) {
		this.mContext = mContext;
		this.mList = dragpics;
		this.mInflater = LayoutInflater.from(mContext);
		this.options = options;
		this.callback = callback;
		int count = mList.size();
		for (int i = 0; i < count; i++) {

			String picurl = mList.get(i).pictureUrl;
			if (!ReleaseHomesActivity.addPicId.equals(picurl)) {
				pics.add(picurl);
			}
		}
	}

	/**
	 * Leaves options null and pics empty.
	 */
	public ShineiPicAdapter(Context context, List<PictureItem> list, MyShineiPicAdapterCallback callback) {
		this.mContext = context;
		this.mList = list;
		this.callback = callback;
		this.mInflater = LayoutInflater.from(context);
	}

	/** 是否实勘界面 */
	private boolean isShikan;

	public void setIsShikan(boolean isShikan) {
		this.isShikan = isShikan;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View view = null;
		if (BaseServiceUtil.isO2OReleaseHouseEnabled()) {
			view = mInflater.inflate(R.layout.item_o2o_shinei_pic, null);
		} else {
			view = mInflater.inflate(R.layout.item_shinei_pic, null);
		}
		ImageView mImageView = (ImageView) view.findViewById(R.id.imgFangyuanPic);
		ImageView delPicTip = (ImageView) view.findViewById(R.id.delPicTip);
		View picType = view.findViewById(R.id.picType);
		View tvCover = view.findViewById(R.id.tvCover);// 封面标记

		final TextView inputPictype = (TextView) view.findViewById(R.id.inputPictype);// 图片类型
		// Fetched before any branch, so position must lie inside mList or get throws
		// IndexOutOfBoundsException.
		final PictureItem shineiPicBean = mList.get(position);
		String imgUrl = shineiPicBean.pictureUrl;
		// Passed as the picIndex extra by both type-label click listeners.
		final int picIndex = position;
		if (position == mList.size() - 1) {
			// In Shikan mode the last row is always loaded through ImageLoaderManager and never
			// parsed as a resource id.
			if (isShikan) {
				delPicTip.setVisibility(View.GONE);
				picType.setVisibility(View.GONE);
				ImageLoaderManager.LoadImg(mContext, imgUrl, mImageView, options, null);
				// This listener is attached even though the label is hidden, and it always casts
				// the context to ReleaseHomesActivity regardless of the O2O flag.
				picType.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ChooseShineiPicLeiXingActivity.class);
						intent.putExtra("picIndex", picIndex);
						((ReleaseHomesActivity) mContext).startActivityForResult(intent,
						        ChooseShineiPicLeiXingActivity.code);
					}
				});
			} else {
				// If parsing or setting the resource throws, the error is logged, the type label
				// is hidden and the url is loaded as an image; the delete icon then keeps its
				// inflated visibility.
				try {
					int sourceId = Integer.parseInt(shineiPicBean.pictureUrl);
					mImageView.setImageResource(sourceId);
					delPicTip.setVisibility(View.GONE);
					picType.setVisibility(View.GONE);
				} catch (Exception e) {
					this.mylogger.e("发生异常" + e.getMessage());
					picType.setVisibility(View.GONE);
					ImageLoaderManager.LoadImg(mContext, imgUrl, mImageView, options, null);
				}
			}

		} else {
			if (isShikan) {
				delPicTip.setVisibility(View.GONE);
				picType.setVisibility(View.GONE);
			} else {
				delPicTip.setVisibility(View.VISIBLE);
				picType.setVisibility(View.VISIBLE);
				inputPictype.setText(shineiPicBean.pictureTypeName);
			}
			ImageLoaderManager.LoadImg(mContext, imgUrl, mImageView, options, null);
			picType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ChooseShineiPicLeiXingActivity.class);
					intent.putExtra("picIndex", picIndex);
					// The context must be a ReleaseHomesPictureActivity when the O2O flag is on
					// and a ReleaseHomesActivity otherwise, or the cast throws ClassCastException.
					if (BaseServiceUtil.isO2OReleaseHouseEnabled()) {
						((ReleaseHomesPictureActivity) mContext).startActivityForResult(intent,
						        ChooseShineiPicLeiXingActivity.code);
					} else {
						((ReleaseHomesActivity) mContext).startActivityForResult(intent,
						        ChooseShineiPicLeiXingActivity.code);
					}
				}
			});
		}
		// The cover marker follows isCover() on every row, including the last one.
		if (shineiPicBean.isCover()) {
			tvCover.setVisibility(View.VISIBLE);
		} else {
			tvCover.setVisibility(View.GONE);
		}

		// The addPicId entry is stretched to fill and every other picture is center-cropped; both
		// branches log the url at warn level.
		if (ReleaseHomesActivity.addPicId.equals(imgUrl)) {
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mylogger.w("imgUrl == " + imgUrl);
		} else {
			mylogger.w("imgUrl == " + imgUrl);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		final int index = position;
		delPicTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示");
				builder.setMessage("确定删除吗？");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The item is removed before the callback runs, so when the callback
						// fires, index already refers to the item that followed the deleted one,
						// if there is one.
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
		// The row's tag holds the url of its picture.
		view.setTag(imgUrl);
		return view;
	}
}
