/*
 * Lets a user edit an existing house listing and attach photos, then saves both to the server.
 * onCreate reads a HouseBean and HouseState from the launching intent, fills the form, and builds
 * a drag grid of photos whose last cell is an add-photo placeholder. Picker fragments for layout,
 * fitment and orientation are swapped into one shared container and report back through the
 * listener callbacks, which update the fields that getEditParameters sends. On save, validate
 * checks the inputs and starts EditHouseAsyncTask; when it succeeds and the grid holds real
 * photos, AddHousePicturesAsyncTask uploads them, and either success path finishes with RESULT_OK.
 * Photos come from the camera (then cropped) or the gallery into a temp file whose Uri and File
 * are held in fields across the activity-result round trip.
 */
package com.valtavan.erp.house;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.erp.adatper.MyCenterDragAdapter;
import com.android.bean.HouseBean;
import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.android.fragment.DecorationFragment;
import com.android.fragment.RoomFormatFragment;
import com.android.fragment.RoomPatternFragment;
import com.valtavan.erp.fragment.TowardsFragment;
import com.valtavan.erp.qenum.AnimationStatus;
import com.valtavan.erp.qenum.CommonQueryType;
import com.android.qenum.DecorationEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.RoomPatternEnum;
import com.valtavan.erp.qenum.TowardsEnum;
import com.android.qfangjoin.BaseActivity;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;
import com.valtavan.erp.widget.DragGridView;
import com.valtavan.erp.widget.MyScrollView;
import com.android.util.NetHelper;
import com.valtavan.common.util.PictureUtil;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The implemented listeners let the picker fragments and DragGridView call back into this
 * activity; handleMove and handleStop arrive through DragGridView's static listener list.
 */
