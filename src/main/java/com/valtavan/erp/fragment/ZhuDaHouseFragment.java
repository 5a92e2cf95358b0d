/*
 * Shows the house list from TodayHouseFragment with two actions: the set-main button opens the
 * SetMainGarden screen, and the switch_house button switches the requested listing between SALE
 * and RENT. Data loads lazily through lazyLoad, which both onCreateView and setUserVisibleHint
 * call. lazyLoad runs initHouse only once the view is prepared and the page is visible, then
 * clears the prepared flag. initHouse requests the stored state while switchHouse flips it first;
 * both update the toggle label and pass the state to the inherited switchHouse(String).
 */
package com.valtavan.erp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valtavan.erp.activity.SetMainGarden;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class ZhuDaHouseFragment extends TodayHouseFragment {
	// 当前默认请求的房源状态 是出售还是出租
	private String defaultHouseState = "SALE";
	

	/**
	 * newInstance overwrites this on every call, so it holds the newest instance. initHouse and
	 * switchHouse act on the current instance instead of this field.
	 */
	private static ZhuDaHouseFragment fragment;
	
	private String Special;
	private String beginTime;
	private String endTime;
	private String houseState;
	private String houseType;
	private String type;
	 
	 /**
	  * Mirrors getUserVisibleHint after each hint; lazyLoad does nothing while it is false.
	  */
	 protected boolean isVisible;

		/**
		 * 标志位，标志已经初始化完成。
		 */
		private boolean isPrepared;
	

	
	
    /**
     * Android recreates fragments through this public no-argument constructor.
     */
    public ZhuDaHouseFragment(){
    	if (Boolean.FALSE) {
    		System.out.println(AntilazyLoad.str);
    	}
    }
    @SuppressLint("ValidFragment")
	public ZhuDaHouseFragment(String houseType, String type, String Special) {
    	super(houseType, type, Special);
    	if (Boolean.FALSE) {
    		System.out.println(AntilazyLoad.str);
    	}
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	// Reads the hint back through getUserVisibleHint rather than the parameter. A hint that
    	// arrives before the view exists only records visibility, since isPrepared is still false.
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
    	ClickMethod();
    	
    	// Setting prepared and calling lazyLoad here covers a page that was already visible before
    	// its view was created.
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
		// Clearing the flag means toggling visibility later does not reload; the next load waits
		// for a new onCreateView.
		isPrepared = false;
	}
    
    public static Fragment newInstance(String houseType, String type, String Special) {
    	fragment = new ZhuDaHouseFragment(houseType,type,Special);
    	return fragment;
	}
	
	/**
	 * 设置事件
	 */
	@Override
	public void ClickMethod() {
		
		// Both buttons are looked up on the inherited view field rather than the local variable in
		// onCreateView.
		Button btn_set_main = (Button) view.findViewById(R.id.btn_set_main);
		btn_set_main.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.str);
				}
			}
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// mActivity is inherited; the new screen is started from the host activity.
				Intent intent = new Intent(mActivity, SetMainGarden.class);
				mActivity.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		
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
		// Requests the stored state unchanged and sets the label to offer the other state.
		if("SALE".equals(defaultHouseState)) {
			Button switch_house = (Button) view.findViewById(R.id.switch_house);
			switch_house.setText("切到出租房");
			this.switchHouse("SALE");
		} else if("RENT".equals(defaultHouseState)){
			Button switch_house = (Button) view.findViewById(R.id.switch_house);
			switch_house.setText("切到二手房");
			this.switchHouse("RENT");
		}
	}
	
	
	/**
	 * 二手房和出租房切换
	 */
	public void switchHouse(){
		// Toggle: SALE becomes RENT and RENT becomes SALE. The new value is stored before
		// switchHouse(String) is called with it, so a later initHouse requests the same state.
		if("SALE".equals(defaultHouseState)) {
			Button switch_house = (Button) view.findViewById(R.id.switch_house);
			switch_house.setText("切到二手房");
			defaultHouseState = "RENT";
			this.switchHouse("RENT");
		} else if("RENT".equals(defaultHouseState)){
			Button switch_house = (Button) view.findViewById(R.id.switch_house);
			switch_house.setText("切到出租房");
			defaultHouseState = "SALE";
			this.switchHouse("SALE");
		}
	}
	
}
