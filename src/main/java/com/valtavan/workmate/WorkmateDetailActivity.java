/*
 * Shows one coworker's profile. onCreate wires the contact buttons, reads the person id from the
 * launching intent and builds the image options, then init binds the text views and posts a Volley
 * request. Both the response and any network error go through parseData; on success it stores the
 * bean in personalBean, fills the views and builds the photo grid. personalBean stays null until
 * that succeeds, so the click handlers check it first. The llHide/llCotact contact panel is opened
 * by btnShowCall and closed by onHideBottomControl, which back press and both call actions also
 * use.
 */
package com.valtavan.workmate;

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

import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.android.bean.WorkmateBean;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.AnimationStatus;
import com.valtavan.erp.qenum.CommonQueryType;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.valtavan.common.util.AnimationUtil;
import com.valtavan.common.util.AnimationUtil.AnimationListner;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valtavan.mycenter.MyCenterEdit;
import com.valtavan.erp.activity.PersonalPictures;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkmateDetailActivity extends BaseActivity implements OnClickListener{
	
	private static final String tag = WorkmateDetailActivity.class.getSimpleName();
	
	/**
	 * Null until parseData gets a successful result; every action that reads it returns early or
	 * toasts while it is null.
	 */
	private  WorkmateBean personalBean;
	
	private TextView tvMobile,tvName,tvNativePlace,tvDistrict,tvPosition;
	
	private TextView tvQQ ,tvInterest,tvWX,tvJobYear, tvMotto,tvShortNumber;

	DisplayImageOptions options ;
	
	private String personId;
	
	/**
	 * Assigned in loadImages from the loaded profile and shared with the thumbnail click handlers
	 * and the edit screen launch.
	 */
	private ArrayList<PersonImageBean> imageList;
	
	/**
	 * Request code passed to startActivityForResult when opening the edit screen.
	 */
	int rc_edit = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workmae_detail);
		MobclickAgent.onEvent(this, "WorkMateDetail");
		((TextView)findViewById(R.id.tvTopTitle)).setText("个人信息");
		((Button)findViewById(R.id.btnSubmit)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tvTopTitle)).setText("个人信息");
		((LinearLayout)findViewById(R.id.llCotactShow)).setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.btnShowCall)).setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				(( LinearLayout )findViewById(R.id.llHide)).setVisibility(View.VISIBLE);
				// llHide is made visible first so the contact panel inside it can slide in with
				// the SHOWE animation.
				Utils.setAnimation( AnimationStatus.SHOWE,
						(LinearLayout)findViewById(R.id.llCotact), WorkmateDetailActivity.this);
				
			}
		});
		((Button)findViewById(R.id.btnSms)).setOnClickListener( new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// No profile loaded yet, so there is no number to text.
				if( personalBean == null )
					return ;
				Uri uri = Uri.parse("smsto:" + personalBean.getCell());
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", "");
				startActivity(intent);
			}
		});
		// Read before init because getParams sends it as the "id" parameter of the detail query.
		personId = getIntent().getStringExtra(Extras.STRING_KEY);
		/* 初始化图片显示配置 */
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.twritter_head)
		.showImageForEmptyUri(R.drawable.twritter_head)
		.showImageOnFail(R.drawable.twritter_head)
		.cacheInMemory(true).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(20)).build();
		// Runs after personId and options are set, since the request and the later image loading
		// use both.
		init();
	}
	


	/**
	 * Must run before the response arrives, because setPersonDetailData writes into these fields.
	 */
	private void initView() {
		tvMotto = (TextView) findViewById(R.id.tvMotto);
		tvJobYear = (TextView) findViewById(R.id.tvJobYear);
		tvName = (TextView)findViewById(R.id.tvName);
		tvNativePlace = (TextView)findViewById(R.id.tvNativePlace);
		tvDistrict = (TextView)findViewById(R.id.tvDistrict);
		tvPosition = (TextView)findViewById(R.id.tvPosition);
		tvMobile = (TextView)findViewById(R.id.tvMobile);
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
		// parseData dismisses this dialog on every path, success or failure.
		showRequestDialog("加载个人信息...");
		StringRequest request = new StringRequest(Method.POST, ip+ ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseData(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors are turned into a failure JSON string with Utils.setFailStr, so parseData
				// handles them like a failed server reply; a timeout gets its own message.
				if (TimeoutError.class.isInstance(error))
					parseData(Utils.setFailStr("读取数据超时"));
				else
					parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Builds the POST body: the session id, the "addressBookDetail" code, OBJECT query
				// type and the person id as a parameter map.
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
		// 15000 ms timeout with 0 retries, so each load is a single attempt.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request);
		
	}

	private void parseData(String json) {
		ValtaVanLog.i(tag, json);
		Gson gson = new Gson();
		ReturnResult<WorkmateBean> result = null;
		// Parses into ReturnResult<WorkmateBean>; malformed JSON is treated the same as an empty
		// result.
		try {
			result = gson.fromJson(json,
					new TypeToken<ReturnResult<WorkmateBean>>() {}.getType());
		} catch (JsonParseException e) {
			result = null;
		}
		// No usable result: close the dialog, show a generic network error and leave personalBean
		// unchanged.
		if (result == null) {
			canceRequestDialog();
			ToastSht("网络连接出错，请稍后重试");
			return;
		}
		if (result.isSucceed()) {
			personalBean =  result.getData();
			setPersonDetailData();
		} else {
			// Server reported failure; the result shows its own prompt instead of filling the
			// page.
			result.showPromptAndSkip(this);
		}
		canceRequestDialog();
	}

	
	/**
	 * Slides the contact panel out only while llHide is visible, and sets llHide to GONE once the
	 * animation ends.
	 */
	public void onHideBottomControl(View view){
		if( findViewById(R.id.llHide).getVisibility()==View.VISIBLE ){
			AnimationUtil.setAnimation( this  , findViewById(R.id.llCotact),R.anim.translate_bottom_hide, new AnimationListner() {
				
				@Override
				public void endAnimation() {
					findViewById(R.id.llHide).setVisibility(View.GONE);
				}
			});
		}
	}
	
	
	@Override
	public void onClick(View view) {
		// Ignores clicks until a profile has loaded.
		if( personalBean ==null)
			return ;
		Bundle mBundle = new Bundle();
		switch (view.getId()) {
		case R.id.btnSubmit:
			Intent intent = new Intent(this, MyCenterEdit.class);
			intent.putExtras(mBundle);
			// Hands the current photo list to the edit screen as an array under LIST_KEY.
			intent.putExtra(Extras.LIST_KEY, imageList.toArray());
			startActivityForResult(intent, rc_edit);
			break;
		default:
			break;
		}
	}

	private void setPersonDetailData() {
		tvMotto.setText(personalBean.getSign());
		((TextView )findViewById(R.id.tvTopTitle)).setText( personalBean.getName()+"的主页");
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
		//填充图片
		loadImages();
	}
	
	private void loadImages (){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		// Screen width in pixels, used to size the thumbnails.
		int width = displayMetrics.widthPixels ;
		imageList = personalBean.getPersonImages();
		
		LinearLayout ss = (LinearLayout) findViewById(R.id.llPhoto);
		((LinearLayout) ss.getChildAt(0)).removeAllViews();
		((LinearLayout) ss.getChildAt(1)).removeAllViews();
		if( imageList!=null && imageList.size() >0 )
		{
			((LinearLayout) ss.getChildAt(0)).removeAllViews();
			((LinearLayout) ss.getChildAt(1)).removeAllViews();
			for(int i = 0 ;i<imageList.size();i++)
			{	
				final PersonImageBean person = imageList.get(i);
				// Each thumbnail is a square a quarter of (screen width minus 20) px; for a 1080
				// px screen that is (1080-20)/4 = 265 px.
				LayoutParams lp = new LayoutParams(
				       (width-20 )/4 , (width-20 )/4 );
				ImageView iv = new ImageView(this);
				// The list index is stored as the tag so the click handler can tell
				// PersonalPictures which image to open first.
				iv.setTag( i );
				iv.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = Integer.parseInt(v.getTag().toString());
						Intent intent = new Intent(WorkmateDetailActivity.this, PersonalPictures.class);
						intent.putExtra(Extras.LIST_KEY, getImageList(imageList) );
						intent.putExtra("IMAGE_POSITION", position);
						startActivity(intent);
				   }
				});
				iv.setLayoutParams(lp);
				// 10 px right padding spaces the thumbnails apart.
				iv.setPadding(0, 0, 10, 0);
				imageLoader.displayImage(person.getUrl(), iv, options);
				// The first four images go in row 0 and the rest in row 1, which is made visible
				// only when used; six images give 4 + 2.
				if( i <4)
					((LinearLayout) ss.getChildAt(0)).addView(iv);
				else{
					((LinearLayout) ss.getChildAt(1)).setVisibility(View.VISIBLE);
					((LinearLayout) ss.getChildAt(1)).addView(iv);
				}
			}
		}else{
		   // No photos: a single placeholder head image fills the first slot.
		   LayoutParams lp = new LayoutParams(
		       (width-20 )/4  , (width-20 )/4 );
		   ImageView iv = new ImageView(this);
		   iv.setLayoutParams(lp);
		   iv.setPadding(0, 0, 10, 0);
		   iv.setBackgroundResource(R.drawable.twritter_head);
		   ((LinearLayout) ss.getChildAt(0)).addView(iv);
		}
		// The photo area slides in after it is filled, in both branches.
		AnimationUtil.setTranslateShow(this, ss, R.anim.translate_show);
	}
	
	
	/**
	 * Collects the image URLs, skipping any entry whose URL equals MyCenterEdit.addPicId.
	 */
	private ArrayList<String> getImageList( ArrayList<PersonImageBean> listPic){
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < listPic.size(); i++) {
			PersonImageBean user = listPic.get(i);
			if(MyCenterEdit.addPicId.equals(user.getUrl()))
				continue;
			list.add(user.getUrl());
		}
		return list;
	}
	
	public void call(View target){
		// Without a loaded profile or a mobile number, only a toast is shown.
		if( personalBean==null || TextUtils.isEmpty( personalBean.getCell()) ){
			ToastSht("暂无联系方式");
			return ;
		} onHideBottomControl(findViewById(R.id.llCotact));
		// ACTION_CALL dials straight away; the panel is closed just before.
		Intent intent = new  Intent(Intent.ACTION_CALL,Uri.parse("tel:"+personalBean.getCell()));
		startActivity(intent);
	}
	
	public void callShort(View target){
		// Same flow as call, but uses the short number.
		if( personalBean==null || TextUtils.isEmpty( personalBean.getShortNumber()) ){
			ToastSht("暂无短号");
			return ;
		} onHideBottomControl(findViewById(R.id.llCotact));
		Intent intent = new  Intent(Intent.ACTION_CALL,Uri.parse("tel:"+personalBean.getShortNumber()));
		startActivity(intent);
	}
	
	
	@Override
	public void onBackPressed() {
		// Back first closes an open contact panel; only a second press leaves the screen.
		if( findViewById(R.id.llHide).getVisibility()==View.VISIBLE ){
			onHideBottomControl(findViewById(R.id.llCotact));
			return ;
		}
		super.onBackPressed();
	}
	
}