public class HouseEdit extends BaseActivity implements View.OnClickListener,
        DecorationFragment.OnDecorationClickLinstner, TowardsFragment.OnTowadsClickLinstner,
        RoomFormatFragment.OnRoomFormatClickLinstner, DragGridView.GridViewMoveEventHandler,
        RoomPatternFragment.OnRoomPatternClickLinstner {
	/**
	 * Form values as they will be sent: buildArea and price are re-read from the edit boxes on
	 * save, while toward and fitmentStandard hold enum strings set by init or by the pickers.
	 */
	String buildArea = "";//面积
	String price = "";//价格
	String toward = ""; //朝向
	String fitmentStandard = "";//装修
	String towardDestription = "";//朝向说明
	/**
	 * Room counts copied from the HouseBean and replaced by the room-format picker; bedRoom must
	 * be above zero for a room-type house to save.
	 */
	int bathRoom = 0;
	int livingRoom = 0;
	int bedRoom = 0;
	int balcony = 0;
	/**
	 * Current picker selections; the defaults stand until init parses a stored value or a picker
	 * reports one, and each is handed back when its picker reopens.
	 */
	DecorationEnum decorationEnum = DecorationEnum.BLANK;//装修
	TowardsEnum towardsEnum = TowardsEnum.EAST;//朝向
	RoomPatternEnum roomPatternEnum = RoomPatternEnum.ONE; //户型
    //照片相关服务 与 数据
    private static final String tag = HouseEdit.class.getSimpleName();
    /**
     * Drawable id as a string, used as the URL of the add-photo placeholder cell so the grid click
     * and the JSON builders can tell it apart from real photos.
     */
    public static String addPicId = String.valueOf(R.drawable.btn_add_pic);
    /**
     * Directory for temp photo files on external storage, resolved once when the class loads.
     */
    public static final String APP_FILE = Environment.getExternalStorageDirectory() + "/ValtaVan/head/";
    private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";
    private ArrayList<PersonImageBean> pics = new ArrayList<PersonImageBean>();
    private ArrayList<HashMap<String, Object>> dragpics = new ArrayList<HashMap<String, Object>>();

    // 请求码
    final int rc_decoration = 1;
    final int rc_towards = 2;
    final int rc_selectPicture = 4;
    final int rc_photo = 5;

	File test = null;

	/**
	 * Request code shared by the gallery pick and by the crop launched after the camera, so both
	 * outcomes reach the same upload branch.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 从相册选照片回调

	private static final int CAMERA_WITH_DATA = 3023;// 使用相机照相回调

	/**
	 * A 1:1 crop box producing a 500x500 image.
	 */
	private static final int aspectX = 1;// 裁剪后希望得到的位图比例
	private static final int aspectY = 1;

	/* 裁剪后希望得到的位图大小 */
	private static final int outputX = 500;// 裁剪后希望得到的位图大小
	private static final int outputY = 500;

	/**
	 * False asks the crop activity to write into the EXTRA_OUTPUT file instead of returning the
	 * bitmap in the result.
	 */
	private static final boolean return_data = false;// 为true时直接返回位图

	private static final boolean scale = true;// 是原比例还是强制按给出的参数
	/* 从相册或相机中选取照片的Uri */
	private Uri mPhotoUri;
	/* 当前选中或者拍摄的人的照片 */
	private File tempPhoto;

	private MyScrollView sv;

	private TextView tvTowards;

	private DragGridView dragGridView;
	private MyCenterDragAdapter dragadapter;

	private LinearLayout llWheelView;// 滚动选择控件的容器
	private LinearLayout llHouseFormat;
	private LinearLayout llZhuanxiu;
	private LinearLayout llTowards;
	private LinearLayout llHide;
	private LinearLayout llPhotoOperate;

	private TextView tvHouseFormat;
	private TextView tvGardenName;
	private TextView tvDecoration;
	private TextView tvPriceType;

	private EditText etPrice;
	private EditText etHouseArea;

	//图片加载服务
	private DisplayImageOptions options;
	/**
	 * Used to swap the picker fragments into llWheelView.
	 */
	FragmentManager fm;

	private HouseBean houseBean;
	private String houseName;
	private HouseState houseState;//房源出售状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_house_edit);

		//友盟
		MobclickAgent.onEvent(this, "EditHouse");

		//（上）页面名称
		((TextView) (findViewById(R.id.tvTopTitle))).setText("编辑盘源");
		//（上）完成按钮
		((Button) (findViewById(R.id.btnSubmit))).setText("保存");
		((Button) (findViewById(R.id.btnSubmit))).setVisibility(View.VISIBLE);
		findViewById(R.id.btnSubmit).setOnClickListener(HouseEdit.this);

		//图片处理
		fm = getSupportFragmentManager();
		// Shows the head placeholder while loading, for empty URLs and on failure, with rounded
		// corners of 20 and both memory and disk caching.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.twritter_head)
				.showImageForEmptyUri(R.drawable.twritter_head)
				.showImageOnFail(R.drawable.twritter_head)
				.displayer(new RoundedBitmapDisplayer(20)).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();


		// init already runs initView before reading the intent, so the views it fills exist; the
		// second initView call looks up the same views again, and its contains check keeps a
		// single drag-listener registration.
		init();
		initView();

		//个人相册初始化
		initImage();

	}
  //个人相册初始化
	private void initImage() {
		// listPic is created empty here, so picCount is 0 and the placeholder is appended, leaving
		// pics with one entry.
		List<PersonImageBean> listPic = new ArrayList<PersonImageBean>();
		int picCount = listPic.size();
		if (listPic != null && !listPic.isEmpty()) {
			pics.addAll(listPic);
		}
		// At most eight cells: the placeholder is added only while fewer than eight photos are
		// shown, and upLoadPhoto keeps the same limit.
		if (picCount < 8) {
			PersonImageBean addBean = new PersonImageBean(addPicId);
			pics.add(addBean);
		}
		reflagPic();
		// The adapter gets both dragpics and pics; reflagPic must fill dragpics first so the grid
		// has its rows.
		dragadapter = new MyCenterDragAdapter(HouseEdit.this, dragGridView, dragpics, options, pics);
		dragGridView.setAdapter(dragadapter);
		dragGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Each cell's tag is its image URL; only the placeholder matches addPicId,
						// and this listener ignores taps on real photos.
						String imgUrl = (String) view.getTag();
						if (addPicId.equals(imgUrl)) {  //add
							// Shows the photo-source panel; each button hides it again before
							// acting. The button listeners are set on every tap, replacing the
							// previous ones.
							llHide.setVisibility(View.VISIBLE);
							Utils.setAnimation(AnimationStatus.SHOWE,
									llPhotoOperate, HouseEdit.this);
							hideInput();//隐藏输入框
							((Button) findViewById(R.id.btnCance))
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											llHide.setVisibility(View.GONE);
										}
									});
							((Button) findViewById(R.id.btnTakePhoto))
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											llHide.setVisibility(View.GONE);
											doTakePhoto();// 用户点击了从照相机获取
										}
									});
							((Button) findViewById(R.id.btnSelectPhoto))
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											llHide.setVisibility(View.GONE);
											doPickPhotoFromGallery();// 从相册中去获取
										}
									});
						}
					}
				});
	}

	/**
	 * Rebuilds dragpics from pics, one map per photo under the key item_image, which setMediaList
	 * and setMediaList1 read back. Call it after every change to pics so the grid data matches.
	 */
	private void reflagPic() {
		if (pics != null) { 
			dragpics.clear();
			for (int i = 0; i < pics.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_image", pics.get(i));
				dragpics.add(map);
			}
		}
	}

	/**
	 * Looks up the form views and registers this activity for drag events. It must run before init
	 * sets text on these views and before initImage gives dragGridView an adapter.
	 */
	private void initView() {
		etPrice = (EditText) findViewById(R.id.etPrice);
		etHouseArea = (EditText) findViewById(R.id.etHouseArea);

		llHouseFormat = (LinearLayout) findViewById(R.id.llHouseFormat);
		llZhuanxiu = (LinearLayout) findViewById(R.id.llZhuanxiu);
		llTowards = (LinearLayout) findViewById(R.id.llTowards);
		llWheelView = (LinearLayout) findViewById(R.id.llWheelView);

		llZhuanxiu.setOnClickListener(this);
		llTowards.setOnClickListener(this);
		llHouseFormat.setOnClickListener(this);
		tvHouseFormat = (TextView) findViewById(R.id.tvHouseFormat);
		tvGardenName = (TextView) findViewById(R.id.tvGardenName);
		tvDecoration = (TextView) findViewById(R.id.tvDecoration);
		tvTowards = (TextView) findViewById(R.id.tvTowards);
		tvPriceType = (TextView) findViewById(R.id.tvPriceType);
		sv = (MyScrollView) findViewById(R.id.sv);
		llHide = (LinearLayout) findViewById(R.id.llHide);
		llPhotoOperate = (LinearLayout) findViewById(R.id.llPhotoOperate);

		// 监听图片拖动
		//gridViewMoveEventList是DragGridView中的一个静态变量
		if (!DragGridView.gridViewMoveEventList.contains(this)) {
			DragGridView.gridViewMoveEventList.add(this);
		}
		dragGridView = (DragGridView) findViewById(R.id.dragGridView);
	}

	/**
	 * Fills the form from the intent's HouseBean and HouseState. Both extras must be present,
	 * since both are dereferenced without checks.
	 */
	private void init() {
		initView();
		houseBean = (HouseBean) getIntent().getSerializableExtra(
				Extras.OBJECT_KEY);
		houseState = (HouseState) getIntent().getSerializableExtra(
				Extras.ENUM_KEY);
		bedRoom = houseBean.getBedRoom();
		livingRoom = houseBean.getLivingRoom();
		bathRoom = houseBean.getBathRoom();
		balcony = houseBean.getBalcony();
		houseName = houseBean.getGardenName();
		//设置户型画面维度
		if (houseBean.isRoom()) {
			tvHouseFormat
					.setText(!TextUtils.isEmpty(houseBean.getFormatHouse1()) ? houseBean
							.getFormatHouse1() : "请选择户型");
		} else {
			if (!TextUtils.isEmpty(houseBean.getRoomPattern())) {
				roomPatternEnum = RoomPatternEnum.valueOf(houseBean
						.getRoomPattern());
				tvHouseFormat.setText(roomPatternEnum.getDesc());
			}
		}

		//设置朝向
		toward = houseBean.getTowardname();
		// Null and empty are skipped. An unknown name makes valueOf throw.
		if (!TextUtils.isEmpty(toward)) {
			towardsEnum = TowardsEnum.valueOf(toward);
		}
		tvTowards
				.setText(!TextUtils.isEmpty(houseBean.getFormatTowardname()) ? houseBean
						.getFormatTowardname() : "请选择朝向");
		//设置装修
		fitmentStandard = houseBean.getFitmentStandard();
		// Same rule as orientation: an empty value keeps the BLANK default.
		if (!TextUtils.isEmpty(fitmentStandard)) {
			decorationEnum = DecorationEnum.valueOf(fitmentStandard);
		}
		tvDecoration
				.setText(!TextUtils.isEmpty(houseBean.getFormatFitmentStandard()) ? houseBean
						.getFormatFitmentStandard() : "请选择装修类型");
		buildArea = houseBean.getBuildArea();
		etHouseArea.setText(buildArea);
		tvGardenName.setText(houseName);
		//判断房源开售\出租,设置相关数据
		if (houseState.equals(HouseState.SALE)) {
			tvPriceType.setText("售价");
			price = houseBean.getPrice();
			etPrice.setText(price);//price
		} else {
			tvPriceType.setText("租价");
			price = houseBean.getRent();
			etPrice.setText(price);
			price = String.valueOf(houseBean.getPrice());
			((TextView) findViewById(R.id.tvPrice)).setText("元/月");
		}
	}

	@Override
	public void onClick(View v) {
		int customerClickBtn = v.getId();
		switch (customerClickBtn) {
			case R.id.llHouseFormat://户型
				hideInput();//键盘消失
				// The picker type follows the house kind, matching how init filled tvHouseFormat;
				// each picker replaces whatever fragment the shared container held.
				if (houseBean.isRoom()) {
					fm.beginTransaction()
							.replace(R.id.llWheelView,
									RoomFormatFragment.newInstance(this, bedRoom, livingRoom,
											bathRoom, balcony)).commit();
				} else {
					fm.beginTransaction()
							.replace(
									R.id.llWheelView,
									RoomPatternFragment.newInstance(this, roomPatternEnum
											.getDesc())).commit();
				}
				llWheelView.setVisibility(View.VISIBLE);
				break;
			case R.id.llZhuanxiu://装修
				hideInput();
				fm.beginTransaction()
						.replace(
								R.id.llWheelView,
								DecorationFragment.newInstance(this, decorationEnum.getName()))
						.commit();
				llWheelView.setVisibility(View.VISIBLE);
				break;
			case R.id.llTowards://朝向
				hideInput();
				fm.beginTransaction()
						.replace(
								R.id.llWheelView,
								TowardsFragment
										.newInstance(this, towardsEnum.getName())).commit();
				llWheelView.setVisibility(View.VISIBLE);
				break;
			// Reads the edit boxes right before validating, since the fields are not updated while
			// typing.
			case R.id.btnSubmit:
				buildArea = etHouseArea.getText().toString();
				price = etPrice.getText().toString();
				validate();
				break;

		}
	}

	  /** 
     * 拍照返回后调用裁剪程序,裁剪或从相册选取完成后上传照片
     */  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera or crop, are ignored and the
		// grid stays unchanged.
		super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:// 从相册挑选回来
                    // The picker or crop writes into tempPhoto through EXTRA_OUTPUT, so a missing
                    // file means nothing was saved.
                    if (tempPhoto == null || !tempPhoto.exists()) {
                        Toast t = Toast.makeText(HouseEdit.this, "没有照片", Toast.LENGTH_SHORT);
                        t.show();
                        break;
                    }
                    // Uploads tempPhoto, the file created by getTempUri before the intent was
                    // launched.
                    upLoadPhoto(tempPhoto);
                    break;

                case CAMERA_WITH_DATA:// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
                    // Crops the captured file in place: input and output are both mPhotoUri, and
                    // the result comes back as PHOTO_PICKED_WITH_DATA so the upload branch reads
                    // the cropped file.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(mPhotoUri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", aspectX);// 裁剪框比例
                    intent.putExtra("aspectY", aspectY);
                    intent.putExtra("outputX", outputX);// 输出图片大小
                    intent.putExtra("outputY", outputY);
                    intent.putExtra("scale", scale);// 去黑边
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("return-data", return_data);
                    startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                    break;
            }
        }

	}

	/**
	 * Builds the JSON string for the imageArray upload parameter: one object per real photo with
	 * imageType 1 and the photo encoded by PictureUtil.bitmapToString from its file path.
	 * EditHouseAsyncTask uses an empty result to skip the picture upload. Each call encodes every
	 * photo again.
	 */
	private String setMediaList() {
		String json = "";
		try {
			JSONArray Medias = new JSONArray();

			//照片json
			for (int i = 1; i <= dragpics.size(); i++) {
				PersonImageBean bean = (PersonImageBean) (dragpics
						.get(i - 1).get("item_image"));
				if (!addPicId.equals(bean.getUrl())) {//本地读取的照片文件
					JSONObject image = new JSONObject();
					//照片附加信息
					image.put("imageType", "1");//现在默认为1
					image.put("bys", PictureUtil.bitmapToString(bean
							.getAbslotUrl()));

					Medias.put(image);
				}
			}
			// An empty array yields an empty string rather than [], e.g. for a grid holding only
			// the placeholder.
			json = Medias.length() == 0 ? "" : Medias.toString();
			ValtaVanLog.i(tag, json);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Same walk as setMediaList, but returns the JSONArray and tags each object with a name field.
	 * On JSONException it returns the array with the objects added so far.
	 */
	private JSONArray setMediaList1() {
		JSONArray Medias = null;
		try {
			Medias = new JSONArray();
			//照片json
			for (int i = 1; i <= dragpics.size(); i++) {
				PersonImageBean bean = (PersonImageBean) (dragpics
						.get(i - 1).get("item_image"));
				if (!addPicId.equals(bean.getUrl())) {//本地读取的照片文件
					JSONObject image = new JSONObject();
					//照片附加信息
					image.put("imageType", "1");//现在默认为1
					// name is the 1-based grid position, counting the placeholder cell, so the
					// third cell gets 3.
					image.put("name", i);
					image.put("bys", PictureUtil.bitmapToString(bean
							.getAbslotUrl()));

					Medias.put(image);
				}
			}
			return Medias;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Medias;
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: area and price present, area
	 * numeric within 5 to 5000 square metres, price within the sale or rent range, and a bedroom
	 * count for room-type houses.
	 */
	private void validate() {
		if (!Utils.isValidString(buildArea)) {
			Toast.makeText(this, "面积不能为空", Toast.LENGTH_SHORT).show();
		} else if (!Utils.isValidString(price)) {
			Toast.makeText(this, "价格不能为空", Toast.LENGTH_SHORT).show();
		} else {
			try {
				// Both ends are inclusive: 5 and 5000 pass, 4.9 fails, and a non-numeric value
				// such as 12a throws and shows the same range message.
				float intTest = Float.parseFloat(buildArea);
				if (!(intTest >= 5 && intTest <= 5000)) {
					Toast.makeText(this, "面积标准范围[5-5000]平米", Toast.LENGTH_LONG)
							.show();
					return;
				}
			} catch (Exception e) {
				Toast.makeText(this, "面积标准范围[5-5000]平米", Toast.LENGTH_LONG)
						.show();
				return;
			}
			//价格   售价范围 5--50000 万元 租金范围 100--999999 元
			if (houseState == HouseState.SALE) {//售价
				if (!Utils.validateSalePrice(price)) {
					Toast.makeText(this, "标准价格范围[5-50000]万", Toast.LENGTH_LONG)
							.show();
					return;
				}
			} else {//租金
				if (!Utils.validateRentPrice(price)) {
					Toast.makeText(this, "标准价格范围[100-999999]元", Toast.LENGTH_LONG)
							.show();
					return;
				}
			}
			// bedRoom starts from the HouseBean and changes only through the room-format picker,
			// so a room-type house with 0 bedrooms cannot be saved until one is picked.
			if (houseBean.isRoom() == true && bedRoom <= 0) {
				Toast.makeText(this, "请选择房型", Toast.LENGTH_SHORT).show();
			} else {
				// executeOnExecutor exists from API 11; older devices fall back to execute.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new EditHouseAsyncTask(this)
							.executeOnExecutor(FULL_TASK_EXECUTOR);
				} else {
					new EditHouseAsyncTask(this).execute();
				}
			}
		}
	}

	@Override
	public void onDecorationCanceClick() {
		llWheelView.setVisibility(View.GONE);
	}

	/**
	 * Stores the pick both as the enum and as its String.valueOf form, which getEditParameters
	 * sends as fitment.
	 */
	@Override
	public void onDecorationOkClick(String decorationText) {
		decorationEnum = DecorationEnum.getEnumByName(decorationText);
		tvDecoration.setText(decorationText);
		// 装修类型
		fitmentStandard = String.valueOf(decorationEnum);
		llWheelView.setVisibility(View.GONE);

	}

	@Override
	public void onTowadsCanceClick() {
		llWheelView.setVisibility(View.GONE);
	}

	/**
	 * Stores the pick both as the enum and as its String.valueOf form, which getEditParameters
	 * sends as toward.
	 */
	@Override
	public void onTowadsOkClick(String text) {
		towardsEnum = TowardsEnum.getEnumByName(text);
		tvTowards.setText(text);
		// 朝向类型
		toward = String.valueOf(towardsEnum);
		llWheelView.setVisibility(View.GONE);
	}

	@Override
	public void onRoomPatternCanceClick() {
		llWheelView.setVisibility(View.GONE);
	}

	/**
	 * Only roomPatternEnum changes; it is sent as roomPattern for houses that are not room-type
	 * and handed back when the picker reopens.
	 */
	@Override
	public void onRoomPatternOkClick(String text) {
		roomPatternEnum = RoomPatternEnum.getEnumByDesc(text);
		tvHouseFormat.setText(text);

		llWheelView.setVisibility(View.GONE);
	}

	@Override
	public void onRoomFormatCanceClick() {
		llWheelView.setVisibility(View.GONE);
	}

	/**
	 * Stores the four counts chosen in the room picker; balcony is not in the edit request and is
	 * kept to reopen the picker with it.
	 */
	@Override
	public void onRoomFormatOkClick(String text, int bedRoom, int livingRoom,
			int bathRoom, int balcony) {
		this.bedRoom = bedRoom;
		this.livingRoom = livingRoom;
		this.bathRoom = bathRoom;
		this.balcony = balcony;
		tvHouseFormat.setText(text);
		llWheelView.setVisibility(View.GONE);
	}

	/**
	 * 用户选择了照相程序获取图片
	 */
	protected void doTakePhoto() {
		// getTempUri sets both mPhotoUri and tempPhoto, which onActivityResult and upLoadPhoto
		// read when the camera returns. Without mounted external storage there is no file and a
		// toast is shown.
		try {
			mPhotoUri = getTempUri();
			if (mPhotoUri == null) {
				Toast.makeText(this, "获取照片出错", Toast.LENGTH_LONG).show();
				return;
			}

			// The camera writes the full image to the temp file; if no activity handles the
			// intent, the catch below shows nothing.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);//输出文件路径
			intent.putExtra("return-data", true);
			startActivityForResult(intent, CAMERA_WITH_DATA);

		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * 用户选择了从手机相册中获取图片
	 */
	protected void doPickPhotoFromGallery() {
		// Same temp-file setup as doTakePhoto; the gallery crop writes its 500x500 output to that
		// file and returns straight to the upload branch.
		try {
			mPhotoUri = getTempUri();
			if (mPhotoUri == null) {
				Toast.makeText(this, "获取照片出错", Toast.LENGTH_LONG).show();
				return;
			}

			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("image/*");
			intent.putExtra("crop", "true");// 弹出裁剪窗口
			intent.putExtra("aspectX", aspectX);// 裁剪框比例
			intent.putExtra("aspectY", aspectY);
			intent.putExtra("outputX", outputX);// 输出图片大小
			intent.putExtra("outputY", outputY);
			intent.putExtra("scale", scale);// 去黑边
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);//输出文件路径
			intent.putExtra("return-data", return_data);
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);//PHOTO_PICKED_WITH_DATA 3021
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "获取照片出错", Toast.LENGTH_LONG).show();
		}
	}

	//去到临时文件的地址
	private Uri getTempUri() {
		// Keeps tempPhoto and the returned Uri pointing at the same file; both are null when
		// external storage is not mounted.
		tempPhoto = getTempFile();
		return tempPhoto == null ? null : Uri.fromFile(tempPhoto);
	}

	//拿到一个临时文件夹下的文件（用于照相机把数据存储这里），然后从这里去拿
	private File getTempFile() {
		// The name is whole seconds since the epoch plus _tempPhoto.jpg, e.g. a seconds value of
		// 1234 gives 1234_tempPhoto.jpg, so two photos taken within the same second share one
		// file.
		File file = null;
		if (isSDCardMounted()) {
			File cacheDir = new File(APP_FILE);
			if (!cacheDir.exists())
				cacheDir.mkdirs();
			file = new File(cacheDir, String.valueOf(System.currentTimeMillis() / 1000) + "_" + TEMP_PHOTO_FILE);
		}
		return file;
	}

	/**
	 * 获取 SDCARD是否安装
	 */
	private boolean isSDCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Runs UploadPhotoTask with the file and, when it finishes, adds the photo to the grid from
	 * the mPhotoUri and tempPhoto fields rather than from the file argument.
	 */
	private void upLoadPhoto(File file) {
		// 图片上传
		new UploadPhotoTask() {
			@Override
			protected void onPostExecute(String result) {
				// 更新人的照片信息
				pics.remove(pics.size() - 1);
				PersonImageBean bean = new PersonImageBean(
						mPhotoUri.toString(), tempPhoto.getAbsolutePath());
				pics.add(bean);
				// From the placeholder alone the list becomes one photo then the placeholder; with
				// seven photos plus the placeholder it becomes eight photos and the add cell
				// disappears.
				if (pics.size() < 8) {
					// Local shadow of the static addPicId with the same value.
					int addPicId = R.drawable.btn_add_pic;
					PersonImageBean addbean = new PersonImageBean(
							String.valueOf(addPicId));
					pics.add(addbean);
				}

				// dragpics is rebuilt first so reflashPics and notifyDataSetChanged see the new
				// rows.
				reflagPic();
				//dragpics是dragGridView的数据
				dragadapter.reflashPics();
				dragadapter.notifyDataSetChanged(); // 更新数据
			}
		}.execute(file);
	}

	/**
	 * Called through DragGridView's listener list while a cell is dragged; handleStop re-enables
	 * scrolling.
	 */
	@Override
	public void handleMove() {
		sv.isCanSctoll(false);//拖动gridview的时候，ScrollView不允许滚动
	}

	@Override
	public void handleStop() {
		sv.isCanSctoll(true);//允许
	}

	//当前activity销毁时，将所绑定的拖动事件移除
	@Override
	public void onDestroy() {
		// Removes this activity from the static listener list so a destroyed instance is neither
		// called back nor kept reachable through it.
		super.onDestroy();
		DragGridView.gridViewMoveEventList.remove(this);
	}

	/**
	 * Sends the edited fields to the edit endpoint; on success it either finishes the activity or,
	 * when the grid holds real photos, hands off to AddHousePicturesAsyncTask, leaving the
	 * progress dialog open for that task to close.
	 */
	class EditHouseAsyncTask extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
		private Context mContext;

		public EditHouseAsyncTask(Context context) {
			mContext = context;
		}

		/**
		 * houseState picks whether price goes under price or rent, roomPattern is added only for
		 * houses that are not room-type, and the location ids come unchanged from the HouseBean.
		 * RequestBean.toMap gives the string map that NetHelper posts.
		 */
		private Map<String, String> getEditParameters() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("editHouse");
			requestBean.setQueryType(CommonQueryType.OBJECT);

			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("houseState", houseState);

			parameters.put("houseId", houseBean.getId());
			if (houseState.equals(HouseState.SALE)) {
				parameters.put("price", price);// 售价
			} else {
				parameters.put("rent", price);//租金
			}
			if (!houseBean.isRoom()) {
				parameters.put("roomPattern", String.valueOf(roomPatternEnum));//户型
			}
			parameters.put("buildArea", buildArea);
			parameters.put("bedRoom", bedRoom);
			parameters.put("livingRoom", livingRoom);
			parameters.put("bathRoom", bathRoom);
			parameters.put("fitment", fitmentStandard);
			parameters.put("toward", toward);
			parameters.put("necessaryData", houseBean.getNecessaryData());
			parameters.put("gardenId", houseBean.getGardenId());
			parameters.put("buildingId", houseBean.getBuildingId());
			parameters.put("floorId", houseBean.getFloorId());
			parameters.put("roomId", houseBean.getRoomId());

			requestBean.setParams(parameters);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<Boolean> doInBackground(Void... params) {
			ReturnResult<Boolean> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				// Posts to the server address ip joined with the edit path; this runs on the
				// background thread, so getEditParameters reads the activity fields there.
				String josnResult = netHelper.getPostString(ip+ ERPUrls.house_edi_uri,
						mContext, getEditParameters());
				ValtaVanLog.i(HouseEdit.tag, "run--josnResult：" + josnResult);

				// Any network or parse exception is swallowed, and null is returned.
				resultBean = new Gson().fromJson(josnResult,
						new TypeToken<ReturnResult<Boolean>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Opened here and closed by whichever of the two tasks ends the save.
			showRequestDialog("保存中");
		}

		@Override
		protected void onPostExecute(ReturnResult<Boolean> result) {
			super.onPostExecute(result);
			if (result == null) {
				canceRequestDialog();
				Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// setMediaList runs here on the main thread, encoding every photo once just to test
			// for emptiness.
			if (result.isSucceed()) {
				if (TextUtils.isEmpty(setMediaList())) {//没有添加图片
					canceRequestDialog();
					// houseRefresh is set before finishing so the previous screen can reload;
					// setResult must come before finish to reach the caller.
					MyApplication.houseRefresh = true;// 刷新上一页
					Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
					HouseEdit.this.setResult(RESULT_OK);
					HouseEdit.this.finish();
				} else {//添加图片
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new AddHousePicturesAsyncTask(HouseEdit.this).executeOnExecutor(FULL_TASK_EXECUTOR);

					} else {
						new AddHousePicturesAsyncTask(HouseEdit.this).execute();
					}
				}

			} else {//编辑房源出现错误
				// On failure the activity stays open with the entered values.
				result.showPrompt(HouseEdit.this);
				canceRequestDialog();
			}
		}
	}

	//添加房源内图片
	class AddHousePicturesAsyncTask extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
		/**
		 * Runs only after a successful edit: uploads the photo JSON under imageArray with the
		 * house id, and every outcome closes the dialog left open by EditHouseAsyncTask.
		 */
		private Context mContext;

		public AddHousePicturesAsyncTask(Context context) {
			mContext = context;
		}

		private Map<String, String> getAddPicturesParameters() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("uploadHouseImage");
			requestBean.setQueryType(CommonQueryType.OBJECT);

			Map<String, Object> parameters = new HashMap<String, Object>();
			// setMediaList runs here on the background thread and encodes each photo again.
			parameters.put("imageArray", setMediaList());
			parameters.put("id", houseBean.getId());

			requestBean.setParams(parameters);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<Boolean> doInBackground(Void... params) {
			ReturnResult<Boolean> resultBean = null;
			try {
				NetHelper netHelper = new NetHelper();
				String josnResult = netHelper.getPostString(ip + ERPUrls.house_picture_uri,
						mContext, getAddPicturesParameters());
				ValtaVanLog.i(HouseEdit.tag, "run--josnResult：" + josnResult);

				resultBean = new Gson().fromJson(josnResult,
						new TypeToken<ReturnResult<Boolean>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ReturnResult<Boolean> result) {
			super.onPostExecute(result);
			// A null result means the post or the JSON parse failed in doInBackground.
			if (result == null) {
				canceRequestDialog();
				Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.isSucceed()) {
				Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();//info
				MyApplication.houseRefresh = true;// 刷新上一页
				HouseEdit.this.setResult(RESULT_OK);
				HouseEdit.this.finish();
			} else {
				// On a server error the house edit is already saved but the photos are not; the
				// activity stays open, and saving again repeats both requests.
				result.showPrompt(HouseEdit.this);
			}
			canceRequestDialog();
		}
	}

	/**
	 * Used through upLoadPhoto, whose override supplies onPostExecute.
	 */
	class UploadPhotoTask extends AsyncTask<File, Void, String> {
		public UploadPhotoTask() {
		}

		@Override
		protected String doInBackground(File... params) {
			// Rejects any call not given exactly one file; the result is an empty string, which
			// upLoadPhoto's onPostExecute does not read.
			if (params.length != 1)
				throw new IllegalArgumentException(
						"We expect to process only one file");

			String url = "";

			return url;
		}
	}
}
