/*
 * Holds a Baidu MapView and its Context, and at construction inflates the item_guide_jump layout
 * into a RelativeLayout that is kept in the layout field.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.android.qfangjoin.R;
import com.baidu.mapapi.map.MapView;

/**
 * 
 * Map中Overlay界面组件的适配器
 * 
 */
public class MapOverlayAdapter {
	private Context mContext;
	private MapView mapView;
	RelativeLayout layout;

	/**
	 * 构造方法，从地图视图取得上下文并加载布局
	 */
	public MapOverlayAdapter(Drawable marker,
			MapView mMapView) {
		super();
		this.mapView = mMapView;
		mContext = mMapView.getContext();
		// The layout is inflated with no parent, so it carries no layout params from a container
		// until it is added to one.
		layout = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.item_guide_jump, null);
	}

	 private void addView( int i) {
		 
	 }
}
