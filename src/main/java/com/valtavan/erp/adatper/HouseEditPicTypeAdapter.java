/*
 * Lists picture types by description and shows a select icon only on the row whose room type
 * equals the chosen key. The inflater, key and list come from the constructor, and the class has
 * no setters, so they stay fixed for the adapter's lifetime. Rows are recycled through a holder
 * kept in the view tag.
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
import com.valtavan.erp.model.HousePicTypeBean;

import java.util.List;

public class HouseEditPicTypeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private String mChooseKey;
	private List<HousePicTypeBean> mHousePicTypeList;

	public HouseEditPicTypeAdapter(Context context, LayoutInflater inflater, String chooseKey, List<HousePicTypeBean>
			housePicTypeList) {
		this.mContext = context;
		this.mInflater = inflater;
		this.mChooseKey = chooseKey;
		this.mHousePicTypeList = housePicTypeList;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size() is called on it directly.
		return mHousePicTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHousePicTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Views are looked up only when a row is first inflated; a recycled row reuses the Holder
		// from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_house_edit_pic_type, null);
			holder = new Holder();

			holder.tvHouseComment = (TextView) convertView.findViewById(R.id.tvHouseEditPicType);
			holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tvHouseComment.setText(mHousePicTypeList.get(position).getDesc());
		// A null key selects no row. A null room type compares false because equals is called on
		// the key.
		if (mChooseKey != null && mChooseKey.equals(mHousePicTypeList.get(position).getRoomType())) {
			holder.ivSelect.setVisibility(View.VISIBLE);
		} else {
			holder.ivSelect.setVisibility(View.GONE);
		}
		return convertView;
	}

	class Holder {
		TextView tvHouseComment;
		ImageView ivSelect;
	}
}
