/*
 * Shows an account-status notice chosen by the portStatus integer extra, which defaults to 1. Each
 * value from 1 to 8 sets its own message, and for 1 and 7 an action button as well. The portPhone
 * and description extras fill parts of the message and are replaced by empty strings when absent.
 * The button opens the binding screen for status 1 or the reapply screen for status 7, and it
 * finishes this screen in every case.
 */
package com.valtavan.port;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.util.MyLogger;

/**
 * Q房端口 - 账号状态通知
 */
public class PortNoticeActivity extends TopBaseActivity {
	
	private ImageView imgNotice;
	private TextView tvNotice1;
	private TextView tvNotice2;
	private TextView tvServiceTel;
	private Button btnApply;
	private View llayNotice2;
	
	private MyLogger mylogger = MyLogger.getLogger();

	/**
	 * 端口账号电话
	 */
	private String portPhone = "";
	
	private String description = "";
	
	private int status = 1;
	
	/**
	 * Status 8 uses a different title; every other value keeps the port title.
	 */
	@Override
	public String getTopTitle() {
		return status==8?"二手房":
		"Q房端口";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_port_notice);
		status = getIntent().getIntExtra("portStatus", 1);
		portPhone = getIntent().getStringExtra("portPhone");
		// The empty fallbacks here and for description keep string concatenation from printing the
		// word null in the message.
		if(portPhone==null)
			portPhone = "";
		description = getIntent().getStringExtra("description");
		if (description == null) {
			description = "";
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
		// A value outside 1 to 8 matches no branch, so the image, text and button stay as the
		// layout defines them.
		if (status == 1) {
			btnApply.setVisibility(View.VISIBLE);
			btnApply.setText("立即绑定");
			imgNotice.setBackgroundResource(R.drawable.portstatus_bg1);
			tvNotice1.setText(portPhone + "，账号已存在，请进行账号绑定");
		} else if (status == 2) {
			imgNotice.setBackgroundResource(R.drawable.portstatus_bg2);
			tvNotice1.setText("你的Q房网账号正在审核中...");
		} else if (status == 3) {
			imgNotice.setBackgroundResource(R.drawable.portstatus_bg1);
			tvNotice1.setText("您的申请提交成功，我们会在24小时内为您审核");
		} else if (status == 4) {
			imgNotice.setBackgroundResource(R.drawable.portstatus_bg3);
			tvNotice1.setText("你的Q房网账号已被停用！");
		}else if(status==5){
			imgNotice.setBackgroundResource(R.drawable.portstatus_bg3);
			tvNotice1.setText("账号已被冻结："+description);
		}else if(status==6){
			imgNotice.setBackgroundResource(R.drawable.portstatus_bg3);
			tvNotice1.setText("服务器请求异常，请稍候再试……");
		}else if(status==7){
			btnApply.setVisibility(View.VISIBLE);
			btnApply.setText("重新申请");
			imgNotice.setBackgroundResource(R.drawable.portstatus_bg3);
			tvNotice1.setText("账号申请失败："+description);
		}else if(status==    8){
			tvNotice1.setText("暂无房源，请先发布房源到Q房网.");
			llayNotice2.setVisibility(View.GONE);
		}
		btnApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Only 1 and 7 open another screen, and the reapply screen receives isEditInfo
					// set to "1".
					if(status==1){
						Intent intent = new Intent(self,PortBindingActivity.class);
						startActivity(intent);
					}
					else if(status==7){
						Intent intent = new Intent(self,OpenPortActivity.class);
						intent.putExtra("isEditInfo", "1");
						startActivity(intent);
					}
				// finish runs for every status, so a tap on the button always leaves this notice
				// screen.
				finish();
				
			}
		});

	}
}
