/*
 * Shows one garden's details, fetched from the server by the id passed as the STRING_KEY extra.
 * onCreate binds the views, then initData posts the query, and parseData turns the reply into a
 * GardenBean, fills the text views and sets up an image pager when pictures are enabled. Network
 * errors become failure replies and take the same parsing path. The sale and rent rows open
 * GardenHouseActivity with the loaded bean and the matching HouseState, and a RESULT_OK return for
 * request code rc_re_init reloads the data.
 */
package com.valtavan.erp.garden;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.erp.adatper.HouseImageAdapter;
import com.android.bean.GardenBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 小区楼盘详情页
 */
public class GardenDetail extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult checks before reloading the details.
	 */
	private static final int rc_re_init = 1;
	private static final String tag = GardenDetail.class.getName();
	/**
	 * Holds the last garden loaded successfully; both click handlers pass it on to the listings
	 * screen.
	 */
	private GardenBean bean;
	
	/**
	 * 小区详情ID
	 */
	private String id;
	/**
	 * 图片轮播
	 */
	ViewPager pager;
	/**
	 * 小区名称
	 */
	private TextView tvGardenName;
	/**
	 * 地区
	 */
	private TextView tvArea;
	/**
	 * 周边设施
	 */
	private TextView tvFacility;
	/**
	 * 开发商
	 */
	private TextView tvDeveloper;
	/**
	 * 建筑数量
	 */
	private TextView tvBuildingQuantity;
	/**
	 * 总户数
	 */
	private TextView tvRoomQuantity;
	/**
	 * 竣工时间
	 */
	private TextView tvComplete;
	/**
	 * 交通
	 */
	private TextView tvTraffic;
	/**
	 * 物业公司
	 */
	private TextView tvPropertyCompany;
	/**
	 * 物业类型
	 */
	private TextView tvPropertyType;
	/**
	 * 地址
	 */
	private TextView tvAddress;
	/**
	 * 出租房源数量
	 */
	private TextView tvRentNum;
	/**
	 * 出售房源数量
	 */
	private TextView tvSaleNum;
	
	/**
	 * Clickable rows around the rent and sale counts; onClick tells them apart by view id.
	 */
	private LinearLayout llRentNum;
	private LinearLayout llSaleNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_detail);
		((TextView) findViewById(R.id.tvTopTitle)).setText("小区详情");
		MobclickAgent.onEvent(this, "GardenDetail");
		
		init();
	}
	
	private void initView(){
		tvGardenName = (TextView)findViewById(R.id.tvGardenName);
		tvArea = (TextView)findViewById(R.id.tvDistrict);
		tvComplete = (TextView)findViewById(R.id.tvComplete);
		tvAddress = (TextView)findViewById(R.id.tvAddress);
		tvRoomQuantity = (TextView)findViewById(R.id.tvRoomQuantity);
		tvBuildingQuantity = (TextView)findViewById(R.id.tvBuildingQuantity);
		tvDeveloper = (TextView)findViewById(R.id.tvDeveloper);
		tvFacility = (TextView)findViewById(R.id.tvFacility);
		tvTraffic = (TextView)findViewById(R.id.tvTraffic);
		tvPropertyCompany = (TextView)findViewById(R.id.tvPropertyCompany);
		tvPropertyType = (TextView)findViewById(R.id.tvPropertyType);
		
		tvRentNum = (TextView)findViewById(R.id.tvRentNum);
		tvSaleNum = (TextView)findViewById(R.id.tvSaleNum);
		
		llSaleNum = (LinearLayout)findViewById(R.id.llSaleNum);
		llSaleNum.setOnClickListener(this);
		
		llRentNum = (LinearLayout)findViewById(R.id.llRentNum);
		llRentNum.setOnClickListener(this);
	}
	
	private void init(){
		// Read before initData runs, because getParams sends it as the "id" parameter.
		id = getIntent().getStringExtra(Extras.STRING_KEY);
		initView();
		initData();
	}
	
	private void initData(){
		// The dialog is closed by parseData, which runs for replies and errors alike.
		showRequestDialog("加载小区详情...");
		
		StringRequest request = new StringRequest(Method.POST, ip+ERPUrls.query_uri, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						parseData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (TimeoutError.class.isInstance(error)) {
							parseData(Utils.setFailStr("读取数据超时"));
						} else{
							parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
						} 
					}
				}){
			
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				// The code selects the server lookup, and the OBJECT query type makes the reply a
				// single garden rather than a list.
				requestBean.setCode("getGardenDetailByHouseId");
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String,Object> maps = new HashMap<String,Object>();
				maps.put("id", id);
				
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		// 15 second timeout with no retries.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}
	/**
	 * 解析服务端返回结果
	 * @param msg
	 */
	private void parseData(String msg){
		ValtaVanLog.i(tag, msg);
		Gson gson = new Gson();
		ReturnResult<GardenBean> result = gson.fromJson(msg, new TypeToken<ReturnResult<GardenBean>>() {}.getType());
		
		// On failure the detail views keep their layout defaults and the reply's own prompt helper
		// handles the message.
		if (result.isSucceed()) {
			bean = result.getData();
			setGardenDetailData();
		} else {
			result.showPromptAndSkip(this);
		}
		
		canceRequestDialog();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result code and the request code must match; any other returning activity
		// leaves the shown data as it is.
		if(resultCode==RESULT_OK && rc_re_init==requestCode){
			initData();
		}
	}
	
/**
 * 全角转换为半角
 * @param src
 * @return
 */
	public static String ToDBC(String src) {         
		// Converts full-width characters to ASCII: the ideographic space U+3000 becomes a normal
		// space, and U+FF01 to U+FF5E shift down by 65248 into 0x21 to 0x7E, while others stay
		// unchanged. Example: full-width 'Ａ' (65313) becomes 'A' (65). Null input returns null.
		if (src != null) {
			char[] c = src.toCharArray();         
			for (int i = 0; i < c.length; i++) {         
				if (c[i] == 12288) {         
					c[i] = (char) 32;         
					continue;         
				}              
				// Both bounds are exclusive, so 65281 through 65374 are converted; 65280 and 65375
				// are not.
				if (c[i]>65280 && c[i]<65375) {        
					c[i] = (char) (c[i] - 65248);        
				}         
			}         
			return new String(c);         
		}
		return null;
	}
	
	/**
	 * 填充小区详情
	 */
	private void setGardenDetailData() {
		setImageData();//图片展示
		
		tvGardenName.setText(bean.getName());//小区名称
		tvArea.setText(bean.getArea());//地区
		tvFacility.setText(bean.getSurroundingFacility());//周边设施
		tvDeveloper.setText(bean.getDeveloper());//开发商
		tvBuildingQuantity.setText(bean.getFormatBuildingQuantity());//建筑数量
		// Only the room quantity and traffic text pass through ToDBC; the other fields are shown
		// exactly as sent.
		tvRoomQuantity.setText(ToDBC(bean.getFormatRoomQuantity()));//总户数
		tvComplete.setText(bean.getDisposalDate());//竣工时间
		tvTraffic.setText(ToDBC(bean.getTrafficDescription()));//交通
		tvPropertyCompany.setText(bean.getPropertyCompany());//物业公司
		tvRentNum.setText(bean.getFormatRentCount());//出租房源数量
		tvSaleNum.setText(bean.getFormatSaleCount());//出售房源数量
		tvPropertyType.setText(bean.getPropertyTypesStr());//物业类型
		tvAddress.setText(bean.getAddress());//地址
	}
	
	/**
	 * 填充图片展示
	 */
	private void setImageData() {
		// showPicture is inherited; when it is false the pager is never set up and keeps its
		// layout visibility.
		if(showPicture){//是否图片展示
			DisplayImageOptions options;
			// One placeholder image serves while loading, for an empty URI and on failure; loaded
			// images are cached in memory and on disc.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.house_detail_image_default)
			.showImageForEmptyUri(R.drawable.house_detail_image_default)
			.showImageOnFail(R.drawable.house_detail_image_default)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();
			
			HouseImageAdapter imageAdapter ;
			if (bean.getMedias() != null && bean.getMedias().size() > 0) {
				imageAdapter = new HouseImageAdapter(this, options, imageLoader, bean.getMedias());
			} else {
				ArrayList<String> imageList = new ArrayList<String>();
				imageList.add("drawable://" + R.drawable.house_detail_image_default);
				imageAdapter = new HouseImageAdapter(this, options, imageLoader, imageList);
			}
			
			pager = (ViewPager) findViewById(R.id.imageViewPage);
			pager.setVisibility(View.VISIBLE);
			pager.setAdapter(imageAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		// Each row passes the loaded bean and a HouseState so the listings screen knows which
		// houses to query, and each tap also logs an analytics event.
		switch (v.getId()) {
		case R.id.llSaleNum://查看小区出售房源
			MobclickAgent.onEvent(this, "SaleHouse");
			Intent intent2 = new Intent(this, GardenHouseActivity.class);//查询房源列表
			intent2.putExtra(Extras.ENUM_KEY, HouseState.SALE);
			intent2.putExtra(Extras.OBJECT_KEY, bean);
			startActivity(intent2);
			break;
		case R.id.llRentNum://查询小区出租房源
			MobclickAgent.onEvent(this, "RentHouse");
			Intent intent = new Intent(this, GardenHouseActivity.class);//查询房源列表
			intent.putExtra(Extras.ENUM_KEY, HouseState.RENT);
			intent.putExtra(Extras.OBJECT_KEY, bean);
			startActivity(intent);
			break;
		}
	}
}
