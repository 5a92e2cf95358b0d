package com.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bean.HouseBean;
import com.valtavan.erp.qenum.HouseState;
import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Sale or rental house list. houseState decides how the price is formatted, and showPicture
 * decides whether the thumbnail column exists at all.
 */
public class HouseAdapter extends BaseAdapter {

	private HouseState houseState;
	private Activity mActivity = null;
	private LayoutInflater mInflater = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<HouseBean> mlist = new ArrayList<HouseBean>();
	private boolean showPicture = false;

	public HouseAdapter(Activity context, boolean showPicture, HouseState type, ImageLoader imageLoader, DisplayImageOptions options) {
		this.imageLoader = imageLoader;
		this.options = options;
		houseState = type;
		mActivity = context;
		this.showPicture = showPicture;
		mInflater = LayoutInflater.from(mActivity);
	}

	/**
	 * Appends to the current rows. A null or empty list is ignored, and the caller must call
	 * notifyDataSetChanged.
	 */
	public void addList(ArrayList<HouseBean> list) {
		if (list != null && list.size() > 0) {
			mlist.addAll(list);
		}
	}
	
	/**
	 * Empties the list one item at a time from the front, notifying after each removal. An already
	 * empty list does nothing.
	 */
	public void deleteItem() {
		if (mlist != null) {
			while (mlist.size()>0) {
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
		return mlist.size() > 0 ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		Holder holder;
		// Inflate once per row, then reuse the cached Holder from the recycled view's tag.
		if (convert == null) {
			holder = new Holder();
			convert = mInflater.inflate(R.layout.item_lv_sell, null);
			holder.tvName       = (TextView) convert.findViewById(R.id.tvTitle);
			holder.tvPrice      = (TextView) convert.findViewById(R.id.tvPrice);
			holder.tvBuilding   = (TextView) convert.findViewById(R.id.tvBuilding);
			holder.tvRoom       = (TextView) convert.findViewById(R.id.tvRoom);
			holder.tvArea   	= (TextView) convert.findViewById(R.id.tvHouseArea);
			holder.tvHouseFormat= (TextView) convert.findViewById(R.id.tvHouseFormat);
			holder.ivKey        = (ImageView)convert.findViewById(R.id.ivKey);//房源钥匙
			holder.ivHouse      = (ImageView)convert.findViewById(R.id.ivHouse);//房源头像
			holder.ivFive       = (ImageView)convert.findViewById(R.id.ivFive);//房源五年
			holder.ivAlone      = (ImageView)convert.findViewById(R.id.ivAlone);
			holder.ivRed        = (ImageView)convert.findViewById(R.id.ivRed);
			convert.setTag(holder);
		} else {
			holder = (Holder) convert.getTag();
		}
		HouseBean bean = mlist.get(position);
		// The key icon shows only when a key number exists and is not "无". Null, empty or "无" hide
		// it.
		if (!TextUtils.isEmpty(bean.getKeyNumber())&&!bean.getKeyNumber().equals("无")) {
			holder.ivKey.setVisibility(View.VISIBLE);
		}else {
			holder.ivKey.setVisibility(View.GONE);
		}	
		// Every badge is set both ways because rows are recycled. Otherwise a badge from an
		// earlier row would remain.
		if (bean.isFiveYears()) {
			holder.ivFive.setVisibility(View.VISIBLE);
		}else {
			holder.ivFive.setVisibility(View.GONE);
		}
		if (bean.isExclusive()) {
			holder.ivAlone.setVisibility(View.VISIBLE);
		}else {
			holder.ivAlone.setVisibility(View.GONE);
		}
		if (bean.isRed()) {
			holder.ivRed.setVisibility(View.VISIBLE);
		}else {
			holder.ivRed.setVisibility(View.GONE);
		}
		holder.tvHouseFormat.setText(bean.getFormatHouse1());
		holder.tvArea.setText(bean.getFormatArea());
		// The same bean can format differently for sale and for rent.
		holder.tvPrice.setText(bean.getFormatPrice(houseState));
		holder.tvName.setText(bean.getGardenName());
		holder.tvBuilding.setText(bean.getBuildingName());
		holder.tvRoom.setText(bean.getRoomNumber());
		
		// When pictures are off the image view is hidden and no image load starts.
		if (showPicture) {
			holder.ivHouse.setVisibility(View.VISIBLE);
			String path = bean.getPath();
			imageLoader.displayImage(path, holder.ivHouse, options);
		}else {
			holder.ivHouse.setVisibility(View.GONE);
		}
		return convert;
	}

	class Holder {
		TextView tvName  = null;//楼盘名称
		TextView tvPrice = null;//售卖或者出租价格
		TextView tvBuilding = null;
		TextView tvArea = null;
		TextView tvRoom = null;
		TextView tvHouseFormat = null;
		ImageView ivHouse = null;//图片
		ImageView ivKey = null;//钥匙
		ImageView ivAlone = null;//独家
		ImageView ivFive = null;//五年
		ImageView ivRed = null;//标红
	}

}
