/*
 * A base class for screen helpers that are not Views themselves. It keeps a BaseActivity and
 * forwards findViewById, startActivity, runOnUiThread, getResources and pause listeners to it. It
 * also gives subclasses a LayoutInflater and a Handler for delayed posts.
 */
package com.valtavan.port.widget;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.port.model.CommonAPP;

public class MyView {
	
	protected LayoutInflater layoutInflater;
	protected BaseActivity activity;
	protected Handler handler;
	protected BaseActivity self;
	
	public View findViewById(int id){
		return activity.findViewById(id);
	}
	public void addPauseListener(Runnable runnable) {
		activity.addPauseListener(runnable);
	}
	
	public void startActivity(Intent intent){
		activity.startActivity(intent);
	}
	public CommonAPP getXPTAPP(){
		return MyApplication.getInstance().getXptapp();
	}
	public void postDelayed(Runnable runnable,int delay){
		handler.postDelayed(runnable, delay);
	}
	
	public void runOnUiThread(Runnable runnable){
		activity.runOnUiThread(runnable);
	}
	
	public Resources getResources(){
		return activity.getResources();
	}
	
	public MyView(BaseActivity activity) {
		this.activity = activity;
		this.self = activity;
		// The Handler binds to the constructing thread's looper, so postDelayed runs its tasks on
		// that thread.
		handler = new Handler();
		layoutInflater = LayoutInflater.from(activity);
	}

}
