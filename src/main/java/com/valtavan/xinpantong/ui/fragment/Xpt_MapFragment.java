/*
 * Hosts a Baidu MapView inside a support Fragment, centers it on a coordinate pair carried in the
 * fragment arguments and draws one marker there. The factories keep the map options in a field and
 * put any longitude and latitude in the arguments. onCreateView builds the map and onViewCreated
 * prepares the location client and marker icon. Each onResume redraws the marker from the
 * arguments, and addOverlay writes new coordinates back into those same arguments. The arguments
 * are also the extras of the Xpt_MapActivity intent started on map or POI taps when mapClickable
 * is set, and the MapView's resume, pause and destroy follow the fragment lifecycle.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.valtavan.xinpantong.ui.activity.Xpt_MapActivity;
import com.valtavan.xinpantong.util.TextViewUtil;

public class Xpt_MapFragment extends Fragment implements View.OnClickListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapLoadedCallback {
    public static final String TAG = SupportMapFragment.class.getSimpleName();

    private TextView currentcity_tv;
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;

    BitmapDescriptor mMarker;
    BitmapDescriptor tip;

    private MapView mapView;

    private MyLocationConfiguration.LocationMode tempMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Coordinate type handed to the location SDK in InitLocation.
     */
    private String tempcoor = "gcj02";

    /**
     * Cleared by the first location fix, so only that fix recenters the map.
     */
    boolean isFirstLoc = true;
    /**
     * Gate read by startMapActivity; it starts false, so map and POI taps do nothing until
     * setMapClickable(true) is called.
     */
    public boolean mapClickable = false;

    private BaiduMapOptions baiduMapOptions;

    public Xpt_MapFragment() {
        super();
    }

    /**
     * The options are held only in this field, not in the arguments bundle.
     */
    private Xpt_MapFragment(BaiduMapOptions baiduMapOptions) {
        super();
        this.baiduMapOptions = baiduMapOptions;
    }

    /**
     * Sets no arguments, so onResume draws no marker, and addOverlay, which writes into
     * getArguments(), needs arguments that this instance does not have.
     */
    public static Xpt_MapFragment newInstance(BaiduMapOptions baiduMapOptions) {
        Xpt_MapFragment mapFragment = new Xpt_MapFragment(baiduMapOptions);

        return mapFragment;
    }

    public static Xpt_MapFragment newInstance(BaiduMapOptions baiduMapOptions,
                                              double longitude, double latitude) {
        // The coordinates go in under "longitude" and "latitude", the keys onResume reads back.
        Xpt_MapFragment mapFragment = new Xpt_MapFragment(baiduMapOptions);
        Bundle args = new Bundle();
        args.putDouble("longitude", longitude);
        args.putDouble("latitude", latitude);
        mapFragment.setArguments(args);
        return mapFragment;
    }

    public static Xpt_MapFragment newInstance(BaiduMapOptions baiduMapOptions,
                                              Bundle bundle) {
        Xpt_MapFragment mapFragment = new Xpt_MapFragment(baiduMapOptions);

        // The bundle is used as given; a missing "longitude" or "latitude" key reads as 0.0 in
        // onResume, which puts the marker at 0,0.
        mapFragment.setArguments(bundle);

        return mapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("地图fragment=onCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("地图fragment=onCreateView");
        // The map view is built in code from the factory's options rather than inflated, and its
        // listeners are attached before it is returned.
        mapView = new MapView(getActivity(), baiduMapOptions);
        mapView.setClickable(true);
        getBaiduMap().setOnMapLoadedCallback(this);
        mapView.getMap().setOnMapClickListener(this);
        mapView.getMap().setOnMarkerClickListener(this);
        return mapView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 定位初始化
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getActivity());
            mMyLocationListener = new MyLocationListener();
            mLocationClient.registerLocationListener(mMyLocationListener);
        }

        // Every newly created view starts at zoom level 15.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(15f);
        getBaiduMap().animateMapStatus(update);

        // The icon is decoded once, shared by every marker addOverlay draws, and recycled in
        // onDestroy.
        if (mMarker == null) {
            mMarker = BitmapDescriptorFactory.fromResource(R.drawable.xpt_map_overlay);
        }
    }

    /**
     * Turns on GPS in tempcoor coordinates with a 1000 ms scan span, starts the client and asks
     * for a fix at once; results arrive in MyLocationListener.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType(tempcoor); // 设置坐标类型

        int span = 1000;
        option.setScanSpan(span);

        mLocationClient.setLocOption(option);
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * Needs both arguments and a created view. Storing the point in the arguments makes the next
     * onResume and any Xpt_MapActivity intent use the latest coordinates.
     */
    public void addOverlay(double longitude, double latitude) {

        getArguments().putDouble("longitude", longitude);
        getArguments().putDouble("latitude", latitude);
        // Clearing all overlays first keeps at most one marker on the map.
        mapView.getMap().clear();
        // add marker overlay
        LatLng llmarker = new LatLng(latitude, longitude);
        // LatLng takes latitude first, so the parameters are swapped: addOverlay(114.06, 22.54)
        // yields LatLng(22.54, 114.06).
        OverlayOptions markeroption = new MarkerOptions().position(llmarker)
                .icon(mMarker).zIndex(50).draggable(true);
        mapView.getMap().addOverlay(markeroption);

        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(llmarker);
        getBaiduMap().animateMapStatus(status);

    }

    /**
     * Returns null until onCreateView has created the view.
     */
    public BaiduMap getBaiduMap() {
        if (mapView == null) {
            return null;
        } else {
            return mapView.getMap();
        }
    }

    public MapView getMapView() {
        return mapView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        System.out.println("地图fragment=onViewStateRestored");
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("地图fragment=onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the MapView so its rendering follows the fragment.
        mapView.onResume();
        System.out.println("地图fragment=onResume");

        Bundle args = getArguments();

        // Runs on every resume, so coming back from Xpt_MapActivity redraws and recenters on the
        // stored point.
        if (args != null) {
            double longitude = args.getDouble("longitude");
            double latitude = args.getDouble("latitude");
            System.out.println("有吗====");
            addOverlay(longitude, latitude);
        } else {
            System.out.println("my my ====");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        System.out.println("地图fragment=onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("地图fragment=onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView is released with the view, while the location client and bitmap descriptors
        // live on until onDestroy.
        mapView.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMarker != null)
            mMarker.recycle();
        if (tip != null) {
            tip.recycle();
        }
        // Stops the periodic fixes requested with the scan span.
        mLocationClient.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {

                TextViewUtil.textInitData(currentcity_tv, location.getCity());

                System.out.println(location.getCity() + "");

                double latitude = location.getLatitude(); // 纬度
                double longitude = location.getLongitude(); // 经度
                System.out.println(location.getCity() + latitude);
                System.out.println(location.getCity() + longitude);
                // Later fixes arrive every scan span, and skipping them keeps the camera where the
                // user panned it.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());// 获取自己的位置经纬度
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    getBaiduMap().animateMapStatus(u);// 刷新地图
                }

            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), Xpt_MapActivity.class);

        intent.putExtras(getArguments());

        startActivity(intent);

    }

    @Override
    public void onMapClick(LatLng latLng) {
        startMapActivity();
    }

    public void setMapClickable(boolean mapClickable) {
        this.mapClickable = mapClickable;
    }

    /**
     * Passes the current arguments, including any coordinates updated by addOverlay, to the map
     * activity.
     */
    private void startMapActivity() {
        if (mapClickable) {
                Intent intent = new Intent(getActivity().getApplicationContext(),
                        Xpt_MapActivity.class);
                intent.putExtras(getArguments());
                startActivity(intent);
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        startMapActivity();
        // Returning true reports the POI tap as handled.
        return true;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker handling in place.
        return false;
    }

    @Override
    public void onMapLoaded() {

        System.out.println("图片加载完成");
    }

}
