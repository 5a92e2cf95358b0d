/*
 * Shows picture items with a room type label and a check icon, and flips an item's isChecked flag
 * when its row is tapped. Holder caches the row's views in initView and fills them from a
 * ShikanPicBean in initData. A tap changes the bean and then calls notifyDataSetChanged, so the
 * icon is redrawn from the model rather than set directly.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.ShikanPicBean;
import com.valtavan.erp.util.ImageLoaderManager;

public class HouseEditCheckAdapter extends BaseHolderAdapter<ShikanPicBean> {
	protected HouseBean houseBean;

	public HouseEditCheckAdapter(Context mContext, DisplayImageOptions options, HouseBean houseBean) {
		super(mContext, options);
		this.houseBean = houseBean;
	}

	@Override
	public BaseHolderAdapter<ShikanPicBean>.MyHolder<ShikanPicBean> getHolder() {
		return new Holder();
	}

	class Holder extends BaseHolderAdapter<ShikanPicBean>.MyHolder<ShikanPicBean> {

		View convertView;
		ImageView mIvPicture;
		ImageView mIvCheck;
		TextView mTvSelectType;

		@Override
		public void initView(View view) {
			convertView = view;
			mIvPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
			mIvCheck = (ImageView) convertView.findViewById(R.id.ivChoose);
			mTvSelectType = (TextView) convertView.findViewById(R.id.tvSelectType);
		}

		@Override
		public void initData(Object data, int position) {
			// data must be a ShikanPicBean; any other type throws ClassCastException here.
			final ShikanPicBean houseEditPicBean = (ShikanPicBean) data;

			String imgUrl = houseEditPicBean.url;

			if (TextUtils.isEmpty(imgUrl)) {
				imgUrl = houseEditPicBean.url;
			}
			// Loading is skipped for an empty url, and the picture is cleared.
			if (!TextUtils.isEmpty(imgUrl)) {
				ImageLoaderManager.LoadImg(mContext, imgUrl, mIvPicture, options, null);
			} else {
				mIvPicture.setImageDrawable(null);
			}
			// An empty room type shows the layout's "选择类型" again.
			if (! TextUtils.isEmpty(houseEditPicBean.getRoomType())) {
				mTvSelectType.setText(houseEditPicBean.getRoomType());
			} else {
				mTvSelectType.setText("选择类型");
			}
			// The icon shows isChecked as it was at bind time; after a tap, the redraw from
			// notifyDataSetChanged updates it.
			mIvCheck.setImageResource(houseEditPicBean.isChecked ? R.drawable.ic_prohibit_checked : R.drawable
					.ic_prohibit_unchecked);
			// A new listener replaces the old one on every bind, so a recycled view toggles the
			// bean it shows now.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					houseEditPicBean.isChecked = !houseEditPicBean.isChecked;
					notifyDataSetChanged();
				}
			});
		}
	}
}
