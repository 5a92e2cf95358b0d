/*
 * Builds and submits a sale or rent property listing. onCreate reads the intent extras and takes
 * one of three paths: edit mode loads the stored listing through GetRoomEditInfoTask into
 * initEditData, the join path fetches a house record with loadJoinHouse into initJoinData, and any
 * other case shows an empty form. Pickers started from initListeners report back through
 * onActivityResult, which writes codes into roomInfo and display text into the views. Photos go
 * from the camera or gallery through background compression, mPicHandler and UploadPhotoTask into
 * paired display and save picture lists. roomInfo holds the working values and roomInfo2 a
 * snapshot of the loaded values, which finish() compares against before leaving. Submitting runs
 * checkInput, which also serialises the pictures, may post the chosen direction through
 * writeChaoxiang first, and then saves with SaveRoomInfoTask.
 */
package com.valtavan.port;

import com.valtavan.port.activity.ImagePagerActivity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bean.HouseBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.common.widget.MyAutoFitGridView;
import com.valtavan.common.widget.MyAutoWrapView;
import com.valtavan.port.widget.MyMenuPopup;
import com.valtavan.port.widget.MyWheelPopup;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.port.activity.ChooseBrightspotnActivity;
import com.valtavan.port.activity.ChooseChaoXiangActivity;
import com.valtavan.port.activity.ChooseXiaoquActivity;
import com.valtavan.port.activity.ChooseZhuangXiuActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.port.adapter.FangyuanPicAdapter;
import com.valtavan.port.adapter.ShineiPicAdapter;
import com.valtavan.port.model.PictureItem;
import com.valtavan.port.model.PopActionItem;
import com.valtavan.port.model.RoomBean;
import com.valtavan.port.model.RoomEditInfo;
import com.valtavan.port.model.RoomLabel;
import com.valtavan.port.model.SellingPoint;
import com.valtavan.port.model.Shesi;
import com.valtavan.port.model.BrightspotnResult;
import com.valtavan.port.model.DescTemplateResult;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.GardenResult;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.model.RoomEditResult;
import com.valtavan.port.model.TitleTemplateResult;
import com.valtavan.port.net.GsonRequest;
import com.valtavan.port.helper.PortService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * One activity owns the whole form state: the RoomBean pair, three picture groups each with a
 * display list and a save list, and the current tag, label and facility selections. Every
 * callback, whether a child activity result, a Volley response, an AsyncTask onPostExecute or
 * mPicHandler, writes into these shared fields on the main thread. Only the photo compression
 * threads and the doInBackground methods run off it.
 */
