/*
 * Loads the agent's port account details on a background thread and fills a profile screen with
 * them. onCreate binds the views and listeners, then starts GetMyInfoTask. The task's onPreExecute
 * shows a loading state in errView, and doInBackground calls PortService.getAgentInfo.
 * onPostExecute either hands a "C0000" result to initDatas or turns errView into a no-data panel
 * that can be tapped to retry. initDatas also fills mSetMealUrl, which onClick passes to
 * SetMealDetailActivity, and sets the phone number that the call icon dials.
 */
package com.valtavan.port;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.erp.widget.MyScrollView;
import com.valtavan.erp.util.ImageLoaderManager;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valtavan.common.util.MyLogger;
import com.valtavan.port.model.AgentInfo;
import com.valtavan.port.helper.PortService;

public class PortInfoActivity extends TopBaseActivity implements
		View.OnClickListener {

	private MyScrollView scrollView;
	private View contentView;

	private View errView;
	private ProgressBar loadProgressBar;
	private ImageView errImageView;
	private TextView loadTextView;
	private TextView tvState2;

	private TextView tv_identity_card;
	private TextView tv_visiting_card;
	private TextView tv_name;
	private TextView tv_telephone;
	private TextView tv_city;
	private TextView tv_company;
	private TextView tv_shop;
	private TextView tv_packages_val;
	private ImageView iv_call_phone;
	private TextView tv_marketingadviser_name;
	private TextView tv_phone_value;
	private TextView tv_helpline;
	private RelativeLayout layout_port_version;
	private View divider_version;
	private ImageView imgMyPic;
	private MyLogger mylogger = MyLogger.getLogger();
	private boolean scroll = false;

	public boolean isScroll() {
		return scroll;
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	@Override
	public String getTopTitle() {
		return "端口信息";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_portinfo);
		initViews();
		initListeners();

		new GetMyInfoTask().execute();
	}

	public void initViews() {
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		contentView = findViewById(R.id.contentView);

		errView = findViewById(R.id.errView);
		loadProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		errImageView = (ImageView) findViewById(R.id.imageView1);
		loadTextView = (TextView) findViewById(R.id.tvState);
		tvState2 = (TextView) findViewById(R.id.tvState2);

		tv_identity_card = (TextView) findViewById(R.id.tv_identity_card);
		tv_visiting_card = (TextView) findViewById(R.id.tv_visiting_card);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_shop = (TextView) findViewById(R.id.tv_shop);
		tv_packages_val = (TextView) findViewById(R.id.tv_packages_val);
		layout_port_version = (RelativeLayout) findViewById(R.id.layout_port_version);
		tv_marketingadviser_name = (TextView) findViewById(R.id.tv_marketingadviser_name);
		tv_phone_value = (TextView) findViewById(R.id.tv_phone_value);
		tv_helpline = (TextView) findViewById(R.id.tv_helpline);
		iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
		divider_version = findViewById(R.id.divider_version);
		imgMyPic = (ImageView) findViewById(R.id.imgMyPic);
		// The default avatar is set before any data arrives, so the image area is not blank while
		// loading; initDatas applies the same default again.
		imgMyPic.setScaleType(ImageView.ScaleType.FIT_XY);
		imgMyPic.setBackgroundResource(R.drawable.icon_head_default);
	}

	/**
	 * The content is shown and errView hidden before the null check, so a null agentinfo leaves an
	 * empty content panel with no error or retry view.
	 */
	private void initDatas(AgentInfo agentinfo) {
		contentView.setVisibility(View.VISIBLE);
		errView.setVisibility(View.GONE);

		if (agentinfo != null) {
			// portBean comes from the base activity. In "O2O" mode the version row and divider are
			// hidden, and the adviser name is left unset. The adviser phone is overwritten with a
			// fixed number before tv_phone_value is filled below, so the call icon dials that
			// number.
			if (portBean != null && "O2O".equals(portBean.valtavanMode)) {
				layout_port_version.setVisibility(View.GONE);
				divider_version.setVisibility(View.GONE);
				tv_helpline.setText("服务热线");
				agentinfo.setMarketingAdviserPhone("4000-000-000");
			} else {
				layout_port_version.setVisibility(View.VISIBLE);
				divider_version.setVisibility(View.VISIBLE);
				tv_helpline.setText("Q房营销顾问");
				tv_marketingadviser_name.setText(agentinfo
						.getMarketingAdviserName());
			}
			tv_name.setText(agentinfo.getName());
			tv_telephone.setText(agentinfo.getPhone());
			tv_city.setText(agentinfo.getCity());
			tv_company.setText(agentinfo.getCompanyName());
			tv_shop.setText(agentinfo.getBranchName());
			tv_phone_value.setText(agentinfo.getMarketingAdviserPhone());

			// If the version row is tapped before a successful load, onClick sends the initial
			// empty string instead.
			mSetMealUrl = agentinfo.getSetmealMsg();
			String status = "";
			// Only status "5" gets the verified text and the success icon. Any other value,
			// including null, falls to the second text, because equals is called on the literal.
			if ("5".equals(agentinfo.getStatus())) {
				status = "已认证";
				tv_identity_card.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_sucess, 0, 0, 0);
			} else {
				status = "未认证";
			}
			tv_identity_card.setText(status);
			String auditStatus = "";
			// "1" and "2" get their own texts, and only "2" adds the card drawable on top. Any
			// other value, null included, falls to the last text.
			if ("1".equals(agentinfo.getAuditStatus())) {
				auditStatus = "待审核";
			} else if ("2".equals(agentinfo.getAuditStatus())) {
				auditStatus = "审核通过";
				tv_visiting_card.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.visiting_card_bg, 0, 0);
			} else {
				auditStatus = "审核不通过";
			}
			tv_visiting_card.setText(auditStatus);
			String packagesName;
			// A null or empty set-meal name shows the placeholder text instead.
			if (agentinfo.getSetMealName() != null
					&& (!"".equals(agentinfo.getSetMealName()))
					&& (!"null".endsWith(agentinfo.getSetMealName()))) {
				packagesName = agentinfo.getSetMealName();
			} else {
				packagesName = "未购买套餐";
			}

			tv_packages_val.setText(packagesName);

			int leftImgh = imgMyPic.getWidth() / 2;
			// The empty check runs before the null check, which is still null-safe because
			// "".equals(null) is false. In the load branch, the "{size}" token in the URL is
			// replaced with "100x135". The default background stays underneath until the remote
			// image arrives.
			if ("".equals(agentinfo.getHeaderImage())
					|| agentinfo.getHeaderImage() == null) {
				imgMyPic.setScaleType(ImageView.ScaleType.FIT_XY);
				imgMyPic.setBackgroundResource(R.drawable.icon_head_default);
			} else {
				imgMyPic.setScaleType(ImageView.ScaleType.FIT_XY);
				imgMyPic.setBackgroundResource(R.drawable.icon_head_default);
				String headUrl = agentinfo.getHeaderImage();
				headUrl = headUrl.replace("{size}", "100x135");
				ImageLoaderManager.LoadImg(self, headUrl, imgMyPic, null,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// The image stays FIT_XY unless a load completes; only then does
								// it switch to center crop.
								imgMyPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
							}
						}, null);
			}

		}

	}

	public void initListeners() {
		errView.setOnClickListener(this);
		layout_port_version.setOnClickListener(this);
		iv_call_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_port_version:
			Intent intent = new Intent(self, SetMealDetailActivity.class);
			intent.putExtra("setMealUrl", mSetMealUrl);
			startActivity(intent);
			break;
		case R.id.iv_call_phone:
			// The number is taken from the displayed text, so it is whichever phone initDatas set.
			// An empty value does nothing. ACTION_CALL dials immediately rather than opening the
			// dialer, which on Android needs the CALL_PHONE permission.
			String phoneNumber = tv_phone_value.getText().toString().trim();
			if (!TextUtils.isEmpty(phoneNumber)) {
				Intent phoneIntent = new Intent(
						"android.intent.action.CALL", Uri.parse("tel:"
								+ phoneNumber));
				self.startActivity(phoneIntent);
			}
			break;
		case R.id.errView:
			// Tapping the error view re-runs the load. onPreExecute disables the view, so further
			// taps are ignored until onPostExecute enables it again.
			new GetMyInfoTask().execute();
			fixRepeatSubmit(v);
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	private String mSetMealUrl = "";

	class GetMyInfoTask extends AsyncTask<String, Void, AgentInfo> {

		public GetMyInfoTask() {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// errView doubles as the loading panel: it shows the progress bar and hides the error
			// image until the result is known.
			errView.setVisibility(View.VISIBLE);
			errView.setEnabled(false);
			loadProgressBar.setVisibility(View.VISIBLE);
			errImageView.setVisibility(View.GONE);
			tvState2.setVisibility(View.GONE);
			loadTextView.setText("正在努力加载");
		}

		@Override
		protected AgentInfo doInBackground(String... params) {
			AgentInfo data = new AgentInfo();
			// The AgentInfo from getAgentInfo is returned unchanged; a null result reaches the
			// no-data branch of onPostExecute.
			data = new PortService().getAgentInfo();
			return data;
		}

		@Override
		protected void onPostExecute(AgentInfo data) {
			// The view is re-enabled on every outcome, so the no-data panel can be tapped to
			// retry.
			errView.setEnabled(true);
			if (data != null) {
				// A result without code "C0000" shows the no-data panel and toasts the server's
				// description. A null result shows the same panel without a toast.
				if ("C0000".equals(data.getCode())) {
					initDatas(data);
				} else {
					errView.setVisibility(View.VISIBLE);
					loadProgressBar.setVisibility(View.GONE);
					errImageView.setVisibility(View.VISIBLE);
					tvState2.setVisibility(View.VISIBLE);
					loadTextView.setText("暂无数据");
					Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				errView.setVisibility(View.VISIBLE);
				loadProgressBar.setVisibility(View.GONE);
				errImageView.setVisibility(View.VISIBLE);
				tvState2.setVisibility(View.VISIBLE);
				loadTextView.setText("暂无数据");
			}
		}
	}
}
