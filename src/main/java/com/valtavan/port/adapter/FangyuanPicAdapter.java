/*
 * Backs a picture grid row by row from a shared list of PictureItem. Each row shows an image
 * loaded by ImageLoaderManager and a delete icon, except that the last item may instead be a
 * drawable resource whose id is parsed from its pictureUrl. Tapping the delete icon opens a
 * confirmation dialog; confirming calls the callback with the row index, removes that item from
 * the list given to the constructor and refreshes the grid. In Shikan mode, set through
 * setIsShikan and setCheckImageCount, the first checkImageCount rows hide their delete icon, and
 * finished images fade in once per URL through AnimateFirstDisplayListener.
 */
package com.valtavan.port.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valtavan.common.util.MyLogger;
import com.valtavan.erp.util.ImageLoaderManager;
import com.valtavan.port.activity.ReleaseHomesActivity;
import com.valtavan.port.model.PictureItem;
import com.valtavan.qservice.BaseServiceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 点击放盘按钮的房源图片适配器
 *
 */
public class FangyuanPicAdapter extends BaseAdapter {
	private MyLogger mylogger = MyLogger.getLogger();
	/**
	 * Filled only by the four-argument constructor, with every pictureUrl that does not equal
	 * ReleaseHomesActivity.addPicId.
	 */
	private ArrayList<String> pics = new ArrayList<String>();
	MyFangyuanPicAdapterCallback callback;

	public interface MyFangyuanPicAdapterCallback {
		void handleEvent(int index);
	}

	private Context mContext;
	/**
	 * Holds the same list object the caller passed in, not a copy, so a confirmed delete also
	 * changes the caller's list.
	 */
	private List<PictureItem> mList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private final AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	public FangyuanPicAdapter(Context mContext, ArrayList<PictureItem> dragpics, DisplayImageOptions options,
	        MyFangyuanPicAdapterCallback callback) {
		this.mContext = mContext;
		this.mList = dragpics;
		this.mInflater = LayoutInflater.from(mContext);
		this.options = options;
		this.callback = callback;
		int count = mList.size();
		for (int i = 0; i < count; i++) {

			String picurl = mList.get(i).pictureUrl;
			// Calling equals on addPicId means a null pictureUrl does not throw; it simply fails
			// the match and is added to pics.
			if (!ReleaseHomesActivity.addPicId.equals(picurl)) {
				pics.add(picurl);
			}
		}
	}

	/**
	 * Leaves options null and pics empty.
	 */
	public FangyuanPicAdapter(Context context, List<PictureItem> list, MyFangyuanPicAdapterCallback callback) {
		this.mContext = context;
		this.mList = list;
		this.callback = callback;
		this.mInflater = LayoutInflater.from(context);
	}

	/** 实勘里已经上传了的图片的数量 */
	private int checkImageCount;

	/**
	 * Only read in Shikan mode: a value of 3 hides the delete icon on rows 0, 1 and 2 and shows it
	 * from row 3 on.
	 */
	public void setCheckImageCount(int checkImageCount) {
		this.checkImageCount = checkImageCount;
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
			view = mInflater.inflate(R.layout.item_o2o_fangyuan_pic, null);
		} else {
			view = mInflater.inflate(R.layout.item_fangyuan_pic, null);
		}
		final ImageView mImageView = (ImageView) view.findViewById(R.id.imgFangyuanPic);
		final ImageView delPicTip = (ImageView) view.findViewById(R.id.delPicTip);
		String imgUrl = mList.get(position).pictureUrl;
		// The last row first tries to treat pictureUrl as a drawable resource id and hides its
		// delete icon. If parsing or setting the resource throws, the error is logged and the url
		// is loaded as a normal picture, and the delete icon keeps its inflated visibility.
		if (position == mList.size() - 1) {
			try {
				int sourceId = Integer.parseInt(mList.get(position).pictureUrl);
				mImageView.setImageResource(sourceId);
				delPicTip.setVisibility(View.GONE);
			} catch (Exception e) {
				this.mylogger.e("发生异常" + e.getMessage());
				ImageLoaderManager.LoadImg(this.mContext, imgUrl, mImageView, options,animateFirstListener, null);
			}
		} else {
			// Outside Shikan mode every non-last row shows the delete icon; in Shikan mode only
			// rows at or past checkImageCount do.
			if (isShikan && checkImageCount > position) {
				delPicTip.setVisibility(View.GONE);
			} else {
				delPicTip.setVisibility(View.VISIBLE);
			}
			ImageLoaderManager.LoadImg(this.mContext, imgUrl, mImageView, options,
                    animateFirstListener, null);
		}

		// Only the addPicId entry is stretched to fill; other rows keep the scale type from the
		// layout.
		if (ReleaseHomesActivity.addPicId.equals(imgUrl)) {

			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		view.setTag(imgUrl);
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
						// The callback runs before the removal, so at that moment index still
						// points at the item being deleted.
						if (callback != null) {
							callback.handleEvent(index);
						}
						mList.remove(index);
						notifyDataSetChanged();
					}
				}).setPositiveButton("取消", null);
				// Not cancelable, so the dialog closes only through one of its two buttons.
				builder.setCancelable(false);
				builder.create().show();
			}
		});

		return view;
	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading in this adapter; later
	 * completions of the same URI skip the fade.
	 */
	private class AnimateFirstDisplayListener implements ImageLoadingListener {

		/**
		 * URIs that have already been faded in; entries are added here but never removed.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}
}