public class ReleaseHomesActivity extends TopBaseActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult. Each picture group has one camera code and one
	 * gallery code, and onActivityResult tells them apart by requestCode only when the result code
	 * is RESULT_OK. The mPicHandler message then carries the group on to the upload as 1, 2 or 3.
	 */
	private static final int PHOTO_PICKED_WITH_DATA_HUXING = 3021;
	private static final int CAMERA_WITH_DATA_HUXING = 3020;
	private static final int CAMERA_WITH_DATA_SHINEI = 3022;
	private static final int PHOTO_PICKED_WITH_DATA_SHINEI = 3023;
	private static final int CAMERA_WITH_DATA_XIAOQU = 3024;
	private static final int PHOTO_PICKED_WITH_DATA_XIAOQU = 3025;
	private static final int CHOOSE_FROM_VALTAVAN_HUXING = 3026;
	private static final int PHOTO_PICKED_WITH_DATA_HUXING2 = 3050;
	private static final int PHOTO_PICKED_WITH_DATA_SHINEI2 = 3051;
	private static final int PHOTO_PICKED_WITH_DATA_XIAOQU2 = 3053;

	public final static int code = 600;
	/**
	 * Result code set after a successful save in edit mode, so the caller can tell that the
	 * listing changed.
	 */
	public final static int editCode = 601;

	// 裁剪相关的常量
	private static final boolean scale = true;// 设置是否保持宽高比
	private static final int outputX = 800;// 设置裁剪输出的长宽值
	private static final int outputY = 600;
	private static final int aspectX = 4;// 设置X方向上的比例
	private static final int aspectY = 3;// 设置Y方向上的比例
	private static final boolean faceDetection = true;// 设置是否识别人脸
	private static final boolean return_data = false;// 设置是Uri还是bitmap

	// where the photo will be saved 设置照片的存放路径
	private File tempPhoto;
	/**
	 * The uri where the photo will be saved.
	 */
	private Uri mPhotoUri;
	/**
	 * Suffix of every temporary photo name. getTempFile puts the current epoch second in front of
	 * it, giving a name such as 12345_tempPhoto.jpg.
	 */
	private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";

	/**
	 * Shared by the layout (rooms) wheel and the floor wheel. Each setter clears the previous
	 * wheels with cleanAction before adding its own, so the popup always shows the last picker
	 * configured.
	 */
	private MyWheelPopup wheelPopupWin;
	private MyMenuPopup huxingPopupWin;
	private MyMenuPopup shineiPopupWin;
	private MyMenuPopup xiaoquPopupWin;
	private MyAutoFitGridView gridview_huxing;
	private MyAutoFitGridView gridview_shinei;
	private MyAutoFitGridView gridview_xiaoqu;
	/**
	 * Display lists for the grids. Each one always ends with a placeholder item whose pictureUrl
	 * is addPicId, and that item draws the add button. Real pictures are inserted at size - 1 so
	 * they stay in front of it. Their URLs have {size} replaced by 180x135 for thumbnails.
	 */
	private ArrayList<PictureItem> huxingPicList = new ArrayList<PictureItem>();
	private ArrayList<PictureItem> shineiPicList = new ArrayList<PictureItem>();
	private ArrayList<PictureItem> xiaoquPicList = new ArrayList<PictureItem>();

	/** 保存的要提交的图片数据 **/
	private ArrayList<PictureItem> saveGardenPicList = new ArrayList<PictureItem>();
	/**
	 * Lists that are serialised and sent on save. They hold the same pictures in the same order as
	 * the display lists but without the placeholder. The delete callbacks and the inner picture
	 * type update index both lists with the same position, so the two must stay aligned.
	 */
	private ArrayList<PictureItem> saveInnerPicList = new ArrayList<PictureItem>();
	private ArrayList<PictureItem> saveLayoutPicList = new ArrayList<PictureItem>();

	/**
	 * Pictures whose pictureSource is PUBLIC. They are passed to the picture library picker so it
	 * knows which library images are already used, and the delete callbacks keep this list in
	 * step.
	 */
	private ArrayList<PictureItem> layoutPublicPicList = new ArrayList<PictureItem>();
	private ArrayList<PictureItem> gardenPublicPicList = new ArrayList<PictureItem>();

	/**
	 * A drawable resource id turned into text and used as the placeholder's pictureUrl. Grid click
	 * handlers compare a view tag or item URL with it to tell "add picture" clicks from clicks on
	 * real pictures.
	 */
	public static String addPicId = String.valueOf(R.drawable.btn_addpic_bg);
	private DisplayImageOptions options;

	private TextView inputXiaoqu; // 小区
	private TextView inputLeixing; // 类型
	private TextView inputZhuangxiu; // 装修
	private TextView inputChaoxiang; // 朝向
	private TextView inputHuxing; // 户型
	private TextView inputLouceng2; // 楼层
	private TextView tvPrice; // 价格
	private TextView tvPrieUnit; // 价格单位
	private TextView inputLease; // 交租
	private TextView inputRentway; // 租赁类型
	private TextView tvJoinxiaoqu, tvJoincommonInfo;

	private LinearLayout llayJoin, llayPort;

	private EditText inputArea;
	private EditText inputPrice;
	private EditText inputTitle;
	private EditText inputDesc;

	private RadioGroup radioGroupXuqiu; // 需求
	private RadioButton radioChuzu;
	private RadioButton radioChushou;

	private MyAutoWrapView brightSpotnView;
	private MyAutoWrapView labelView;
	private MyAutoWrapView shesiWrapView;

	private Button btnTitleTemplate;

	private MyLogger mylogger = MyLogger.getLogger();
	private Button btnSubmit;
	private Button btnSubmit2;
	/**
	 * roomInfo is the working copy that pickers and checkInput fill. roomInfo2 is set only by
	 * initJoinData, initEditData and setRoomPicData(true), so for a brand-new listing it stays an
	 * empty RoomBean. finish() compares the two to decide whether to ask before leaving.
	 */
	private RoomBean roomInfo = new RoomBean();
	private RoomBean roomInfo2 = new RoomBean();

	private boolean isEdit = false;
	private String roomId="";
	/**
	 * Lower-case "sale" or "rent" passed to the template, label and selling point pickers. It is
	 * separate from roomInfo's bizType, which uses the upper-case "SALE"/"RENT" values the server
	 * receives.
	 */
	private String bizType="sale";
	private View llayLouceng;

	private View llayXuqiu;
	private View rlayLabel;
	
	private View rlayShesi;
	private View rlayRentView;
	private View brightspotn;
	private View descBtnView;
	/**
	 * True when the screen was opened with the join extra. It sends both submit buttons through
	 * writeChaoxiang with the join house's room id, and it is passed to the picture library
	 * picker.
	 */
	private boolean isFromJoin=false;
	private String mJoinBizType = "sale";  //o2o的业务类型
	private String joinRoomId; //o2o线索id
	private HouseState houseState; //o2o房屋类型 
	/**
	 * House record returned by loadJoinHouse. It stays null until that request succeeds, and the
	 * publish button checks it before using its room id.
	 */
	private HouseBean joinHouseBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fangyuan_edit);

		//清除无需刷新其他页面
		MyHousesActivity.shouldReloadHousesList = false;
		// Both reload flags are cleared on entry and set to true only by a successful
		// SaveRoomInfoTask. The list and detail screens can therefore read them to reload only
		// after this screen actually saved.
		FangyuanDetailActivity.shouldReloadHouseInfo = false;

		// Thumbnail options for the picture grids. The same default drawable is used while
		// loading, for an empty URL and on failure. Images are cached in memory and on disk and
		// decoded as RGB_565 to halve bitmap memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qf_default) // resource or drawable
		.showImageForEmptyUri(R.drawable.qf_default) // resource or drawable
		.showImageOnFail(R.drawable.qf_default) // resource or drawable
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true) // 考虑ExifInterface的参数
		.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		// The views must exist before listeners are attached and before the mode branch below.
		// That branch hides layouts and fills the grids through initPicData, which needs the grid
		// views.
		initViews();
		initListeners();

		isEdit = getIntent().getBooleanExtra("Edit", false);
		roomId = getIntent().getStringExtra("roomId");
		
		//是否从o2o入口进入
		isFromJoin = getIntent().getBooleanExtra(Extras.BOOLEAN_KEY_FROM_JOIN, false);
		// Missing or empty value defaults to "sale" and HouseState.SALE. Exactly "sale" gives
		// SALE. Any other text, for example "rent", gives RENT. houseState is later sent as the
		// houseState parameter of loadJoinHouse.
		mJoinBizType = getIntent().getStringExtra("mJoinBizType");
		if (mJoinBizType == null || "".equals(mJoinBizType)) {
			mJoinBizType = "sale";
			houseState = HouseState.SALE;
		} else {
			if ("sale".equals(mJoinBizType)) {
				houseState = HouseState.SALE;
			} else {
				houseState = HouseState.RENT;
			}
		}
		joinRoomId = getIntent().getStringExtra("joinRoomId");
		mylogger.d("joinRoomId == " + joinRoomId + ",mJoinBizType == " + mJoinBizType);

		
		mylogger.i("是否编辑房源1 == " + isEdit);
		// Edit mode does not call initPicData here, because initEditData calls it once the listing
		// has loaded. Calling it here too would add a second placeholder to each grid.
		if (isEdit) {
			new GetRoomEditInfoTask().execute(roomId);
			llayXuqiu.setVisibility(View.GONE);
		} else {
			// The join path hides the sale/rent choice, the editable property block and the save
			// button. Only publish is left, and loadJoinHouse later fills the read-only summary.
			if(isFromJoin){
				llayXuqiu.setVisibility(View.GONE);
				llayJoin.setVisibility(View.VISIBLE);
				llayPort.setVisibility(View.GONE);
				btnSubmit.setVisibility(View.GONE);
				loadJoinHouse();
			} else {
				llayXuqiu.setVisibility(View.VISIBLE);
				llayJoin.setVisibility(View.GONE);
				llayPort.setVisibility(View.VISIBLE);
			}
		// New and join modes both start with empty grids that contain only the add placeholder.
		initPicData(null, "layout");
		initPicData(null, "inner");
		initPicData(null, "garden");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public String getTopTitle() {
		return "房源发布";
	}

	/**
	 * Looks up every view and sets the two bottom buttons. btnSubmit saves with an empty status,
	 * and btnSubmit2 publishes with status ENABLED. It also builds the wheel popup and the three
	 * picture menus.
	 */
	public void initViews() {
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setText("保存");

		btnSubmit2 = (Button) findViewById(R.id.btnSubmit2);
		btnSubmit2.setVisibility(View.VISIBLE);
		btnSubmit2.setText("发布");

		inputXiaoqu = (TextView) findViewById(R.id.inputXiaoqu);
		inputLeixing = (TextView) findViewById(R.id.inputLeixing);
		inputZhuangxiu = (TextView) findViewById(R.id.inputZhuangxiu);
		inputChaoxiang = (TextView) findViewById(R.id.inputChaoxiang);
		tvPrieUnit = (TextView) findViewById(R.id.tvPrieUnit);

		inputHuxing = (TextView) findViewById(R.id.inputHuxing);
		inputLouceng2 = (TextView) findViewById(R.id.inputLouceng2);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		inputLease = (TextView) findViewById(R.id.inputLease);
		inputRentway = (TextView) findViewById(R.id.inputRentway);

		llayJoin  = (LinearLayout) findViewById(R.id.llayJoin);
		llayPort = (LinearLayout) findViewById(R.id.llayPort);
		tvJoinxiaoqu = (TextView) findViewById(R.id.tvJoinxiaoqu);
		tvJoincommonInfo = (TextView) findViewById(R.id.tvJoincommonInfo);
		llayXuqiu = findViewById(R.id.llayXuqiu);
		
		inputArea = (EditText) findViewById(R.id.inputArea);
		inputPrice = (EditText) findViewById(R.id.inputFangyuanPrice);
		inputTitle = (EditText) findViewById(R.id.inputFangyuanTitle);
		inputDesc = (EditText) findViewById(R.id.inputDesc);

		/* 添加滚动条 */
		inputDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The description box sits inside a scrolling page. While a finger is on the box, the
		// parent is told not to intercept touches so the text itself scrolls, and this is undone
		// on ACTION_UP. Returning false lets the EditText still handle the event for cursor and
		// focus.
		inputDesc.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (view.getId() == R.id.inputDesc) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						view.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				return false;
			}
		});
		rlayShesi = findViewById(R.id.rlayShesi);
		rlayRentView = findViewById(R.id.rlayRentView);
		brightspotn = findViewById(R.id.brightspotn);
		rlayLabel = findViewById(R.id.rlayLabel);
		
		radioGroupXuqiu = (RadioGroup) findViewById(R.id.radioGroupXuqiu);
		radioChuzu = (RadioButton) findViewById(R.id.radioChuzu);
		radioChushou = (RadioButton) findViewById(R.id.radioChushou);
		btnTitleTemplate = (Button) findViewById(R.id.btnTitleTemplate);
		descBtnView = findViewById(R.id.descBtnView);

		brightSpotnView = (MyAutoWrapView) findViewById(R.id.brightSpotnView);

		labelView = (MyAutoWrapView) findViewById(R.id.labelView);
		labelView.setColorId(getResources().getColor(R.color.red_bg));

		shesiWrapView = (MyAutoWrapView) findViewById(R.id.shesiWrapView);

		//初始化滚动的datepupwin
		initPupwin();

		gridview_huxing = (MyAutoFitGridView) findViewById(R.id.gridview_huxing);
		gridview_shinei = (MyAutoFitGridView) findViewById(R.id.gridview_shinei);
		gridview_xiaoqu = (MyAutoFitGridView) findViewById(R.id.gridview_xiaoqu);
		setPicPopuowin();
	}
	/**
	 * Fills one picture group. For non-empty data the original items go into the save list, and
	 * PUBLIC ones also go into the layout or garden public list. Clones with {size} replaced by
	 * 180x135 go into the display list, followed by the placeholder, and a new adapter is
	 * attached. Null or empty data adds only the placeholder, and an unknown pictureType changes
	 * nothing. Lists are appended to, never cleared, so callers clear them first, as clearData
	 * does.
	 */
	void initPicData(List<PictureItem> data, String pictureType){
		if (data != null && data.size() > 0) {
			mylogger.i("初始的图片列表  data == " + data);
			mylogger.i("图片类型  :: " + pictureType + ", 图片数量 :: " + data.size());
			List<PictureItem> pics = new ArrayList<PictureItem>();
			for (PictureItem item : data) {
				// Cloning keeps the save list's item URL in its {size} form while the display copy
				// gets the thumbnail size. For example ".../{size}.jpg" stays in the save list and
				// ".../180x135.jpg" is shown.
				PictureItem copy = (PictureItem) item.clone();
				copy.setPictureUrl(copy.pictureUrl.replace("{size}", "180x135"));
				pics.add(copy);
			}
			if ("layout".equals(pictureType)) {
				saveLayoutPicList.addAll(data);
				for (PictureItem pic : data) {
					if ("PUBLIC".equals(pic.pictureSource)) {
						layoutPublicPicList.add(pic);
					}
				}
				mylogger.i("初始的图片列表--转换后  saveLayoutPicList == " + saveLayoutPicList);
				mylogger.i("初始的图片列表--转换后  data == " + data);
				huxingPicList.addAll(pics);
				// The placeholder is always the last display item. Uploads and library picks
				// insert at size - 1, and preview loops stop at count - 1, both relying on this.
				huxingPicList.add(new PictureItem("", addPicId, "", "", false));
				huxingAdapter = new FangyuanPicAdapter(self, huxingPicList, options, layoutPicCallback);
				gridview_huxing.setAdapter(huxingAdapter);
			} else if ("garden".equals(pictureType)) {
				saveGardenPicList.addAll(data);
				for (PictureItem pic : data) {
					if ("PUBLIC".equals(pic.pictureSource)) {
						gardenPublicPicList.add(pic);
					}
				}
				mylogger.i("初始的图片列表--转换后  saveGardenPicList :: " + saveGardenPicList);
				mylogger.i("初始的图片列表--转换后  data  :: " + data);
				xiaoquPicList.addAll(pics);
				xiaoquPicList.add(new PictureItem("", addPicId, "", "", false));
				xiaoquAdapter = new FangyuanPicAdapter(self, xiaoquPicList, options, gardenPicCallback);
				gridview_xiaoqu.setAdapter(xiaoquAdapter);
			} else if ("inner".equals(pictureType)) {
				saveInnerPicList.addAll(data);
				mylogger.i("初始的图片列表--转换后  data :: " + data);
				shineiPicList.addAll(pics);
				shineiPicList.add(new PictureItem("", addPicId, "", "", false));
				shineiAdapter = new ShineiPicAdapter(self, shineiPicList, options, innerPicCallback);
				gridview_shinei.setAdapter(shineiAdapter);
			}
		} else {
			if ("layout".equals(pictureType)) {
				huxingPicList.add(new PictureItem("", addPicId, "", "", false));
				huxingAdapter = new FangyuanPicAdapter(self, huxingPicList, options, layoutPicCallback);
				gridview_huxing.setAdapter(huxingAdapter);
			} else if ("garden".equals(pictureType)) {
				xiaoquPicList.add(new PictureItem("", addPicId, "", "", false));
				xiaoquAdapter = new FangyuanPicAdapter(self, xiaoquPicList, options, gardenPicCallback);
				gridview_xiaoqu.setAdapter(xiaoquAdapter);
			} else if ("inner".equals(pictureType)) {
				shineiPicList.add(new PictureItem("", addPicId, "", "", false));
				shineiAdapter = new ShineiPicAdapter(self, shineiPicList, options, innerPicCallback);
				gridview_shinei.setAdapter(shineiAdapter);
			}
		}
	}

	/**
	 * A single full-screen popup with a black background is created once and reused.
	 * setHuxingPupwin and setLoucengPupwin reconfigure it before each showAtBottom.
	 */
	private void initPupwin() {
		// 弹出层
		wheelPopupWin = new MyWheelPopup(self, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, getResources()
				.getColor(android.R.color.black), null);
	}

	// 设置户型pupwin
	private void setHuxingPupwin() {
		// Wheel index and stored value differ by the wheel's minimum. The bedroom wheel runs from
		// 1 to 10, so index = value - 1, while living rooms and bathrooms run from 0 to 9 with
		// index = value. For example, bedRoom "3" opens at index 2, showing 3室, and OK writes
		// index + 1. Null or non-numeric values throw NumberFormatException, which is caught and
		// leaves index 0.
		wheelPopupWin.cleanAction();
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		final WheelView bedRoom = new WheelView(self);
		bedRoom.setLayoutParams(params);
		final WheelView livingRoom = new WheelView(self);
		livingRoom.setLayoutParams(params);
		final WheelView bathRoom = new WheelView(self);
		bathRoom.setLayoutParams(params);
		int bedRoomNum = 0;
		int livingRoomNum = 0;
		int bathRoomNum = 0;
		try {
			bedRoomNum = Integer.parseInt(roomInfo.getBedRoom()) - 1;
		} catch (NumberFormatException e) {
			mylogger.e(e.getMessage());
		}
		try {
			livingRoomNum = Integer.parseInt(roomInfo.getLivingRoom());
		} catch (NumberFormatException e) {
			mylogger.e(e.getMessage());
		}
		try {
			bathRoomNum = Integer.parseInt(roomInfo.getBathRoom());
		} catch (NumberFormatException e) {
			mylogger.e(e.getMessage());
		}
		mylogger.i("bedRoomNum==" + bedRoomNum + ",livingRoomNum==" + livingRoomNum + ",bathRoomNum==" + bathRoomNum);
		// The fourth argument tells DateNumericAdapter which index to draw in the highlight
		// colour. It is the starting selection, not the live one.
		bedRoom.setViewAdapter(new DateNumericAdapter(self, 1, 10, bedRoomNum, "%1$01d室"));
		bedRoom.setCurrentItem(bedRoomNum);
		livingRoom.setViewAdapter(new DateNumericAdapter(self, 0, 9, livingRoomNum, "%1$01d厅"));
		livingRoom.setCurrentItem(livingRoomNum);
		bathRoom.setViewAdapter(new DateNumericAdapter(self, 0, 9, bathRoomNum, "%1$01d卫"));
		bathRoom.setCurrentItem(bathRoomNum);
		wheelPopupWin.addWheelView(bedRoom, "室", 1);
		wheelPopupWin.addWheelView(livingRoom, "厅", 0);
		wheelPopupWin.addWheelView(bathRoom, "卫", 0);
		wheelPopupWin.setWheelListener();
		wheelPopupWin.setOnWheelChooseOnClickListener(new MyWheelPopup.OnWheelChooseOnClickListener() {
			@Override
			public boolean onOKClick() {
				roomInfo.setBedRoom(String.valueOf(bedRoom.getCurrentItem() + 1));
				roomInfo.setLivingRoom(String.valueOf(livingRoom.getCurrentItem()));
				roomInfo.setBathRoom(String.valueOf(bathRoom.getCurrentItem()));
				// The numbers are evaluated left to right, so getCurrentItem() + 1 is added as
				// integers before the text is joined. Index 2 with living index 1 and bath index 1
				// therefore shows "3室1厅1卫", not "21室…".
				inputHuxing.setText(bedRoom.getCurrentItem() + 1 + "室" + livingRoom.getCurrentItem() + "厅"
						+ bathRoom.getCurrentItem() + "卫");
				mylogger.i("roomInfo==" + String.valueOf(roomInfo));
				return true;
			}
		});
	}

	// 设置楼层pupwin
	private void setLoucengPupwin() {
		// VILLA gets a single total-floor wheel, because checkInput and onActivityResult force a
		// villa's floor to "0". Every other type gets a floor wheel and a total wheel, both from 1
		// to 100 with index = value - 1.
		wheelPopupWin.cleanAction();
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		int floorNum = 0;
		int totalfloorNum = 0;
		if ("VILLA".equals(roomInfo.getRoomType())) {
			final WheelView totalFloorWheel = new WheelView(self);
			totalFloorWheel.setLayoutParams(params);
			try {
				totalfloorNum = Integer.parseInt(roomInfo.getTotalFloor()) - 1;
			} catch (NumberFormatException e) {
				mylogger.e(e.getMessage());
			}
			mylogger.i(",totalfloorNum==" + totalfloorNum);
			totalFloorWheel.setViewAdapter(new DateNumericAdapter(self, 1, 100, totalfloorNum, "共%1$01d层"));
			totalFloorWheel.setCurrentItem(totalfloorNum);
			wheelPopupWin.addWheelView(totalFloorWheel, "层", 1);
			wheelPopupWin.setWheelListener();
			wheelPopupWin.setOnWheelChooseOnClickListener(new MyWheelPopup.OnWheelChooseOnClickListener() {
				@Override
				public boolean onOKClick() {
					roomInfo.setTotalFloor(String.valueOf(totalFloorWheel.getCurrentItem() + 1));
					inputLouceng2.setText("共 " + (totalFloorWheel.getCurrentItem() + 1) + "层");
					return true;
				}
			});
		} else {
			final WheelView floorWheel = new WheelView(self);
			floorWheel.setLayoutParams(params);
			final WheelView totalFloorWheel = new WheelView(self);
			totalFloorWheel.setLayoutParams(params);
			try {
				floorNum = Integer.parseInt(roomInfo.getFloor()) - 1;
			} catch (NumberFormatException e) {
				mylogger.e(e.getMessage());
			}
			try {
				totalfloorNum = Integer.parseInt(roomInfo.getTotalFloor()) - 1;
			} catch (NumberFormatException e) {
				mylogger.e(e.getMessage());
			}
			mylogger.i("floorNum==" + floorNum + ",totalfloorNum==" + totalfloorNum);
			floorWheel.setViewAdapter(new DateNumericAdapter(self, 1, 100, floorNum, "%1$01d层"));
			floorWheel.setCurrentItem(floorNum);
			totalFloorWheel.setViewAdapter(new DateNumericAdapter(self, 1, 100, totalfloorNum, "共%1$01d层"));
			totalFloorWheel.setCurrentItem(totalfloorNum);
			wheelPopupWin.addWheelView(floorWheel, "层，共", 1);
			wheelPopupWin.addWheelView(totalFloorWheel, "层", 1);
			wheelPopupWin.setWheelListener();
			wheelPopupWin.setOnWheelChooseOnClickListener(new MyWheelPopup.OnWheelChooseOnClickListener() {
				@Override
				public boolean onOKClick() {
					// Both wheels use the same offset, so comparing indexes is the same as
					// comparing floors. Index 5 (floor 6) against index 3 (4 floors) shows the
					// toast and returns false without touching roomInfo.
					if (floorWheel.getCurrentItem() > totalFloorWheel.getCurrentItem()) {
						Toast.makeText(self, "楼层不能大于总楼层数！", Toast.LENGTH_SHORT).show();
						return false;
					} else {
						roomInfo.setFloor(String.valueOf(floorWheel.getCurrentItem() + 1));
						roomInfo.setTotalFloor(String.valueOf(totalFloorWheel.getCurrentItem() + 1));
						inputLouceng2.setText(floorWheel.getCurrentItem() + 1 + "层，共 "
								+ (totalFloorWheel.getCurrentItem() + 1)+"层");
						return true;
					}
				}
			});
		}
	}

	/**
	 * Resets the whole form. A fresh RoomBean replaces roomInfo, the views and all eight picture
	 * lists are cleared, and initPicData rebuilds each grid with only its placeholder. roomInfo2
	 * is left unchanged.
	 */
	private void clearData() {
		roomInfo = new RoomBean();
		radioGroupXuqiu.clearCheck();
		inputXiaoqu.setText("");
		inputArea.setText("");
		inputPrice.setText("");
		inputLeixing.setText("");
		inputHuxing.setText("");
		inputLouceng2.setText("");
		inputZhuangxiu.setText("");
		inputChaoxiang.setText("");
		inputTitle.setText("");
		inputDesc.setText("");

		brightSpotnView.removeAllViews();
		labelView.removeAllViews();
		shesiWrapView.removeAllViews();

		huxingPicList.clear();
		shineiPicList.clear();
		xiaoquPicList.clear();
		saveGardenPicList.clear();
		saveInnerPicList.clear();
		saveLayoutPicList.clear();
		layoutPublicPicList.clear();
		gardenPublicPicList.clear();
		initPicData(null, "layout");
		initPicData(null, "inner");
		initPicData(null, "garden");
	}

	/**
	 * 改变出售出租时清空
	 */
	private void clearData4ChangeXuqiu() {
		// Runs when the user switches between sale and rent on a new listing. It clears every
		// field whose meaning depends on the choice: price, title, description, labels,
		// facilities, the two rent fields and the selling points. Garden, area, type, layout,
		// floor and pictures are kept.
		inputPrice.setText("");
		roomInfo.setPrice("");
		inputTitle.setText("");
		roomInfo.setTitle("");
		inputDesc.setText("");
		roomInfo.setDescription("");
		labelView.removeAllViews();
		roomInfo.setRoomLable("");
		shesiWrapView.removeAllViews();
		roomInfo.setFacility("");
		
		//出租部分清空
		inputLease.setText("");
		roomInfo.setLease("");
		inputRentway.setText("");
		roomInfo.setRenttype("");
		
		//出售部分清空
		brightSpotnView.removeAllViews();
		roomInfo.setSellingPoints("");

	}
	
	/**
	 * Checks the join house record before it is used. A null record, a missing garden, id,
	 * property type, area or total floor, or a missing floor on a non-villa, opens a
	 * non-cancelable dialog. Its only button closes the screen through directFinish, which skips
	 * the unsaved-change prompt.
	 */
	private void initJoinData(HouseBean data) {
		if (data == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			builder.setTitle("提示");
			builder.setMessage("房源资料不完整，不能发房.");
			builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					directFinish();
				}
			});
			builder.setCancelable(false);
			builder.create().show();
		} else if (TextUtils.isEmpty(data.getGardenId()) || TextUtils.isEmpty(data.getId())
				|| TextUtils.isEmpty(data.getPropertyType()) || TextUtils.isEmpty(data.getBuildArea())
				|| TextUtils.isEmpty(data.getTotalFloor())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			builder.setTitle("提示");
			builder.setMessage("房源资料不完整，不能发房.");
			builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					directFinish();
				}
			});
			builder.setCancelable(false);
			builder.create().show();
		} else if (!"VILLA".equals(data.getPropertyType()) && TextUtils.isEmpty(data.getFloorNum())){
			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			builder.setTitle("提示");
			builder.setMessage("房源资料不完整，不能发房.");
			builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					directFinish();
				}
			});
			builder.setCancelable(false);
			builder.create().show();
		} else {
			// roomInfo and roomInfo2 receive identical values so that finish() sees no change
			// until the user edits something. gardenId is kept separately for the picture library
			// picker.
			gardenId = data.getGardenId();
			// 初始化
			roomInfo.setGardenId(data.getGardenId());
			roomInfo.setInternalID(data.getRoomId());
			roomInfo.setRoomType(data.getPropertyType());
			roomInfo.setArea(data.getBuildArea());
			roomInfo.setBedRoom(String.valueOf(data.getBedRoom()));
			roomInfo.setLivingRoom(String.valueOf(data.getLivingRoom()));
			roomInfo.setBathRoom(String.valueOf(data.getBathRoom()));
			roomInfo.setTotalFloor(data.getTotalFloor());
			roomInfo.setFloor(data.getFloorNum());
			roomInfo.setDirection(data.getTowardname());
			roomInfo.setDecoration(data.getFitmentStandard());
			roomInfo.setNumber(data.getRoomCode());

			roomInfo2.setGardenId(data.getGardenId());
			roomInfo2.setInternalID(data.getRoomId());
			roomInfo2.setRoomType(data.getPropertyType());
			roomInfo2.setArea(data.getBuildArea());
			roomInfo2.setBedRoom(String.valueOf(data.getBedRoom()));
			roomInfo2.setLivingRoom(String.valueOf(data.getLivingRoom()));
			roomInfo2.setBathRoom(String.valueOf(data.getBathRoom()));
			roomInfo2.setTotalFloor(data.getTotalFloor());
			roomInfo2.setFloor(data.getFloorNum());
			roomInfo2.setDirection(data.getTowardname());
			roomInfo2.setDecoration(data.getFitmentStandard());
			roomInfo2.setNumber(data.getRoomCode());
			
			// Builds the read-only summary from the record's formatted fields, separated by
			// full-width commas: type, layout, area with 平米, decoration and floor.
			StringBuffer commonInfoBuf  = new StringBuffer();
			commonInfoBuf.append(data.getFormatPropertyType() + "，");
			commonInfoBuf.append(data.getFormatHouse() + "，");
			commonInfoBuf.append(data.getBuildArea());
			commonInfoBuf.append("平米，");
			commonInfoBuf.append(data.getFormatFitmentStandard()+"，");
			commonInfoBuf.append(data.getFormatFloor()); 
			
			tvJoinxiaoqu.setText(data.getGardenName());
			tvJoincommonInfo.setText(commonInfoBuf.toString());
			inputChaoxiang.setText(data.getFormatTowardname());
			if ("sale".equals(mJoinBizType)) {
				// check() runs before the price is written. With isEdit false, the change listener
				// calls clearData4ChangeXuqiu, which empties inputPrice, so setting the price
				// first would lose it.
				radioGroupXuqiu.check(R.id.radioChushou);
				tvPrice.setText("价格：");
				inputPrice.setText(data.getPrice());
				tvPrieUnit.setText("万元");
				rlayRentView.setVisibility(View.GONE);
				brightspotn.setVisibility(View.VISIBLE);
				bizType = "sale";
			} else {
				radioGroupXuqiu.check(R.id.radioChuzu);
				tvPrice.setText("租金：");
				inputPrice.setText(data.getRent());
				tvPrieUnit.setText("元/月");
				rlayRentView.setVisibility(View.VISIBLE);
				brightspotn.setVisibility(View.GONE);
				bizType = "rent";
			}	
		}
	}

	/**
	 * Copies a loaded listing into the form and into both RoomBeans. The publish button is shown
	 * only for status EDIT or OVERDUE. Because isEdit is true here, the radio check() calls below
	 * do not trigger the sale/rent clearing. It ends by loading the pictures and recording their
	 * serialised form in the baseline.
	 */
	public void initEditData(RoomEditInfo data) {
		if (data != null) {

			// Any other status, including a listing that is already published, hides the publish
			// button, leaving only save.
			if ("EDIT".equals(data.roomStatus) || "OVERDUE".equals(data.roomStatus)) {
				btnSubmit2.setVisibility(View.VISIBLE);
			} else {
				btnSubmit2.setVisibility(View.GONE);
			}
			 
			//o2o编辑房源显示信息固定，不能编辑层高朝向什么的
			if (portBean != null && "O2O".equals(portBean.valtavanMode)) {
				// In O2O mode the property details are shown as a fixed summary instead of
				// editable rows. The sale or rent choice comes from mJoinBizType rather than from
				// the listing's own bizType.
				llayXuqiu.setVisibility(View.GONE);
				llayJoin.setVisibility(View.VISIBLE);
				llayPort.setVisibility(View.GONE);
				
				StringBuffer commonInfoBuf = new StringBuffer();
				commonInfoBuf.append(data.getRoomType().roomTypeName + "，");
				commonInfoBuf.append(data.getRoomBedRoom());
				commonInfoBuf.append("室");
				commonInfoBuf.append(data.getRoomLivingRoom());
				commonInfoBuf.append("厅，");
				commonInfoBuf.append(data.getRoomArea());
				commonInfoBuf.append("平米，");
				commonInfoBuf.append(data.getRoomDecoration().roomDecorationName + "，");
				commonInfoBuf.append(data.getRoomFloor() + "层，共" + data.roomTotalFloor + "层");

				tvJoinxiaoqu.setText(data.getGradenName());
				tvJoincommonInfo.setText(commonInfoBuf.toString());
				
				if ("sale".equals(mJoinBizType)) {
					radioGroupXuqiu.check(R.id.radioChushou);
					tvPrice.setText("价格：");
					inputPrice.setText(data.getRoomPrice());
					tvPrieUnit.setText("万元");
					rlayRentView.setVisibility(View.GONE);
					brightspotn.setVisibility(View.VISIBLE);
					bizType = "sale";
				} else {
					radioGroupXuqiu.check(R.id.radioChuzu);
					tvPrice.setText("租金：");
					inputPrice.setText(data.getRoomPrice());
					tvPrieUnit.setText("元/月");
					rlayRentView.setVisibility(View.VISIBLE);
					brightspotn.setVisibility(View.GONE);
					bizType = "rent";
				}	
			} else {
				llayXuqiu.setVisibility(View.GONE);
				llayJoin.setVisibility(View.GONE);
				llayPort.setVisibility(View.VISIBLE);
			}
			
			
			// Every field is written to both beans so that finish() starts from equality. The
			// decoration, direction and type objects are read directly, so they must be present in
			// the loaded data.
			gardenId = data.gradenId;
			roomInfo.setStatus(data.roomStatus);
			roomInfo.setRoomCommentId(data.roomCommentId);
			roomInfo.setArea(data.roomArea);
			roomInfo.setBedRoom(data.roomBedRoom);
			roomInfo.setBathRoom(data.roomBathRoom);
			roomInfo.setBizType(data.bizType);
			roomInfo.setGardenId(data.gradenId);
			roomInfo.setDecoration(data.roomDecoration.roomDecorationCode);
			roomInfo.setDescription(data.roomDescription);
			roomInfo.setDirection(data.roomDirection.roomDirectionCode);
			roomInfo.setFloor(data.roomFloor);
			roomInfo.setLivingRoom(data.roomLivingRoom);
			roomInfo.setPrice(data.roomPrice);
			roomInfo.setRoomType(data.roomType.roomTypeCode);
			roomInfo.setTitle(data.roomTitle);
			roomInfo.setTotalFloor(data.roomTotalFloor);
			roomInfo.setGardenId(data.gradenId);
			roomInfo.setLease(data.leaseId);
			roomInfo.setRenttype(data.rentTypeId);
			roomInfo.setInternalID(data.houseId);
			
			roomInfo2.setStatus(data.roomStatus);
			roomInfo2.setRoomCommentId(data.roomCommentId);
			roomInfo2.setArea(data.roomArea);
			roomInfo2.setBedRoom(data.roomBedRoom);
			roomInfo2.setBathRoom(data.roomBathRoom);
			roomInfo2.setBizType(data.bizType);
			roomInfo2.setGardenId(data.gradenId);
			roomInfo2.setDecoration(data.roomDecoration.roomDecorationCode);
			roomInfo2.setDescription(data.roomDescription);
			roomInfo2.setDirection(data.roomDirection.roomDirectionCode);
			roomInfo2.setFloor(data.roomFloor);
			roomInfo2.setLivingRoom(data.roomLivingRoom);
			roomInfo2.setPrice(data.roomPrice);
			roomInfo2.setRoomType(data.roomType.roomTypeCode);
			roomInfo2.setTitle(data.roomTitle);
			roomInfo2.setTotalFloor(data.roomTotalFloor);
			roomInfo2.setGardenId(data.gradenId);
			roomInfo2.setLease(data.leaseId);
			roomInfo2.setRenttype(data.rentTypeId);
			roomInfo2.setInternalID(data.houseId);
			
			
			// The server sends "SALE" in upper case here, and anything else is treated as rent.
			// The radio check() has no side effect because the change listener returns early when
			// isEdit is true.
			if ("SALE".equals(data.bizType)) {
				radioGroupXuqiu.check(R.id.radioChushou);
				tvPrice.setText("价格：");
				tvPrieUnit.setText("万元");
				rlayRentView.setVisibility(View.GONE);
				brightspotn.setVisibility(View.VISIBLE);
				bizType = "sale";
			} else {
				radioGroupXuqiu.check(R.id.radioChuzu);
				tvPrice.setText("租金：");
				tvPrieUnit.setText("元/月");
				rlayRentView.setVisibility(View.VISIBLE);
				brightspotn.setVisibility(View.GONE);
				bizType = "rent";
			}
			boolean isVilla = "VILLA".equals(roomInfo.getRoomType());
			inputXiaoqu.setText(data.gradenName);
			inputArea.setText(data.roomArea);
			inputPrice.setText(data.roomPrice);
			inputLeixing.setText(data.roomType.roomTypeName);
			inputHuxing.setText(data.roomBedRoom + "室" + data.roomLivingRoom + "厅" + data.roomBathRoom + "卫");
			inputLouceng2.setText(data.roomFloor + "层，共 " + data.roomTotalFloor + "层");
			inputZhuangxiu.setText(data.roomDecoration.roomDecorationName);
			inputChaoxiang.setText(data.roomDirection.roomDirectionName);
			inputRentway.setText(data.rentTypeName);
			inputLease.setText(data.leaseName);

			inputTitle.setText(data.roomTitle);

			inputDesc.setText(data.roomDescription);

			List<SellingPoint> sellingPointList = data.sellingPointList;
			StringBuffer brightSpotnBuf = new StringBuffer();
			// Rebuilds the selling point chips and two derived values: the id string for the
			// server and the selection list handed back to the picker. Ids 12 and 15 give "12,15"
			// after the trailing comma is removed. An empty or null list leaves all three
			// untouched.
			if (sellingPointList != null && sellingPointList.size() > 0) {
				chooseBrightspotnValues = new ArrayList<BrightspotnResult.Brightspotn>();
				for (SellingPoint sellingPoint : sellingPointList) {
					TextView sellingPointView = new TextView(self);
					sellingPointView.setText(sellingPoint.sellingPointName);
					sellingPointView.setTextColor(getResources().getColor(R.color.my_deep_green));
					brightSpotnView.addView(sellingPointView);

					brightSpotnBuf.append(sellingPoint.sellingPointId);
					brightSpotnBuf.append(",");
					chooseBrightspotnValues.add(new BrightspotnResult.Brightspotn(sellingPoint.sellingPointId,
							sellingPoint.sellingPointName));
				}
				String sellingPoints = brightSpotnBuf.toString();
				if (sellingPoints != null && !"".equals(sellingPoints)) {
					sellingPoints = sellingPoints.substring(0, sellingPoints.length() - 1);
				}
				mylogger.i("亮点::" + sellingPoints);
				roomInfo.setSellingPoints(sellingPoints);
				roomInfo2.setSellingPoints(sellingPoints);

			}
			// Labels and facilities follow the same pattern as the selling points: chips in red or
			// deep green, a comma-separated id string in both beans, and a selection list for the
			// picker.
			List<RoomLabel> roomLableDetialList = data.roomLableDetialList;
			StringBuffer labelBuf = new StringBuffer();
			if (roomLableDetialList != null && roomLableDetialList.size() > 0) {
				chooseLabelValues = new ArrayList<EnumsResult.DescValue>();
				for (RoomLabel roomLabel : roomLableDetialList) {
					TextView labelTextView = new TextView(self);
					labelTextView.setText(roomLabel.roomLabelName);
					labelTextView.setTextColor(getResources().getColor(R.color.red));
					labelView.addView(labelTextView);

					labelBuf.append(roomLabel.roomLabelId);
					labelBuf.append(",");
					chooseLabelValues.add(new EnumsResult.DescValue(roomLabel.roomLabelId, roomLabel.roomLabelName));
				}
				String roomLabels = labelBuf.toString();
				if (roomLabels != null && !"".equals(roomLabels)) {
					roomLabels = roomLabels.substring(0, roomLabels.length() - 1);
				}
				mylogger.i("标签::" + roomLabels);
				roomInfo.setRoomLable(roomLabels);
				roomInfo2.setRoomLable(roomLabels);
			}
			List<Shesi> facilityList = data.facilityList;
			StringBuffer shesiBuf = new StringBuffer();
			if (facilityList != null && facilityList.size() > 0) {
				chooseShesiValues = new ArrayList<EnumsResult.DescValue>();
				for (Shesi shesi : facilityList) {
					TextView shesiTextView = new TextView(self);
					shesiTextView.setText(shesi.facilityName);
					shesiTextView.setTextColor(getResources().getColor(R.color.my_deep_green));
					shesiWrapView.addView(shesiTextView);

					shesiBuf.append(shesi.facilityId);
					shesiBuf.append(",");
					chooseShesiValues.add(new EnumsResult.DescValue(shesi.facilityId, shesi.facilityName));
				}
				String shesis = shesiBuf.toString();
				if (shesis != null && !"".equals(shesis)) {
					shesis = shesis.substring(0, shesis.length() - 1);
				}
				mylogger.i("设施::" + shesis);
				roomInfo.setFacility(shesis);
				roomInfo2.setFacility(shesis);
			}

			// initPicData fills the save lists first, so setRoomPicData(true) can serialise them
			// into roomInfo and copy the same strings into roomInfo2 as the baseline.
			initPicData(data.getInnerPictures(), "inner");
			initPicData(data.getLayoutPictures(), "layout");
			initPicData(data.getGardenPictures(), "garden");
			setRoomPicData(true);
		}
	}

	/**
	 * Wires every row of the form to a picker activity, the wheel popup or the picture menus. Each
	 * picker's answer comes back through onActivityResult, matched on the picker's result code.
	 */
	public void initListeners() {
		btnSubmit.setOnClickListener(this);
		btnSubmit2.setOnClickListener(this);
		radioGroupXuqiu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Edit mode never reacts, so loading an existing listing cannot clear its fields.
				// For new and join listings every change updates the price labels and visible
				// sections, then clears the fields that depend on sale or rent.
				if (!isEdit) {
					if (checkedId == R.id.radioChuzu) { // 出租
						tvPrieUnit.setText("元/月");
						tvPrice.setText("租金：");
						rlayRentView.setVisibility(View.VISIBLE);
						brightspotn.setVisibility(View.GONE);
						bizType = "rent";
					} else if (checkedId == R.id.radioChushou) { // 出售
						tvPrieUnit.setText("万元");
						tvPrice.setText("价格：");
						rlayRentView.setVisibility(View.GONE);
						brightspotn.setVisibility(View.VISIBLE);
						bizType = "sale";
					}
					clearData4ChangeXuqiu();
				}
			}
		});

		// 小区
		findViewById(R.id.xiaoqu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				Intent intent = new Intent(self, ChooseXiaoquActivity.class);
				startActivityForResult(intent, ChooseXiaoquActivity.code);
			}
		});
		findViewById(R.id.rlayHuxing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				setHuxingPupwin();
				wheelPopupWin.showAtBottom(v);
			}
		});
		findViewById(R.id.rlayLouceng).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				// The floor wheels depend on whether the type is VILLA, so a type must be chosen
				// first.
				if (TextUtils.isEmpty(roomInfo.getRoomType())) {
					Toast.makeText(self, "请先选择房屋类型", Toast.LENGTH_SHORT).show();
					return;
				}
				setLoucengPupwin();
				wheelPopupWin.showAtBottom(v);
			}
		});
		findViewById(R.id.rlayLeixing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				Intent intent = new Intent(self, ChooseLeiXingActivity.class);
				startActivityForResult(intent, ChooseLeiXingActivity.code);
			}
		});
		findViewById(R.id.zhuangxiu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				Intent intent = new Intent(self, ChooseZhuangXiuActivity.class);
				startActivityForResult(intent, ChooseZhuangXiuActivity.code);
			}
		});
		findViewById(R.id.chaoxiang).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				Intent intent = new Intent(self, ChooseChaoXiangActivity.class);
				startActivityForResult(intent, ChooseChaoXiangActivity.code);
			}
		});
		findViewById(R.id.rlayLease).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				Intent intent = new Intent(self, ChooseLeaseActivity.class);
				startActivityForResult(intent, ChooseLeaseActivity.code);
			}
		});
		findViewById(R.id.rlayRentway).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				Intent intent = new Intent(self, ChooseRentTypeActivity.class);
				startActivityForResult(intent, ChooseRentTypeActivity.code);
			}
		});
		rlayShesi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				Intent intent = new Intent(self, ChooseShesiActivity.class);
				intent.putExtra("chooseShesiValues", chooseShesiValues);
				startActivityForResult(intent, ChooseShesiActivity.code);
			}
		});

		findViewById(R.id.btnTitleTemplate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				// RadioGroup returns -1 when no button is checked. The template pickers need
				// bizType, which is only meaningful after a choice.
				if (radioGroupXuqiu.getCheckedRadioButtonId() == -1){
					Toast.makeText(self, "请先选择需求", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(self, ChooseTitleActivity.class);
					intent.putExtra("bizType", bizType);
					startActivityForResult(intent, ChooseTitleActivity.code);
				}
			}
		});
		findViewById(R.id.btnDescTemplate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				if (radioGroupXuqiu.getCheckedRadioButtonId() == -1){
					Toast.makeText(self, "请先选择需求", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(self, ChooseDescriptionActivity.class);
					intent.putExtra("bizType", bizType);
					startActivityForResult(intent, ChooseDescriptionActivity.code);
				}
			}
		});

		findViewById(R.id.brightspotn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				Intent intent = new Intent(self, ChooseBrightspotnActivity.class);
				intent.putExtra("bizType", bizType);
				intent.putExtra("chooseBrightspotnValues", chooseBrightspotnValues);
				startActivityForResult(intent, ChooseBrightspotnActivity.code);
			}
		});
		rlayLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixRepeatSubmit(v);
				if (radioGroupXuqiu.getCheckedRadioButtonId() == -1){
					Toast.makeText(self, "请先选择需求", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(self, ChooseLabelActivity.class);
					intent.putExtra("bizType", bizType);
					intent.putExtra("chooseLabelValues", chooseLabelValues);
					startActivityForResult(intent, ChooseLabelActivity.code);
				}
			}
		});

		gridview_huxing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here the placeholder is recognised by the clicked view's tag, while the inner
				// grid reads the list item's URL. A real picture opens the pager with every
				// display URL except the placeholder, switching the 180x135 thumbnail size to
				// original.
				String imgUrl = (String) view.getTag();
				if (!addPicId.equals(imgUrl)) {
					int count = huxingPicList.size();
					ArrayList<String> picList = new ArrayList<String>();
					for (int i = 0; i < count - 1; i++) {
						String picUrl = huxingPicList.get(i).pictureUrl.replace("180x135", "original");
						picList.add(picUrl);
					}
					Intent intent = new Intent(self, ImagePagerActivity.class);
					intent.putExtra("IMG_LIST", picList);// 图片列表
					intent.putExtra("IMG_POSITION", position);// 当前图片id
					intent.putExtra("IMG_TYPE", 2);// 图片类型
					startActivity(intent);
				} else {
					// The size includes the placeholder. Four layout pictures give 5, which is
					// more than 4, so the limit is 4 layout pictures. The same test allows 30
					// inner and 10 garden pictures.
					if (huxingPicList.size() > 4) {
						fixRepeatSubmit(view);
						Toast.makeText(self, "上传图片已满", Toast.LENGTH_SHORT).show();
					} else {

						// Uploads send gardenId and the library picker filters by it, so a garden
						// must be chosen before any picture can be added.
						if (TextUtils.isEmpty(roomInfo.getGardenId())) {
							Toast.makeText(self, "请先选择小区", Toast.LENGTH_SHORT).show();
							inputXiaoqu.requestFocus();
						} else {
							huxingPopupWin.showAtBottom(parent);
						}
					}
				}
			}
		});
		gridview_shinei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Limit check: 30 pictures plus the placeholder give a size of 31, which is more
				// than 30, so adding stops at 30 inner pictures.
				String imgUrl = shineiPicList.get(position).pictureUrl;
				if (!addPicId.equals(imgUrl)) {
					int count = shineiPicList.size();
					ArrayList<String> picList = new ArrayList<String>();
					for (int i = 0; i < count - 1; i++) {
						String picUrl = shineiPicList.get(i).pictureUrl.replace("180x135", "original");
						picList.add(picUrl);
					}
					Intent intent = new Intent(self, ImagePagerActivity.class);
					intent.putExtra("IMG_LIST", picList);// 图片列表
					intent.putExtra("IMG_POSITION", position);// 当前图片id
					intent.putExtra("IMG_TYPE", 1);// 图片类型
					startActivity(intent);
				} else {
					if (shineiPicList.size() > 30) {
						fixRepeatSubmit(view);
						Toast.makeText(self, "上传图片已满", Toast.LENGTH_SHORT).show();
					} else {
						if (TextUtils.isEmpty(roomInfo.getGardenId())) {
							Toast.makeText(self, "请先选择小区", Toast.LENGTH_SHORT).show();
							inputXiaoqu.requestFocus();
						} else {
							shineiPopupWin.showAtBottom(parent);
						}
					}
				}
			}
		});
		gridview_xiaoqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String imgUrl = (String) view.getTag();
				if (!addPicId.equals(imgUrl)) {
					int count = xiaoquPicList.size();
					ArrayList<String> picList = new ArrayList<String>();
					for (int i = 0; i < count - 1; i++) {
						String picUrl = xiaoquPicList.get(i).pictureUrl.replace("180x135", "original");
						picList.add(picUrl);
					}
					Intent intent = new Intent(self, ImagePagerActivity.class);
					intent.putExtra("IMG_LIST", picList);// 图片列表
					intent.putExtra("IMG_POSITION", position);// 当前图片id
					intent.putExtra("IMG_TYPE", 3);// 图片类型
					startActivity(intent);

				} else {
					if (xiaoquPicList.size() > 10) {
						fixRepeatSubmit(view);
						Toast.makeText(self, "上传图片已满", Toast.LENGTH_SHORT).show();
					} else {

						if (TextUtils.isEmpty(roomInfo.getGardenId())) {
							Toast.makeText(self, "请先选择小区", Toast.LENGTH_SHORT).show();
							inputXiaoqu.requestFocus();
						} else {
							xiaoquPopupWin.showAtBottom(parent);
						}
					}

				}
			}
		});
	}

	/**
	 * Copies the form into roomInfo so finish() can compare it with roomInfo2. In edit mode it
	 * also sets bizType from the radio and reserialises the pictures, so picture changes count as
	 * edits. Only non-empty text is copied, so an emptied field leaves its earlier value in
	 * roomInfo.
	 */
	private void getRoonInfoForChange() {
		int checkid = radioGroupXuqiu.getCheckedRadioButtonId();
		if (isEdit) {
			// 编辑房源
			if (checkid == R.id.radioChuzu) { // 出租
				roomInfo.setBizType("RENT");
			} else if (checkid == R.id.radioChushou) { // 出售
				roomInfo.setBizType("SALE");
			}
			setRoomPicData(false);
		} else {
			// 添加房源
			if (checkid == R.id.radioChuzu) { // 出租
				roomInfo.setBizType("RENT");
			}
		}
		String areaVal = inputArea.getText().toString();
		String priceVal = inputPrice.getText().toString();
		String titleVal = inputTitle.getText().toString();
		String descVal = inputDesc.getText().toString();

		if (!"".equals(areaVal)) {
			roomInfo.setArea(areaVal);
		}
		if (!"".equals(priceVal)) {
			roomInfo.setPrice(priceVal);
		}
		if (!"".equals(titleVal)) {
			roomInfo.setTitle(titleVal);
		}
		if (!"".equals(descVal)) {
			roomInfo.setDescription(descVal);
		}
	}

	/**
	 * Calls the superclass finish directly, skipping the override below. Paths that must close
	 * without the discard prompt use it: the join error dialogs, a successful save and the discard
	 * button.
	 */
	private void directFinish() {
		mylogger.i("调用了directFinish方法");
		super.finish();
	}

	/**
	 * Intercepts every close of the screen. getRoonInfoForChange refreshes roomInfo, and if it
	 * differs from roomInfo2 by RoomBean.equals the user chooses between discarding (directFinish)
	 * and continuing to edit (the null listener only dismisses the dialog).
	 */
	@Override
	public void finish() {
		mylogger.i("调用了finish方法");

		// 没有更改任何数据时可以直接退出当前页面
		getRoonInfoForChange();

		// For a new listing roomInfo2 is an empty bean, so any choice made in the form triggers
		// the prompt.
		if (!roomInfo2.equals(roomInfo)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			builder.setTitle("提示");
			builder.setMessage("是否放弃已编辑的内容？");
			builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					directFinish();
				}
			}).setNegativeButton("继续编辑", null);
			builder.setCancelable(false);
			builder.create().show();
		} else {
			directFinish();
		}
	}

	/**
	 * Both buttons follow the same routing; the status is "" for save and "ENABLED" for publish. A
	 * join or O2O listing first posts its direction through writeChaoxiang and saves only if that
	 * succeeds. Any other listing is validated and saved directly.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			//获取反写的房源朝向
			if (isFromJoin) {
				// In join mode this button is hidden in onCreate, so only the publish branch,
				// which also checks joinHouseBean for null, is normally reached.
				writeChaoxiang("", joinHouseBean.getRoomId(), true);
			} else if (portBean != null && "O2O".equals(portBean.valtavanMode)) {
				// 获取反写的房源朝向
				writeChaoxiang("", roomInfo.getInternalID(), false);
			} else {
				saveRoomInfoTask("", false, false);
			}
			break;
		case R.id.btnSubmit2:
			//获取反写的房源朝向
			if (isFromJoin) {
				if (joinHouseBean != null) {
					writeChaoxiang("ENABLED", joinHouseBean.getRoomId(), true);
				}
			}else if (portBean != null && "O2O".equals(portBean.valtavanMode)) {
				// 获取反写的房源朝向
				writeChaoxiang("ENABLED", roomInfo.getInternalID(), false);
			} else {
				saveRoomInfoTask("ENABLED", false, false);
			}
			break;
		}
	}

	/**
	 * Copies the form into roomInfo, then validates in order. The first failure shows a toast,
	 * often focuses the field, and returns false. On success it also builds the three picture
	 * strings. isJoin keeps the area that came from the join record instead of reading the input
	 * box.
	 */
	private boolean checkInput(String status,boolean isJoin) {
		int checkid = radioGroupXuqiu.getCheckedRadioButtonId();
		if (checkid == R.id.radioChuzu) { // 出租
			roomInfo.setBizType("RENT");
		} else if (checkid == R.id.radioChushou) { // 出售
			roomInfo.setBizType("SALE");
		}
		//从o2o入口发房时面积不取输入框的值
		if (!isJoin) {
			roomInfo.setArea(inputArea.getText().toString());			
		}
		roomInfo.setPrice(inputPrice.getText().toString());
		roomInfo.setTitle(inputTitle.getText().toString().trim());
		roomInfo.setDescription(inputDesc.getText().toString());

		if (TextUtils.isEmpty(roomInfo.getBizType())) {
			Toast.makeText(this, "请选择需求", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(roomInfo.getGardenId())) {
			Toast.makeText(this, "请选择小区", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(roomInfo.getArea())) {
			Toast.makeText(this, "请输入面积", Toast.LENGTH_SHORT).show();
			inputArea.requestFocus();
			return false;
		} else if (!Utils.checkRegex("^([1-9]{1}[0-9]{0,3})(\\.[0-9]{1,2})?$", roomInfo.getArea())) {
			// The area must start with 1 to 9, have at most four whole digits and at most two
			// decimals. "89.5" passes, while "0.5", "10000" and "12.345" fail.
			Toast.makeText(this, "面积必须为数字且小数点不超过2位,范围1~9999", Toast.LENGTH_LONG).show();
			inputArea.requestFocus();
			return false;
		} else if (Float.parseFloat(roomInfo.getArea()) > 9999) {

			Toast.makeText(this, "面积必须为数字且小数点不超过2位,范围1~9999", Toast.LENGTH_LONG).show();
			inputArea.requestFocus();
			return false;
		}

		if ("SALE".equals(roomInfo.getBizType())) { // 出售
			if (TextUtils.isEmpty(roomInfo.getPrice())) {
				Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
				inputPrice.requestFocus();
				return false;
			} else if (!Utils.checkRegex("^([1-9]{1}[0-9]{1,4}|[5-9]{1}[0-9]{0,4})(\\.[0-9]{1})?$", roomInfo.getPrice())) {
				// The sale price must be 10 to 99999, or a single digit 5 to 9, with at most one
				// decimal. "5" and "12.5" pass, while "4", "12.55" and "100000" fail.
				Toast.makeText(this, "出售价格必须为数字且小数点不超过1位,范围5~99999.", Toast.LENGTH_LONG).show();
				inputPrice.requestFocus();
				return false;
			} else if (Float.parseFloat(roomInfo.getPrice()) > 99999) {

				Toast.makeText(this, "出售价格必须为数字且小数点不超过1位,范围5~99999.", Toast.LENGTH_LONG).show();
				inputPrice.requestFocus();
				return false;
			}

		} else { // 出租

			if (TextUtils.isEmpty(roomInfo.getPrice())) {
				Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
				inputPrice.requestFocus();
				return false;
			} else if (!Utils.checkRegex("^([1-9]{1}[0-9]{2,5})(\\.[0-9]{1})?$", roomInfo.getPrice())) {
				// The rent price must be 3 to 6 whole digits not starting with 0, with at most one
				// decimal. "1500.5" passes, while "99" and "1000000" fail.
				Toast.makeText(this, "出租价格必须为数字且小数点不超过1位,范围100~999999.", Toast.LENGTH_LONG).show();
				inputPrice.requestFocus();
				return false;
			} else if (Float.parseFloat(roomInfo.getPrice()) > 999999) {

				Toast.makeText(this, "出租价格必须为数字且小数点不超过1位,范围100~999999.", Toast.LENGTH_LONG).show();
				inputPrice.requestFocus();
				return false;
			}
		}
		if (TextUtils.isEmpty(roomInfo.getRoomType())) {
			Toast.makeText(this, "请选择房屋类型", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(roomInfo.getBedRoom()) || TextUtils.isEmpty(roomInfo.getLivingRoom())
				|| TextUtils.isEmpty(roomInfo.getBathRoom())) {
			Toast.makeText(this, "请选择户型", Toast.LENGTH_SHORT).show();
			return false;
		} else if ((TextUtils.isEmpty(roomInfo.getFloor()) && !"VILLA".equals(roomInfo.getRoomType()))
				|| TextUtils.isEmpty(roomInfo.getTotalFloor())) {
			// A non-villa needs both floor and total floor. A villa needs only the total, because
			// its wheel sets nothing else.
			Toast.makeText(this, "请选择楼层", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// The empty-floor check above skips VILLA, because the villa wheel only sets the total
		// floor. Here the floor is forced
		// back to "0" in case a non-villa floor was chosen earlier.
		if ("VILLA".equals(roomInfo.getRoomType())) {
			roomInfo.setFloor("0");  //别墅楼层为0
		}
		
		if (TextUtils.isEmpty(roomInfo.getDirection())) {
			Toast.makeText(this, "请选择朝向", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(roomInfo.getDecoration())) {
			Toast.makeText(this, "请选择装修状况", Toast.LENGTH_SHORT).show();
			return false;
		}

		if ("RENT".equals(roomInfo.getBizType())) { // 出租
			if (TextUtils.isEmpty(roomInfo.getRenttype())) {
				Toast.makeText(this, "请选择租赁方式", Toast.LENGTH_SHORT).show();
				return false;
			} else if (TextUtils.isEmpty(roomInfo.getLease())) {
				Toast.makeText(this, "请选交租方式", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		// The title is trimmed before the length test, and the description is not. Lengths count
		// Java chars, so "三室两厅" has length 4 and passes.
		if (TextUtils.isEmpty(roomInfo.getTitle())) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
			inputTitle.requestFocus();
			return false;
		} else if (roomInfo.getTitle().length() < 4 || roomInfo.getTitle().length() > 30) {

			Toast.makeText(this, "标题长度必须是4~30字.", Toast.LENGTH_SHORT).show();
			inputTitle.requestFocus();
			return false;
		}

		if (TextUtils.isEmpty(roomInfo.getDescription())) {
			Toast.makeText(this, "请输入描述", Toast.LENGTH_SHORT).show();
			inputDesc.requestFocus();
			return false;
		} else if (roomInfo.getDescription().length() < 4 || roomInfo.getDescription().length() > 2000) {

			Toast.makeText(this, "描述长度必须是4~2000字.", Toast.LENGTH_SHORT).show();
			inputDesc.requestFocus();
			return false;
		}
		// Each picture becomes url&type&0&position&source, with the 180x135 thumbnail size turned
		// back into {size} and positions counted from 1. Items are joined with "|||". Two layout
		// pictures give "u1&layout&0&1&PRIVATE|||u2&layout&0&2&PUBLIC", and an empty list gives
		// "".
		StringBuffer layoutBuf = new StringBuffer("");
		StringBuffer innerBuf = new StringBuffer("");
		StringBuffer gardenBuf = new StringBuffer("");
		int layoutCount = 0;
		int innerCount = 0;
		int gardenCount = 0;
		for (PictureItem picitem : saveLayoutPicList) {
			layoutCount++;
			layoutBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
			layoutBuf.append("&");
			layoutBuf.append(picitem.pictureType);
			layoutBuf.append("&");
			layoutBuf.append("0");
			layoutBuf.append("&");
			layoutBuf.append(layoutCount);
			layoutBuf.append("&");
			layoutBuf.append(picitem.pictureSource);
			if (layoutCount != saveLayoutPicList.size()) {
				layoutBuf.append("|||");
			}
		}

		for (PictureItem picitem : saveInnerPicList) {
			innerCount++;
			innerBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
			innerBuf.append("&");
			innerBuf.append(picitem.pictureType);
			innerBuf.append("&");
			innerBuf.append("0");
			innerBuf.append("&");
			innerBuf.append(innerCount);
			innerBuf.append("&");
			innerBuf.append(picitem.pictureSource);
			if (innerCount != saveInnerPicList.size()) {
				innerBuf.append("|||");
			}
		}

		for (PictureItem picitem : saveGardenPicList) {
			gardenCount++;
			gardenBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
			gardenBuf.append("&");
			gardenBuf.append(picitem.pictureType);
			gardenBuf.append("&");
			gardenBuf.append("0");
			gardenBuf.append("&");
			gardenBuf.append(gardenCount);
			gardenBuf.append("&");
			gardenBuf.append(picitem.pictureSource);
			if (gardenCount != saveGardenPicList.size()) {
				gardenBuf.append("|||");
			}
		}

		roomInfo.setIndoorPictures(innerBuf.toString());
		roomInfo.setLayoutPictures(layoutBuf.toString());
		roomInfo.setGardenPictures(gardenBuf.toString());

		mylogger.i("操作类型  ：： " + status + ",saveInnerPicList.size() == " + saveInnerPicList.size() + ",房源状态 ：： "
				+ roomInfo.getStatus());
		// Publishing sets status ENABLED and needs at least 1 layout and 3 inner pictures. On
		// failure the status is reset to "" so a later save does not carry it. Saving a listing
		// whose status is already ENABLED also requires a layout picture.
		if ("ENABLED".equals(status)) { // 发布
			roomInfo.setStatus(status);
			if (saveLayoutPicList == null || saveLayoutPicList.size() < 1) {
				Toast.makeText(self, "户型图不能少于1张,请设置户型图.", Toast.LENGTH_SHORT).show();
				roomInfo.setStatus("");
				return false;
			} else if (saveInnerPicList == null || saveInnerPicList.size() < 3) {
				Toast.makeText(self, "室内图不能少于3张,请设置室内图.", Toast.LENGTH_SHORT).show();
				roomInfo.setStatus("");
				return false;
			}
		} else if ("ENABLED".equals(roomInfo.getStatus())) {
			if (saveLayoutPicList == null || saveLayoutPicList.size() < 1) {
				Toast.makeText(self, "户型图不能少于1张,请设置户型图.", Toast.LENGTH_SHORT).show();
				roomInfo.setStatus("");
				return false;
			} else if (saveInnerPicList == null || saveInnerPicList.size() < 0) {
				Toast.makeText(self, "室内图不能少于3张,请设置室内图.", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		return true;
	}

	/**
	 * Current selections passed to the pickers so they open preselected, and replaced by each
	 * picker's result. They are null until something is chosen or loaded by initEditData.
	 */
	private ArrayList<BrightspotnResult.Brightspotn> chooseBrightspotnValues;

	private ArrayList<EnumsResult.DescValue> chooseLabelValues;

	private ArrayList<EnumsResult.DescValue> chooseShesiValues;

	private FangyuanPicAdapter huxingAdapter;

	private ShineiPicAdapter shineiAdapter;
	private FangyuanPicAdapter xiaoquAdapter;
	/** 小区id，添加图片时需要 */
	private String gardenId = "";
	private String roomCommentId = "";
	private String roomStatus = "";

	private String uploadPictureType = "";

	/**
	 * Counts completed GetRoomPictureTask runs. The loading dialog opens while the count is 0 and
	 * closes when it reaches 3, so it spans one fetch per picture group. The counter is never
	 * reset.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);

	/**
	 * Uploads one image file. type 1, 2 and 3 choose the layout, room and garden endpoints, and
	 * any other value falls back to layout. The no-argument constructor leaves type 0 and so also
	 * uploads as layout.
	 */
	class UploadPhotoTask extends AsyncTask<File, Void, PortBaseResult<?>> {
		int type;

		public UploadPhotoTask() {
		};

		public UploadPhotoTask(int type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在上传图片...");
		}

		@Override
		protected PortBaseResult<?> doInBackground(File... files) {
			// Exactly one file per task. The upload map always names it file1.
			if (files.length != 1) {
				throw new IllegalArgumentException("We expect to process only one file");
			}
			String actionUrl = portIp + PortUrls.getProjectName();

			switch (type) {
			case 1: // 上传户型图
				actionUrl = actionUrl + "fileupload/layout";
				break;
			case 2: // 上传室内图
				actionUrl = actionUrl + "fileupload/room";
				break;
			case 3: // 上传小区图
				actionUrl = actionUrl + "fileupload/garden";
				break;
			default:
				actionUrl = actionUrl + "fileupload/layout";
				break;
			}
			// The form sends the garden id, isSave=false and a fixed type "1" whatever the picture
			// group. The session id is added only when portBean exists. roomInfo is read here from
			// the background thread.
			Map<String, String> params = new HashMap<String, String>();
			params.put("gardenId", roomInfo.getGardenId());
			params.put("isSave", "false");
			params.put("type", "1");
			if(portBean != null){
				params.put("appsessionid", portBean.valtavanJsessionId);
			}

			Map<String, File> files2 = new HashMap<String, File>();
			files2.put("file1", files[0]);
			mylogger.i("上传文件，文件的绝对路径为  :: " + files[0].getAbsolutePath());
			PortBaseResult<?> response = new PortService().uploadFile2(actionUrl, files2, params);
			return response;
		}
	}

	/**
	 * Runs the upload and handles the result on the main thread. Success (code C0000) adds the
	 * returned URL to the save list as is and a thumbnail copy to the display list, then deletes
	 * the temporary file. Failure toasts the server message or a generic error and keeps the file.
	 */
	private void doUploadPhoto(int type, final File file) {
		new UploadPhotoTask(type) {
			/**
			 * 上传图片完毕，更新UI
			 */
			@Override
			protected void onPostExecute(PortBaseResult<?> result) {
				// 关闭进度条
				canceRequestDialog();
				if (result != null) {
					if ("C0000".equals(result.getCode())) {
						String picUrl = result.getUrl()+"";
						if (picUrl != null && !"".equals(picUrl)) {
							picUrl = picUrl.replace("{size}", "180x135");
						}
						if (this.type == 1) {
							PictureItem uploadPic = new PictureItem("PRIVATE", result.getUrl(), "layout", "", false);
							saveLayoutPicList.add(uploadPic);

							int huxingCount = huxingPicList.size();
							// The insert goes in front of the placeholder. With two pictures the
							// size is 3, so the new item goes to index 2 and the placeholder moves
							// to 3. The save list, which has no placeholder, simply appends,
							// keeping both lists aligned.
							huxingPicList.add(huxingCount - 1, new PictureItem("PRIVATE", picUrl, "layout", "", false));
							huxingAdapter.notifyDataSetChanged();
						}
						if (this.type == 2) {
							// Inner pictures use the six-argument PictureItem with type OTHER and
							// a type name, which the inner picture type picker can later change by
							// index.
							PictureItem uploadPic = new PictureItem("PRIVATE", result.getUrl(), "OTHER", "其他", "", false);
							saveInnerPicList.add(uploadPic);

							int shineiCount = shineiPicList.size();
							mylogger.w(this.type + " -- 显示的室内图片数量:" + shineiCount);
							shineiPicList.add(shineiCount - 1, new PictureItem("PRIVATE", picUrl, "OTHER", "其他", "", false));
							shineiAdapter.notifyDataSetChanged();
						}
						if (this.type == 3) {
							PictureItem uploadPic = new PictureItem("PRIVATE", result.getUrl(), "garden", "", false);
							saveGardenPicList.add(uploadPic);

							int xiaoquCount = xiaoquPicList.size();
							xiaoquPicList.add(xiaoquCount - 1, new PictureItem("PRIVATE", picUrl, "garden", "", false));
							xiaoquAdapter.notifyDataSetChanged();
						}

						try {
							mylogger.i("删除临时文件  :: " + file.getAbsolutePath());
							boolean flag = file.delete();
							mylogger.i("删除临时文件  :: " + file.getAbsolutePath() + ",是否成功 :: " + flag);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(self, result.getDesc(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(self, "图片上传失败", Toast.LENGTH_LONG).show();
				}

			}
		}.execute(file);
	}

	/**
	 * Saves roomInfo off the main thread. The bean is held by reference, and execute() is called
	 * with no arguments, so doInBackground ignores its params. The result decides between closing
	 * the screen and showing the server's prompt.
	 */
	class SaveRoomInfoTask extends AsyncTask<RoomBean, Void, PortBaseResult<?>> {
		private String status;
		private boolean isJoin;//是否是o2o房源录入
		private RoomBean bean;

		public SaveRoomInfoTask(String status,boolean isJoin,RoomBean bean) {
			this.status = status;
			this.isJoin = isJoin;
			this.bean = bean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在保存房源数据...");
		}

		@Override
		protected PortBaseResult<?> doInBackground(RoomBean... params) {
			PortBaseResult<?> response = new PortBaseResult<Void>();
			// The placeholder result is replaced at once by saveRoomInfo's return value, which may
			// be null. onPostExecute handles null with a toast.
			response = new PortService().saveRoomInfo(isJoin, bean);
			return response;
		}

		@Override
		protected void onPostExecute(PortBaseResult<?> response) {
			canceRequestDialog();
			if (response != null) {
				// After a successful save both reload flags are raised. Edit mode reports editCode
				// to the caller. A new listing records an analytics event only when it was
				// published. Both paths close through directFinish so the discard prompt does not
				// appear.
				if ("C0000".equals(response.getCode())) {
					MyHousesActivity.shouldReloadHousesList = true;
					FangyuanDetailActivity.shouldReloadHouseInfo = true;
					if (ReleaseHomesActivity.this.isEdit) {
						Intent data = new Intent();
						ReleaseHomesActivity.this.setResult(editCode, data);
						directFinish();
					} else {
						if("ENABLED".equals(status)){
							MobclickAgent.onEvent(self, "um_release_room");
						}
						directFinish();
					}
					Toast.makeText(self, "房源信息保存成功", Toast.LENGTH_LONG).show();
				} else {
					response.showPromptAndSkip(self);
				}
			} else {
				Toast.makeText(self, "保存失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class GetRoomEditInfoTask extends AsyncTask<String, Void, RoomEditResult<RoomEditInfo>> {
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("数据加载中...");
		}

		/**
		 * params[0] is the room id from onCreate. On success, onPostExecute passes
		 * getRoomComment() to initEditData, which fills the form.
		 */
		@Override
		protected RoomEditResult<RoomEditInfo> doInBackground(String... params) {
			RoomEditResult<RoomEditInfo> result = new RoomEditResult<RoomEditInfo>();
			result = new PortService().getRoomEditInfo(params[0]);
			return result;
		}

		@Override
		protected void onPostExecute(RoomEditResult<RoomEditInfo> data) {
			canceRequestDialog();
			if (data != null) {
				if ("C0000".equals(data.getCode())) {
					initEditData(data.getRoomComment());
				} else {
					data.showPromptAndSkip(self);
				}
			} else {
				Toast.makeText(self, "获取房源信息失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private String pictureType = "";

	/**
	 * Fetches the pictures of one group, given room id and type as params[0] and params[1].
	 * Results go to initPicData under the type passed to the constructor, not under params[1].
	 */
	class GetRoomPictureTask extends AsyncTask<String, Void, PortBaseResult<List<PictureItem>>> {
		String picType;

		public GetRoomPictureTask() {
		};

		public GetRoomPictureTask(String picType) {
			this.picType = picType;
		};

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (atomicInteger.get() == 0) {
				showRequestDialog("正在加载图片数据...");
			}
		}

		@Override
		protected PortBaseResult<List<PictureItem>> doInBackground(String... params) {
			PortBaseResult<List<PictureItem>> result = new PortBaseResult<List<PictureItem>>();
			pictureType = params[1];
			result = new PortService().getRoomPicture(params[0], params[1]);
			return result;
		}

		@Override
		protected void onPostExecute(PortBaseResult<List<PictureItem>> data) {
			// Each completion raises the shared count, and the third closes the dialog whatever
			// each fetch returned.
			atomicInteger.getAndIncrement();
			if (atomicInteger.get() == 3) {
				canceRequestDialog();
			}
			if (data != null) {
				if ("C0000".equals(data.getCode())) {
					initPicData(data.getRoomCommentPicture(),picType);

				} else {
					Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(self, "获取房源图片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Numeric wheel adapter that draws the starting entry in a highlight colour. getItem records
	 * the index being built and configureTextView compares it with the index given to the
	 * constructor. Text is 18 and sans serif.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of current value
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current, String format) {
			super(context, minValue, maxValue, format);
			this.currentValue = current;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// currentItem is the index of the view being configured, set by getItem just before
			// the superclass builds it. The highlight therefore marks the starting selection, not
			// the live one.
			if (currentItem == currentValue) {
				view.setTextColor(ReleaseHomesActivity.this.getResources().getColor(R.color.wheel_text_value));
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Called with the index of a deleted picture. The display item at that index is removed from
	 * the public list by equality, and the save item at the same index is removed, which requires
	 * the display and save lists to be aligned.
	 */
	private FangyuanPicAdapter.MyFangyuanPicAdapterCallback layoutPicCallback = new FangyuanPicAdapter.MyFangyuanPicAdapterCallback() {
		@Override
		public void handleEvent(int index) {
			PictureItem pic = huxingPicList.get(index);
			layoutPublicPicList.remove(pic);
			saveLayoutPicList.remove(index);
		}
	};
	private FangyuanPicAdapter.MyFangyuanPicAdapterCallback gardenPicCallback = new FangyuanPicAdapter.MyFangyuanPicAdapterCallback() {
		@Override
		public void handleEvent(int index) {
			PictureItem pic = xiaoquPicList.get(index);
			gardenPublicPicList.remove(pic);
			saveGardenPicList.remove(index);
		}
	};
	/**
	 * Inner pictures have no public list, so only the save list loses the item at that index.
	 */
	private ShineiPicAdapter.MyShineiPicAdapterCallback innerPicCallback = new ShineiPicAdapter.MyShineiPicAdapterCallback() {
		@Override
		public void handleEvent(int index) {
			saveInnerPicList.remove(index);
		}
	};

	// 设置图片pupwin
	private void setPicPopuowin() {
		// Builds the three picture menus. Action "1" starts the camera and "2" the gallery with
		// the group's request code. For layout and garden, "3" opens the picture library picker.
		// The cancel entry matches no branch and does nothing.
		huxingPopupWin = new MyMenuPopup(self, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, getResources()
				.getColor(android.R.color.black), R.layout.mypop_menu, null);
		huxingPopupWin.addAction(new PopActionItem(self, "拍照", "1"));
		huxingPopupWin.addAction(new PopActionItem(self, "从相册选择", "2"));
		huxingPopupWin.addAction(new PopActionItem(self, "从Q房库选择", "3"));
		huxingPopupWin.addAction(new PopActionItem(self, "取消", "4"));
		huxingPopupWin.setItemOnClickListener(new MyMenuPopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(PopActionItem item, int position) {
				if ("1".equals(item.mType)) {
					doTakePhoto(CAMERA_WITH_DATA_HUXING);
				} else if ("2".equals(item.mType)) {
					doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA_HUXING);
				} else if ("3".equals(item.mType)) {
					Intent intent = new Intent(self, ChooseValtaVanPicLibsActivity.class);
					// picNum is the current count without the placeholder. Request codes 106 and
					// 1160 come back as result codes and are handled in onActivityResult.
					intent.putExtra("picNum", (huxingPicList.size() - 1));
					intent.putExtra("picType", "layout");
					intent.putExtra("layoutPublicPicList", layoutPublicPicList);
					intent.putExtra("gardenId", gardenId);
					intent.putExtra("isFromJoin", isFromJoin);
					startActivityForResult(intent, 106);
				}

			}

		});
		xiaoquPopupWin = new MyMenuPopup(self, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, getResources()
				.getColor(android.R.color.black), R.layout.mypop_menu, null);
		xiaoquPopupWin.addAction(new PopActionItem(self, "拍照", "1"));
		xiaoquPopupWin.addAction(new PopActionItem(self, "从相册选择", "2"));
		xiaoquPopupWin.addAction(new PopActionItem(self, "从Q房库选择", "3"));
		xiaoquPopupWin.addAction(new PopActionItem(self, "取消", "4"));
		xiaoquPopupWin.setItemOnClickListener(new MyMenuPopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(PopActionItem item, int position) {
				if ("1".equals(item.mType)) {
					doTakePhoto(CAMERA_WITH_DATA_XIAOQU);
				} else if ("2".equals(item.mType)) {
					doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA_XIAOQU);
				} else if ("3".equals(item.mType)) {
					Intent intent = new Intent(self, ChooseValtaVanPicLibsActivity.class);
					intent.putExtra("picNum", (xiaoquPicList.size() - 1));
					intent.putExtra("picType", "garden");
					intent.putExtra("gardenPublicPicList", gardenPublicPicList);
					intent.putExtra("gardenId", gardenId);
					intent.putExtra("isFromJoin", isFromJoin);
					startActivityForResult(intent, 1160);
				}
			}

		});
		shineiPopupWin = new MyMenuPopup(self, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, getResources()
				.getColor(android.R.color.black), R.layout.mypop_menu, null);
		shineiPopupWin.addAction(new PopActionItem(self, "拍照", "1"));
		shineiPopupWin.addAction(new PopActionItem(self, "从相册选择", "2"));
		shineiPopupWin.addAction(new PopActionItem(self, "取消", "3"));
		shineiPopupWin.setItemOnClickListener(new MyMenuPopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(PopActionItem item, int position) {
				if ("1".equals(item.mType)) {
					doTakePhoto(CAMERA_WITH_DATA_SHINEI);
				} else if ("2".equals(item.mType)) {
					doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA_SHINEI);
				}
			}

		});
	}

	/**
	 * Launches the camera with a new temporary file as EXTRA_OUTPUT, so the full image is written
	 * there rather than returned in the intent. Without external storage it toasts and returns. A
	 * missing camera app is only logged.
	 */
	protected void doTakePhoto(int requestCode) {
		// 直接调用系统的照相机
		mylogger.e("拍照requestCode：" + requestCode);
		try {
			mPhotoUri = getTempUri();
			if (mPhotoUri == null) {
				Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhoto));
			intent.putExtra("return-data", false);
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			mylogger.e("拍照出错：" + e.toString());
		}
	}

	/**
	 * 从相册中取图片
	 */
	protected void doPickPhotoFromGallery(int requestCode) {
		mylogger.i("相册选择requestCode：" + requestCode);
		try {
			// A temporary file is created even for the gallery, because the compressed copy of the
			// chosen image is written to tempPhoto before upload.
			mPhotoUri = getTempUri();
			if (mPhotoUri == null) {
				Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			intent.putExtra("return-data", false);
			startActivityForResult(intent, requestCode);
			mylogger.i("从相册中选择，图片Uri为:" + getTempUri());
		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * Also reassigns tempPhoto as a side effect. A null result means the card is not mounted, and
	 * callers stop there.
	 */
	private Uri getTempUri() {
		tempPhoto = getTempFile();
		return tempPhoto == null ? null : Uri.fromFile(tempPhoto);
	}

	/**
	 * Files go to the external storage root, named by the current second. Two calls within the
	 * same second build the same path.
	 */
	private File getTempFile() {
		if (Utils.isSDCardMounted()) {
			return new File(Environment.getExternalStorageDirectory(), (String.valueOf(System.currentTimeMillis()
					/ 1000))
					+ "_" + TEMP_PHOTO_FILE);
		} else {
			return null;
		}
	}

	/**
	 * Picker activities return their own code as the result code, so the branches test resultcode
	 * first. Photo results arrive as RESULT_OK and are then split by requestCode. Picker branches
	 * read data without a null check and assume the picker set its extras.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		super.onActivityResult(requestCode, resultcode, data);
		if (resultcode == ChooseXiaoquActivity.code) {
			GardenResult.GardenItem garden = (GardenResult.GardenItem) data.getSerializableExtra("result");
			inputXiaoqu.setText(garden.gardenName);
			roomInfo.setGardenId(garden.gardenId);
			gardenId = garden.gardenId;
		} else if (resultcode == ChooseLeiXingActivity.code) {
			EnumsResult.DescValue result = (EnumsResult.DescValue) data.getSerializableExtra("result");
			inputLeixing.setText(result.value);
			roomInfo.setRoomType(result.name);
			// The floor is forced to "0" for a villa because only its total floor is chosen later.
			if ("VILLA".equals(result.name)) {
				roomInfo.setFloor("0"); //别墅楼层为0
			}
		} else if (resultcode == ChooseZhuangXiuActivity.code) {
			EnumsResult.DescValue result = (EnumsResult.DescValue) data.getSerializableExtra("result");
			inputZhuangxiu.setText(result.value);
			roomInfo.setDecoration(result.name);
		} else if (resultcode == ChooseChaoXiangActivity.code) {
			EnumsResult.DescValue result = (EnumsResult.DescValue) data.getSerializableExtra("result");
			inputChaoxiang.setText(result.value);
			roomInfo.setDirection(result.name);
		} else if (resultcode == ChooseRentTypeActivity.code) {
			EnumsResult.DescValue result = (EnumsResult.DescValue) data.getSerializableExtra("result");
			inputRentway.setText(result.value);
			roomInfo.setRenttype(result.name);
		} else if (resultcode == ChooseLeaseActivity.code) {
			EnumsResult.DescValue result = (EnumsResult.DescValue) data.getSerializableExtra("result");
			inputLease.setText(result.value);
			roomInfo.setLease(result.name);
		} else if (resultcode == ChooseTitleActivity.code) {
			TitleTemplateResult.TitleTemplate result = (TitleTemplateResult.TitleTemplate) data.getSerializableExtra("result");
			inputTitle.setText(result.title);
			roomInfo.setTitleTemplateId(result.fid);
			roomInfo.setTitleTemplateSource(result.roomLibrarySource);
		} else if (resultcode == ChooseDescriptionActivity.code) {
			DescTemplateResult.DescTemplate result = (DescTemplateResult.DescTemplate) data.getSerializableExtra("result");
			inputDesc.setText(result.description);
			roomInfo.setDescTemplateId(result.fid);
			roomInfo.setDescTemplateSource(result.roomLibrarySource);
		} else if (resultcode == ChooseBrightspotnActivity.code) {
			// Replaces the selection with the picker's list and rebuilds the chips and id string.
			// Ids 3 and 8 give "3,8", and an empty selection gives "", which clears the selling
			// points.
			chooseBrightspotnValues = (ArrayList<BrightspotnResult.Brightspotn>) data.getSerializableExtra("chooseBrightspotnValues");
			StringBuffer brightSpotnBuf = new StringBuffer();
			brightSpotnView.removeAllViews();
			for (BrightspotnResult.Brightspotn val : chooseBrightspotnValues) {
				brightSpotnBuf.append(val.pointId);
				brightSpotnBuf.append(",");
				TextView view = new TextView(self);
				view.setText(val.description);
				view.setTextColor(getResources().getColor(R.color.my_deep_green));
				brightSpotnView.addView(view);
			}
			String sellingPoints = brightSpotnBuf.toString();
			if (sellingPoints != null && !"".equals(sellingPoints)) {
				sellingPoints = sellingPoints.substring(0, sellingPoints.length() - 1);
			}
			mylogger.i("亮点::" + sellingPoints);
			roomInfo.setSellingPoints(sellingPoints);
		} else if (resultcode == ChooseLabelActivity.code) {
			// For labels and facilities, name holds the code sent to the server and value the text
			// shown on the chip.
			chooseLabelValues = (ArrayList<EnumsResult.DescValue>) data.getSerializableExtra("chooseLabelValues");
			StringBuffer labelBuf = new StringBuffer();
			labelView.removeAllViews();
			for (EnumsResult.DescValue val : chooseLabelValues) {
				labelBuf.append(val.name);
				labelBuf.append(",");
				TextView view = new TextView(self);
				view.setText(val.value);
				view.setTextColor(getResources().getColor(R.color.red));
				labelView.addView(view);
			}
			String roomLables = labelBuf.toString();
			if (roomLables != null && !"".equals(roomLables)) {
				roomLables = roomLables.substring(0, roomLables.length() - 1);
			}

			mylogger.i("特色标签::" + roomLables);
			roomInfo.setRoomLable(roomLables);
		} else if (resultcode == ChooseShesiActivity.code) {
			chooseShesiValues = (ArrayList<EnumsResult.DescValue>) data.getSerializableExtra("chooseShesiValues");
			StringBuffer labelBuf = new StringBuffer();
			shesiWrapView.removeAllViews();
			for (EnumsResult.DescValue val : chooseShesiValues) {
				labelBuf.append(val.name);
				labelBuf.append(",");
				TextView view = new TextView(self);
				view.setText(val.value);
				view.setTextColor(getResources().getColor(R.color.my_deep_green));
				shesiWrapView.addView(view);
			}
			String roomShesi = labelBuf.toString();
			if (roomShesi != null && !"".equals(roomShesi)) {
				roomShesi = roomShesi.substring(0, roomShesi.length() - 1);
			}
			mylogger.i("设施::" + roomShesi);
			roomInfo.setFacility(roomShesi);
		} else if (resultcode == RESULT_OK) {

			// Copied into a final local so the anonymous Runnable can read it.
			final Intent picData = data;

			if (requestCode == PHOTO_PICKED_WITH_DATA_HUXING) {
				// 选取图库图片，户型图
				if (data == null) {
					DialogHelper.showTip(self, "图片处理失败");
				} else {
					showRequestDialog("图片处理中...");

					// Decoding and compressing run on a worker thread. The result is posted to
					// mPicHandler with the group number, 1 for layout, 2 inner and 3 garden, so
					// the upload task and dialogs start on the main thread. An IOException posts
					// 0, which shows the failure tip.
					new Thread(new Runnable() {
						@Override
						public void run() {
							ContentResolver resolver = getContentResolver();
							Bitmap bm = null;
							try {
								mylogger.i("图片压缩中...");
								Uri originalUri = picData.getData();
								bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
								BitmapHelper2.compressAndGenImage(bm, tempPhoto.getAbsolutePath(), BitmapHelper2.MAX_IMG_LEN);
								mylogger.i("图片压缩完毕");
								mPicHandler.sendEmptyMessage(1);
							} catch (IOException e) {
								mylogger.e(e.getMessage());
								mPicHandler.sendEmptyMessage(0);
							}
						}
					}).start();
				}
			} else if (requestCode == CAMERA_WITH_DATA_HUXING) {
				// 照相机得到图片
				showRequestDialog("图片处理中...");

				new Thread(new Runnable() {
					@Override
					public void run() {
						mylogger.i("拍照得到照片-户型:" + mPhotoUri.getPath());
						mylogger.i("拍照图片压缩中...");
						// The camera has already written the full image to tempPhoto. It is
						// reduced using 600 and 800 and written back to the same file, which then
						// becomes the upload source.
						Bitmap bm = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(), 600, 800); // 从Sd中读取照片，转换成Bitmap
						BitmapHelper2.saveBitmap(bm, tempPhoto);
						mylogger.i("拍照图片压缩完毕");
						mPicHandler.sendEmptyMessage(1);
					}
				}).start();

			} else if (requestCode == PHOTO_PICKED_WITH_DATA_SHINEI) {
				// 选取图库图片，室内图
				if (data == null) {
					DialogHelper.showTip(self, "图片处理失败");
				} else {
					showRequestDialog("图片处理中...");
					new Thread(new Runnable() {

						@Override
						public void run() {
							ContentResolver resolver = getContentResolver();
							Bitmap bm = null;
							try {
								Uri originalUri = picData.getData();
								bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
								BitmapHelper2.compressAndGenImage(bm, tempPhoto.getAbsolutePath(), BitmapHelper2.MAX_IMG_LEN);
								mPicHandler.sendEmptyMessage(2);
							} catch (IOException e) {
								mylogger.e(e.getMessage());
								mPicHandler.sendEmptyMessage(0);
							}
						}
					}).start();
				}

			} else if (requestCode == CAMERA_WITH_DATA_SHINEI) {
				// 照相机得到图片
				showRequestDialog("图片处理中...");
				new Thread(new Runnable() {

					@Override
					public void run() {
						mylogger.i("拍照得到照片-室内:" + mPhotoUri.getPath());
						mylogger.i("拍照图片压缩中...");
						Bitmap bm = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(), 600, 800); // 从Sd中读取照片，转换成Bitmap
						BitmapHelper2.saveBitmap(bm, tempPhoto);
						mylogger.i("拍照图片压缩完毕");
						mPicHandler.sendEmptyMessage(2);
					}
				}).start();

			} else if (requestCode == PHOTO_PICKED_WITH_DATA_XIAOQU) {
				// 选取图库图片，小区图
				if (data == null) {
					DialogHelper.showTip(self, "图片处理失败");
				} else {
					showRequestDialog("图片处理中...");
					new Thread(new Runnable() {

						@Override
						public void run() {
							ContentResolver resolver = getContentResolver();
							Bitmap bm = null;
							try {
								Uri originalUri = picData.getData();
								bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
								BitmapHelper2.compressAndGenImage(bm, tempPhoto.getAbsolutePath(), BitmapHelper2.MAX_IMG_LEN);
								mPicHandler.sendEmptyMessage(3);
							} catch (IOException e) {
								mylogger.e(e.getMessage());
								mPicHandler.sendEmptyMessage(0);
							}
						}
					}).start();
				}

			} else if (requestCode == CAMERA_WITH_DATA_XIAOQU) {
				// 照相机得到图片
				showRequestDialog("图片处理中...");
				new Thread(new Runnable() {

					@Override
					public void run() {
						mylogger.i("拍照得到照片-小区:" + mPhotoUri.getPath());
						mylogger.i("拍照图片压缩中...");
						Bitmap bm = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(), 600, 800); // 从Sd中读取照片，转换成Bitmap
						BitmapHelper2.saveBitmap(bm, tempPhoto);
						mylogger.i("拍照图片压缩完毕");
						mPicHandler.sendEmptyMessage(3);
					}
				}).start();

			}
		} else if (resultcode == ChooseShineiPicLeiXingActivity.code) {
			EnumsResult.DescValue result = (EnumsResult.DescValue) data.getSerializableExtra("result");
			int picIndex = data.getIntExtra("picIndex", -1);
			mylogger.i("下标==" + picIndex + ",内容==" + result.value);
			// -1 means the picker sent no index and nothing changes. Otherwise the display item
			// and the save item at the same index both get the new type code and name, which
			// requires the two lists to be aligned.
			if (picIndex != -1) {
				PictureItem bean = shineiPicList.get(picIndex);
				bean.pictureType = result.name;
				bean.pictureTypeName = result.value;
				shineiPicList.set(picIndex, bean);

				PictureItem saveBean = saveInnerPicList.get(picIndex);
				saveBean.pictureType = result.name;
				saveBean.pictureTypeName = result.value;
				saveInnerPicList.set(picIndex, saveBean);
				shineiAdapter.notifyDataSetChanged();
			}

		} else if (resultcode == 106) {
			// 户型图库
			ArrayList<PictureItem> choosedPicList = (ArrayList<PictureItem>) data
					.getSerializableExtra("ChoosedPicList");
			ArrayList<PictureItem> choosedPicList4Save = (ArrayList<PictureItem>) data
					.getSerializableExtra("choosedPicList4Save");
			mylogger.i("显示的户型图  == " + huxingPicList);
			mylogger.i("保存的户型图  == " + saveLayoutPicList);
			mylogger.i("新加入的显示的户型图：：" + choosedPicList);
			mylogger.i("新加入的保存的户型图：：" + choosedPicList4Save);
			// Drops chosen pictures whose URL is already in the group: the save choices are
			// checked against the save list and the display choices against the display list, so
			// picking the same library image twice does not duplicate it.
			for (int i = 0; i < saveLayoutPicList.size(); i++) {
				PictureItem pic = saveLayoutPicList.get(i);
				for (Iterator<PictureItem> saveIterator = choosedPicList4Save.iterator(); saveIterator.hasNext();) {
					PictureItem pictureItem = saveIterator.next();
					if (pictureItem.pictureUrl.equals(pic.pictureUrl)) {
						saveIterator.remove();
					}
				}
			}
			for (int i = 0; i < huxingPicList.size(); i++) {
				PictureItem pic = huxingPicList.get(i);
				for (Iterator<PictureItem> disIterator = choosedPicList.iterator(); disIterator.hasNext();) {
					PictureItem pictureItem = disIterator.next();
					if (pictureItem.pictureUrl.equals(pic.pictureUrl)) {
						disIterator.remove();
					}
				}
			}
			// The insert index is the display size minus 1, which places new items before the
			// placeholder. Because the save list is one shorter, the same index appends there.
			// With 2 pictures the index is 2, inserted before the placeholder in the display list
			// and at the end of the save list.
			int huxingCount = huxingPicList.size();
			if (huxingCount > 0) {
				huxingCount = huxingCount - 1;
			}
			huxingPicList.addAll(huxingCount, choosedPicList);
			saveLayoutPicList.addAll(huxingCount, choosedPicList4Save);
			// The public list gets the new saved items just before its last element, or at 0 when
			// it is empty.
			int saveCount = layoutPublicPicList.size();
			if (saveCount > 0) {
				saveCount = saveCount - 1;
			}
			layoutPublicPicList.addAll(saveCount, choosedPicList4Save);
			huxingAdapter.notifyDataSetChanged();
		} else if (resultcode == 1160) {
			// 小区图库
			ArrayList<PictureItem> choosedPicList = (ArrayList<PictureItem>) data
					.getSerializableExtra("ChoosedPicList");
			ArrayList<PictureItem> choosedPicList4Save = (ArrayList<PictureItem>) data
					.getSerializableExtra("choosedPicList4Save");
			mylogger.i("显示的小区图  == " + xiaoquPicList);
			mylogger.i("保存的小区图  == " + saveGardenPicList);
			mylogger.i("新加入的显示的小区图：：" + choosedPicList);
			mylogger.i("新加入的保存的小区图：：" + choosedPicList4Save);
			// Same merge as the layout branch for garden pictures: dedupe by URL, insert before
			// the placeholder, append to the save list and extend the public list.
			for (int i = 0; i < saveGardenPicList.size(); i++) {
				PictureItem pic = saveGardenPicList.get(i);
				for (Iterator<PictureItem> saveIterator = choosedPicList4Save.iterator(); saveIterator.hasNext();) {
					PictureItem pictureItem = saveIterator.next();
					if (pictureItem.pictureUrl.equals(pic.pictureUrl)) {
						saveIterator.remove();
					}
				}
			}
			for (int i = 0; i < xiaoquPicList.size(); i++) {
				PictureItem pic = xiaoquPicList.get(i);
				for (Iterator<PictureItem> disIterator = choosedPicList.iterator(); disIterator.hasNext();) {
					PictureItem pictureItem = disIterator.next();
					if (pictureItem.pictureUrl.equals(pic.pictureUrl)) {
						disIterator.remove();
					}
				}
			}
			int xiaoquCount = xiaoquPicList.size();
			if (xiaoquCount > 0) {
				xiaoquCount = xiaoquCount - 1;
			}
			xiaoquPicList.addAll(xiaoquCount, choosedPicList);
			saveGardenPicList.addAll(xiaoquCount, choosedPicList4Save);
			int saveCount = gardenPublicPicList.size();
			if (saveCount > 0) {
				saveCount = saveCount - 1;
			}
			gardenPublicPicList.addAll(saveCount, choosedPicList4Save);
			xiaoquAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Created on the main thread, so messages from the compression threads are handled there. It
	 * closes the processing dialog, then uploads tempPhoto with message 1, 2 or 3 as the upload
	 * type, or shows the failure tip for 0.
	 */
	private Handler mPicHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			canceRequestDialog();
			switch (msg.what) {
			case 1:
				doUploadPhoto(1, tempPhoto);// 户型图
				break;
			case 2:
				doUploadPhoto(2, tempPhoto);
				break;
			case 3:
				doUploadPhoto(3, tempPhoto);
				break;
			case 0:
				DialogHelper.showTip(self, "图片处理失败");
				break;
			default:
				break;
			}
		}
	};


	/**
	 * 加载o2o房源信息
	 */
	private void loadJoinHouse() {
		// Fetches the join house by POST to the query endpoint. The request carries the session
		// id, code getHouseById, query type OBJECT and a map with the house id, house state and
		// two session fields, which are sent as "" when portBean or its fields are null. Success
		// stores the record and passes it to initJoinData; a network error only closes the dialog.
		showRequestDialog("数据加载中...");

		GsonRequest<ReturnResult<HouseBean>> request = new GsonRequest<ReturnResult<HouseBean>>(self, Request.Method.POST, ip
				+ ERPUrls.query_uri, new Response.Listener<ReturnResult<HouseBean>>() {

			@Override
			public void onResponse(ReturnResult<HouseBean> result) {
				 canceRequestDialog();
				if (result.isSucceed()) {

					joinHouseBean = result.getData();
					initJoinData(result.getData());
				} else {

					result.showPromptAndSkip(self);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				 canceRequestDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("getHouseById");
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String, Object> maps = new HashMap<String, Object>();
				String valtavanJsessionId = "";
				String valtavanStatus = "";
				if (portBean != null) {
					if (portBean.valtavanJsessionId != null) {
						valtavanJsessionId = portBean.valtavanJsessionId;
					}
					if (portBean.valtavanStatus != null) {
						valtavanStatus = portBean.valtavanStatus;
					}
				}
				maps.put("valtavanJsessionId", valtavanJsessionId);
				maps.put("valtavanStatus", valtavanStatus);
				maps.put("id", joinRoomId);
				maps.put("houseState", String.valueOf(houseState));
				requestBean.setParams(maps);
				mylogger.d("请求参数 :: id=" + joinRoomId + ",houseState=" + houseState);
				return requestBean.toMap();
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<ReturnResult<HouseBean>>() {
				}.getType();
			}
		};
		// A 30-second timeout with zero retries, so a slow server fails once instead of resending
		// the query.
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
		mQueue.add(request);
	}
	/**
	 * 反写房源朝向，成功后保存房源
	 */
	private void writeChaoxiang(final String status, final String johnHouseId, final boolean isJoin) {
		// Validation runs first, so nothing is posted when the form is invalid. The direction code
		// chosen in the form is sent for the given house id, and only a successful response goes
		// on to save. hasCheckInput is true so checkInput does not run twice.
		if (checkInput(status,isJoin)){
			showRequestDialog("正在保存数据...");

			GsonRequest<ReturnResult> request = new GsonRequest<ReturnResult>(self, Request.Method.POST, ip
					+ ERPUrls.write_chaoxiang, new Response.Listener<ReturnResult>() {

				@Override
				public void onResponse(ReturnResult result) {
					canceRequestDialog();
					if (result.isSucceed()) {
						saveRoomInfoTask(status,isJoin,true);
					} else {

						result.showPromptAndSkip(self);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					canceRequestDialog();
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Only the session id, the room id and the direction code are sent. The
					// response is read as a bare ReturnResult, whose success flag decides whether
					// to save.
					RequestBean requestBean = new RequestBean();
					requestBean.setSessionId(sessionId);
					Map<String, Object> maps = new HashMap<String, Object>();
					maps.put("roomId", johnHouseId);
					maps.put("toward", roomInfo.getDirection());
					requestBean.setParams(maps);
					mylogger.d("反写朝向请求参数  ：："+maps);
					return requestBean.toMap4Edit();
				}

				@Override
				public Type getDefineType() {
					return new TypeToken<ReturnResult>() {
					}.getType();
				}
			};
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
			mQueue.add(request);
		}
	}

	/**
	 * hasCheckInput lets writeChaoxiang skip a second validation after its own. Direct saves
	 * validate here, and a failed check leaves the screen open with the toast already shown.
	 */
	private void saveRoomInfoTask(String status,boolean isJoin,boolean hasCheckInput) {
		mylogger.d("是否已经检测必填项   hasCheckInput ：："+hasCheckInput);
		if (hasCheckInput) {
			new SaveRoomInfoTask(status,isJoin,roomInfo).execute();
		} else{
			if (checkInput(status,isJoin)) {
				new SaveRoomInfoTask(status,isJoin,roomInfo).execute();
			}
		}
	}

	/**
	 * Serialises the three save lists into roomInfo in the same format as checkInput. With isInit
	 * true the same strings also go into roomInfo2, making the loaded pictures the baseline for
	 * finish(). getRoonInfoForChange calls it with false so picture edits show up as differences.
	 */
	private void setRoomPicData(boolean isInit) {
		StringBuffer layoutBuf = new StringBuffer("");
		StringBuffer innerBuf = new StringBuffer("");
		StringBuffer gardenBuf = new StringBuffer("");
		int layoutCount = 0;
		int innerCount = 0;
		int gardenCount = 0;
		for (PictureItem picitem : saveLayoutPicList) {
			layoutCount++;
			layoutBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
			layoutBuf.append("&");
			layoutBuf.append(picitem.pictureType);
			layoutBuf.append("&");
			layoutBuf.append("0");
			layoutBuf.append("&");
			layoutBuf.append(layoutCount);
			layoutBuf.append("&");
			layoutBuf.append(picitem.pictureSource);
			if (layoutCount != saveLayoutPicList.size()) {
				layoutBuf.append("|||");
			}
		}

		for (PictureItem picitem : saveInnerPicList) {
			innerCount++;
			innerBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
			innerBuf.append("&");
			innerBuf.append(picitem.pictureType);
			innerBuf.append("&");
			innerBuf.append("0");
			innerBuf.append("&");
			innerBuf.append(innerCount);
			innerBuf.append("&");
			innerBuf.append(picitem.pictureSource);
			if (innerCount != saveInnerPicList.size()) {
				innerBuf.append("|||");
			}
		}

		for (PictureItem picitem : saveGardenPicList) {
			gardenCount++;
			gardenBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
			gardenBuf.append("&");
			gardenBuf.append(picitem.pictureType);
			gardenBuf.append("&");
			gardenBuf.append("0");
			gardenBuf.append("&");
			gardenBuf.append(gardenCount);
			gardenBuf.append("&");
			gardenBuf.append(picitem.pictureSource);
			if (gardenCount != saveGardenPicList.size()) {
				gardenBuf.append("|||");
			}
		}

		roomInfo.setIndoorPictures(innerBuf.toString());
		roomInfo.setLayoutPictures(layoutBuf.toString());
		roomInfo.setGardenPictures(gardenBuf.toString());
		if (isInit) {
			roomInfo2.setIndoorPictures(innerBuf.toString());
			roomInfo2.setLayoutPictures(layoutBuf.toString());
			roomInfo2.setGardenPictures(gardenBuf.toString());
		}
	}
}
