/*
 * Lists the choices for one house filter parameter and marks the current choice. The constructor
 * takes the string array from the area, rent price or sale price enum, and falls back to HouseType
 * for null or any other parameter. getItem turns a row's string back into that same enum through
 * getEnumByName. getView shows the string and colours it when it equals defaultSelected.
 */
package com.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtavan.erp.qenum.HouseAreaEnum;
import com.android.qenum.HouseParamter;
import com.valtavan.erp.qenum.HouseRentEnum;
import com.valtavan.erp.qenum.HouseSaleEnum;
import com.android.qenum.HouseType;
import com.android.qfangjoin.R;

public class StandAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private int selectedColor;
	private String[] arrayParameter;
	private String defaultSelected;
	HouseParamter houseParamter;//参数

	public StandAdapter(Context context, String defaultSelected, HouseParamter houseParamter) {
		mContext = context;
		selectedColor = mContext.getResources().getColor(R.color.chengse);
		mInflater = LayoutInflater.from(mContext);
		this.defaultSelected = defaultSelected;
		this.houseParamter = houseParamter;
		if(HouseParamter.Area == houseParamter){
			arrayParameter = HouseAreaEnum.getValues();
		}else if(HouseParamter.RentPrice == houseParamter){
			 arrayParameter = HouseRentEnum.getValues();
		}else if(HouseParamter.SalePrice == houseParamter){
			arrayParameter = HouseSaleEnum.getValues();
		}else{
			arrayParameter = HouseType.getValues();
		}
	}

	@Override
	public int getCount() {
		return arrayParameter.length;
	}

	@Override
	public Object getItem(int position) {
		// Picks the enum with the same parameter test as the constructor, so a row's value always
		// comes from the enum that supplied its string.
		return arrayParameter != null ? (
				houseParamter ==  HouseParamter.Area ? HouseAreaEnum.getEnumByName(arrayParameter[position]) : 
					houseParamter ==  HouseParamter.RentPrice ? HouseRentEnum.getEnumByName(arrayParameter[position]) : 
						houseParamter ==  HouseParamter.SalePrice ? HouseSaleEnum.getEnumByName(arrayParameter[position]) 
								:  HouseType.getEnumByName(arrayParameter[position]))
						: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call with no reuse, so the highlight colour never carries
		// over to another row and needs no reset.
		Holder holder = new Holder();
		// 初始化所有 Hview对象
		View view = mInflater.inflate(R.layout.item_area, null);
		holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		// Text is centred only in the HouseType fallback reached with a null parameter.
		if (houseParamter == null) {
			holder.tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		holder.tvTitle.setText(arrayParameter[position]);
		// Matching is by exact string equality; a null defaultSelected highlights no row.
		if (defaultSelected != null && defaultSelected.equals(arrayParameter[position])) {
			holder.tvTitle.setTextColor(selectedColor);
		}
		return view;
	}

	class Holder {
		TextView tvTitle = null;

	}
}
