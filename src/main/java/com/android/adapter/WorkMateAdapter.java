/*
 * Backs the colleague list: each WorkmateBean row shows name, branch, position, phone, short
 * number and, when enabled, a photo. addList appends data and deleteItem empties it. getView binds
 * recycled rows through the Holder tag and loads photos with the ImageLoader and options passed to
 * the constructor.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bean.WorkmateBean;
import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事 适配器
 */
public class WorkMateAdapter extends BaseAdapter {
	private static final String tag = WorkMateAdapter.class.getSimpleName();
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<WorkmateBean> mlist = new ArrayList<WorkmateBean>();
	/**
	 * Fixed at construction, so every row takes the same photo branch and a recycled row never
	 * needs its visibility restored.
	 */
	private boolean showPicture = false;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public WorkMateAdapter(Context context,boolean showPicture,ImageLoader imageLoader,
			DisplayImageOptions options) {
		mContext = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.showPicture = showPicture;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Ignores null or empty input and does not notify the list; callers refresh it themselves.
	 */
	public void addList(ArrayList<WorkmateBean> list) {
		if (null != list && list.size() > 0)
			mlist.addAll(list);
	}

	/**
	 * 清除子项物理数据项
	 */
	public void deleteItem() {
		if (null == mlist)
			return;
		// Removes from the front one item at a time and calls notifyDataSetChanged after each
		// removal, so a list of 5 items sends 5 change notices; an empty list sends none.
		while (mlist.size() > 0) {
			mlist.remove(0);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.size() > 0 ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lv_workmate, null);
			holder = new Holder();
			// The name is shown in the view with id tvType.
			holder.tvName = (TextView) convertView.findViewById(R.id.tvType);
			holder.tvBranch = (TextView) convertView.findViewById(R.id.tvBranch);
			holder.tvPosition = (TextView) convertView.findViewById(R.id.tvPosition);
			holder.tvTel = (TextView) convertView.findViewById(R.id.tvTel);
			holder.tvShortTel = (TextView) convertView.findViewById(R.id.tvShortTel);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (mlist.size() > 0) {
			WorkmateBean bean = mlist.get(position);
			holder.tvName.setText(bean.getName());
			holder.tvBranch.setText(bean.getOrgName());
			holder.tvPosition.setText(bean.getPositionName());
			holder.tvTel.setText(bean.getCell());
			holder.tvShortTel.setText(bean.getShortNumber());
			// With pictures on, the photo URL goes straight to ImageLoader.displayImage with the
			// shared options; otherwise the image view is hidden.
			if(showPicture){
				String imageUrl = bean.getPhoto();
				imageLoader.displayImage(imageUrl, holder.ivPhoto, options);
			}else{
				holder.ivPhoto.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class Holder {
		TextView tvName = null;
		TextView tvTel = null;
		TextView tvShortTel = null;
		TextView tvPosition = null;
		TextView tvBranch = null;
		ImageView ivPhoto = null;
	}
}
