/*
 * Shows a list of image URLs in a MyAutoFitGridView and, on every getView call, sets that grid's
 * height to fit all of its rows. The height is worked out from the item count captured at
 * construction and the grid's current column count, using 60 dp rows, 20 dp gaps between rows and
 * 10 dp extra. Rows are reused through a ViewHolder, and each image is loaded by PortImageLoader
 * and fades in the first time its URL completes.
 */
package com.valtavan.port.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.widget.MyAutoFitGridView;
import com.valtavan.port.util.PortImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TdListPicAdapter extends BaseAdapter {
 

	private ArrayList<String> pics = new ArrayList<String>();
 
	private Context mContext;
	private MyAutoFitGridView gridView;
	private int columns = 0;
	private int mCount = 0;// 图片的数量，用来确定GridView的行数,从而确定GridView的高度
	private int gridViewHeight = 0;// GridView的高度
	private int rowCount = 0;// GridView的行数
	private int itemHeight = 0;// 每一个item的高度
	private List<String> mList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ViewGroup.LayoutParams params;
	private final AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	@SuppressLint("NewApi")
	public TdListPicAdapter(Context mContext, MyAutoFitGridView gridView, ArrayList<String> dragpics, DisplayImageOptions options) {
		this.mContext = mContext;
		this.gridView = gridView;
		this.mList = dragpics;
		this.mInflater = LayoutInflater.from(mContext);
		this.options = options;
		// The count is taken once here and not refreshed later, so the grid height follows the
		// list size at construction.
		mCount = dragpics.size();
	}

	/**
	 * Leaves options null, so images are loaded with null options.
	 */
	@SuppressLint("NewApi")
	public TdListPicAdapter(Context context, MyAutoFitGridView gridView,
			List<String> list) {
		this.mContext = context;
		this.mList = list;
		this.gridView = gridView;
		this.mInflater = LayoutInflater.from(context);
		mCount = list.size();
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

		 ViewHolder holder;
		// Only a fresh row is inflated and given a holder; a recycled row gets its ImageView back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.item_td_pic_row, null);
			
			holder.mImageView = (ImageView) convertView.findViewById(R.id.im_td_head);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		columns = gridView.getmNumColumns();
		// Integer division, and getmNumColumns must return a non-zero value or this throws
		// ArithmeticException. For example, 7 items in 3 columns give rowCount 2 with remainder 1.
		rowCount = mCount / columns;
		itemHeight = DisplayUtil.dip2px(mContext, 60);
		// With 7 items and 3 columns the partial-row branch gives 60 dp x 3 + 10 dp + 20 dp x 2 =
		// 230 dp. With 6 items the exact branch gives 60 x 2 + 10 + 20 x 1 = 150 dp. Each term is
		// converted to px on its own.
		if (mCount % columns == 0)
			gridViewHeight = itemHeight * rowCount
					+ DisplayUtil.dip2px(mContext, 10) + DisplayUtil.dip2px(mContext, 20) * (rowCount - 1);
		else
			gridViewHeight = itemHeight * (rowCount + 1)
					+ DisplayUtil.dip2px(mContext, 10)
					+ DisplayUtil.dip2px(mContext, 20) * (rowCount);

		// The height is written back onto the grid's existing LayoutParams each time a row is
		// bound, not just once.
		params = gridView.getLayoutParams();  
		params.height = gridViewHeight;
		gridView.setLayoutParams(params);
		
		String imgUrl = mList.get(position);
		PortImageLoader.loadImage(imgUrl, holder.mImageView, options, animateFirstListener);
		return convertView;
	}

	public class ViewHolder {
		public ImageView mImageView;
	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading in this adapter; later
	 * completions of the same URI skip the fade.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * URIs that have already been faded in; entries are added here but never removed.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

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
