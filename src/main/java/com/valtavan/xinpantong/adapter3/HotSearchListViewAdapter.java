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
import com.valtavan.xinpantong.util.LouPanSearchUtils;

/**
 * 热门搜索的楼盘 (网格, 每格一个楼盘名称, 点击打开楼盘)
 */
public class HotSearchListViewAdapter extends ArrayAdapter<LouPanInfo> {

	private final Context mContext;

	public HotSearchListViewAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(mContext);
			int padding = dp(8);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
			textView.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		final LouPanInfo louPanInfo = getItem(position);
		textView.setText(louPanInfo.getName());
		// 点击打开楼盘详情, 并记入搜索历史
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LouPanSearchUtils.openLouPan(mContext, louPanInfo);
			}
		});
		return textView;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}
}
