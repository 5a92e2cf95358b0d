/*
 * Binds FreezeProjectInfo records into list rows that show the garden name, the customer name, a
 * date formatted from the record's time and the money amount with a "元" suffix. Each row's phone
 * icon dials that record's customer number. Rows are recycled: the holder stored in a view's tag
 * lets a reused row skip the view lookups.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.FreezeProjectInfo;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.Utils;
import com.valtavan.xinpantong.util.ViewUtility;

public class FreezeProjectAdapter extends ArrayAdapter<FreezeProjectInfo>{
	
	/**
	 * Used to build the inflater and later by the dial call inside the click listener.
	 */
	private Context mContext;
    private LayoutInflater inflater;
	
	public FreezeProjectAdapter(Context context){
		
		this.mContext=context;
		this.inflater = LayoutInflater.from(mContext);
		
	}
	
	  @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	
	    	FreezeProjectHolder holder=null;

	    	// A view is reused only if it carries a holder tag; any other view, or null, leads to
	    	// a fresh inflation.
	    	if (convertView != null && convertView.getTag() != null) {
				holder = (FreezeProjectHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.xpt_item_projecttobeaknot, parent, false);
				
				// These flags are set only when a row is first inflated; a recycled row skips this
				// branch and keeps them.
				convertView.setClickable(false);
				convertView.setFocusable(false);
				convertView.setEnabled(false);
				
				holder = new FreezeProjectHolder(convertView);
				convertView.setTag(holder);
				
			}
	    	
	    	final FreezeProjectInfo freezeProjectInfo=getItem(position);
	    	
	    	TextViewUtil.textInitData(holder.freeze_loupan, freezeProjectInfo.getGardenName());
	    	
	    	TextViewUtil.textInitData(holder.freeze_customer_name_tv, freezeProjectInfo.getCustomerName());
	    	
	    	TextViewUtil.textInitData(holder.freeze_time_tv, Utils.longtime2StringFormat_ymd(freezeProjectInfo.getResTime()));
	    	
	    	// The amount is concatenated as-is, so a money value of 5000 shows as "5000元".
	    	TextViewUtil.textInitData(holder.freeze_money, freezeProjectInfo.getMoney()+"元");
	    	
	    	// A new listener is installed on every bind and replaces the one from the row's
	    	// previous item, so a recycled row dials the customer it now shows.
	    	holder.freeze_callcustomer_imageview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Utils.callTel(mContext, freezeProjectInfo.getCustomerPnumber());
					
				}
			});
	    	
	    
	    	return convertView;
	    	
	    }
		
		/**
		 * Caches the five child views of one row so getView can rebind them without searching
		 * again.
		 */
		class FreezeProjectHolder
		{
			TextView freeze_loupan;
			TextView freeze_customer_name_tv;
			TextView freeze_time_tv;
			TextView freeze_money;
			ImageView freeze_callcustomer_imageview;
			
			public FreezeProjectHolder(View view) {
				freeze_loupan=(TextView) ViewUtility.findViewById(view, R.id.freeze_loupan);
				freeze_customer_name_tv=(TextView) ViewUtility.findViewById(view, R.id.freeze_customer_name_tv);
				freeze_time_tv=(TextView) ViewUtility.findViewById(view, R.id.freeze_time_tv);
				freeze_money=(TextView) ViewUtility.findViewById(view, R.id.freeze_money);
				freeze_callcustomer_imageview=(ImageView) ViewUtility.findViewById(view, R.id.freeze_callcustomer_imageview);
			}
		}

}
