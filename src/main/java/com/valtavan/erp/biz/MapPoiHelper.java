/*
 * Draws map markers for one category of nearby points of interest on a Baidu map. The points come
 * in as AMap PoiItem results. loadPoiByType removes the previous markers, picks the icon for the
 * category and hands the points to makerPoi, which adds one marker per point. Every marker added
 * is kept in poiOverlay, so the next load or clearMyPoiMarker can take it off the map. onDestroy
 * releases the nine icon bitmaps loaded when the helper is created.
 */
package com.valtavan.erp.biz;

import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.android.qfangjoin.R;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 配套查询工具类
 */
public class MapPoiHelper {

    /**
     * Category labels that loadPoiByType compares against its type argument with an exact string
     * match; each one selects one of the icon fields below.
     */
    public static final String POI_Traffic = "交通";
    public static final String POI_School = "学校";
    public static final String POI_Hospital = "医院";
    public static final String POI_Shopping = "商场";
    public static final String POI_Bank = "银行";
    public static final String POI_Park = "公园";
    public static final String POI_Food = "餐饮";
    public static final String POI_GAS = "加油站";
    public static final String POI_Factory = "工厂";
    /**
     * Markers currently on the map for the loaded category, in the order makerPoi added them.
     */
    public List<Marker> poiOverlay = new ArrayList<>();

    private MapView mMapView;

    public MapPoiHelper(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * Takes every tracked marker off the map and then empties the list, so a later call finds
     * nothing left to remove.
     */
    public void clearMyPoiMarker() {
        for (Marker overlay : poiOverlay) {
            overlay.remove();
        }
        poiOverlay.clear();
    }

    /**
     * One icon per category, each loaded from a drawable resource when the helper is constructed
     * and shared by every marker of that category.
     */
    private BitmapDescriptor bdTraffic = BitmapDescriptorFactory.fromResource(R.drawable.poi_jt);
    private BitmapDescriptor bdSchool = BitmapDescriptorFactory.fromResource(R.drawable.poi_xx);
    private BitmapDescriptor bdHospital = BitmapDescriptorFactory.fromResource(R.drawable.poi_yy);
    private BitmapDescriptor bdShopping = BitmapDescriptorFactory.fromResource(R.drawable.poi_sc);
    private BitmapDescriptor bdBank = BitmapDescriptorFactory.fromResource(R.drawable.poi_yh);
    private BitmapDescriptor bdPark = BitmapDescriptorFactory.fromResource(R.drawable.poi_gongyuan);
    private BitmapDescriptor bdFood = BitmapDescriptorFactory.fromResource(R.drawable.poi_canyin);
    private BitmapDescriptor bdGAS = BitmapDescriptorFactory.fromResource(R.drawable.poi_jyz);
    private BitmapDescriptor bdFactory = BitmapDescriptorFactory.fromResource(R.drawable.poi_factory);

    /**
     * Replaces the current markers with markers for one category. The old markers are always
     * cleared first. As a result, an empty type, or a type that matches no label, leaves the map
     * with no markers from this helper.
     */
    public void loadPoiByType(String type, List<PoiItem> allPoi) {
        clearMyPoiMarker();
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(POI_Traffic, type))
                makerPoi(allPoi, bdTraffic);
            else if (TextUtils.equals(POI_School, type))
                makerPoi(allPoi, bdSchool);
            else if (TextUtils.equals(POI_Hospital, type))
                makerPoi(allPoi, bdHospital);
            else if (TextUtils.equals(POI_Shopping, type))
                makerPoi(allPoi, bdShopping);
            else if (TextUtils.equals(POI_Bank, type))
                makerPoi(allPoi, bdBank);
            else if (TextUtils.equals(POI_Park, type))
                makerPoi(allPoi, bdPark);
            else if (TextUtils.equals(POI_Food, type))
                makerPoi(allPoi, bdFood);
            else if (TextUtils.equals(POI_GAS, type))
                makerPoi(allPoi, bdGAS);
            else if (TextUtils.equals(POI_Factory, type))
                makerPoi(allPoi, bdFactory);
        }
    }

    /**
     * Adds one marker per point, using icon bd. A null or empty list adds nothing. All markers
     * share one Bundle instance whose "type" entry is the same fixed string, and each marker is
     * titled with its POI title.
     */
    public void makerPoi(List<PoiItem> allPoi, BitmapDescriptor bd) {
        if (allPoi != null && allPoi.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "zhoubian");
            for (PoiItem poiInfo : allPoi) {
                LatLng position = new LatLng(poiInfo.getLatLonPoint().getLatitude(), poiInfo.getLatLonPoint().getLongitude());
                // addOverlay returns a general overlay, so the result is cast to Marker so it can
                // be stored and removed later.
                Marker mMarker = (Marker) (mMapView.getMap().addOverlay(new MarkerOptions().position(position).icon(bd).title(poiInfo.getTitle()).extraInfo(bundle)));
                poiOverlay.add(mMarker);
            }
        }
    }


    /**
     * Recycles the bitmaps behind all nine icons, so markers should not be drawn with this helper
     * afterwards.
     */
    public void onDestroy() {
        bdTraffic.recycle();
        bdSchool.recycle();
        bdHospital.recycle();
        bdShopping.recycle();
        bdBank.recycle();
        bdPark.recycle();
        bdFood.recycle();
        bdGAS.recycle();
        bdFactory.recycle();
    }
}
