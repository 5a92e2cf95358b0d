/*
 * Shows a coworker's profile, looked up by the id passed in the intent under Extras.STRING_KEY.
 * onCreate wires the contact and SMS buttons and builds the image options, then init finds the
 * views and sends a POST request. Both success and network failure end in parseData, which fills
 * the text fields and builds photo thumbnails. A contact panel (llHide holding llCotact) slides in
 * from btnShowCall, and call, callShort and back press hide it again. personalBean is shared state
 * set only by a successful response, and the SMS, call and edit handlers check it for null first.
 */
package com.valtavan.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.AnimationUtil;
import com.valtavan.common.util.AnimationUtil.AnimationListner;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.model.WorkmateBean;
import com.valtavan.erp.qenum.AnimationStatus;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.util.ERPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: WorkmateDetailActivity.java
 * @Description: 同事详情
 */
public class WorkmateDetailActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Photos of the person, taken from the loaded bean in loadImages; null until then.
	 */
	private ArrayList<PersonImageBean> imageList;
	/**
	 * Set only after a successful response in parseData.
	 */
	private WorkmateBean personalBean;
	private TextView tvMotto, tvJobYear, tvName, tvNativePlace, tvDistrict,
			tvPosition, tvMobile, tvQQ, tvShortNumber, tvWX, tvInterest;
	/**
	 * Request code used when MyCenterEdit is started for a result.
	 */
	int rc_edit = 1;
	/**
	 * Shows the default head image while loading, for an empty uri and on failure, caches in
	 * memory and on disk, and rounds corners by 20.
	 */
	DisplayImageOptions options;
	private String personId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workmae_detail);
		((TextView) findViewById(R.id.tvTopTitle)).setText("个人信息");
		((Button) findViewById(R.id.btnSubmit)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvTopTitle)).setText("个人信息");

		((LinearLayout) findViewById(R.id.llCotactShow))
				.setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.btnShowCall))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((LinearLayout) findViewById(R.id.llHide))
								.setVisibility(View.VISIBLE);
						// llHide is made visible before llCotact animates in, so the sliding panel
						// has a visible container.
						Utils.setAnimation(
								AnimationStatus.SHOWE,
								(LinearLayout) findViewById(R.id.llCotact),
								WorkmateDetailActivity.this);
					}
				});

		((Button) findViewById(R.id.btnSms))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Does nothing until the profile has loaded, because the number comes from
						// personalBean.
						if (personalBean != null) {
							// An smsto: uri with ACTION_SENDTO opens a messaging app addressed to
							// the cell number, with an empty prefilled body.
							Uri uri = Uri.parse("smsto:"
									+ personalBean.getCell());
							Intent it = new Intent(Intent.ACTION_SENDTO, uri);
							it.putExtra("sms_body", "");
							startActivity(it);
						}

					}
				});
		// Sent as the "id" param of the detail query.
		personId = getIntent().getStringExtra(Extras.STRING_KEY);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.twritter_head)
				.showImageForEmptyUri(R.drawable.twritter_head)
				.showImageOnFail(R.drawable.twritter_head).cacheInMemory(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		// Runs after options is built, because loadImages, reached through the response, uses
		// options.
		init();
	}

	private void initView() {
		tvMotto = (TextView) findViewById(R.id.tvMotto);
		tvJobYear = (TextView) findViewById(R.id.tvJobYear);
		tvName = (TextView) findViewById(R.id.tvName);
		tvNativePlace = (TextView) findViewById(R.id.tvNativePlace);
		tvDistrict = (TextView) findViewById(R.id.tvDistrict);
		tvPosition = (TextView) findViewById(R.id.tvPosition);
		tvMobile = (TextView) findViewById(R.id.tvMobile);
		tvQQ = (TextView) findViewById(R.id.tvQQ);
		tvInterest = (TextView) findViewById(R.id.tvInterest);
		tvWX = (TextView) findViewById(R.id.tvWX);
		tvShortNumber = (TextView) findViewById(R.id.tvShortNumber);
	}

	private void init() {
		initView();
		initData();

	}

	private void initData() {
		// The dialog is closed in parseData, which runs for success and for errors alike.
		showRequestDialog("加载个人信息...");
		StringRequest request = new StringRequest(Method.POST, ip
				+ ERPUrls.query_uri, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				parseData(response);
			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Timeouts and other errors become failure strings through Utils.setFailStr and go
				// through parseData, so one path shows the prompt and closes the dialog.
				if (TimeoutError.class.isInstance(error)) {
					parseData(Utils.setFailStr("读取数据超时"));
				} else {
					parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("addressBookDetail");
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("id", personId);
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		// 15 second timeout with 0 retries and backoff multiplier 1, so a slow request fails once
		// with a TimeoutError and is not resent.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1));
		mQueue.add(request);
	}

	private void parseData(String response) {
		MyLogger.getLogger().i(response);
		// preParse turns the raw response into a ReturnResult whose data is typed as WorkmateBean
		// through the TypeToken.
		ReturnResult<WorkmateBean> result = ERPUtil.preParse(this, response,
				new TypeToken<ReturnResult<WorkmateBean>>() {
				}.getType());
		if (result.isSucceed()) {
			personalBean = result.getData();
			UmengAnalysisUtil.onEvent(this, "addbook_detail");
			setPersonDetailData();
		} else {
			// On failure personalBean keeps its earlier value and the result shows its own prompt.
			result.showPromptAndSkip(this);
		}
		canceRequestDialog();
	}

	public void onHideBottomControl(View view) {
		// Acts only while the panel shows. llHide is hidden only when the slide-out animation
		// ends, so the back press and call checks see the panel as open until then.
		if (((LinearLayout) findViewById(R.id.llHide))
				.getVisibility() == View.VISIBLE) {
			// 隐藏影藏
			AnimationUtil.setAnimation(this,
					(LinearLayout) findViewById(R.id.llCotact),
					R.anim.translate_bottom_hide, new AnimationListner() {
						@Override
						public void endAnimation() {
							((LinearLayout) findViewById(R.id.llHide))
									.setVisibility(View.GONE);
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		// Opens the editor only once the profile has loaded. The bundle is empty, and the photos
		// go as an Object array under Extras.LIST_KEY.
		if (personalBean != null) {
			Bundle mBundle = new Bundle();
			switch (v.getId()) {
			case R.id.btnSubmit:// 编辑
				Intent intent = new Intent(WorkmateDetailActivity.this,
						MyCenterEdit.class);
				intent.putExtras(mBundle);
				intent.putExtra(Extras.LIST_KEY, imageList.toArray());
				startActivityForResult(intent, rc_edit);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fields are copied straight from the bean, and the title becomes the person's name followed
	 * by a fixed suffix.
	 */
	private void setPersonDetailData() {
		tvMotto.setText(personalBean.getSign());
		((TextView) findViewById(R.id.tvTopTitle)).setText(personalBean
				.getName() + "的主页");
		tvName.setText(personalBean.getName());
		tvDistrict.setText(personalBean.getOrgName());
		tvPosition.setText(personalBean.getPositionName());
		tvMobile.setText(personalBean.getCell());
		tvNativePlace.setText(personalBean.getNativ());
		tvQQ.setText(personalBean.getQq());
		tvWX.setText(personalBean.getWexin());
		tvShortNumber.setText(personalBean.getShortNumber());
		tvInterest.setText(personalBean.getGoodAt());
		tvJobYear.setText(personalBean.getFormatWorkYear());

		loadImages();
	}

	/**
	 * 加载图片
	 * */
	private void loadImages() {
		// Screen width in pixels sizes the thumbnails: each is (width - 20) / 4 square, so a width
		// of 1080 gives 265 px, with 10 px of right padding.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		imageList = personalBean.getPersonImages();
		// llPhoto holds two row layouts. Both are emptied first so a reload does not stack old
		// thumbnails.
		LinearLayout ss = (LinearLayout) findViewById(R.id.llPhoto);
		((LinearLayout) ss.getChildAt(0)).removeAllViews();
		((LinearLayout) ss.getChildAt(1)).removeAllViews();
		// With no photos, a single default head image fills the first row.
		if (imageList == null || imageList.size() == 0) {
			LayoutParams lp = new LayoutParams((width - 20) / 4,
					(width - 20) / 4);
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(lp);
			iv.setPadding(0, 0, 10, 0);
			iv.setBackgroundResource(R.drawable.twritter_head);
			((LinearLayout) ss.getChildAt(0)).addView(iv);

		} else {
			((LinearLayout) ss.getChildAt(0)).removeAllViews();
			((LinearLayout) ss.getChildAt(1)).removeAllViews();
			for (int i = 0; i < imageList.size(); i++) {
				PersonImageBean person = imageList.get(i);
				LayoutParams lp = new LayoutParams((width - 20) / 4,
						(width - 20) / 4);
				ImageView iv = new ImageView(this);
				// The tag keeps the photo's index so the click handler can tell the viewer which
				// picture to open.
				iv.setTag(i);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = Integer.parseInt(v.getTag().toString());
						Intent mImages = new Intent(WorkmateDetailActivity.this,
								PersonalPictures.class);
						// Passes the URL list from getImageList together with the tapped index
						// under "IMAGE_POSITION".
						mImages.putExtra(Extras.LIST_KEY,
								getImageList(imageList));
						mImages.putExtra("IMAGE_POSITION", position);
						startActivity(mImages);
					}
				});
				iv.setLayoutParams(lp);
				iv.setPadding(0, 0, 10, 0);
				imageLoader.displayImage(person.getUrl(), iv, options);
				// Indices 0 to 3 go in the first row and 4 onward in the second, which is made
				// visible only then. For example, 6 photos give 4 plus 2.
				if (i < 4) {
					((LinearLayout) ss.getChildAt(0)).addView(iv);
				} else {
					((LinearLayout) ss.getChildAt(1))
							.setVisibility(View.VISIBLE);
					((LinearLayout) ss.getChildAt(1)).addView(iv);
				}
			}
		}
		// Slides the photo block in after the rows are filled.
		AnimationUtil.setTranslateShow(this, ss, R.anim.translate_show);
	}

	/** 转换list */
	private ArrayList<String> getImageList(ArrayList<PersonImageBean> listPic) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < listPic.size(); i++) {
			PersonImageBean user = listPic.get(i);
			// Keeps every URL except those equal to MyCenterEdit.addPicId, in their original
			// order.
			if (!MyCenterEdit.addPicId.equals(user.getUrl())) {
				list.add(user.getUrl());
			}
		}
		return list;
	}

	public void call(View target) {
		// Needs a loaded profile with a non-empty cell number; otherwise a short toast is shown.
		if (personalBean != null
				&& !TextUtils.isEmpty(personalBean.getCell())) {
			UmengAnalysisUtil.onEvent(this, "addbook_contactWithPhone");
			// 隐藏影藏
			onHideBottomControl(findViewById(R.id.llCotact));
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + personalBean.getCell()));
			startActivity(intent);
		} else {
			ToastSht("暂无联系方式");
		}
	}

	public void callShort(View target) {
		// Same flow as call, but uses the short number and sends no analytics event.
		if (personalBean != null
				&& !TextUtils.isEmpty(personalBean.getShortNumber())) {
			// 隐藏影藏
			onHideBottomControl(findViewById(R.id.llCotact));
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + personalBean.getShortNumber()));
			startActivity(intent);
		} else {
			ToastSht("暂无短号");
		}
	}

	@Override
	public void onBackPressed() {
		// 判断是否弹出了通话框
		if (((LinearLayout) findViewById(R.id.llHide))
				.getVisibility() == View.VISIBLE) {
			// 隐藏影藏
			onHideBottomControl(findViewById(R.id.llCotact));
		} else {
			super.onBackPressed();
		}
	}
}
