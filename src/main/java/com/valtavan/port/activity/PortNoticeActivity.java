/*
 * Shows a notice for the member's port account, chosen by the "portStatus" intent extra. onCreate
 * reads status, phone and description from the intent, then initView sets the image and first
 * notice line for statuses 2, 4, 5, 6, 7 and 8. Status 8 also hides the second notice block, and
 * getTopTitle reads the same status to pick the title. Any other value leaves the layout's
 * defaults.
 */
package com.valtavan.port.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;

/**
 * 会员服务通告页面
 */
public class PortNoticeActivity extends TopBaseActivity {

	private TextView tvNotice1;

	private TextView tvNotice2;

	private ImageView imgNotice;

	private TextView tvServiceTel;
	
	private Button btnApply;

    private View llayNotice2;
    
	private MyLogger mylogger = MyLogger.getLogger();
	// 电话
	private String portPhone = "";
	
	//描述信息,账号冻结时显示
	private String description = "";
	// 服务状态
	private int status = 1;
	
	@Override
	public String getTopTitle() {
		// Status 8 (no listings) gets its own title; every other status uses the default.
		if(status == 8){
			return "二手房";
		}else{
			return "示例网端口";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_port_notice);
		 // Defaults to 1 when the extra is missing; initView has no branch for 1, so the layout
		 // stays as inflated.
		 status = getIntent().getIntExtra("portStatus", 1);
		// A missing phone extra becomes an empty string, so the field is never null.
		portPhone = getIntent().getStringExtra("portPhone");
		if(portPhone==null){
			portPhone = "";
		}
		
		String desc = getIntent().getStringExtra("description");
		// A missing or empty extra keeps description as "", so status 5 then shows only the frozen
		// prefix.
		if(!TextUtils.isEmpty(desc)){
			description = desc;
		}
        mylogger.w("status值=="+status);
		initView();
		
	}
		 
	private void initView() {

		tvNotice1 = (TextView) findViewById(R.id.tvNotice1);
		tvNotice2 = (TextView) findViewById(R.id.tvNotice2);
		imgNotice = (ImageView) findViewById(R.id.imgNotice);
		tvServiceTel = (TextView) findViewById(R.id.tvServiceTel);
		btnApply = (Button) findViewById(R.id.btnApply);
		llayNotice2 = findViewById(R.id.llayNotice2);
        // 查看审核状态，正在审核
        if (status == 2) {
            imgNotice.setBackgroundResource(R.drawable.portstatus_bg2);
            tvNotice1.setText("你的示例网账号正在审核中...");
        }
        // 已关停
        if (status == 4) {
            imgNotice.setBackgroundResource(R.drawable.portstatus_bg3);
            tvNotice1.setText("你的示例网账号已被停用！");
        } else if (status == 5) { // 已冻结
            imgNotice.setBackgroundResource(R.drawable.portstatus_bg3);
            tvNotice1.setText("账号已被冻结：" + description);
        } else if (status == 6) {// 服务器异常
            imgNotice.setBackgroundResource(R.drawable.portstatus_bg3);
            tvNotice1.setText("服务器请求异常，请稍候再试……");
        } else if (status == 7) {// 审核失败
            imgNotice.setBackgroundResource(R.drawable.portstatus_bg3);
            tvNotice1.setText("账号申请失败：");
        } else if (status == 8) {// 二手房暂无房源
            tvNotice1.setText("暂无房源，请先发布房源到示例网.");
            llayNotice2.setVisibility(View.GONE);
        }
		
	}

	

}
