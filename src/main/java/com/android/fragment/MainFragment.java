/*
 * Builds the home screen: a title bar with back and submit hidden, a search button and a grid of
 * shortcut entries loaded from ShortCutDAO. Search slides the search bar out, then hides the top
 * bar and opens QuickSearch. onResume shows the top bar again with the reverse animation when it
 * was hidden.
 */
package com.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.adapter.ShortCutAdapter;
import com.valtavan.constant.Extras;
import com.android.db.ShortCutBean;
import com.android.db.ShortCutDAO;
import com.valtavan.erp.qenum.QuickOperate;
import com.valtavan.erp.activity.ERPMainActivity;
import com.android.qfangjoin.QuickSearch;
import com.android.qfangjoin.R;
import com.valtavan.common.util.AnimationUtil;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class MainFragment extends Fragment {

	
	/**
	 * Static, set by newInstance and refreshed from the host in onCreateView; used as the context
	 * for the animations, the intent, the DAO and the adapter.
	 */
	static ERPMainActivity mActivity;
	/**快捷入口数据处理类*/
	private ShortCutDAO dao; 
	/**快捷入口*/
	private GridView gvShortCut;
	View topView,llParent;
	public static Fragment newInstance(Activity acticvity){
		 
		// The cast requires an ERPMainActivity, and any other activity throws ClassCastException here.
		mActivity = (ERPMainActivity) acticvity;
		Fragment dd = new MainFragment();
		return dd;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Re-read from the host activity, which therefore must also be an ERPMainActivity.
		mActivity = (ERPMainActivity) getActivity();
		View view=inflater.inflate(R.layout.fragment_main, null);
		TextView tvTopTitle=(TextView) view.findViewById(R.id.tvTopTitle);
		tvTopTitle.setText(R.string.app_name);
		topView = view.findViewById(R.id.FrameLayout1_ref);
		View btnBack=view.findViewById(R.id.btnBack);
		btnBack.setVisibility(View.GONE);
		llParent = view.findViewById(R.id.llParent);
		Button btnSubmit=(Button) view.findViewById(R.id.btnSubmit);
		btnSubmit.setVisibility(View.GONE);
		Button btnSearch=(Button) view.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The screen opens only when the hide animation ends, with QuickOperate.Sale under
				// Extras.ENUM_KEY, after the top bar is made invisible for onResume to detect.
				AnimationUtil.setAnimation(mActivity, llParent, R.anim.translate_hide_search, new AnimationUtil.AnimationListner() {
					
					@Override
					public void endAnimation() {
						topView.setVisibility(View.INVISIBLE);

						Intent intent = new Intent(mActivity, QuickSearch.class);
						intent.putExtra(Extras.ENUM_KEY, QuickOperate.Sale);
						startActivity(intent);
					}
				});
				
				
			}
		});
		gvShortCut=(GridView) view.findViewById(R.id.gvShortCut);
		// Created before loadPlug, which queries it.
		dao=new ShortCutDAO(mActivity);
		 loadPlug();
		return view;
	}
	
	@Override
	public void onResume() {
		// topView is null until onCreateView runs and is made invisible only by the search path,
		// so the show animation plays only on return from a search.
		if(topView!=null&&topView.getVisibility()!=View.VISIBLE){
			topView.setVisibility(View.VISIBLE);
			AnimationUtil.setAnimation(mActivity, llParent, R.anim.translate_show_search, new AnimationUtil.AnimationListner() {
				
				@Override
				public void endAnimation() {
					topView.setVisibility(View.VISIBLE);
				}
			});
			
			
		}
		super.onResume();
	}
	
	
	/**
	 * 加载插件*/
     private void loadPlug(){
       // Runs once per view creation, so shortcut changes appear only when the view is rebuilt.
       ArrayList<ShortCutBean> list=dao.queryAllShortCutOpen();
		ShortCutAdapter adapter=new ShortCutAdapter(mActivity, list);
		gvShortCut.setAdapter(adapter);
	}
}
