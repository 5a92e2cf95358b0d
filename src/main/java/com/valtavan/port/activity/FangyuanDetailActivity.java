/*
 * Shows one listed property's details, fetched by id and business type, and offers the owner
 * actions on it: share, edit, take down, put up or delete. onCreate reads the intent extras and
 * starts GetRoomInfoTask. That task stores the RoomDetail in roomDetail and calls initData, which
 * fills the views and builds the picture grids and the share content listener. The top button
 * opens a bottom sheet whose buttons all route back to onClick, and the down, up and delete
 * actions each run their own AsyncTask. The static reload flags, EventBus events and activity
 * results all trigger the same GetRoomInfoTask again.
 */
package com.valtavan.port.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.callback.UMShareContentListener;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.UMShareHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.widget.BottomView;
import com.valtavan.common.widget.EllipsizingTextView;
import com.valtavan.common.widget.MyAutoFitGridView;
import com.valtavan.common.widget.MyAutoWrapView;
import com.valtavan.port.adapter.FangyuanDetailPicAdapter;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.Ambitus;
import com.valtavan.port.model.BrightspotnItem;
import com.valtavan.port.model.FabuHouseFinish;
import com.valtavan.port.model.PictureItem;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.model.RoomDetail;
import com.valtavan.port.util.PortUtil;
import com.valtavan.port.widget.MySharePopup;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 推广平台，房源详情
 */
