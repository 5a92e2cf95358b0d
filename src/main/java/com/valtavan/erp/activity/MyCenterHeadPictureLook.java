/*
 * Shows the head picture at a larger size: the "headPictureUrl" extra has its {size} placeholder
 * replaced with 800x600 before imageLoader loads it.
 */
package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;

public class MyCenterHeadPictureLook extends BaseActivity implements View.OnClickListener {
	private Button mBtnChangeHead;
	private ImageView mIvHeadPicture;

	private String headImageURL = "";
	String headPictureUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_center_head_picture_look);
		
		headPictureUrl = getIntent().getStringExtra("headPictureUrl");
		initView();
	}

	private void initView() {
		mIvHeadPicture = (ImageView) findViewById(R.id.iv_my_center_head_picture);
		// With a null or empty URL nothing is loaded and the ImageView keeps whatever the layout
		// gives it.
		if (!TextUtils.isEmpty(headPictureUrl)) {
			// For example, "…/{size}/a.jpg" becomes "…/800x600/a.jpg"; a URL without the
			// placeholder is used unchanged.
			String imageurl = headPictureUrl.replace("{size}", "800x600");
			imageLoader.displayImage(imageurl, mIvHeadPicture);
		}
		
		mBtnChangeHead = (Button) findViewById(R.id.btn_my_center_head_look_change);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_my_center_head_look_change:
			
			break;

		default:
			break;
		}
	}
}
