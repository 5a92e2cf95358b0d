/*
 * Lists WorkmateBean colleagues in item_lv_workmate rows, showing name, organisation, position,
 * phone and short number. When showPicture was set at construction it also shows a photo loaded by
 * the injected ImageLoader. Data is appended with addList and cleared with deleteItem, and rows
 * are reused through a Holder cached in each view's tag.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.erp.model.WorkmateBean;

import java.util.ArrayList;
import java.util.List;

public class WorkMateAdapter extends BaseAdapter {
	private static final String tag = WorkMateAdapter.class.getSimpleName();
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<WorkmateBean> mlist = new ArrayList<WorkmateBean>();
	/**
	 * Fixed at construction, so every row handles the photo the same way and a recycled row never
	 * needs its visibility restored.
	 */
	private boolean showPicture = false;

	public WorkMateAdapter(Context context, boolean showPicture,
			ImageLoader imageLoader,DisplayImageOptions options) {
		this.mContext = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.showPicture = showPicture;
		mInflater = LayoutInflater.from(mContext);
	}

	public void addList(ArrayList<WorkmateBean> list) {
		// Null or empty input is ignored, and unlike deleteItem this does not notify the view.
		if (list != null && list.size() > 0)
			mlist.addAll(list);
	}

	/**
	 * Empties the list one item at a time from the front and calls notifyDataSetChanged after each
	 * removal, so n items cause n notifications; an empty list triggers none.
	 */
	public void deleteItem() {
		if (mlist != null) {
			while (mlist.size() > 0) {
				mlist.remove(0);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// null only for an empty list; an out-of-range position on a non-empty list throws.
		return mlist.size() > 0 ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lv_workmate, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvType);
			holder.tvBranch = (TextView) convertView
					.findViewById(R.id.tvBranch);
			holder.tvPosition = (TextView) convertView
					.findViewById(R.id.tvPosition);
			holder.tvTel = (TextView) convertView.findViewById(R.id.tvTel);
			holder.tvShortTel = (TextView) convertView
					.findViewById(R.id.tvShortTel);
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
			// Photos load asynchronously with the injected options; when photos are off, GONE
			// removes the image view from the layout entirely.
			if (showPicture) {
				String imageUrl = bean.getPhoto();
				imageLoader.displayImage(imageUrl, holder.ivPhoto, options);
			} else {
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
