/*
 * Renders FollowInfo follow-up entries as a vertical timeline: each row shows the content, the
 * follow date and the user name in parentheses, beside a marker image with connector lines above
 * and below it. The row's position sets its style: the first row gets the current_select marker
 * and deep-yellow text, and every other row gets the has_pass marker and grey text. The line
 * visibility depends on whether the row is first, last or in the middle. Holders stored in view
 * tags let recycled rows be rebound without repeated lookups.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.FollowInfo;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

public class GenJinListViewAdapter extends ArrayAdapter<FollowInfo>{
	
	private Context context;
	
	public GenJinListViewAdapter(Context context)
	{
		
		this.context=context;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder=null;
		
		// Reuses a recycled row only when it already carries a holder; otherwise it inflates a new
		// row and tags it.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.xpt_item_genjinguestlog,parent , false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		
		FollowInfo followInfo=getItem(position);
		
		TextViewUtil
				.textInitData(viewHolder.genjin_content_tv,followInfo.getContext());
		TextViewUtil
		.textInitData(viewHolder.genjin_time_tv,followInfo.getFollowDate());
		// For a user name of "abc" this shows "(abc)".
		TextViewUtil
		.textInitData(viewHolder.genjin_username_tv,"("+followInfo.getUserName()+")");
		
		// The first row has nothing above it, so its top line is hidden. It is also the row that
		// gets the highlighted marker and text colour.
		if(position==0)
		{

			viewHolder.topLine.setVisibility(View.INVISIBLE);
			
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
			
			viewHolder.imgPoint.setImageResource(R.drawable.current_select);
			
			viewHolder.genjin_content_tv.setTextColor(context.getResources().getColor(R.color.common_deep_yellow));
		
		}else if(position==getCount()-1){//最后一项
			
			// Every branch sets all four properties (both lines, marker and colour), so a recycled
			// row never keeps styling from the position it showed before.
			viewHolder.topLine.setVisibility(View.VISIBLE);
			
			viewHolder.bottomLine.setVisibility(View.INVISIBLE);
			
			viewHolder.imgPoint.setImageResource(R.drawable.has_pass);
			
			viewHolder.genjin_content_tv.setTextColor(context.getResources().getColor(R.color.xpt_999999));
			
		}else{//中间
			
			viewHolder.topLine.setVisibility(View.VISIBLE);
			
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
			
			viewHolder.imgPoint.setImageResource(R.drawable.has_pass);
			
			viewHolder.genjin_content_tv.setTextColor(context.getResources().getColor(R.color.xpt_999999));
			
		}
		
		// With one item, position 0 is both first and last. The first branch left the bottom line
		// visible, so this block runs afterwards and hides both lines. For example, when
		// getCount() is 1 at position 0, the bottom line ends up INVISIBLE.
		if(getCount()==1)
		{
			
			viewHolder.topLine.setVisibility(View.INVISIBLE);
			
			viewHolder.bottomLine.setVisibility(View.INVISIBLE);
			
			viewHolder.imgPoint.setImageResource(R.drawable.current_select);
			
			viewHolder.genjin_content_tv.setTextColor(context.getResources().getColor(R.color.common_deep_yellow));
			
		}
		
		return convertView;
		
	}
	
	/**
	 * Holds the three text fields, the two connector lines and the marker of one timeline row.
	 */
	class ViewHolder
	{
		TextView genjin_content_tv;
		TextView genjin_time_tv;
		TextView genjin_username_tv;
		
		View topLine;
		View bottomLine;
		
		ImageView imgPoint;
		
		public ViewHolder(View view) {
			
			genjin_content_tv = (TextView) ViewUtility.findViewById(view,R.id.genjin_content_tv);
			genjin_time_tv = (TextView) ViewUtility.findViewById(view,R.id.genjin_time_tv);
			genjin_username_tv = (TextView) ViewUtility.findViewById(view,R.id.genjin_username_tv);
			
			topLine=ViewUtility.findViewById(view,R.id.topLine);
			bottomLine=ViewUtility.findViewById(view,R.id.bottomLine);
			
			imgPoint=(ImageView) ViewUtility.findViewById(view,R.id.imgPoint);
			
		}
	}

}
