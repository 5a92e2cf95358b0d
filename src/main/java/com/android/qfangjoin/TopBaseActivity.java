/*
 * Gives screens a shared top bar. Subclasses override showTopBar, handleBackInBase and
 * getTopTitle, and on every resume initTopLayout looks up rlay_top in the current layout and
 * applies those answers to its title and back button.
 */
package com.android.qfangjoin;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TopBaseActivity extends BaseActivity{
	protected RelativeLayout rlay_top;
	protected TextView tvTopTitle;
	protected View btnBack;// 返回键: TextView or ImageButton, as the layout's top bar has it
	
	/**
	 * 设置是否显示共通头部
	 */
	public boolean showTopBar(){
		return true;
	}
	/**
	 * 设置是否左上后退按钮操作，默认由基类处理，否则子类自己处理
	 */
	@Override
	public boolean handleBackInBase(){
		return true;
	}
	
	/**
	 * 设置Top的标题，若有相应需求重新设置
	 */
	public String getTopTitle(){
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		// The bar is set up on resume, after onCreate has completed, so the views of the layout
		// set there can be found; the setup repeats on every resume.
		initTopLayout();
	}

	private void initTopLayout(){
		if(showTopBar()){	
			rlay_top = (RelativeLayout)findViewById(R.id.rlay_top);
			if(rlay_top == null)	return;
			btnBack = rlay_top.findViewById(R.id.btnBack);
			tvTopTitle = (TextView)rlay_top.findViewById(R.id.tvTopTitle);
			
			if(tvTopTitle != null){
				tvTopTitle.setVisibility(View.VISIBLE);				
				// A null or empty title leaves whatever text the layout gave tvTopTitle.
				if(getTopTitle() != null && !"".equals(getTopTitle())){
					tvTopTitle.setText(getTopTitle());
				}
			}
			
			if(btnBack != null && handleBackInBase()){
				btnBack.setVisibility(View.VISIBLE);
				btnBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The hardware back key always finishes this activity and consumes the event, whatever
		// handleBackInBase returns.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
