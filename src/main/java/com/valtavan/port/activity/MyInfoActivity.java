/*
 * Displays an agent's profile read-only, using the AgentInfo2 passed in the "mAgentinfo" intent
 * extra. onCreate reads the extra first, then binds views, attaches the listener and fills in the
 * data, in that order, because initData needs both the extra and the views. The edit button is
 * hidden and its click handler does nothing, so the screen offers no editing.
 */
package com.valtavan.port.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.port.util.PortUtil;

public class MyInfoActivity extends TopBaseActivity implements View.OnClickListener{

	private Button btn_right;
	private AgentInfo2 agentinfo;
	private ImageView imgMyPic;
	private TextView tv_name,tv_telephone,tv_city,tv_company,tv_shop;
	
	@Override
	public String getTopTitle() {
		return getString(R.string.my_info);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myinfo);
		PortUtil.onPortAnalysis(this);
		agentinfo = (AgentInfo2) getIntent().getSerializableExtra("mAgentinfo");
		initViews();
		initListeners();
		initData();
	}
	
	private void initViews(){
		btn_right = (Button)findViewById(R.id.btnSubmit);
		// The button is hidden, so its label is set here but never shown.
		btn_right.setVisibility(View.GONE);
		btn_right.setText("编辑");
		imgMyPic = (ImageView)findViewById(R.id.imgMyPic);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_telephone = (TextView)findViewById(R.id.tv_telephone);
		tv_city = (TextView)findViewById(R.id.tv_city);
		tv_company = (TextView)findViewById(R.id.tv_company);
		tv_shop = (TextView)findViewById(R.id.tv_shop);
	}
	private void initListeners(){
		btn_right.setOnClickListener(this);
	}
	private void initData(){
		// When the extra is missing, every view keeps its layout default, including the avatar,
		// which gets no default background in that case.
		if(agentinfo != null){
			tv_name.setText(agentinfo.getName());
			tv_telephone.setText(agentinfo.getPhone());
			tv_city.setText(agentinfo.getCity());
			tv_company.setText(agentinfo.getCompanyName());
			tv_shop.setText(agentinfo.getBranchName());
			// Comparing the literal "" first means a null image URL cannot throw before the null
			// test. In both branches the default head is set as the background, so it shows while
			// PortImageLoader fetches the image.
			if(!"".equals(agentinfo.getHeaderImage()) && agentinfo.getHeaderImage()!=null){
				imgMyPic.setBackgroundResource(R.drawable.icon_head_default);
				 PortImageLoader.loadImage(agentinfo.getHeaderImage(), imgMyPic);
			}else{
				imgMyPic.setBackgroundResource(R.drawable.icon_head_default);
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The submit button's case is empty, so clicking it has no effect.
		case R.id.btnSubmit:
			break;
		default:
			break;
		}
	}

	
}
