package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valtavan.xinpantong.pojo.LouPanInfo;

/**
 * 只显示楼盘名称的列表 (搜索历史, 搜索结果)
 */
public class SimpleLoupanListAdapter extends ArrayAdapter<LouPanInfo> {

	private final Context mContext;

	public SimpleLoupanListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(mContext);
			int padding = dp(15);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		textView.setText(getItem(position).getName());
		return textView;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}
}
