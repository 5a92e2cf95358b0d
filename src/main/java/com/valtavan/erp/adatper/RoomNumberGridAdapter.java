/*
 * Fills a grid with room cells, each showing a room name in black on a background chosen by the
 * room's visit status. The list passed in is kept and read on every call, so the count and
 * contents follow it, and a null list gives zero cells.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.erp.model.RoomNumber;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.ArrayList;

public class RoomNumberGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Package-private; read by getCount, getItem and getView.
	 */
	ArrayList<RoomNumber> roomNumberGridList ;
	
	public RoomNumberGridAdapter(Context context, ArrayList<RoomNumber> roomNumberGridList) {
		
		this.context = context;
		this.roomNumberGridList = roomNumberGridList;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}
	
	@Override
	public int getCount() {
		
		return roomNumberGridList != null ? roomNumberGridList.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the room's name string, not the RoomNumber object.
		return roomNumberGridList != null ? roomNumberGridList.get(position).name : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no view is offered for reuse. Both paths then set the text and
			// color, so a reused cell shows the current room.
			convertView = View.inflate(context,R.layout.item_room_number_grid,null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textview);
		String name = roomNumberGridList.get(position).name;
		textView.setText(name);
		textView.setTextColor(Color.BLACK);
		// A null status gives a plain white cell, while "valid" and "invalid" map to the two
		// visit-state colors.
		if(roomNumberGridList.get(position).status == null){
			textView.setBackgroundColor(Color.WHITE);
		}else if("valid".equals(roomNumberGridList.get(position).status)){ //已访盘
			textView.setBackgroundResource(R.color.yifangpan);
		}else if("invalid".equals(roomNumberGridList.get(position).status)){//未访盘
			textView.setBackgroundResource(R.color.weifangpan);  
		}

		return convertView;
	}




}
