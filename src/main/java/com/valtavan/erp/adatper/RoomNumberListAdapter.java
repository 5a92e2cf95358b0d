/*
 * Lists floor numbers, adding "层" to each, and marks one row as selected with a white background
 * while the others get color_DC. The selected index is read from the "prefs" shared preferences on
 * every getView call. Changing that stored value and refreshing the list therefore moves the
 * highlight.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.constant.Preferences;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.ArrayList;

public class RoomNumberListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> roomNumberList;
	/**
	 * Cleared by the first getView call, after which it has no effect.
	 */
	private boolean isFirst;
	
	public RoomNumberListAdapter(Context context, ArrayList<String> roomNumberList,boolean isFirst) {
		
		this.context = context;
		this.roomNumberList = roomNumberList;
		this.isFirst = isFirst;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}
	
	@Override
	public int getCount() {
		
		return roomNumberList != null ? roomNumberList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		return roomNumberList != null ? roomNumberList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.item_room_number_list,null);
		}
		TextView tvItemRoomNumber = (TextView) convertView.findViewById(R.id.tvItemRoomNumber);
		String name = roomNumberList.get(position);
		tvItemRoomNumber.setText(name + "层");
		tvItemRoomNumber.setTextColor(Color.BLACK);
		//重要代码  以前选中的条目
		int positionInSQ = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt(
				Preferences.SELECT_LOU_CENG, -1);
		// A missing key returns -1, which becomes 0 here, so the first floor is highlighted by
		// default.
		if(positionInSQ == -1){
			positionInSQ = 0;
		}
		// For example, with a stored value of 2, row 2 turns white and every other row gets
		// color_DC.
		if(position == positionInSQ){
			tvItemRoomNumber.setBackgroundResource(R.color.white);
		}else{
			tvItemRoomNumber.setBackgroundResource(R.color.color_DC);
		}

		// Forces white only on the first row bound, whatever its position and the stored
		// selection.
		if(isFirst){ //首次显示时将当前条目置为选中
			isFirst = false;
			tvItemRoomNumber.setBackgroundResource(R.color.white);
		}

		return convertView;
	}



}
