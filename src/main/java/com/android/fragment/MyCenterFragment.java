/*
 * Shows the signed-in person's profile: building the view binds the widgets, then posts a
 * "getPersonBaseInfo" query for the host activity's person id on the host's request queue. Success
 * and error replies both end in parseData, which stores the returned bean and fills text fields,
 * role-specific labels and a grid of photo thumbnails. Header, motto and merit taps open other
 * screens and do nothing but show a tip until the bean has loaded. When the edit or motto screen
 * returns RESULT_OK, the profile is fetched again and redrawn. The static activity reference, set
 * in newInstance and onAttach, is shared by every instance.
 */
package com.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.android.bean.WorkmateBean;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.activity.ERPMainActivity;
import com.android.qfangjoin.R;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.common.util.AnimationUtil;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valtavan.mycenter.MeritActivity;
import com.valtavan.mycenter.MottoActivity;
import com.valtavan.mycenter.MyCenterEdit;
import com.valtavan.erp.activity.PersonalPictures;
import com.valtavan.workmate.WorkmateDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCenterFragment extends Fragment implements OnClickListener {

	private static final String tag = WorkmateDetailActivity.class
			.getSimpleName();

	public LocationClient mLocationClient = null;

	private TextView tvMotto, tvPosition, tvInterest, tvUpMonth, tvYeji,
			tvTotalYeji, tvTotalCount, tvNearGarden, tvMaxGarden,
			tvShortNumber, tvName, tvMobile, tvNativePlace, tvQQ, tvWX,
			tvJobYear, tvDistrict, tvCurrentYeji, tvDaqu;

	/**
	 * Null until the first successful reply; every tap handler checks it before opening another
	 * screen.
	 */
	private WorkmateBean personalBean;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	int rc_edit = 1;
	final int rc_motto = 2;
	final int rc_twritter = 3;

	LinearLayout llYejiHide, llDaqu, llYeji,llImage;
	/**
	 * Static, so the last activity given to newInstance or onAttach is the one every instance
	 * uses.
	 */
	static ERPMainActivity mActivity;
	DisplayImageOptions options;

	/**
	 * The activity goes into the static field before the fragment exists, so the loaders can reach
	 * it; the cast throws unless the activity is an ERPMainActivity.
	 */
	public static Fragment newInstance(Activity acticvity) {
		mActivity = (ERPMainActivity) acticvity;
		Fragment dd = new MyCenterFragment();
		return dd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Rebuilt on each onCreateView; the same placeholder drawable covers loading, empty URI
		// and failed loads, with corners rounded at radius 20.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.twritter_head)
				.showImageForEmptyUri(R.drawable.twritter_head)
				.showImageOnFail(R.drawable.twritter_head).cacheInMemory(true)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		
		View view = initView(inflater);
		return view;
	}

	private View initView(LayoutInflater inflater) {
		// Inflated with no parent, so the fragment container is not used to resolve the root's
		// layout parameters.
		View view = inflater.inflate(R.layout.fragment_my_center, null);
		((TextView) view.findViewById(R.id.tvTopTitle)).setText("个人中心");
		((Button) view.findViewById(R.id.btnSubmit)).setText("编辑");
		((Button) view.findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
		// The shared header's back button is hidden and its submit button becomes the edit action,
		// routed to onClick below.
		view.findViewById(R.id.btnBack).setVisibility(View.GONE);
		view.findViewById(R.id.btnSubmit).setOnClickListener(this);

		llYejiHide = (LinearLayout) view.findViewById(R.id.llYejiHide);
		llDaqu = (LinearLayout) view.findViewById(R.id.llDaqu);
		llYeji = (LinearLayout) view.findViewById(R.id.llYeji);
		llImage = (LinearLayout) view.findViewById(R.id.llPhoto);
		
		// Opens the motto editor with the current sign text; its RESULT_OK makes onActivityResult
		// reload the profile.
		view.findViewById(R.id.llMoto).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (personalBean == null) {
							DialogHelper.showTip(mActivity, "正在加载中，请稍候...");
						} else {
							Intent intent = new Intent(mActivity,
									MottoActivity.class);
							intent.putExtra(Extras.STRING_KEY,
									personalBean.getSign());
							startActivityForResult(intent, rc_motto);
						}
					}
				});

		// The merit screen gets the whole bean and returns nothing, so no reload follows.
		view.findViewById(R.id.llMerit).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (personalBean == null) {
							DialogHelper.showTip(mActivity, "正在加载中，请稍候...");
						} else {
							Intent intent = new Intent(mActivity,
									MeritActivity.class);
							intent.putExtra(Extras.OBJECT_KEY,
									personalBean);
							startActivity(intent);
						}
					}
				});

		tvDaqu = (TextView) view.findViewById(R.id.tvDaqu);
		tvMotto = (TextView) view.findViewById(R.id.tvMotto);
		tvYeji = (TextView) view.findViewById(R.id.tvYeji);
		tvJobYear = (TextView) view.findViewById(R.id.tvJobYear);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tvNativePlace = (TextView) view.findViewById(R.id.tvNativePlace);
		tvDistrict = (TextView) view.findViewById(R.id.tvDistrict);
		tvPosition = (TextView) view.findViewById(R.id.tvPosition);
		tvMobile = (TextView) view.findViewById(R.id.tvMobile);
		tvQQ = (TextView) view.findViewById(R.id.tvQQ);
		tvInterest = (TextView) view.findViewById(R.id.tvInterest);
		tvWX = (TextView) view.findViewById(R.id.tvWX);
		tvShortNumber = (TextView) view.findViewById(R.id.tvShortNumber);
		tvNearGarden = (TextView) view.findViewById(R.id.tvNearGarden);
		tvMaxGarden = (TextView) view.findViewById(R.id.tvMaxGarden);

		tvTotalCount = (TextView) view.findViewById(R.id.tvTotalCount);
		tvTotalYeji = (TextView) view.findViewById(R.id.tvTotalYeji);
		tvUpMonth = (TextView) view.findViewById(R.id.tvUpMonth);
		tvCurrentYeji = (TextView) view.findViewById(R.id.tvCurrentYeji);
		// Runs only after every view is bound, because the reply writes straight into these
		// fields.
		initData();
		return view;
	}

	private void initData() {
		// The dialog shown here is dismissed in parseData on both success and failure.
		mActivity.showRequestDialog("加载个人中心...");
		StringRequest request = new StringRequest(Request.Method.POST, ERPMainActivity.ip
				+ ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseData(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (TimeoutError.class.isInstance(error)) {
					parseData(Utils.setFailStr("读取数据超时"));
				} else {
					parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
				}
			}
		}) {
			// Volley calls this when it builds the POST body, so session id and person id are read
			// at send time, not at construction.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(mActivity.sessionId);
				requestBean.setCode("getPersonBaseInfo");
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("id", mActivity.loginData.personId);
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		// Timeout is 15000 ms with zero retries and backoff multiplier 1.0, so a slow server makes
		// the error listener report a TimeoutError once.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mActivity.mQueue.add(request);
	}

	private void parseData(String json) {
		ValtaVanLog.i(tag, json);
		Gson gson = new Gson();
		// Network errors arrive here as the failure strings built above, so one branch handles
		// both kinds of failure.
		ReturnResult<WorkmateBean> rr = gson.fromJson(json,
				new TypeToken<ReturnResult<WorkmateBean>>() {
				}.getType());
		if (rr.isSucceed()) {
			personalBean = rr.getData();
			setPersonDetailData();
		} else
			rr.showPromptAndSkip(mActivity);
		// Reached on both branches, closing the dialog opened in initData.
		mActivity.canceRequestDialog();
	}

	@Override
	public void onClick(View v) {
		// Only btnSubmit is wired to this listener; taps before the profile loads are ignored.
		if (personalBean != null) {
			Bundle mBundle = new Bundle();
			switch (v.getId()) {

			case R.id.btnSubmit:
				Intent intent = new Intent(mActivity, MyCenterEdit.class);
				mBundle.putSerializable(Extras.OBJECT_KEY, personalBean);
				intent.putExtras(mBundle);
				// A missing image list is sent as an empty array, so the editor always receives an
				// array.
				intent.putExtra(Extras.LIST_KEY, personalBean.getPersonImages() == null
						? new Object[0] : personalBean.getPersonImages().toArray());
				startActivityForResult(intent, rc_edit);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Refreshes the static reference whenever the fragment attaches; the cast fails for any
		// other activity type.
		mActivity = (ERPMainActivity) activity;

	}

	/**
	 * Called only after personalBean has been set from a successful reply.
	 */
	private void setPersonDetailData() {

		tvMotto.setText(personalBean.getSign());
		tvName.setText(personalBean.getName());
		tvDistrict.setText(personalBean.getOrgName());
		tvPosition.setText(personalBean.getPositionName());
		tvMobile.setText(personalBean.getCell());
		tvNativePlace.setText(personalBean.getNativ());
		tvQQ.setText(personalBean.getQq());
		tvWX.setText(personalBean.getWexin());
		tvShortNumber.setText(personalBean.getShortNumber());
		tvInterest.setText(personalBean.getGoodAt());
		tvNearGarden.setText(personalBean.getRecentlyVillageName());
		tvMaxGarden.setText(personalBean.getVillageName());
		tvTotalCount.setText(personalBean.getFormatSumBill());
		tvTotalYeji.setText(personalBean.getFormaSumAmount());
		tvUpMonth.setText(personalBean.getFormaRank());
		tvCurrentYeji.setText(personalBean.getPerFormatformance());
		tvJobYear.setText(personalBean.getFormatWorkYear());
		
		// setYeji and loadImages read personalBean too, so they must run after it is assigned.
		setYeji();

		loadImages();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results do nothing; the edit result also refreshes the host's current user
		// before reloading.
		if (resultCode == Activity.RESULT_OK) {
			if (rc_edit == requestCode) {
				mActivity.getCurrentUser();
				initData();
			}
			if (rc_motto == requestCode) {
				initData();
			}
			if (rc_twritter == requestCode) {
				initData();
			}
		}
	}
	
	/**
	 * Each thumbnail is a square a quarter of the screen width less 20 px: at 1080 px wide, (1080
	 * - 20) / 4 = 265 px per side, with 10 px right padding as a gap.
	 */
	private void loadImages() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// llImage must have two LinearLayout children: row one holds the first four images and row
		// two the rest.
		final ArrayList<PersonImageBean> imageList = personalBean.getPersonImages();
		((LinearLayout)llImage.getChildAt(0)).removeAllViews();
		((LinearLayout)llImage.getChildAt(1)).removeAllViews();
		// Both rows are emptied first so a reload does not stack new thumbnails onto the old ones.
		if (imageList != null && imageList.size() > 0) {
			((LinearLayout)llImage.getChildAt(0)).removeAllViews();
			((LinearLayout)llImage.getChildAt(1)).removeAllViews();
			for (int i = 0; i < imageList.size(); i++) {
				PersonImageBean vlb = imageList.get(i);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((width - 20) / 4, (width - 20) / 4);
				ImageView iv = new ImageView(mActivity);
				// The tag stores the list index, read back on click as the starting position for
				// the picture viewer.
				iv.setTag(i);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = Integer.parseInt(v.getTag().toString());
						Intent intent = new Intent(mActivity, PersonalPictures.class);
						intent.putExtra(Extras.LIST_KEY, getImageList(imageList));
						intent.putExtra("IMAGE_POSITION", position);
						mActivity.startActivity(intent);
					}
				});
				iv.setLayoutParams(lp);
				iv.setPadding(0, 0, 10, 0);
				mActivity.imageLoader.displayImage(vlb.getUrl(), iv, options);
				// With six images, indexes 0–3 go to row one and 4–5 to row two, which is made
				// visible only when needed.
				if (i < 4) {
					((LinearLayout)llImage.getChildAt(0)).addView(iv);
				} else {
					((LinearLayout)llImage.getChildAt(1)).setVisibility(View.VISIBLE);
					((LinearLayout)llImage.getChildAt(1)).addView(iv);
				}
			}
		} else {
			// With no images, one placeholder square is shown in row one and has no click handler.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((width - 20) / 4, (width - 20) / 4);
			ImageView iv = new ImageView(mActivity);
			iv.setLayoutParams(lp);
			iv.setPadding(0, 0, 10, 0);
			iv.setBackgroundResource(R.drawable.twritter_head);
			((LinearLayout)llImage.getChildAt(0)).addView(iv);
		}
		AnimationUtil.setTranslateShow(mActivity, llImage, R.anim.translate_show);
	}
	
	/**
	 * Collects the URLs of every entry except those equal to MyCenterEdit.addPicId; the rest keep
	 * their original order.
	 */
	private ArrayList<String> getImageList(ArrayList<PersonImageBean> listPic) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < listPic.size(); i++) {
			PersonImageBean user = listPic.get(i);
			if (!MyCenterEdit.addPicId.equals(user.getUrl()))
				list.add(user.getUrl());
		}
		return list;
	}
	
	/**
	 * Every branch shows the title; the role only changes the ranking label and which layouts are
	 * shown or hidden. These visibility changes are not undone by a later call with another role.
	 */
	private void setYeji() {
		String bizType = personalBean.getBizType();
		String title = personalBean.getTitle();
		// SALESMAN reveals llYejiHide and labels the ranking by region; the three manager roles
		// below use the company label.
		if ("SALESMAN".equals(bizType)) {
			llYejiHide.setVisibility(View.VISIBLE);
			tvYeji.setText(title);
			tvDaqu.setText("上月大区排名");
		} else if ("BRANCHMANAGER".equals(bizType)) {
			tvYeji.setText(title);
			tvDaqu.setText("上月公司排名");
		} else if ("DIRECTOR".equals(bizType)) {
			tvYeji.setText(title);
			tvDaqu.setText("上月公司排名");
		} else if ("VICEPRISIDENT".equals(bizType)) {
			tvYeji.setText(title);
			tvDaqu.setText("上月公司排名");
		} else if ("GENERALMANAGER".equals(bizType)) {
			// GENERALMANAGER keeps the layout's default label and makes llDaqu visible.
			tvYeji.setText(title);
			llDaqu.setVisibility(View.VISIBLE);
		} else {
			// Any other role, including a null bizType, hides llYeji.
			tvYeji.setText(title);
			llYeji.setVisibility(View.GONE);
		}
	}

}