public class FangyuanDetailActivity extends TopBaseActivity implements
		View.OnClickListener {

	/**
	 * Bottom sheet holding the share and management buttons; it is built lazily in showShareView
	 * and then reused, so its layout and the label on tvXiajia are fixed by the first call.
	 */
	private BottomView bottomView;

	private ImageButton btn_top_more;

	private TextView tvTotalPriceVal;

	private TextView tvTotalPrice;
	/**
	 * Set once from the intent; when true, showShareView uses the share-only layout with no edit,
	 * take-down or delete buttons.
	 */
	private boolean isFromExposure;
	private TextView tvPrice;
	/**
	 * Static flag that other screens can set; onResume reloads the detail once and clears it.
	 */
	public static boolean shouldReloadHouseInfo = false;

	private TextView tvPriceVal;

	private TextView tvAreaVal;

	private TextView tvHuxingVal;

	private TextView tvLoucengVal;

	private TextView tvQuyuVal;

	private TextView tvZhuangxiuVal;

	private TextView tvChaoxiangVal;

	private TextView tvHomeTypeVal;

	private TextView tvAddressVal;

	private EllipsizingTextView tvDesc;

	private TextView tvTitle;

	private TextView tvAmbitus;

	private View priceView;

	/**
	 * Property id passed to every server task and to both edit screens.
	 */
	private String roomCommentId;

	private View ambitusView;

	private View fymsView;

	private View llayHousePic;

	private View llayShesi;

	private View llayLiangdian;

	private View llayBiaoqian;

	private TextView tvXiaoquName;

	private TextView tvRenttype;

	private LayoutInflater inflater;

	private View imgGuoqi;

	private View imgXiajia;

	/**
	 * Business type from the intent; initData compares it to the lowercase "sale", and onClick
	 * uppercases it before sending it to the server tasks.
	 */
	private String bizType;

	private View xiaoquLayout;

	private View fangyuanLayout;

	private View huxingLayout;

	private MyAutoFitGridView gridview_fangyuan_pic;

	private MyAutoFitGridView gridview_huxing_pic;

	private MyAutoFitGridView gridview_xiaoqu_pic;

	private FangyuanDetailPicAdapter fangyuanPicLibAdapter;

	private FangyuanDetailPicAdapter huxingPicLibAdapter;

	private FangyuanDetailPicAdapter xiaoquPicLibAdapter;

	private MyAutoWrapView brightSpotnView;

	private MyAutoWrapView shesiView;

	private MyAutoWrapView labelView;

	private MyLogger mylogger = MyLogger.getLogger();
	
	/**
	 * Thumbnail URLs (size 180x135) backing the grid adapters; the O2O grids also pass these to
	 * the image viewer.
	 */
	private ArrayList<String> fangyuanPicList = new ArrayList<String>();//o2o房源
	private ArrayList<String> huxingPicList = new ArrayList<String>();//o2o户型
	private ArrayList<String> xiaoquPicList = new ArrayList<String>();
	
	/**
	 * Same pictures at 800x600, kept index-aligned with the thumbnail lists so a tapped grid
	 * position opens the matching large image; they are filled only on the non-O2O path.
	 */
	private ArrayList<String> fangyuanPicList2 = new ArrayList<String>();
	private ArrayList<String> huxingPicList2 = new ArrayList<String>();
	private ArrayList<String> xiaoquPicList2 = new ArrayList<String>();

	/**
	 * Image loading options built in initTabView and shared by all grid adapters.
	 */
	private DisplayImageOptions options;

	/**
	 * Created on first use by showAuthDialog and reused afterwards; onStop and the btn_ok click
	 * dismiss it.
	 */
	private Dialog authDialog;

	/**
	 * Take-down/put-up button inside the bottom sheet; onClick reads its text ("下架" or "上架") to
	 * decide which action to run.
	 */
	TextView tvXiajia;

	private LinearLayout mLlO2OHuxing;

	private MyAutoFitGridView mGvO2OHuxing;

	private LinearLayout mLlO2OShinei;

	private MyAutoFitGridView mGvO2OShinei;
	/**
	 * getStringExtra replaces this default with null when the extra is missing; "1".equals(null)
	 * is false, so that case behaves like "0".
	 */
	private String isRecommend = "0";// 0不是精选//1是精选

	/**
	 * Thumbnail URL of the first indoor picture on the non-O2O path, used as the share image; it
	 * stays empty when there are no such pictures.
	 */
	private String roomUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fangyuan_info);
		// Both static flags are cleared because the fresh load started at the end of onCreate
		// already covers any pending reload request.
		MyHousesActivity.shouldReloadHousesList = false;
		shouldReloadHouseInfo = false;
		roomCommentId = getIntent().getStringExtra("roomCommentId");
		bizType = getIntent().getStringExtra("bizType");
		 isRecommend = getIntent().getStringExtra("isRecommend");
		 isFromExposure = getIntent().getBooleanExtra("isFromExposure", false);
		mylogger.i("bizType==" + bizType + ",roomCommentId==" + roomCommentId);
		// Created before the data arrives; the content listener it needs is only assigned in
		// initData.
		umSharehelper = new UMShareHelper(this, 0);
		initViews();
		initListeners();
		// Parameter order is (bizType, roomCommentId), matching getRoomInfo in doInBackground.
		new GetRoomInfoTask().execute(bizType, roomCommentId);
	}

	public void onResume() {
		super.onResume();
		// Checked on every return to this screen so a change made elsewhere is shown; the flag is
		// cleared first so one request causes one reload.
		if (shouldReloadHouseInfo) {
			shouldReloadHouseInfo = false;
			new GetRoomInfoTask().execute(bizType, roomCommentId);
		}
	}
	
	@Override
    protected void onStop() {
            super.onStop();
            // The auth dialog is not cancelable, so it is closed here to keep it from staying up
            // over a later return to the screen.
            if(authDialog!=null&&authDialog.isShowing()){
            	authDialog.dismiss();
            }
    }

	public void initViews() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		tvXiaoquName = (TextView) findViewById(R.id.tvTopTitle);
		btn_top_more = (ImageButton) findViewById(R.id.iBtnTopSearch);
		btn_top_more.setImageResource(R.drawable.icon_top_more_down);
		btn_top_more.setVisibility(View.VISIBLE);
		// Resizes the reused top-right button to 30dp square; dip2px converts to pixels for the
		// current screen density.
		ViewGroup.LayoutParams layoutParams = btn_top_more.getLayoutParams();
		layoutParams.width = DisplayUtil.dip2px(self, 30);
		layoutParams.height = DisplayUtil.dip2px(self, 30);
		btn_top_more.setLayoutParams(layoutParams);
		imgGuoqi = findViewById(R.id.imgGuoqi);
		imgXiajia = findViewById(R.id.imgXiajia);
		mLlO2OHuxing = (LinearLayout) findViewById(R.id.llO2OHuxing);
		mGvO2OHuxing = (MyAutoFitGridView) findViewById(R.id.gvO2OHuxing);
		mLlO2OShinei = (LinearLayout) findViewById(R.id.llO2OShinei);
		mGvO2OShinei = (MyAutoFitGridView) findViewById(R.id.gvO2OShinei);
		initTabView();
		// Registration is undone in onDestroy; while registered, a FabuHouseFinish event reaches
		// onEventMainThread.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Builds the dialog only once, then rewrites its title and description on each call, so
	 * repeated calls update the one dialog instead of stacking new ones; its OK button is handled
	 * in onClick.
	 */
	protected void showAuthDialog(String title,String desc) {
		if(authDialog==null){
    		authDialog=new Dialog(this, R.style.custom_dialog);
    		authDialog.setCancelable(false);
    		authDialog.setCanceledOnTouchOutside(false);
    		authDialog.setContentView(R.layout.dialog_o2o_auth);
    		authDialog.findViewById(R.id.btn_ok).setOnClickListener(this);
    	}
    	TextView btn_ok=(TextView) authDialog.findViewById(R.id.tvTitle);
    	btn_ok.setText(title);
    	TextView tv_Desc=(TextView) authDialog.findViewById(R.id.tvDesc);
    	tv_Desc.setText(desc);
    	if(!authDialog.isShowing()){
    		authDialog.show();
    	}
    }

	/**
	 * Reads roomDetail, so it must run after a successful load. Example: areaName A, garden G, 3
	 * bedrooms, 2 living rooms, 89 m², price 300 gives "A  G,  3室2厅,  89平米,  300万元", then a line
	 * with the share URL.
	 */
	private String genSmsContent() {
		StringBuffer shareContent = new StringBuffer("");
		shareContent.append(roomDetail.areaName + "  ");
		shareContent.append(roomDetail.gradenName + ",  ");
		shareContent.append(roomDetail.roomBedRoom + "室"
				+ roomDetail.roomLivingRoom + "厅,  ");
		shareContent.append(roomDetail.roomArea + "平米,  ");
		shareContent.append(roomDetail.roomPrice + "万元" + "\n");
		String url = roomDetail.shareUrl;
		shareContent.append("点击：" + url + " 查看详情[Q房网]");
		return shareContent.toString();
	}

	/**
	 * Users with the ERP permission (as PortUtil judges loginData) pick from
	 * ChooseCustomerActivity, others from SikeChoose; both receive the same text as "smsContent".
	 */
	private void shearToSike() {
		Intent intent = null;
		if(PortUtil.hasERPPermission(loginData)){
			intent = new Intent(self, ChooseCustomerActivity.class);
		}else{
			intent = new Intent(self, SikeChoose.class);
		}
		intent.putExtra("smsContent", genSmsContent());
		startActivity(intent);
	}

	/**
	 * The helper pulls title, description, URL and image from contentListener at share time.
	 */
	private void shareToWX() {
		umSharehelper.shareToWeixin(contentListener);
	}

	private void shareToCircle() {
		umSharehelper.shareToCircle(contentListener);
	}

	/**
	 * Last successfully loaded detail; it is assigned before initData runs, and the share listener
	 * and onClick read it later.
	 */
	private RoomDetail roomDetail = null;

	/**
	 * Called on each successful load, including reloads, so every dynamic container is emptied
	 * before it is filled. Views that depend on status, type and O2O mode are shown or hidden
	 * here.
	 */
	private void initData(RoomDetail data) {

		// The top button's listener is attached only here, so the share sheet cannot open before
		// the first detail has loaded.
		btn_top_more.setOnClickListener(this);

		// Each getter reads the roomDetail field when the share actually happens, so a reload
		// updates the shared text without a new listener.
		contentListener = new UMShareContentListener() {

			@Override
			public String getTitle() {
				StringBuffer shareTitle = new StringBuffer("");
				shareTitle.append(roomDetail.areaName + "  ");
				shareTitle.append(roomDetail.gradenName + ",  ");
				shareTitle.append(roomDetail.roomBedRoom + "室"
						+ roomDetail.roomLivingRoom + "厅,  ");
				shareTitle.append(roomDetail.roomArea + "平米,  ");
				shareTitle.append(roomDetail.roomPrice + "万元");
				return shareTitle.toString();
			}

			@Override
			public String getDesc() {
				return roomDetail.roomTitle;
			}

			@Override
			public String getUrl() {
				return roomDetail.shareUrl;
			}

			@Override
			public UMImage getImage() {
				UMImage localImage = null;
				// roomUrl is only set on the non-O2O path; otherwise the bundled default drawable
				// is shared.
				if (!TextUtils.isEmpty(roomUrl)) {
					localImage = new UMImage(self, roomUrl);
				} else {
					localImage = new UMImage(self, R.drawable.qf_default);
				}
				return localImage;
			}

			@Override
			public String getSmsContent() {
				return genSmsContent();
			}
		};

		// Unit price is total price in units of 10,000 times 10000 divided by area. Example: "300"
		// and "100" give 300*10000/100 = 30000, formatted "30000"; DecimalFormat("0") drops
		// decimals by rounding. A non-numeric value is caught and leaves the string empty. A zero
		// area does not throw: float division gives infinity, which DecimalFormat prints as the
		// infinity sign.
		String pricestr = "";
		try {
			float totalPrice = Float.parseFloat(data.roomPrice);
			float area = Float.parseFloat(data.roomArea);
			float price = totalPrice * 10000 / area;
			DecimalFormat df=new DecimalFormat("0");//格式化小数    
			pricestr =df.format(price);
		} catch (NumberFormatException e) {

		}

		// Status "NEW" shows the take-down badge and "OVERDUE" the expired badge; these lines only
		// make badges visible and never hide them.
		if ("NEW".equals(data.roomStatus)) {
			// 下架
			imgXiajia.setVisibility(View.VISIBLE);
		} else if ("OVERDUE".equals(data.roomStatus)) {
			// 过期
			imgGuoqi.setVisibility(View.VISIBLE);
		}

		// For sale, the total price is in units of 10,000 and the unit price row is shown.
		// Anything else is shown as a monthly rent, with the rent type and lease in brackets and
		// the unit price row hidden.
		if ("sale".equals(bizType)) {
			tvTotalPrice.setText("总价：");
			tvTotalPriceVal.setText(data.roomPrice + "万元");
			tvPriceVal.setText(pricestr + "元/平米");
			priceView.setVisibility(View.VISIBLE);
			tvRenttype.setVisibility(View.VISIBLE);
		} else {
			tvTotalPrice.setText("租价：");
			tvTotalPriceVal.setText(data.roomPrice + "元/月");
			tvPrice.setVisibility(View.GONE);
			tvPriceVal.setVisibility(View.GONE);
			tvRenttype.setVisibility(View.VISIBLE);
			priceView.setVisibility(View.GONE);
			tvRenttype.setText("(" + data.rentTypeName + "," + data.leaseName
					+ ")");
		}

		tvXiaoquName.setText(data.gradenName);
		tvAreaVal.setText(data.roomArea + "平米");
		tvHuxingVal.setText(data.roomBedRoom + "房" + data.roomLivingRoom + "厅"
				+ data.roomBathRoom + "卫");
		// For the type "别墅" only the total floor count is shown; other types show floor/total, for
		// example 5/18层.
		if ("别墅".equals(data.getRoomType())) {
			tvLoucengVal.setText("共" + data.roomTotalFloor + "层");
		} else {
			tvLoucengVal.setText(data.roomFloor + "/" + data.roomTotalFloor
					+ "层");
		}
		tvQuyuVal.setText(data.areaName);
		tvZhuangxiuVal.setText(data.roomDecoration);
		tvChaoxiangVal.setText(data.roomDirection);
		tvHomeTypeVal.setText(data.roomType);
		tvAddressVal.setText(data.address);
		tvTitle.setText(data.roomTitle);
		tvDesc.setText(data.roomDescription);

		// This check uses the uppercase bizType from the server data, not the intent field:
		// rentals list facilities, everything else lists selling points.
		if ("RENT".equals(data.bizType)) {
			// 租屋，配套
			llayShesi.setVisibility(View.VISIBLE);
			llayLiangdian.setVisibility(View.GONE);
			// Cleared first because initData runs again on every reload; without it the tags would
			// be added twice.
			shesiView.removeAllViews();
			List<String> facilitys = data.facility;
			if (facilitys != null && facilitys.size() > 0) {
				int count = facilitys.size();
				for (int i = 0; i < count; i++) {
					TextView view = new TextView(self);
					view.setTextColor(getResources().getColor(
							R.color.my_deep_green));
					view.setText(facilitys.get(i));
					shesiView.addView(view);
				}
			}
		} else {
			// 卖屋，亮点
			llayShesi.setVisibility(View.GONE);
			llayLiangdian.setVisibility(View.VISIBLE);
			brightSpotnView.removeAllViews();
			List<BrightspotnItem> brightspotnList = data.sellingPointList;
			if (brightspotnList != null && brightspotnList.size() > 0) {
				int count = brightspotnList.size();
				for (int i = 0; i < count; i++) {
					TextView view = new TextView(self);
					view.setTextColor(getResources().getColor(
							R.color.my_deep_green));
					view.setText(brightspotnList.get(i).sellingPointName);
					brightSpotnView.addView(view);
				}
			}
		}

		// Labels are drawn in red for every business type; a null or empty list leaves the
		// container empty.
		labelView.removeAllViews();
		List<String> labels = data.roomLable;
		if (labels != null && labels.size() > 0) {
			int count = labels.size();
			for (int i = 0; i < count; i++) {
				TextView view = new TextView(self);
				view.setTextColor(getResources().getColor(R.color.red));
				view.setText(labels.get(i));
				labelView.addView(view);
			}
		}

		// Adds one line per field that is non-null, non-empty and not the literal text "null". The
		// section is hidden when no line was added, and left as it was when ambitus itself is
		// null.
		Ambitus ambitus = data.ambitus;
		if (ambitus != null) {
			StringBuffer ambitusBuf = new StringBuffer("");

			if (ambitus.primarySchool != null
					&& !"".equals(ambitus.primarySchool)
					&& !"null".equals(ambitus.primarySchool)) {
				ambitusBuf.append("小学：");
				ambitusBuf.append(ambitus.primarySchool);
				ambitusBuf.append("\n");
			}

			if (ambitus.middleSchool != null
					&& !"".equals(ambitus.middleSchool)
					&& !"null".equals(ambitus.middleSchool)) {
				ambitusBuf.append("中学：");
				ambitusBuf.append(ambitus.middleSchool);
				ambitusBuf.append("\n");
			}

			if (ambitus.busStationList != null
					&& !"".equals(ambitus.busStationList)
					&& !"null".equals(ambitus.busStationList)) {
				ambitusBuf.append("公交：");
				ambitusBuf.append(ambitus.busStationList);
				ambitusBuf.append("\n");
			}

			if (ambitus.subwayStationList != null
					&& !"".equals(ambitus.subwayStationList)
					&& !"null".equals(ambitus.subwayStationList)) {
				ambitusBuf.append("地铁：");
				ambitusBuf.append(ambitus.subwayStationList);
				ambitusBuf.append("\n");
			}
			// toString never returns null, so only the empty check decides visibility.
			String result = ambitusBuf.toString();
			if (result != null && !"".equals(result)) {
				ambitusView.setVisibility(View.VISIBLE);
				tvAmbitus.setText(ambitusBuf.toString());
			} else {
				ambitusView.setVisibility(View.GONE);
			}
		}
		
		// O2O properties show the structured comment rows instead of the free description, and
		// always hide the description and surroundings sections, even when there are no comments.
		if(data.isO2ORoomComment){
				List<RoomDetail.CommentBean> commentList = data.comments;
				if(commentList !=null && commentList.size()>0){
					LinearLayout llHouseComment = (LinearLayout) findViewById(R.id.llHouseComment);
					llHouseComment.setVisibility(View.VISIBLE);
					LinearLayout llComment = (LinearLayout) findViewById(R.id.llComment);
					llComment.removeAllViews();
					for(int i = 0;i < commentList.size(); i++){
						RoomDetail.CommentBean commentBean = commentList.get(i);
						LinearLayout llChildComment = (LinearLayout) inflater.inflate(R.layout.item_fangyuan_detail_comment, null);
						TextView tvValue = (TextView) llChildComment.findViewById(R.id.tvValue);
						TextView tvDesc = (TextView) llChildComment.findViewById(R.id.tvDesc);
						
						// Shifts each comment label 10dp in from the left; the layout params are
						// assumed to be LinearLayout params because the row is a LinearLayout.
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvValue.getLayoutParams();
						layoutParams.setMargins(DisplayUtil.dip2px(FangyuanDetailActivity.this, 10), 0, 0, 0);
						tvValue.setLayoutParams(layoutParams);
						
						tvValue.setText(commentBean.value + ": ");
						tvDesc.setText(commentBean.desc);
						llComment.addView(llChildComment);
					}
				}
			// This also overrides the visibility that the ambitus block above may just have set.
			LinearLayout llHouseDescribe = (LinearLayout) findViewById(R.id.llHouseDescribe);
			llHouseDescribe.setVisibility(View.GONE);
			ambitusView.setVisibility(View.GONE);
		}
		
		
		
		// O2O mode uses its own two grids and hides the regular picture block; garden pictures are
		// not shown here.
		if(data.isO2ORoomComment){
			
			LinearLayout llay = (LinearLayout) findViewById(R.id.llayO2OHousePic);
			llay.setVisibility(View.VISIBLE);
			llayHousePic.setVisibility(View.GONE);
			huxingPicList.clear();
			fangyuanPicList.clear();
			//户型列表
			List<PictureItem> huxingPictureList = data.layoutPictures;
			if (huxingPictureList != null && huxingPictureList.size() > 0) {	
				mLlO2OHuxing.setVisibility(View.VISIBLE);				
				for (int i = 0; i < huxingPictureList.size(); i++) {
					PictureItem pictureItem = huxingPictureList.get(i);
					String url = pictureItem.pictureUrl;
					// The server URL holds a "{size}" placeholder, which is replaced with the
					// thumbnail size; for example "a/{size}.jpg" becomes "a/180x135.jpg".
					url = url.replace("{size}", "180x135");
					huxingPicList.add(url);
					huxingPicLibAdapter  = new FangyuanDetailPicAdapter(self, mGvO2OHuxing, huxingPicList,options);
					mGvO2OHuxing.setAdapter(huxingPicLibAdapter);
				}
			}
			
			//房源照片列表
			List<PictureItem> fangyuanPicList = data.indoorPictures;
			if (fangyuanPicList != null && fangyuanPicList.size() > 0) {	
				mLlO2OShinei.setVisibility(View.VISIBLE);				
				for (int i = 0; i < fangyuanPicList.size(); i++) {
					PictureItem pictureItem = fangyuanPicList.get(i);
					String url = pictureItem.pictureUrl;
					url = url.replace("{size}", "180x135");
					// The list was cleared above, so inserting at index i puts each URL at the
					// end.
					FangyuanDetailActivity.this.fangyuanPicList.add(i, url);
					fangyuanPicLibAdapter  = new FangyuanDetailPicAdapter(self, mGvO2OShinei, FangyuanDetailActivity.this.fangyuanPicList,options);
					mGvO2OShinei.setAdapter(fangyuanPicLibAdapter);
				}
			}
		}else{
			// Regular mode shows garden, layout and indoor grids, and fills the thumbnail lists
			// and their 800x600 twins in the same order.
			List<PictureItem> xiaoquPictureList = data.gardenPictures;
			List<PictureItem> huxingPictureList = data.layoutPictures;
			List<PictureItem> fangyuanPictureList = data.indoorPictures;
	
			// The picture block stays visible if any one of the three lists has at least one item.
			if ((xiaoquPictureList != null && xiaoquPictureList.size() != 0)
					|| (huxingPictureList != null && huxingPictureList.size() != 0)
					|| (fangyuanPictureList != null && fangyuanPictureList.size() != 0)) {
				llayHousePic.setVisibility(View.VISIBLE);
			} else {
				llayHousePic.setVisibility(View.GONE);
			}
	
			// All six lists are cleared before filling so a reload does not append to the old
			// pictures.
			xiaoquPicList.clear();
			xiaoquPicList2.clear();
	
			huxingPicList.clear();
			huxingPicList2.clear();
			
			fangyuanPicList.clear();
			fangyuanPicList2.clear();
		
			
			
			if (xiaoquPictureList != null && xiaoquPictureList.size() > 0) {
				for (PictureItem pic : xiaoquPictureList) {
					String url = pic.pictureUrl;
					url = url.replace("{size}", "180x135");
					// The second URL is made from the thumbnail by swapping the size text, for
					// example "a/180x135.jpg" becomes "a/800x600.jpg".
					String url2 = url.replace("180x135", "800x600");
					xiaoquPicList.add(url);
					xiaoquPicList2.add(url2);
					xiaoquPicLibAdapter  = new FangyuanDetailPicAdapter(self, gridview_xiaoqu_pic, xiaoquPicList,options);
					gridview_xiaoqu_pic.setAdapter(xiaoquPicLibAdapter);
				}
			}
	
			if (huxingPictureList != null && huxingPictureList.size() > 0) {
				huxingLayout.setVisibility(View.VISIBLE);
				for (PictureItem pic : huxingPictureList) {
					String url = pic.pictureUrl;
					url = url.replace("{size}", "180x135");
					String url2 = url.replace("180x135", "800x600");
					huxingPicList.add(url);
					huxingPicList2.add(url2);
					huxingPicLibAdapter  = new FangyuanDetailPicAdapter(self, gridview_huxing_pic, huxingPicList,options);
					gridview_huxing_pic.setAdapter(huxingPicLibAdapter);
				}
			}
	
			if (fangyuanPictureList != null && fangyuanPictureList.size() > 0) {
				fangyuanLayout.setVisibility(View.VISIBLE);
				int i = 0;
				for (PictureItem pic : fangyuanPictureList) {
					i++;
					String url = pic.pictureUrl;
					url = url.replace("{size}", "180x135");
					// The counter is incremented before the test, so i == 1 selects the first
					// indoor picture as the share image.
					if (i == 1) {
						roomUrl = url;
					}
					String url2 = url.replace("180x135", "800x600");
					fangyuanPicList.add(url);
					fangyuanPicList2.add(url2);
					fangyuanPicLibAdapter  = new FangyuanDetailPicAdapter(self, gridview_fangyuan_pic, fangyuanPicList,options);
					gridview_fangyuan_pic.setAdapter(fangyuanPicLibAdapter);
				}
			}
		}	
		// Runs after the description text is set so the delayed line count reflects the new text.
		initTextExpand(fymsView, R.id.tvDesc);
	}

	/**
	 * Looks up the fixed views once; initData relies on these references being set, so this must
	 * run before any load finishes.
	 */
	private void initTabView() {
		tvTotalPriceVal = (TextView) findViewById(R.id.tvTotalPriceVal);
		tvPriceVal = (TextView) findViewById(R.id.tvPriceVal);
		tvAreaVal = (TextView) findViewById(R.id.tvAreaVal);
		tvHuxingVal = (TextView) findViewById(R.id.tvHuxingVal);
		tvLoucengVal = (TextView) findViewById(R.id.tvLoucengVal);
		tvQuyuVal = (TextView) findViewById(R.id.tvQuyuVal);
		tvZhuangxiuVal = (TextView) findViewById(R.id.tvZhuangxiuVal);
		tvChaoxiangVal = (TextView) findViewById(R.id.tvChaoxiangVal);
		tvHomeTypeVal = (TextView) findViewById(R.id.tvHomeTypeVal);
		tvAddressVal = (TextView) findViewById(R.id.tvAddressVal);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvDesc = (EllipsizingTextView) findViewById(R.id.tvDesc);
		tvAmbitus = (TextView) findViewById(R.id.tvAmbitus);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvRenttype = (TextView) findViewById(R.id.tvRenttype);
		priceView = findViewById(R.id.priceView);
		ambitusView = findViewById(R.id.ambitusView);
		fymsView = findViewById(R.id.fymsView);
		llayHousePic = findViewById(R.id.llayHousePic);
		llayShesi = findViewById(R.id.llayShesi);
		llayLiangdian = findViewById(R.id.llayLiangdian);
		llayBiaoqian = findViewById(R.id.llayBiaoqian);
		brightSpotnView = (MyAutoWrapView) findViewById(R.id.brightSpotnView);
		labelView = (MyAutoWrapView) findViewById(R.id.labelView);
		// The label container is given the red background colour.
		labelView.setColorId(getResources().getColor(R.color.red_bg));
		shesiView = (MyAutoWrapView) findViewById(R.id.shesiView);

		fangyuanLayout = findViewById(R.id.fangyuanLayout);
		huxingLayout = findViewById(R.id.huxingLayout);
		xiaoquLayout = findViewById(R.id.xiaoquLayout);

		gridview_fangyuan_pic = (MyAutoFitGridView) findViewById(R.id.gridview_fangyuan_pic);
		gridview_huxing_pic = (MyAutoFitGridView) findViewById(R.id.gridview_huxing_pic);
		gridview_xiaoqu_pic = (MyAutoFitGridView) findViewById(R.id.gridview_xiaoqu_pic);

		// While an image is loading, when its URI is empty and when loading fails, the same
		// default drawable is shown; loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.qf_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.qf_default)
				.showImageOnFail(R.drawable.qf_default) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build(); // 构建完成

	}

	/**
	 * Each regular grid opens ImagePagerActivity with the large-image list and the tapped
	 * position; a grid position indexes straight into that list because both were filled in the
	 * same order.
	 */
	public void initListeners() {
		gridview_fangyuan_pic.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(self, ImagePagerActivity.class);
			    intent.putExtra("IMG_LIST", fangyuanPicList2);
			    intent.putExtra("IMG_POSITION", position);
			    // 1 房源 2 户型 3 小区
			    intent.putExtra("IMG_TYPE", 1);
			    startActivity(intent);
			}
		});
		
		gridview_huxing_pic.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(self, ImagePagerActivity.class);
			    intent.putExtra("IMG_LIST", huxingPicList2);
			    intent.putExtra("IMG_POSITION", position);
			    intent.putExtra("IMG_TYPE", 2);
			    startActivity(intent);
			}
		
		});
		
		gridview_xiaoqu_pic.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(self, ImagePagerActivity.class);
			    intent.putExtra("IMG_LIST", xiaoquPicList2);
			    intent.putExtra("IMG_POSITION", position);
			    intent.putExtra("IMG_TYPE", 3);
			    startActivity(intent);
			}
		});
		
		//o2o户型
		mGvO2OHuxing.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The O2O grids pass the thumbnail lists, since no large-image lists are built on
				// that path, and they send IMG_TYPE 3 like the garden grid.
				Intent intent = new Intent(self, ImagePagerActivity.class);
			    intent.putExtra("IMG_LIST", huxingPicList);
			    intent.putExtra("IMG_POSITION", position);
			    intent.putExtra("IMG_TYPE", 3);
			    startActivity(intent);
			}
		});
		
		//o2o房源
		mGvO2OShinei.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(self, ImagePagerActivity.class);
			    intent.putExtra("IMG_LIST", fangyuanPicList);
			    intent.putExtra("IMG_POSITION", position);
			    intent.putExtra("IMG_TYPE", 3);
			    startActivity(intent);
			}
		});
	}
	
	/**
	 * Handles clicks from the bottom sheet, the auth dialog's OK button and the top button. type
	 * is the uppercased business type sent to the down, up and delete tasks.
	 */
	@Override
	public void onClick(View v) {
		final String type = bizType.toUpperCase();
		switch (v.getId()) {
		case R.id.btn_ok:
			if(authDialog!=null&&authDialog.isShowing()){
				authDialog.dismiss();
			}
			break;
		case R.id.btn_close:
			dissMisssBottonView();
			break;
		case R.id.tv_weixin:
			dissMisssBottonView();
			shareToWX();
			break;
		case R.id.tv_weixin_circle:
			dissMisssBottonView();
			shareToCircle();
			break;
		case R.id.tv_qq:
			dissMisssBottonView();
			shareToQQ();
			break;
		case R.id.tv_sms:
			dissMisssBottonView();
			shareToSms();
			break;
		case R.id.tv_sike:
			dissMisssBottonView();
			shearToSike();
			break;
		case R.id.tv_edit:
			dissMisssBottonView();
			// O2O properties can be edited only when hasAuth is true; otherwise the
			// server-provided auth title and text are shown. Regular properties go straight to the
			// regular edit screen.
			if(roomDetail.isO2ORoomComment){
				if(roomDetail.hasAuth){
					gotoO2OEditHouse();
				}else{
					showAuthDialog(roomDetail.authTitle,roomDetail.authContent);
				}
			}else{
				gotoEditHouse();
			}
			break;
		case R.id.tv_xiajia:
			// The action depends on the button label set in showShareView. "下架" asks for
			// confirmation before taking the property down; "上架" checks O2O auth in the same way
			// as edit, then asks for confirmation before putting it back up.
			String xiajia = tvXiajia.getText().toString().trim();
			if (!TextUtils.isEmpty(xiajia)&&"下架".equals(xiajia)) {
				dissMisssBottonView();
				AlertDialog.Builder builder = new AlertDialog.Builder(self);
				// The confirm text sits on the negative button and the cancel text on the positive
				// one; only confirm starts a task, and cancel just closes the dialog.
				builder.setTitle("提示").setMessage("您确定要下架吗？")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int ww) {
								new DownRoomTask().execute(roomCommentId, type);
							}
						}).setPositiveButton("取消", null);
				builder.setCancelable(false);
				builder.create().show();
			} else {
				if(!TextUtils.isEmpty(xiajia)&&"上架".equals(xiajia)){
					if(roomDetail.isO2ORoomComment){
						if(roomDetail.hasAuth){
							showShangJiaDialog(type);
						}else{
							showAuthDialog(roomDetail.authTitle,roomDetail.authContent);
						}
					}else{
						showShangJiaDialog(type);
					}
				}
				
			}
			break;
		// Deleting always asks for confirmation; on success DelRoomTask closes this screen.
		case R.id.tv_delete:
			dissMisssBottonView();
			AlertDialog.Builder builder2 = new AlertDialog.Builder(self);
			builder2.setTitle("提示").setMessage("您确定要删除吗？")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int ww) {
							new DelRoomTask().execute(roomCommentId, type);
						}
					}).setPositiveButton("取消", null);
			builder2.setCancelable(false);
			builder2.create().show();
			break;
		// The top button closes any open sheet before showing the share sheet again.
		case R.id.iBtnTopSearch:
			dissMisssBottonView();
			showShareView();
			break;
		}
	}

	/**
	 * Shared by the O2O and regular put-up paths so both use the same confirmation and task
	 * arguments.
	 */
	private void showShangJiaDialog(final String type) {
		AlertDialog.Builder builder3 = new AlertDialog.Builder(self);
		builder3.setTitle("提示").setMessage("您确定要上架吗？")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int ww) {
						new UpRoomTask().execute(roomCommentId, type);
					}
				}).setPositiveButton("取消", null);
		builder3.setCancelable(false);
		builder3.create().show();
	}

	/**
	 * Passes the whole loaded detail so the O2O edit screen starts pre-filled; request code 601.
	 */
	private void gotoO2OEditHouse() {
		Intent intent = new Intent(self,ReleaseHomesMessageActivity.class);
		intent.putExtra("bizType", bizType);
		intent.putExtra("Edit", true);
		intent.putExtra("roomId", roomCommentId);
		intent.putExtra("roomDetail", roomDetail);
		startActivityForResult(intent, 601);
	}
	
	/**
	 * The regular edit screen gets only the id and loads the rest itself.
	 */
	private void gotoEditHouse() {
		Intent intent = new Intent(self,ReleaseHomesActivity.class);
		intent.putExtra("Edit", true);
		intent.putExtra("roomId", roomCommentId);
		startActivityForResult(intent, 601);
	}

	/**
	 * Safe to call before the sheet exists, since bottomView is null until showShareView first
	 * runs.
	 */
	private void dissMisssBottonView() {
		if (bottomView != null) {
			bottomView.dismissBottomView();
		}
	}

	public void HideShareMore(View view) {
		dissMisssBottonView();
	}

	/**
	 * Picks one of three layouts the first time. The share-only layout is used when isFromExposure
	 * is true; the full management layout is used when the status is "ENABLED"; a layout without
	 * share buttons covers every other case. The first two branches return early.
	 */
	public void showShareView() {
		// This branch rebinds its listeners and icons on every call, while the other two set
		// theirs up only when the sheet is first created.
		if(isFromExposure){
			if (bottomView == null) {
				bottomView = new BottomView(FangyuanDetailActivity.this,
						R.style.BottomViewTheme_Defalut,
						R.layout.include_port_house_share_exposure);
			}
			bottomView.setAnimation(R.style.BottomToTopAnim);
			View close = bottomView.getView().findViewById(R.id.btn_close);
			close.setOnClickListener(this);
			// The share-only layout may not contain tv_xiajia, in which case this field is set to
			// whatever findViewById returns.
			tvXiajia = ((TextView) bottomView.getView().findViewById(
					R.id.tv_xiajia));
			setDrawableImageSize(((TextView) bottomView.getView().findViewById(
					R.id.tv_sike)), R.drawable.share_sike, 60, 60);
			setDrawableImageSize(((TextView) bottomView.getView().findViewById(
					R.id.tv_weixin)), R.drawable.btn_share_weixin, 60, 60);
			setDrawableImageSize(((TextView) bottomView.getView().findViewById(
					R.id.tv_weixin_circle)),
					R.drawable.btn_share_weixin_circle, 60, 60);
			setDrawableImageSize(((TextView) bottomView.getView().findViewById(
					R.id.tv_qq)), R.drawable.btn_share_qq, 60, 60);
			setDrawableImageSize(((TextView) bottomView.getView().findViewById(
					R.id.tv_sms)), R.drawable.btn_share_sms, 60, 60);
			bottomView.getView().findViewById(R.id.tv_sike)
					.setOnClickListener(this);
			bottomView.getView().findViewById(R.id.tv_weixin)
					.setOnClickListener(this);
			bottomView.getView().findViewById(R.id.tv_weixin_circle)
					.setOnClickListener(this);
			bottomView.getView().findViewById(R.id.tv_qq)
					.setOnClickListener(this);
			bottomView.getView().findViewById(R.id.tv_sms)
					.setOnClickListener(this);
			bottomView.showBottomView(false);
		}else{
			// The status is tested for null and empty first, so a missing detail falls to the last
			// branch.
			if (roomDetail != null && !TextUtils.isEmpty(roomDetail.roomStatus)
							&& TextUtils.equals(roomDetail.roomStatus, "ENABLED")) {
				if (bottomView == null) {
					bottomView = new BottomView(FangyuanDetailActivity.this,
							R.style.BottomViewTheme_Defalut,
							R.layout.include_port_house_share_more);
					tvXiajia = ((TextView) bottomView.getView().findViewById(
							R.id.tv_xiajia));
					// A recommended property always gets "下架"; otherwise the label follows the
					// status. In this branch the status is always "ENABLED", so the "NEW" case
					// here does not run.
					if(!"1".equals(isRecommend)){
						if ("ENABLED".equals(roomDetail.roomStatus)) {
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_xiajia);
							Drawable drawable= getResources().getDrawable(R.drawable.icon_share_xiajia);
							drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
							tvXiajia.setCompoundDrawables(null, drawable, null, null);
							tvXiajia.setText("下架");
							// setDrawableImageSize replaces the drawable set two lines up, so the
							// final icon is the 60dp one.
							setDrawableImageSize(((TextView) bottomView.getView().findViewById(R.id.tv_xiajia)),R.drawable.share_xiajia, 60, 60);
						}else if("NEW".equals(roomDetail.roomStatus)){
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_shangjia);
							Drawable drawable= getResources().getDrawable(R.drawable.icon_share_shangjia);
							drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
							tvXiajia.setCompoundDrawables(null, drawable, null, null);
							tvXiajia.setText("上架");
							setDrawableImageSize(((TextView) bottomView.getView().findViewById(R.id.tv_xiajia)), R.drawable.share_shangjia, 60, 60);
						}
					}else{
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_xiajia);
						Drawable drawable= getResources().getDrawable(R.drawable.icon_share_xiajia);
						drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
						tvXiajia.setCompoundDrawables(null, drawable, null, null);
						tvXiajia.setText("下架");
						setDrawableImageSize(((TextView) bottomView.getView().findViewById(R.id.tv_xiajia)),R.drawable.share_xiajia, 60, 60);
					}
					
					bottomView.setAnimation(R.style.BottomToTopAnim);
					View close = bottomView.getView().findViewById(R.id.btn_close);
					close.setOnClickListener(this);
					setDrawableImageSize(
							((TextView) bottomView.getView().findViewById(
									R.id.tv_weixin)),
							R.drawable.btn_share_weixin, 60, 60);
					setDrawableImageSize(
							((TextView) bottomView.getView().findViewById(
									R.id.tv_weixin_circle)),
							R.drawable.btn_share_weixin_circle, 60, 60);
					setDrawableImageSize(
							((TextView) bottomView.getView().findViewById(
									R.id.tv_qq)), R.drawable.btn_share_qq, 60, 60);
					setDrawableImageSize(
							((TextView) bottomView.getView().findViewById(
									R.id.tv_sms)), R.drawable.btn_share_sms, 60, 60);
					setDrawableImageSize(
							((TextView) bottomView.getView().findViewById(
									R.id.tv_sike)), R.drawable.share_sike, 60, 60);
					setDrawableImageSize(
							((TextView) bottomView.getView().findViewById(
									R.id.tv_edit)), R.drawable.share_edit, 60, 60);
					setDrawableImageSize(
							((TextView) bottomView.getView().findViewById(
									R.id.tv_delete)), R.drawable.share_delete, 60,
							60);
	
					bottomView.getView().findViewById(R.id.tv_weixin)
							.setOnClickListener(this);
					bottomView.getView().findViewById(R.id.tv_weixin_circle)
							.setOnClickListener(this);
					bottomView.getView().findViewById(R.id.tv_qq)
							.setOnClickListener(this);
					bottomView.getView().findViewById(R.id.tv_sms)
							.setOnClickListener(this);
					bottomView.getView().findViewById(R.id.tv_sike)
							.setOnClickListener(this);
					bottomView.getView().findViewById(R.id.tv_edit)
							.setOnClickListener(this);
					bottomView.getView().findViewById(R.id.tv_xiajia)
							.setOnClickListener(this);
					bottomView.getView().findViewById(R.id.tv_delete)
							.setOnClickListener(this);
					
				}
				bottomView.showBottomView(false);
			} else {
				// When the sheet is created here, the label follows the status: "ENABLED" gives
				// "下架" and "NEW" gives "上架". Any other status, or a recommended property, leaves
				// the label as the layout set it.
				if (bottomView == null) {
					bottomView = new BottomView(FangyuanDetailActivity.this,
							R.style.BottomViewTheme_Defalut,
							R.layout.include_port_house_share_little);
					tvXiajia = ((TextView) bottomView.getView().findViewById(
							R.id.tv_xiajia));
					if(!"1".equals(isRecommend)){
						if ("ENABLED".equals(roomDetail.roomStatus)) {
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_xiajia);
							Drawable drawable= getResources().getDrawable(R.drawable.icon_share_xiajia);
							drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
							tvXiajia.setCompoundDrawables(null, drawable, null, null);
							tvXiajia.setText("下架");
							setDrawableImageSize(tvXiajia,R.drawable.share_xiajia, 60, 60);
			            }else if("NEW".equals(roomDetail.roomStatus)){
			            	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_shangjia);
							Drawable drawable= getResources().getDrawable(R.drawable.icon_share_shangjia);
							drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
							tvXiajia.setCompoundDrawables(null, drawable, null, null);
							tvXiajia.setText("上架");
							setDrawableImageSize(tvXiajia,R.drawable.share_shangjia, 60, 60);
			            }
					}
				}else{
					// Runs when the sheet already exists and the status is not "ENABLED", and sets
					// the label to "上架" on each such call.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_shangjia);
					Drawable drawable= getResources().getDrawable(R.drawable.icon_share_shangjia);
					drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
					tvXiajia.setCompoundDrawables(null, drawable, null, null);
					tvXiajia.setText("上架");
					setDrawableImageSize(tvXiajia,R.drawable.share_shangjia, 60, 60);
				}
				bottomView.setAnimation(R.style.BottomToTopAnim);
				View close = bottomView.getView().findViewById(R.id.btn_close);
				close.setOnClickListener(this);
				setDrawableImageSize(
						((TextView) bottomView.getView().findViewById(
								R.id.tv_sike)), R.drawable.share_sike, 60, 60);
				setDrawableImageSize(
						((TextView) bottomView.getView().findViewById(
								R.id.tv_edit)), R.drawable.share_edit, 60, 60);
				// This sets the put-up icon on tv_xiajia after the branch above, replacing
				// whichever icon was chosen there.
				setDrawableImageSize(
						((TextView) bottomView.getView().findViewById(
								R.id.tv_xiajia)), R.drawable.share_shangjia, 60,
						60);
				setDrawableImageSize(
						((TextView) bottomView.getView().findViewById(
								R.id.tv_delete)), R.drawable.share_delete, 60, 60);
	
				bottomView.getView().findViewById(R.id.tv_sike)
						.setOnClickListener(this);
				bottomView.getView().findViewById(R.id.tv_edit)
						.setOnClickListener(this);
				bottomView.getView().findViewById(R.id.tv_xiajia)
						.setOnClickListener(this);
				bottomView.getView().findViewById(R.id.tv_delete)
						.setOnClickListener(this);
				bottomView.showBottomView(false);
			}
		}
	}

	
	/**
	 * Converts the dp size to pixels for this screen and sets the drawable as the view's top icon;
	 * this replaces any top icon the view already had.
	 */
	private void setDrawableImageSize(TextView tv, int resId, int widthDp,
			int heightDp) {
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, DisplayUtil.dip2px(this, widthDp),
				DisplayUtil.dip2px(this, heightDp));
		tv.setCompoundDrawables(null, drawable, null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		super.onActivityResult(requestCode, resultcode, data);
		// Both edit screens are started with request code 601, and a reload happens only when the
		// returned result code is also 601.
		if (resultcode == 601) {
			new GetRoomInfoTask().execute(bizType, roomCommentId);
		}
	}

	/**
	 * Starts with the button in the collapsed state. The decision is delayed 500 ms so the text
	 * view has been laid out and getLineCount is meaningful.
	 */
	private void initTextExpand(View containView, int textResId) {
		final TextView expandBtn = (TextView) containView
				.findViewById(R.id.expandBtn);
		expandBtn.setText("展 开");
		expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down,
				0, 0, 0);
		final EllipsizingTextView textView = (EllipsizingTextView) containView
				.findViewById(textResId);
		textView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Fewer than 3 lines hides the button. Exactly 3 shows it only if the text was cut
				// off, and more than 3 always shows it; for example 5 lines shows it.
				int lineCount = textView.getLineCount();
				if (lineCount < 3) {
					expandBtn.setVisibility(View.GONE);
				} else if (lineCount == 3) {
					if (textView.isEllipsized()) {
						expandBtn.setVisibility(View.VISIBLE);
					} else {
						expandBtn.setVisibility(View.GONE);
					}
				} else {
					expandBtn.setVisibility(View.VISIBLE);
				}
				mylogger.i("行数==" + lineCount);
				
				expandBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setSelected(!v.isSelected()); // selected: expanded, unselected: collapsed
						if (v.isSelected()) {
							// 1000 lines stands for unlimited; the text is then set again so the
							// view lays out the full text without the ellipsis.
							textView.setMaxLines(1000);
							textView.requestLayout();
							textView.setEllipsize(null);
							textView.setText(textView.getText());
							expandBtn.setText("收 起");
							expandBtn.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.icon_up, 0, 0, 0);
						} else {
							// Collapsing goes back to 3 lines with an end ellipsis, the same limit
							// the visibility test above uses.
							textView.setMaxLines(3);
							textView.requestLayout();
							textView.setEllipsize(TextUtils.TruncateAt.END);
							expandBtn.setText("展 开");
							expandBtn.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.icon_down, 0, 0, 0);
						}

					}
				});
			}
		}, 500);

	}
	
	/**
	 * Runs on the main thread when a FabuHouseFinish event is posted; it reloads the detail. The
	 * two lists are also cleared by initData before refilling.
	 */
	public void onEventMainThread(FabuHouseFinish fabuHouseFinish) {
		huxingPicList.clear();
		fangyuanPicList.clear();
		new GetRoomInfoTask().execute(bizType, roomCommentId);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from EventBus, matching the registration in initViews, so events stop
		// arriving after the activity is destroyed.
		EventBus.getDefault().unregister(this);
	}

	// 网络请求
	class GetRoomInfoTask extends
			AsyncTask<String, Void, PortBaseResult<RoomDetail>> {

		/**
		 * Takes (bizType, roomCommentId), shows a loading dialog while the request runs, and fills
		 * the screen on success.
		 */
		public GetRoomInfoTask() {
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("数据加载中...");
		}

		protected PortBaseResult<RoomDetail> doInBackground(String... params) {
			PortBaseResult<RoomDetail> data = new PortBaseResult<RoomDetail>();
			PortService client = new PortService();
			// The server call runs on the background thread, and the result is handed to
			// onPostExecute on the main thread.
			data = client.getRoomInfo(params[0], params[1]);
			return data;
		}

		/**
		 * A null result shows a failure toast. A result with code C0000 stores the detail and
		 * refreshes the views; any other code goes to showPromptAndSkip.
		 */
		protected void onPostExecute(PortBaseResult<RoomDetail> data) {
			canceRequestDialog();
			if (data != null) {
				if ("C0000".equals(data.getCode())) {
					// Stored before initData so that share and click handlers see the same detail
					// the views show.
					roomDetail = data.getResult();
					initData(data.getResult());
				} else {
					data.showPromptAndSkip(self);
				}
			} else {
				Toast.makeText(self, "获取房源信息失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 删除房源
	class DelRoomTask extends AsyncTask<String, Void, PortBaseResult> {
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("房源删除中...");
		}

		/**
		 * Takes (roomCommentId, uppercased bizType) as built in onClick.
		 */
		protected PortBaseResult doInBackground(String... params) {
			PortBaseResult data = new PortBaseResult();
			PortService client = new PortService();
			data = client.delRoom(params[0], params[1]);
			return data;
		}

		/**
		 * On C0000 it records an analytics event (the event id is null when bizType is null),
		 * flags the house list for reload and closes this screen, since the property no longer
		 * exists.
		 */
		protected void onPostExecute(PortBaseResult data) {
			canceRequestDialog();
			if (data != null) {
				if ("C0000".equals(data.getCode())) {
					UmengAnalysisUtil.onEvent(FangyuanDetailActivity.this,
							(bizType==null)?null:(UmengAnalysisUtil.getPortDelEventId(bizType.toUpperCase())));
					// Static flag read by the list screen, so the list reloads without holding a
					// reference to it.
					MyHousesActivity.shouldReloadHousesList = true;
					finish();
				} else {
					data.showPromptAndSkip(self);
				}
			} else {
				Toast.makeText(self, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 下架房源
	class DownRoomTask extends AsyncTask<String, Void, PortBaseResult> {
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("房源下架中...");
		}

		/**
		 * Same arguments as DelRoomTask; on success it shows the server's description text,
		 * records the take-down event, flags the list and closes.
		 */
		protected PortBaseResult doInBackground(String... params) {
			PortBaseResult data = new PortBaseResult();
			PortService client = new PortService();
			data = client.downRoom(params[0], params[1]);
			return data;
		}

		protected void onPostExecute(PortBaseResult data) {
			canceRequestDialog();
			if (data != null) {
				if ("C0000".equals(data.getCode())) {
					Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG)
							.show();
					UmengAnalysisUtil.onEvent(FangyuanDetailActivity.this,
							(bizType==null)?null:(UmengAnalysisUtil.getPortDownEventId(bizType.toUpperCase())));
					MyHousesActivity.shouldReloadHousesList = true;
					finish();
				} else {
					data.showPromptAndSkip(self);
				}
			} else {
				Toast.makeText(self, "下架失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Puts a property back up; it takes the same arguments and follows the same steps as
	 * DownRoomTask, with its own analytics event.
	 */
	class UpRoomTask extends AsyncTask<String, Void, PortBaseResult> {
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("房源上架中...");
		}

		protected PortBaseResult doInBackground(String... params) {
			PortBaseResult data = new PortBaseResult();
			PortService client = new PortService();
			data = client.upRoom(params[0], params[1]);
			return data;
		}

		protected void onPostExecute(PortBaseResult data) {
			canceRequestDialog();
			if (data != null) {
				if ("C0000".equals(data.getCode())) {
					MyHousesActivity.shouldReloadHousesList = true;
					UmengAnalysisUtil.onEvent(FangyuanDetailActivity.this,
							(bizType==null)?null:(UmengAnalysisUtil.getPortShelveEventId(bizType.toUpperCase())));
					Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG)
							.show();
					finish();
				} else {
					data.showPromptAndSkip(self);
				}
			} else {
				Toast.makeText(self, "上架失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The helper is created in onCreate and the listener in initData, so sharing works only after
	 * the first successful load.
	 */
	UMShareHelper umSharehelper;
	UMShareContentListener contentListener;

	protected void shareToQQ() {
		umSharehelper.shareToQQ(contentListener);
	}

	private void shareToSms() {
		umSharehelper.shareToSms(contentListener);
	}

	

	/**
	 * Callback for MySharePopup that resets the top button to its down-arrow icon when the popup
	 * reports its event.
	 */
	MySharePopup.MyPopupCallback popcallback = new MySharePopup.MyPopupCallback() {
		@Override
		public void preShow() {
		}

		@Override
		public void handleEvent() {
			btn_top_more.setImageResource(R.drawable.icon_top_more_down);
		}
	};

}
