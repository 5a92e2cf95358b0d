/*
 * Shows a paged list of enabled property listings, either for sale or for rent as chosen by the
 * "roomType" intent extra, and returns the row the user taps to the calling screen. onCreate
 * settles roomType before initViews builds the list helper, and every helper callback reads that
 * field to pick the request URL, the price unit and the date label. A tap wraps the listing in a
 * HouseMessage, stores it under Extras.OBJECT_KEY with RESULT_OK, and closes the screen.
 */
package com.valtavan.port;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.widget.XListView;
import com.valtavan.common.util.MyLogger;
import com.google.gson.reflect.TypeToken;
import com.valtavan.im.model.HouseMessage;
import com.valtavan.port.adapter.ViewHolderHouse;
import com.valtavan.port.model.PortRoomPagerResult;
import com.valtavan.port.helper.XListViewHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择房源，选中后作为结果返回
 */
public class ChoosePortHousesActivity extends TopBaseActivity {

	private MyLogger mylogger =MyLogger.getLogger();
	 private XListView listViewShangjia;
	    private XListViewHelper<PortRoomPagerResult.RoomItem> shangjiaListViewHelper;
	    /**
	     * Holds "sale" until onCreate reads the extra, so the title and callbacks never see null.
	     */
	    private String roomType = "sale";//sale:二手房，rent:出租房
	 /**
	  * Any value other than "sale" or "rent" falls back to the second-hand title.
	  */
	 public String getTopTitle() {
	        return "sale".equals(roomType)?"选择二手房":("rent".equals(roomType)?"选择出租房":"选择二手房");
	    }

	   
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_choose_port_house);
	        // getStringExtra gives null when the caller sent no extra, so both null and empty fall
	        // back to "sale" below.
	        roomType=getIntent().getStringExtra("roomType");
	        if(roomType==null||"".equals(roomType)){
	        	roomType="sale"; 
	        }
	        initViews();
	 }

	    
	    public void onResume() {
	        super.onResume();
	    }
	    
	    
	    public void initViews() {
	        listViewShangjia = (XListView) findViewById(R.id.listViewShangjia);
	        shangjiaListViewHelper=new XListViewHelper<PortRoomPagerResult.RoomItem>(self,mQueue){


	            // Only the exact value "sale" selects the sale URL; every other roomType requests
	            // the rent list.
	            public String getUrl() {
	            	String url="";
	            	if("sale".equals(roomType)){
	            		url=  portIp+PortUrls.get_roomlist_sale_url;
	            	}else{
	            		url=  portIp+PortUrls.get_roomlist_rent_url;
	            	}
	                return url;
	            }

	          
	            public int getMethod() {
	                return 1;
	            }

	          
	            // Each request asks for one page of 15 ENABLED listings, with the page number
	            // taken from the helper's getPage(), for example pg=2 for the second page.
	            public Map<String, String> getParam() {
	                Map<String, String> params=  new HashMap<String, String>();
	                params.put("statuss","ENABLED");
	                params.put("pg", String.valueOf(getPage()));
	                params.put("pagesize", "15");
	                return params;
	            }

	            
	            // The anonymous TypeToken subclass captures the full PortRoomPagerResult type so
	            // Gson can parse the response into it.
	            public Type getDefineType() {
	                return new TypeToken<PortRoomPagerResult>() {
	                }.getType();
	            }

	            public void finishParse() {

	            }

	            
	            // Rows are recycled: the views are looked up only when a row is first inflated,
	            // then cached in a ViewHolder set as the view's tag and reused on later binds.
	            public View getItemView(int position, View convertView, ViewGroup parent) {
	                ViewHolderHouse holder;
	                if(convertView==null){
	                    holder=new ViewHolderHouse();
	                    convertView= LayoutInflater.from(self).inflate(R.layout.item_fangyuan,parent,false);
	                    holder.imgRoomKey=(ImageView)convertView.findViewById(R.id.imgRoomKey);
	                    holder.tv_refresh=(TextView)convertView.findViewById(R.id.tv_refresh);
	                    holder.llay_refresh= convertView.findViewById(R.id.llay_refresh);
	                    holder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
	                    holder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
	                    holder.tv_floor= (TextView) convertView.findViewById(R.id.tv_floor);
	                    holder.tv_roomnum= (TextView) convertView.findViewById(R.id.tv_roomnum);
	                    holder.tv_area= (TextView) convertView.findViewById(R.id.tv_area);
	                    holder.tv_valid= (TextView) convertView.findViewById(R.id.tv_valid);
	                    holder.tv_yesterdayCount= (TextView) convertView.findViewById(R.id.tv_yesterdayCount);
	                    holder.tv_updated= (TextView) convertView.findViewById(R.id.tv_updated);
	                    convertView.setTag(holder);
	                }else {
	                    holder=(ViewHolderHouse)convertView.getTag();
	                }
	                // Final so the click listener below can capture the item bound at this
	                // position.
	                final  PortRoomPagerResult.RoomItem roomItem=getItem(position);

	                // The listener is set again on every bind, so a recycled row returns the item
	                // it shows now rather than one from an earlier position.
	                convertView.setOnClickListener(new View.OnClickListener() {
	                    
	                    public void onClick(View v) {
	                    	HouseMessage house;
	                    	if ("rent".equals(roomType)){
	                    		 // The layout text is built from the bedroom and living-room
	                    		 // counts, for example 2 and 1 give "2室1厅".
	                    		 house=new HouseMessage(1,
			                                roomItem.gradenName
			                                , roomItem.navigationPicture
			                                ,roomItem.roomBedRoom+"室"+roomItem.roomLivingRoom+"厅"
			                                ,roomItem.roomArea
			                                ,roomItem.roomPrice,roomItem.shareUrl,roomItem.roomCommentId);
	                    	}else{
	                    		house=new HouseMessage(1,
			                                roomItem.gradenName
			                                , roomItem.navigationPicture
			                                ,roomItem.roomBedRoom+"室"+roomItem.roomLivingRoom+"厅"
			                                ,roomItem.roomArea
			                                ,roomItem.roomPrice,roomItem.shareUrl,roomItem.roomCommentId);
	                    	}
	                    	Intent data=new Intent();
	                    	data.putExtra(Extras.OBJECT_KEY, house);
	                    	setResult(RESULT_OK, data);
	                    	finish();	
	                    }
	                });

	                // This list has no refresh action, so the refresh controls are hidden on every
	                // row.
	                holder.tv_refresh.setText("刷新");
	                holder.llay_refresh.setVisibility(View.GONE);
	                holder.tv_refresh.setVisibility(View.GONE);
	                holder.tv_title.setText(roomItem.gradenName);
	                // Rent prices are shown per month, for example 3500 becomes "3500元/月"; sale
	                // prices are in units of ten thousand, for example 300 becomes "300万元".
	                if("rent".equals(roomType)){
	                	 holder.tv_price.setText(roomItem.roomPrice+"元/月");
	                }else{
	                	holder.tv_price.setText(roomItem.roomPrice+"万元");
	                }
	                holder.tv_floor.setText(roomItem.roomFloor+"/"+roomItem.roomTotalFloor+"层，");
	                holder.tv_roomnum.setText((roomItem.roomBedRoom+"室"+roomItem.roomLivingRoom+"厅"));
	                holder.tv_area.setText((roomItem.roomArea+"平米"));
	                holder.tv_valid.setVisibility(View.GONE);
	                holder.tv_yesterdayCount.setVisibility(View.VISIBLE);
	                holder.tv_yesterdayCount.setText("昨日点击："+roomItem.yesterdayCount);
	                // Rent rows show the update time, while sale rows show the refresh time.
	                if("rent".equals(roomType)){
	                	holder.tv_updated.setText("更新："+roomItem.roomUpdateTime);
	                }else{
	                	holder.tv_updated.setText("刷新："+roomItem.roomRefreshTime);
	                }
	                

	                return convertView;
	            }
	        };
	        // Hands the list view to the helper built above, which supplies the rows through
	        // getItemView.
	        shangjiaListViewHelper.setListView(listViewShangjia);
	    }


}
