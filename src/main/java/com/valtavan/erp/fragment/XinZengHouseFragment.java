/*
 * Shows the house list from TodayHouseFragment with the set-main button hidden and one toggle
 * button that switches the requested listing between SALE and RENT. Loading is lazy. onCreateView
 * marks the view prepared and setUserVisibleHint marks the page visible, and both call lazyLoad.
 * lazyLoad runs initHouse only when both flags are set, then clears the prepared flag, so the
 * first load happens once per created view. initHouse requests the stored state, and a tap on
 * switch_house calls switchHouse, which flips the state, relabels the button and passes the new
 * state to the inherited switchHouse(String).
 */
package com.valtavan.erp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class XinZengHouseFragment extends TodayHouseFragment {
	// 当前默认请求的房源状态 是出售还是出租
	private String defaultHouseState = "SALE";
	

	/**
	 * newInstance overwrites this on every call, so it holds the newest instance. initHouse and
	 * switchHouse apply the state to the instance they are called on.
	 */
	private static XinZengHouseFragment fragment;
	
	private String Special;
	private String beginTime;
	private String endTime;
	private String houseType;
	private String type;
	
	/**
	 * Follows the visibility hint; lazyLoad returns early while it is false.
	 */
	protected boolean isVisible;

	/**
	 * 标志位，标志已经初始化完成。
	 */
	private boolean isPrepared;
	
	
	
    public XinZengHouseFragment(){
    	if (Boolean.FALSE) {
    		System.out.println(AntilazyLoad.str);
    	}
    }
    @SuppressLint("ValidFragment")
	public XinZengHouseFragment(String houseType, String type, String Special) {
    	super(houseType, type, Special);
    	if (Boolean.FALSE) {
    		System.out.println(AntilazyLoad.str);
    	}
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	// The hint can arrive before onCreateView, while isPrepared is still false, so lazyLoad
    	// returns without touching the view and onCreateView retries later.
    	if (this.getUserVisibleHint()) {
    		isVisible = true;
    		lazyLoad();
		} else {
			isVisible = false;
		}
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	View view = super.onCreateView(inflater, container, savedInstanceState);
    	
    	// This screen offers no set-main action, so the inherited button is hidden before the
    	// listeners are wired.
    	Button buttonNew = (Button) view.findViewById(R.id.btn_set_main);
    	buttonNew.setVisibility(View.GONE);
    	
    	ClickMethod();
    	
    	// Marking the view prepared and calling lazyLoad here covers a page that became visible
    	// before its view existed.
    	isPrepared = true;
    	lazyLoad();
    	return view;
    }
    
    /**
     * 视图已初始化且可见时才加载数据，实现懒加载。
     */
    protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		initHouse();
		// Clearing the flag means later visibility changes do not reload; the next load waits for
		// a new onCreateView.
		isPrepared = false;
	}
    
    public static Fragment newInstance(String houseType, String type, String Special) {
    	fragment = new XinZengHouseFragment(houseType,type,Special);
    	return fragment;
	}


	/**
	 * 设置事件
	 */
	@Override
	public void ClickMethod() {
		
		
		// Looks the button up on the inherited view field, not on the local variable from
		// onCreateView.
		Button switch_house = (Button) view.findViewById(R.id.switch_house);
		switch_house.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.str);
				}
			}
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				switchHouse();//切换二手房和出租房
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}


	
	
	/**
	 * 初始化二手房和 出租房
	 */
	public void initHouse(){
		// Applies the stored state without changing it. For SALE the label offers the switch to
		// rentals and SALE is requested; RENT mirrors this.
		if("SALE".equals(defaultHouseState)) {
			Button switch_house = (Button) view.findViewById(R.id.switch_house);
			switch_house.setText("切到出租房");
			switchHouse("SALE");

		} else if("RENT".equals(defaultHouseState)){
			Button switch_house = (Button) view.findViewById(R.id.switch_house);
			switch_house.setText("切到二手房");
			switchHouse("RENT");
		}
	}
	
	
	/**
	 * 二手房和出租房切换
	 */
	public void switchHouse(){
		// Flips the state before requesting it. Starting at SALE, a tap stores RENT, relabels the
		// button to offer second-hand houses and calls switchHouse("RENT"); a second tap returns
		// to SALE.
		if("SALE".equals(defaultHouseState)) {
			Button switch_house = (Button) view.findViewById(R.id.switch_house);
			switch_house.setText("切到二手房");
			defaultHouseState = "RENT";
			switchHouse("RENT");
			
		} else if("RENT".equals(defaultHouseState)){
			Button switch_house = (Button) view.findViewById(R.id.switch_house);
			switch_house.setText("切到出租房");
			defaultHouseState = "SALE";
			switchHouse("SALE");
		}
	}
	
}
