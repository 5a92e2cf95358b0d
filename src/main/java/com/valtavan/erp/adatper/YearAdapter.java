/*
 * Shows a list of years, each with a check box, built from maps keyed "year" and "bl". getView
 * builds a fresh row on every call and ticks the box when "bl" parses as true.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.qfangjoin.R;

import java.util.HashMap;
import java.util.List;

public class YearAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<HashMap<String,String>> mlist = null;
	
	public YearAdapter(Context context,List<HashMap<String,String>> list){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mlist = list;
	}
	
	@Override
	public int getCount() {
		// The list given to the constructor must not be null, since size is called on it directly.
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
		Holder holder = new Holder();
		//初始化所有 Hview对象
		View view = mInflater.inflate(R.layout.item_lv_year, null);
		holder.tvYear = (TextView)view.findViewById(R.id.tvYear);
		holder.cb = (CheckBox)view.findViewById(R.id.cb); 
		
		if(mlist.size() > 0){
			 HashMap<String,String> map = mlist.get(position);
			 holder.tvYear.setText(map.get("year"));
			 // Boolean.parseBoolean gives true only for "true" in any letter case; a missing key
			 // (null) or any other text leaves the box untouched.
			 boolean isChecked = Boolean.parseBoolean(map.get("bl"));
			 if(isChecked){
				 holder.cb.setChecked(isChecked);
			 }
		}
		return view;
	}

	class Holder {
		TextView tvYear = null;
		CheckBox cb = null;
	}
}
