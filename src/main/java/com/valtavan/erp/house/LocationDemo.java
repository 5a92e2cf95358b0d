/*
 * Shows a Baidu map with the device's live position and, once the first location fix arrives, puts
 * a marker on it for each garden in the visible area. onCreate reads a HouseState from the intent
 * and starts a location client that reports about once a second. On the first fix the listener
 * centres the map, stores the screen's top-right and bottom-left corners as map coordinates, and
 * calls loadMapHouses. That method posts a bounding-box query and passes the returned gardens to
 * initOverlay, which draws a labelled marker for each one; tapping a marker opens
 * GardenHouseActivity for that garden.
 */
package com.valtavan.erp.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.erp.garden.GardenHouseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocationDemo extends BaseActivity {
	// 定位相关
	LocationClient mLocClient;
	/**
	 * Inner-class instance registered with the location client in onCreate; being non-static it
	 * reads and writes the activity's map fields directly.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	MapView mMapView;
	private Marker mMarkerA;

	BaiduMap mBaiduMap;
	/**
	 * Cleared on the first fix so that centring the map and querying houses happen once; later
	 * fixes only move the location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	Button requestLocButton;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	/**
	 * Set by the location listener just before loadMapHouses; the request's getParams reads both
	 * corners, so they must be assigned before the request is queued.
	 */
	LatLng righttop;
	LatLng leftBottom;

	BitmapDescriptor bdA;

	HouseState houseState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);

		// Passed to the server as a filter and forwarded unchanged to GardenHouseActivity when a
		// marker is tapped.
		houseState = (HouseState) getIntent().getSerializableExtra(
				Extras.ENUM_KEY);

		// 地图初始化
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// NORMAL mode shows the location dot without making the map follow it; the true flag turns
		// on the direction display.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A span of 1000 ms asks for a fix about every second, and each fix updates the dot
		// through the listener.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// Started only after the listener and options are set, so the first fix already uses
		// bd09ll coordinates.
		mLocClient.start();
	}

	/**
	 * Adds one marker per garden, with a bitmap label built by getDraw, and stores each garden's
	 * list index on its marker so a tap can find the matching bean in the same list.
	 */
	public void initOverlay(final ArrayList<GardenBean> list) {
		int i = 0;
		for (GardenBean bean : list) {
			LatLng ll = new LatLng(bean.getLatitude(), bean.getLongitude());

			BitmapDescriptor bd = BitmapDescriptorFactory
					.fromBitmap(getDraw(bean.getName(),
							String.valueOf(bean.getHouseCount())));
			OverlayOptions oo = new MarkerOptions().position(ll).icon(bd)
					.zIndex(9).draggable(true);
			Marker marker = (Marker) (mBaiduMap.addOverlay(oo));

			Bundle bundle = new Bundle();
			// The index follows the list order, so list.get(position) in the click handler returns
			// the bean behind this marker.
			bundle.putInt("position", i);
			marker.setExtraInfo(bundle);

			// The click listener belongs to the whole map, so each loop pass replaces the previous
			// one; every copy looks up the garden through the marker's extra info and the shared
			// list, so the last one serves all markers.
			mBaiduMap
					.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

						@Override
						public boolean onMarkerClick(Marker marker) {
							Intent intent = new Intent(LocationDemo.this,
									GardenHouseActivity.class);
							intent.putExtra(Extras.ENUM_KEY, houseState);
							intent.putExtra(Extras.OBJECT_KEY,
									(Serializable) list.get(marker
											.getExtraInfo().getInt("position")));
							startActivity(intent);
							// Returning false does not consume the click, so the map's default
							// marker handling still runs.
							return false;
						}
					});
			i++;
		}
	}

	/**
	 * Queues a POST for gardens inside the box stored in righttop and leftBottom; the JSON reply
	 * is parsed into a ReturnResult holding a garden list.
	 */
	private void loadMapHouses() {// 获取网络地图房源
		StringRequest postRequest = new StringRequest(Request.Method.POST, ip
				+ ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				ValtaVanLog.i(tag, s);
				Gson gson = new Gson();
				TypeToken<ReturnResult<ArrayList<GardenBean>>> token = new TypeToken<ReturnResult<ArrayList<GardenBean>>>() {
				};
				ReturnResult<ArrayList<GardenBean>> result = gson.fromJson(s,
						token.getType());
				if (result.isSucceed()) {
					initOverlay(result.getData());
				} else {
					// On a failed result the shared helper shows the server's prompt instead of
					// drawing markers.
					result.showPromptAndSkip(LocationDemo.this);
				}
			}
		}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean request = new RequestBean();
				request.setSessionId(sessionId);
				request.setCode("queryGardeForMap");
				request.setQueryType(CommonQueryType.LIST);
				Map<String, Object> maps = new HashMap<String, Object>();

				// The north-east corner is the screen's top-right and the south-west corner is its
				// bottom-left, as the listener computes them.
				maps.put("neLng", String.valueOf(righttop.longitude));
				maps.put("neLat", String.valueOf(righttop.latitude));
				maps.put("swLat", String.valueOf(leftBottom.latitude));
				maps.put("swLng", String.valueOf(leftBottom.longitude));
				// String.valueOf uses the enum's toString, and gives "null" if the intent carried
				// no state.
				maps.put("houseState", String.valueOf(houseState));
				request.setParams(maps);
				Map<String, String> map = request.toMap();
				return map;
			}
		};
		mQueue.add(postRequest);

	}

	/**
	 * Converts the bottom-left and top-right screen corners to map coordinates; any exception from
	 * the projection is printed and ignored.
	 */
	public void loadData() {
		try {
			LatLng point1 = mMapView
					.getMap()
					.getProjection()
					.fromScreenLocation(
							new Point(0, mMapView.getMeasuredHeight()));
			LatLng point2 = mMapView
					.getMap()
					.getProjection()
					.fromScreenLocation(
							new Point(mMapView.getMeasuredWidth(), 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);

				// Point(width, 0) is the top-right pixel and Point(0, height) the bottom-left, and
				// they use the view's measured size.
				righttop = mMapView
						.getMap()
						.getProjection()
						.fromScreenLocation(
								new Point(mMapView.getMeasuredWidth(), 0));

				leftBottom = mMapView
						.getMap()
						.getProjection()
						.fromScreenLocation(
								new Point(0, mMapView.getMeasuredHeight()));

				loadMapHouses();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		// The map view gets the activity's pause and resume calls so it can stop and restart its
		// own rendering along with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// After this a late location callback hits the null check in the listener and returns
		// without touching the map.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Renders the ll_map layout into a bitmap for a marker icon; for example, the name "Garden"
	 * with count "12" gives the label "Garden(12)", and a null name is printed as "null".
	 */
	private Bitmap getDraw(final String gardenName, String count) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.ll_map, null);

		TextView tvName = (TextView) layout.findViewById(R.id.tvName);
		tvName.setText(new StringBuilder(String.valueOf(gardenName)).append("(").append(count)
				.append(")").toString());

		layout.setDrawingCacheEnabled(true);
		// 测量并布局视图，以便生成绘图缓存位图
		layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
		// Returns the view's drawing cache built from that measured layout.
		Bitmap bit = layout.getDrawingCache();

		return bit;
	}
}
