/*
 * Lets a user assemble the layout pictures and indoor pictures of a house listing, then sends them
 * with the listing's other fields either as a new listing (join entry) or as an edit (edit entry).
 * onCreate reads the intent extras, builds the views and pop-up menus, and seeds both grids from
 * the room detail, from survey photos, or with only an add tile. Each grid keeps a display list of
 * thumbnail items, normally ending in an add-picture tile, and a parallel save list in server
 * format that submitHouse and saveHouse turn into the pictures JSON. New pictures arrive in
 * onActivityResult from the camera, the photo picker or the picture library screen; camera and
 * gallery files are compressed off the main thread and uploaded by UploadPhotoTask, whose result
 * is appended to both lists.
 */
package com.valtavan.port.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.model.LocalFile;
import com.valtavan.common.model.Result;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.common.util.FileUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.MyAutoFitGridView;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.model.CheckImage;
import com.valtavan.photopicker.activity.PhotoPickerActivity;
import com.valtavan.port.adapter.FangyuanPicAdapter;
import com.valtavan.port.adapter.ShineiPicAdapter;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.FabuHouseFinish;
import com.valtavan.port.model.PictureItem;
import com.valtavan.port.model.PopActionItem;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.model.RoomBean;
import com.valtavan.port.model.RoomDetail;
import com.valtavan.port.widget.MyMenuPopup;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑图片
 */
public class ReleaseHomesPictureActivity extends TopBaseActivity implements
		View.OnClickListener {
	public static final int code = 600;
	public static final int editCode = 601;
	//回去相机操作编号
	private static final int CAMERA_WITH_DATA_HUXING = 3020;
	/**
	 * Camera request codes; onActivityResult uses them to pick the grid, and the compression
	 * thread then sends Handler message 1 for layout or 2 for indoor.
	 */
	private static final int CAMERA_WITH_DATA_SHINEI = 3022;
	//相机操作临时照片
	private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";
	private Uri mPhotoUri;
	/**
	 * File shared by the camera capture, the compression thread that overwrites it in place, and
	 * mPicHandler, which uploads it; a new capture replaces the reference.
	 */
	private File tempPhoto;

	//获取相册URi
	private static final int PHOTO_PICKED_WITH_DATA_HUXING = 3021;
	/**
	 * Gallery request codes; doPickPhotoFormGalleryNew also uses them to choose the max_num limit
	 * (2 for layout, 20 for indoor).
	 */
	private static final int PHOTO_PICKED_WITH_DATA_SHINEI = 3023;
	
	private boolean isFromJoin;//是从“加入房源”的入口进来的
	private boolean isFromEdit;//是从“编辑房源”的入口进来的

	ArrayList<CheckImage> checkLayoutImageList=new ArrayList<CheckImage>();//户型图的所有实勘照片
	ArrayList<PictureItem> shikanLayoutList=new ArrayList<>();
	ArrayList<CheckImage> checkInnerImageList=new ArrayList<CheckImage>();//实景图的所有实勘照片
	List<PictureItem> tempShikanShineiList=new ArrayList<>();//略缩图列表临时获取
	/**
	 * When there are 20 or fewer indoor survey photos, loadShikanImage makes this the same list
	 * object as tempShikanShineiList; submitHouse removes its items from saveInnerPicList.
	 */
	List<PictureItem> shikanShineiList=new ArrayList<>();// 实景图的所有实勘照片
	ArrayList<CheckImage> checkImageList=new ArrayList();//实勘照片列表

	private ArrayList<PictureItem> localHuxingPicList;//离线的户型列表
	/**
	 * Filled only by loadLocalImage from the files that cacheImage2Local writes.
	 */
	private ArrayList<PictureItem> localShineiPicList;//离线的室内列表

	private ArrayList<PictureItem> otherEditImageList = new ArrayList<>();

	/**
	 * Extra form fields copied into every submit and save request; both request builders iterate
	 * it without a null check, so the caller must pass it in the intent.
	 */
	HashMap<String, String> houseCommentMap;
	private MyLogger mylogger = MyLogger.getLogger();

	private boolean isShikan;//是否为实勘房源

	/**
	 * Written only by setRoomPicData, which stores the joined picture strings here.
	 */
	private RoomBean roomInfo = new RoomBean();
	
	/**
	 * Marks the add-picture tile: its pictureUrl is this drawable resource id as text, and the
	 * click handlers compare item URLs or view tags against it.
	 */
	public static String addPicId = String.valueOf(R.drawable.btn_addpic);
	private ArrayList<PictureItem> huxingPicList = new ArrayList<>();
	/**
	 * Display lists bound to the two grids. Items are clones whose URLs use the 180x135 thumbnail
	 * size, and the add tile is kept as the last element, which is why inserts go at size() - 1.
	 */
	private ArrayList<PictureItem> shineiPicList = new ArrayList<>();
	private MyMenuPopup huxingPopupWin;
	private MyMenuPopup shineiPopupWin;


	private ArrayList<PictureItem> saveLayoutPicList = new ArrayList<>();//保存时用
	/**
	 * Parallel to the display lists in the same order but without the add tile, holding the
	 * original URLs (with any {size} placeholder). The deletion callbacks and the indoor type
	 * chooser result use the same index in both lists, so the two lists must stay aligned.
	 */
	private ArrayList<PictureItem> saveInnerPicList = new ArrayList<>();//保存时用
	private ArrayList<PictureItem> paramsLayoutPicList = new ArrayList<>();
	private ArrayList<PictureItem> paramsInnerPicList = new ArrayList<>();
	private ArrayList<PictureItem> layoutPublicPicList = new ArrayList<>();//本套房原有的公有户型图
	/**
	 * Items whose pictureSource is PUBLIC; handed to the picture library screen and pruned when
	 * the matching picture is deleted from the grid.
	 */
	private ArrayList<PictureItem> innerPublicPicList = new ArrayList<>();//本套房原有的公有实景图


	/**
	 * Sent as gardenId with each upload and passed to the picture library screen.
	 */
	private String roomId = "";
	private MyAutoFitGridView gridview_huxing;
	private MyAutoFitGridView gridview_shinei;
	private String houseType;//加入房源 的业务类型：出售二手房， 出售新房，出租房
	private String houseId;//预加入的房间id
	private String title;//预加入的房间标题也就是房间名
	private String roomLable;//房间标签
	private String sellingPoints;//加入房间卖点
	private String sheshi;//加入房间设施
	private String renttype;
	private String lease;
	private FangyuanPicAdapter huxingAdapter;
	private ShineiPicAdapter shineiAdapter;
	private DisplayImageOptions options;
	/**
	 * Required on the edit path: onCreate reads its picture lists and saveHouse reads its houseId.
	 */
	private RoomDetail roomDetail;

	private ImageButton btnBack;
	private Button btnSubmit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fangyuan_edit_picture);

		// 重置房源列表和房源详情的刷新标记
		MyHousesActivity.shouldReloadHousesList = false;
		FangyuanDetailActivity.shouldReloadHouseInfo = false;
		// Shared by both adapters: the same placeholder drawable for loading, empty and failed
		// images, memory and disk caching, and RGB_565, which uses 2 bytes per pixel instead of 4
		// for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.qf_default)
				.showImageForEmptyUri(R.drawable.qf_default)
				.showImageOnFail(R.drawable.qf_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		
		//从intent中取数据
		isFromJoin = getIntent().getBooleanExtra("isFromJoin", false);
		isFromEdit = getIntent().getBooleanExtra("isFromEdit", false);
		houseType = getIntent().getStringExtra("bizType");
		houseId = getIntent().getStringExtra("houseId");
		title = getIntent().getStringExtra("title");
		roomLable = getIntent().getStringExtra("roomLable");
		sellingPoints = getIntent().getStringExtra("sellingPoints");
		sheshi = getIntent().getStringExtra("sheshi");
		renttype = getIntent().getStringExtra("rentWay");
		lease = getIntent().getStringExtra("lease");
		isShikan = getIntent().getBooleanExtra("isShikan", false);
		houseCommentMap= (HashMap<String, String>) getIntent().getSerializableExtra("houseCommentMap");

		roomDetail=(RoomDetail) getIntent().getSerializableExtra("roomDetail");/* 房源详情 */
		roomId=getIntent().getStringExtra("roomId");/* 房源id */
		checkImageList=(ArrayList<CheckImage>) getIntent().getSerializableExtra("checkImageList");/* 实勘照片列表 */


		// Has to come after the extras are read: initViews picks the button label from isFromJoin
		// and isFromEdit and shows the survey panel from isShikan, and initListeners needs the
		// views that initViews finds.
		initViews();
		initListeners();

		// Edit is checked first, so it wins if both flags are set; it seeds the grids from the
		// room detail and builds the roomInfo strings. The join path seeds from survey photos.
		// With neither flag, initPicData never runs and the grids get no adapter.
		if (isFromEdit) {
			initPicData(roomDetail.getLayoutPictures(), "layout");
			initPicData(roomDetail.getIndoorPictures(), "inner");
			setRoomPicData(true);
		} else if (isFromJoin) {
			loadShikanImage();//加载实勘照片
		}

	}

	/**
	 * Splits survey photos by type, with "2" going to layout and "1" to indoor, turns each into a
	 * PictureItem and seeds the grids. Layout keeps the first 2 and indoor the first 20; for
	 * example, 25 indoor survey photos leave items 0 to 19.
	 */
	private void loadShikanImage() {
		if(isShikan&&checkImageList!=null&&checkImageList.size()>0){
			for (int i = 0; i < checkImageList.size(); i++) {
				CheckImage checkImage= checkImageList.get(i);
				if("2".equals(checkImage.type)){
					checkLayoutImageList.add(checkImage);
				}else if("1".equals(checkImage.type)){
					checkInnerImageList.add(checkImage);
				}
			}
		}

		// Runs even when checkImageList was null or empty; the survey lists then stay empty and
		// initPicData takes its add-tile-only branch.
		if(isShikan){
			for (CheckImage checkImage:checkLayoutImageList) {
				PictureItem pictureItem=new PictureItem("",checkImage.url,checkImage.roomPictureType,checkImage.roomPictureTypeName,"",false);
				shikanLayoutList.add(pictureItem);
			}

			//户型图大于2张时只保留前两张
			if(shikanLayoutList!=null&&shikanLayoutList.size()>2){
				PictureItem pictureItem1=shikanLayoutList.get(0);
				PictureItem pictureItem2=shikanLayoutList.get(1);
				shikanLayoutList.clear();
				shikanLayoutList.add(pictureItem1);
				shikanLayoutList.add(pictureItem2);
			}

			initPicData(shikanLayoutList, "layout");

			for (CheckImage checkImage:checkInnerImageList) {
				PictureItem pictureItem=new PictureItem("",checkImage.url,checkImage.roomPictureType,checkImage.roomPictureTypeName,"",false);
				tempShikanShineiList.add(pictureItem);
			}
			//最多只取20张照片
			if(tempShikanShineiList!=null&&tempShikanShineiList.size()>20){
				for (int i=0;i<20;i++){
					PictureItem pictureItem=tempShikanShineiList.get(i);
					shikanShineiList.add(pictureItem);
				}
			}else{
				shikanShineiList=tempShikanShineiList;
			}

			initPicData(shikanShineiList, "inner");
		}else{
			initPicData(null, "layout");
			initPicData(null, "inner");
		}

	}

	//加载本地缓存图片
	private void loadLocalImage() {
		// Reads the lists cacheImage2Local serialized under saveLayout_ or saveInner_ plus
		// houseId. Read errors are only printed, so a missing or unreadable file falls back to a
		// grid with only the add tile. The cached items carry thumbnail URLs, and initPicData
		// copies them into the save lists as well.
		File localHuxingFile = new File(getCacheDir() + "/saveLayout_" + houseId);
		File localShineiFile = new File(getCacheDir() + "/saveInner_" + houseId);
		if (localHuxingFile.exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(localHuxingFile));
				localHuxingPicList = (ArrayList<PictureItem>) in.readObject();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (localHuxingPicList != null && localHuxingPicList.size() > 0) {
			initPicData(localHuxingPicList, "layout");
		} else {
			initPicData(null, "layout");
		}

		if (localShineiFile.exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(localShineiFile));
				localShineiPicList = (ArrayList<PictureItem>) in.readObject();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (localShineiPicList != null && localShineiPicList.size() > 0) {
			initPicData(localShineiPicList, "inner");
		} else {
			initPicData(null, "inner");
		}
	}

	public void initViews() {
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setVisibility(View.VISIBLE);
		// The submit button reads publish on the join path and save on the edit path; its click
		// listener uses the same two flags.
		if (isFromJoin) {
			btnSubmit.setText("发布");
		} else if (isFromEdit) {
			btnSubmit.setText("保存");
		}
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		if (isShikan) {
			LinearLayout llshikan = (LinearLayout) findViewById(R.id.llShikan);
			llshikan.setVisibility(View.VISIBLE);

		}

		gridview_huxing = (MyAutoFitGridView) findViewById(R.id.gridview_huxing);
		gridview_shinei = (MyAutoFitGridView) findViewById(R.id.gridview_shinei);

		setPicPopuowin();
	}

	@Override
	public boolean handleBackInBase() {
		return false;
	}

	public void initListeners() {
		// The toolbar back button caches the grids on the join path before finishing; the hardware
		// back key in onKeyDown finishes without caching.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isFromJoin) {
					cacheImage2Local();
				}
				finish();
			}
		});

		// 户型图GridView item点击事件
		gridview_huxing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The layout grid spots the add tile by the clicked view's tag, while the indoor
				// grid below looks the item up by position.
				String imgUrl=(String) view.getTag();
				if(addPicId.equals(imgUrl)){
					// huxingPicList includes the add tile, so more than 2 entries means the grid
					// is full: 3 entries are 2 pictures plus the tile.
					if (huxingPicList.size() > 2) {
						fixRepeatSubmit(view);
						Toast.makeText(self, "上传图片已满", Toast.LENGTH_SHORT)
								.show();
					} else {
						huxingPopupWin.showAtBottom(parent);
					}
					
				}else{
					// 如果不是最后一个添加图标就跳转看大图
					int count = huxingPicList.size();
					ArrayList<String> picList = new ArrayList<String>();
					// count - 1 leaves out the trailing add tile, and each thumbnail URL has
					// 180x135 swapped for 800x600 for the pager. The clicked position indexes the
					// same list because the tile comes last.
					for (int i = 0; i < count - 1; i++) {// 去掉addPic图片
						String picUrl = huxingPicList.get(i).pictureUrl
								.replace("180x135", "800x600");
						picList.add(picUrl);
					}
					Intent intent = new Intent(self, ImagePagerActivity.class);
					intent.putExtra("IMG_LIST", picList);
					/**
					 * 这里 传递的图片位置是位着 ImagePagerActivity 中 ArrayList<String> imgUrls
					 * 这个集合的小标开始的
					 */
					intent.putExtra("IMG_POSITION", position);
					intent.putExtra("IMG_TYPE", 2);
					startActivity(intent);
				}

			}
		});

		// 室内图GridView item点击事件
		gridview_shinei
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String imgUrl = shineiPicList.get(position).pictureUrl;
						if (addPicId.equals(imgUrl)) {
							
							// Full at 21 entries, which is 20 pictures plus the add tile, matching
							// the indoor limit of 20 used for the picker and survey photos.
							if (shineiPicList.size() > 20) {
								fixRepeatSubmit(view);
								Toast.makeText(self, "上传图片已满",
										Toast.LENGTH_SHORT).show();
							} else {
								shineiPopupWin.showAtBottom(parent);
							}
							
						} else {
							// 如果不是最后一个添加图标就跳转看大图
							int count = shineiPicList.size();
							ArrayList<String> picList = new ArrayList<String>();
							// Leaves out the last entry as the add tile and asks for the 800x600
							// size, as the layout grid does.
							for (int i = 0; i < count - 1; i++) {
								String picUrl = shineiPicList.get(i)
										.pictureUrl.replace("180x135", "800x600");
								picList.add(picUrl);
							}
							Intent intent = new Intent(self,
									ImagePagerActivity.class);
							intent.putExtra("IMG_LIST", picList);
							intent.putExtra("IMG_POSITION", position);
							intent.putExtra("IMG_TYPE", 1);
							startActivity(intent);
						}

					}
				});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Join publishes a new listing and edit saves the existing one; when a check fails
				// it shows a toast and nothing is sent.
				if (isFromJoin && checkSubmitHouse()) {
					submitHouse();
				} else if (isFromEdit && checkSaveHouse()) {
					saveHouse();
				}

			}
		});
	}

	/**
	 * 提交前检查室内图数量
	 * @return
	 */
	private boolean checkSubmitHouse() {
		// Survey listings skip the minimum. For other listings the count comes from
		// saveInnerPicList, so the add tile is never counted; with zero saved indoor pictures the
		// submit is refused.
		if (!isShikan&&saveInnerPicList.size() < 1) {
			ToastHelper.ToastSht("室内图最少1张",
					getApplicationContext());
			return false;
		}
		return true;
	}

	private boolean checkSaveHouse() {
		// Same rule as checkSubmitHouse, applied before saving an edit.
		if (!isShikan&&saveInnerPicList.size() < 1) {
			ToastHelper.ToastSht("室内图最少1张",
					getApplicationContext());
			return false;
		}
		return true;
	}

	/**
	 * Opens a progress dialog, posts the listing to the insert endpoint with the upper-cased
	 * business type as a path suffix and, on success, posts FabuHouseFinish on the EventBus so
	 * subscribers can refresh, then finishes. The server's desc is toasted in both outcomes.
	 */
	private void submitHouse() {
		showSaveDialog("正在提交,请稍候");
		QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(
				this, -1, (portIp + PortUrls.insert_house + "/" + houseType.toUpperCase())) {

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<String>>() {}.getType();
			}

			@Override
			public Map<String, String> genParams() {

				// Fixed fields go first, then optional non-empty text fields, then every
				// houseCommentMap entry, which replaces any earlier key with the same name, and
				// the pictures last.
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("bizType", houseType.toUpperCase());
				parms.put("id", houseId);
				parms.put("title", title);
				Iterator<Map.Entry<String, String>> iterator = houseCommentMap.entrySet().iterator();

				if(!TextUtils.isEmpty(sellingPoints)){
					parms.put("sellingPoints", sellingPoints);
				}
				if(!TextUtils.isEmpty(roomLable)){
					parms.put("roomLable", roomLable);
				}
				// Rent-only fields are sent only when the type is exactly rent or RENT; a
				// mixed-case value skips them.
				if(("rent".equals(houseType))
					||("RENT".equals(houseType))){
					if(!TextUtils.isEmpty(sheshi)){/*出租类型的房源有设施传，出售房源没有*/
						parms.put("facility", sheshi);
					}
					if(!TextUtils.isEmpty(renttype)){
						parms.put("renttype", renttype);
					}
					if(!TextUtils.isEmpty(lease)){
						parms.put("lease", lease);
					}
				}
				// 添加其他字段
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String value = entry.getValue();
					parms.put(key, value);
				}

				// The items in saveInnerPicList are the same objects initPicData added from
				// shikanShineiList, so removeAll finds them. This changes saveInnerPicList itself,
				// so a repeat submit sends the already reduced list.
				if(isFromJoin&&isShikan){
					//实勘的室内图不随图片一起提交
					saveInnerPicList.removeAll(shikanShineiList);
				}

				// 添加图片
				JSONArray pictureArray = new JSONArray();
				for (int i = 0; i < saveLayoutPicList.size(); i++) {
					JSONObject pictureJson = new JSONObject();
					PictureItem pictureItem = saveLayoutPicList.get(i);
					try {
						pictureJson.put("roomPictureType", pictureItem.getPictureType());
						pictureJson.put("type", "2");
						pictureJson.put("url", pictureItem.getPictureUrl());
						pictureJson.put("from", pictureItem.getPictureSource());
						pictureArray.put(pictureJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				for (int i = 0; i < saveInnerPicList.size(); i++) {
					JSONObject pictureJson = new JSONObject();
					PictureItem pictureItem = saveInnerPicList.get(i);
					try {
						pictureJson.put("roomPictureType", pictureItem.getPictureType());
						pictureJson.put("type", "1");
						pictureJson.put("url", pictureItem.getPictureUrl());
						pictureJson.put("from", pictureItem.getPictureSource());
						pictureArray.put(pictureJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The whole array goes as one JSON string in the pictures form field.
				parms.put("pictures", pictureArray.toString());

				return parms;

			}

			@Override
			protected void onAddSession(Map<String, String> params) {
				// The session id is added only when non-empty, so a request without a session goes
				// out without the field.
				if (!TextUtils.isEmpty(sessionId)) {
					params.put("appsessionid", sessionId);
				}
			}

			@Override
			protected void handleException(Exception ex) {
				super.handleException(ex);
				// Closes the dialog after the base class has handled the error.
				canceRequestDialog();
			}


			@Override
			protected void onNormalResult(PortReturnResult<String> data) {
				// The dialog closes in both branches, but only success notifies subscribers and
				// leaves the screen.
				if (data.isSucceed()) {
					canceRequestDialog();
					//添加成功之后，刷新列表
					EventBus.getDefault().post(new FabuHouseFinish());
					finish();
				} else {
					canceRequestDialog();
				}
				ToastHelper.ToastSht(data.getDesc(), getApplicationContext());
			}

			private void showServerDataError() {
				ToastHelper.ToastSht(R.string.server_data_exception, getApplicationContext());
			}

		};
		request.execute();
	}

	/**
	 * Builds the same form as submitHouse but posts to the save endpoint and takes id from
	 * roomDetail.houseId instead of the houseId extra. It does not open a progress dialog first.
	 */
	private void saveHouse() {
		QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(
				this, -1, (portIp + PortUrls.save_house + "/" + houseType.toUpperCase())) {

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<String>>() {
				}.getType();
			}

			@Override
			public Map<String, String> genParams() {
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("bizType", houseType.toUpperCase());
				parms.put("id", roomDetail.houseId);
				parms.put("title", title);
				Iterator<Map.Entry<String, String>> iterator = houseCommentMap.entrySet().iterator();

				if (!TextUtils.isEmpty(sellingPoints)) {
					parms.put("sellingPoints", sellingPoints);
				}
				if (!TextUtils.isEmpty(roomLable)) {
					parms.put("roomLable", roomLable);
				}
				// 添加其他字段
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String value = entry.getValue();
					parms.put(key, value);
				}

				if(("rent".equals(houseType))
						||("RENT".equals(houseType))){
					if(!TextUtils.isEmpty(sheshi)){/*出租类型的房源有设施传，出售房源没有*/
						parms.put("facility", sheshi);
					}
					if(!TextUtils.isEmpty(renttype)){
						parms.put("renttype", renttype);
					}
					if(!TextUtils.isEmpty(lease)){
						parms.put("lease", lease);
					}
				}

				if(isFromJoin&&isShikan){
					//实勘的室内图不随图片一起提交
					if(saveInnerPicList!=null&&saveInnerPicList.size()>0){
						saveInnerPicList.removeAll(shikanShineiList);
					}
				}

				// 添加图片
				JSONArray pictureArray = new JSONArray();
				for (int i = 0; i < saveLayoutPicList.size(); i++) {
					JSONObject pictureJson = new JSONObject();
					PictureItem pictureItem = saveLayoutPicList.get(i);
					try {
						pictureJson.put("roomPictureType", pictureItem.getPictureType());
						pictureJson.put("type", "2");
						pictureJson.put("url", pictureItem.getPictureUrl());
						pictureJson.put("from", pictureItem.getPictureSource());
						pictureArray.put(pictureJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				for (int i = 0; i < saveInnerPicList.size(); i++) {
					JSONObject pictureJson = new JSONObject();
					PictureItem pictureItem = saveInnerPicList.get(i);
					try {
						pictureJson.put("roomPictureType", pictureItem.getPictureType());
						pictureJson.put("type", "1");
						pictureJson.put("url", pictureItem.getPictureUrl());
						pictureJson.put("from", pictureItem.getPictureSource());
						pictureArray.put(pictureJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				parms.put("pictures", pictureArray.toString());

				return parms;

			}

			@Override
			protected void onAddSession(Map<String, String> params) {
				if (!TextUtils.isEmpty(sessionId)) {
					params.put("appsessionid", sessionId);
				}
			}

			@Override
			protected void handleException(Exception ex) {
				super.handleException(ex);
				canceRequestDialog();
			}

			@Override
			protected void onNormalResult(PortReturnResult<String> data) {
				if (data.isSucceed()) {
					canceRequestDialog();
					EventBus.getDefault().post(new FabuHouseFinish());
					finish();
				} else {
					canceRequestDialog();
				}
				ToastHelper.ToastSht(data.getDesc(), getApplicationContext());
			}

			private void showServerDataError() {
				ToastHelper.ToastSht(R.string.server_data_exception, getApplicationContext());
			}

		};
		request.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public String getTopTitle() {
		return "房源发布";
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * 将户型图和室内图列表拼接成字符串保存到roomInfo
	 */
	private void setRoomPicData(boolean isInit) {
		// Each picture becomes url&type&0&index&source, with 180x135 turned back into {size} and a
		// 1-based index, and entries are joined by |||. For example, two layout pictures give
		// u1&t1&0&1&s1|||u2&t2&0&2&s2; an empty list gives an empty string.
		StringBuffer layoutBuf = new StringBuffer("");
		StringBuffer innerBuf = new StringBuffer("");

		int layoutCount = 0;
		int innerCount = 0;

		// 户型图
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
			if(layoutCount!=saveLayoutPicList.size()){
				layoutBuf.append("|||");
			}
		}

		// 室内图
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
			if(innerCount!=saveInnerPicList.size()){
				innerBuf.append("|||");
			}
		}

		roomInfo.setIndoorPictures(innerBuf.toString());
		roomInfo.setLayoutPictures(layoutBuf.toString());
	}

	/**
	 * 根据图片列表初始化对应的显示列表和适配器
	 * 
	 * @param data
	 * @param pictureType
	 *            用来判断是室内图还是户型图
	 */
	void initPicData(List<PictureItem> data, String pictureType) {
		// Display items are clones with {size} replaced by 180x135 so the grid shows thumbnails,
		// while the originals go unchanged into the save list, which keeps the two lists in the
		// same order. A second call for the same type appends instead of replacing, and each call
		// sets a new adapter.
		if (data != null && data.size() > 0) {
			mylogger.i("初始的图片列表  data == " + data);
			mylogger.i("图片类型  :: " + pictureType + ", 图片数量 :: " + data.size());
			List<PictureItem> pics = new ArrayList<PictureItem>();
			for (PictureItem item : data) {
				//克隆，不改变原来的列表中的数据
				PictureItem item2 = (PictureItem) item.clone();
				item2.setPictureUrl(item2.pictureUrl.replace("{size}", "180x135"));
				pics.add(item2);
			}

			if ("layout".equals(pictureType)) {

				saveLayoutPicList.addAll(data);
				// 记录公有户型图
				for (PictureItem pic : data) {
					// Only layout pictures are scanned for PUBLIC here; innerPublicPicList grows
					// only from picture library results.
					if ("PUBLIC".equals(pic.pictureSource)) {
						layoutPublicPicList.add(pic);
					}
				}

				mylogger.i("初始的图片列表--转换后  saveLayoutPicList == " + saveLayoutPicList);
				mylogger.i("初始的图片列表--转换后  data == " + data);

				huxingPicList.addAll(pics);
				// 最后面添加“添加图片”按钮
				huxingPicList.add(new PictureItem("", addPicId, "", "", false));

				huxingAdapter = new FangyuanPicAdapter(self, huxingPicList, options, layoutPicCallback);
				// On a survey join, the layout adapter is flagged and given the number of survey
				// layout pictures.
				if(isFromJoin&&isShikan){
					huxingAdapter.setIsShikan(true);
					huxingAdapter.setCheckImageCount(shikanLayoutList.size());
				}
				gridview_huxing.setAdapter(huxingAdapter);


			} else if ("inner".equals(pictureType)) {
				saveInnerPicList.addAll(data);
                mylogger.i("初始的图片列表--转换后  data :: " + data);
				shineiPicList.addAll(pics);
				//实勘不能加图
				if(!isShikan){
					shineiPicList.add(new PictureItem("", addPicId, "", "", false));
				}
				shineiAdapter = new ShineiPicAdapter(self, shineiPicList, options, innerPicCallback);
				if(isFromJoin&&isShikan){
					shineiAdapter.setIsShikan(true);
				}
				// On the edit path, a room detail flagged as a survey comment also puts the indoor
				// adapter in survey mode.
				if(isFromEdit&&roomDetail.isSurveyRoomComment){
					shineiAdapter.setIsShikan(true);
				}
				gridview_shinei.setAdapter(shineiAdapter);
			}

		} else {

			if ("layout".equals(pictureType)) {

				// Empty input: the grid holds only the add tile, and the save list stays empty.
				huxingPicList.add(new PictureItem("", addPicId, "", "", false));

				huxingAdapter = new FangyuanPicAdapter(self, huxingPicList, options, layoutPicCallback);
				gridview_huxing.setAdapter(huxingAdapter);
			} else if ("inner".equals(pictureType)) {

				shineiPicList.add(new PictureItem("", addPicId, "", "", false));

				shineiAdapter = new ShineiPicAdapter(self, shineiPicList, options, innerPicCallback);
				if(isFromJoin&&isShikan){
					shineiAdapter.setIsShikan(true);
				}
				if(isFromEdit&&roomDetail.isSurveyRoomComment){
					shineiAdapter.setIsShikan(true);
				}
				gridview_shinei.setAdapter(shineiAdapter);
			}
		}
	}

	/**
	 * 户型图回调接口
	 */
	private FangyuanPicAdapter.MyFangyuanPicAdapterCallback layoutPicCallback = new FangyuanPicAdapter.MyFangyuanPicAdapterCallback() {

		@Override
		public void handleEvent(int index) {
			// Keeps the save list in step with a deletion at index, which must still point at the
			// deleted picture in huxingPicList. It removes the same index from saveLayoutPicList
			// and drops public entries whose URL equals the thumbnail URL with 180x135 turned back
			// into {size}, for example …/180x135/a.jpg matching …/{size}/a.jpg.
			PictureItem pic = huxingPicList.get(index);
			saveLayoutPicList.remove(index);

			String newUrl = pic.getPictureUrl().replace("180x135", "{size}");
			Iterator<PictureItem> it = layoutPublicPicList.iterator();
			while (it.hasNext()) {
				PictureItem item = it.next();
				if (TextUtils.equals(item.pictureUrl, newUrl)) {
					it.remove();
				}
			}
		}
	};

	/**
	 * 室内图回调接口
	 */
	private ShineiPicAdapter.MyShineiPicAdapterCallback innerPicCallback = new ShineiPicAdapter.MyShineiPicAdapterCallback() {

		@Override
		public void handleEvent(int index) {
			// Same steps as the layout callback, against shineiPicList, saveInnerPicList and
			// innerPublicPicList.
			PictureItem pic = shineiPicList.get(index);
			saveInnerPicList.remove(index);

			String newUrl = pic.getPictureUrl().replace("180x135", "{size}");
			Iterator<PictureItem> it = innerPublicPicList.iterator();
			while (it.hasNext()) {
				PictureItem item = it.next();
				if (TextUtils.equals(item.pictureUrl, newUrl)) {
					it.remove();
				}
			}
		}
	};

	private void setPicPopuowin() {
		// Each grid gets a menu whose action types are 1 camera, 2 gallery, 3 picture library and
		// 4 cancel; type 4 has no branch in the listener. The library screen replies with result
		// code 1060 or 1061, which onActivityResult matches.
		huxingPopupWin = new MyMenuPopup(self, -1, -1,
				getResources().getColor(android.R.color.black),
				R.layout.mypop_menu, null);
		huxingPopupWin.addAction(new PopActionItem(self, "拍照", "1"));
		huxingPopupWin.addAction(new PopActionItem(self, "从相册选择", "2"));
		huxingPopupWin.addAction(new PopActionItem(self, "从Q房库选择", "3"));
		huxingPopupWin.addAction(new PopActionItem(self, "取消", "4"));
		huxingPopupWin
				.setItemOnClickListener(new MyMenuPopup.OnItemOnClickListener() {
					@Override
					public void onItemClick(PopActionItem item, int position) {
						if ("1".equals(item.mType)) {
							// 照相
							doTakePhoto(CAMERA_WITH_DATA_HUXING);
						} else if ("2".equals(item.mType)) {
							// 图库
							doPickPhotoFormGalleryNew(PHOTO_PICKED_WITH_DATA_HUXING);
						} else if ("3".equals(item.mType)) {
							Intent intent = new Intent(self,
									ChooseO2OQFangPicLibsActivity.class);
							// picNum is the current picture count, leaving out the add tile.
							intent.putExtra("picNum", huxingPicList.size() - 1);
							intent.putExtra("picType","layout");
							intent.putExtra("publicPicList",layoutPublicPicList);
							intent.putExtra("roomId",roomId);
							intent.putExtra("layout",true);
							startActivityForResult(intent, 1060);
						}
					}
				});

		shineiPopupWin = new MyMenuPopup(self, -1, -1,
				getResources().getColor(android.R.color.black),
				R.layout.mypop_menu, null);
		shineiPopupWin.addAction(new PopActionItem(self, "拍照", "1"));
		shineiPopupWin.addAction(new PopActionItem(self, "从相册选择", "2"));
		shineiPopupWin.addAction(new PopActionItem(self, "从Q房库选择", "3"));
		shineiPopupWin.addAction(new PopActionItem(self, "取消", "4"));
		shineiPopupWin
				.setItemOnClickListener(new MyMenuPopup.OnItemOnClickListener() {

					@Override
					public void onItemClick(PopActionItem item, int position) {
						if ("1".equals(item.mType)) {
							// 照相
							doTakePhoto(CAMERA_WITH_DATA_SHINEI);
						} else if ("2".equals(item.mType)) {
							// 图库
							doPickPhotoFormGalleryNew(PHOTO_PICKED_WITH_DATA_SHINEI);
						} else if ("3".equals(item.mType)) {
							Intent intent = new Intent(self,
									ChooseO2OQFangPicLibsActivity.class);
							intent.putExtra("picNum",shineiPicList.size() - 1);
							intent.putExtra("picType","inner");
							intent.putExtra("publicPicList",innerPublicPicList);
							intent.putExtra("roomId",roomId);
							intent.putExtra("inner",true);
							startActivityForResult(intent,1061);
						}
					}
				});
	}

    /**
     * get the take photo request intent
     *
     * @param requestCode
     */
    protected void doTakePhoto(int requestCode) {
    	// Creates a timestamped file on external storage and asks the camera app to write the
    	// full-size photo there. The result comes back to onActivityResult under requestCode,
    	// which picks the grid. Without mounted storage it shows a toast and returns; if no camera
    	// activity exists, the error is only logged.
    	mylogger.e("拍照requestCode："+requestCode);
        try {
            // 启动相机拍照
            mPhotoUri = getTempUri();
            if (tempPhoto == null) {
                ToastHelper.ToastSht("未检测到SD卡", getApplicationContext());
                return;
            }
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(tempPhoto));
            intent.putExtra("return-data", false);

            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
        	mylogger.e("拍照出错："+e.toString());
        }
    }

    /**
     * 打开相册选择图片
     *
     * @param requestCode
     */
    protected void doPickPhotoFormGalleryNew(int requestCode) {
        Intent intent = new Intent(self, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", 1);
        if(requestCode ==  PHOTO_PICKED_WITH_DATA_HUXING){
            // max_num is the number of free slots: limit minus pictures, where pictures is size -
            // 1. For example, one layout picture gives 2 - 2 + 1 = 1, and five indoor pictures
            // give 20 - 6 + 1 = 15.
            intent.putExtra("max_num", 2 - huxingPicList.size() + 1);
        }else if(requestCode ==  PHOTO_PICKED_WITH_DATA_SHINEI){
            intent.putExtra("max_num", 20 - shineiPicList.size() + 1);
        }

        startActivityForResult(intent, requestCode);
    }

	private Uri getTempUri() {
		tempPhoto = getTempFile();
		return tempPhoto == null ? null : Uri.fromFile(tempPhoto);
	}

	private File getTempFile() {
		// The name uses seconds since the epoch, so two captures in the same second use the same
		// file name; null means no external storage, which doTakePhoto checks.
		if (Utils.isSDCardMounted()) {
			return new File(Environment.getExternalStorageDirectory(),
					String.valueOf(System.currentTimeMillis() / 1000)
							+ "_" + TEMP_PHOTO_FILE);
		}
		return null;
	}

	/**
	 * 压缩后的图片处理
	 */
	private Handler mPicHandler = new Handler() {

		// Created during construction on the main thread, so handleMessage runs there. It always
		// closes the processing dialog; message 0, sent when compression fails, does nothing more.
		@Override
		public void handleMessage(Message msg) {
			// 取消图片处理进度条对话框
			canceRequestDialog();

			// 1 uploads tempPhoto as a layout picture and 2 as an indoor one, with the upload
			// task's own dialog.
			switch (msg.what) {
			case 1:
				doUploadPhoto(1, tempPhoto, true);
				break;
			case 2:
				doUploadPhoto(2, tempPhoto, true);
				break;
			default:
				break;
			}
		}
	};

	//上传图片
	private void doUploadPhoto(int type, File file, boolean showDialog) {
		// Uploads one file. On code C0000 it appends the server URL, unchanged, to the save list,
		// and a thumbnail copy to the display list, then deletes the local file. Type 1 is layout
		// and 2 is indoor. Other codes go to showPromptAndSkip, and a null result shows a failure
		// toast.
		UploadPhotoTask uploadPhotoTask = new UploadPhotoTask(type, showDialog) {
			@Override
			protected void onPostExecute(PortBaseResult<?> result) {
				// 取消进度条对话框
				if (showDialog){
					canceRequestDialog();
				}

				if (result != null) {
					if ("C0000".equals(result.getCode())) {

                        // The display copy swaps {size} for 180x135; the save copy keeps the URL
                        // exactly as returned.
                        String picUrl = "" + result.getUrl();
                        if(picUrl!=null&&!"".equals(picUrl)){
                            picUrl = picUrl.replace("{size}", "180x135");
                        }
						if (type == 1 ) {// 户型图
							
							//正确的格式（这里是为了传给后台）
							PictureItem uploadPic = new PictureItem("PRIVATE", result.getUrl(), "layout", "",false);
							
							saveLayoutPicList.add(uploadPic);
							
							//加到“添加图片”按钮前面
							int huxingCount=huxingPicList.size();
							// Inserting at size - 1 puts the picture just before the add tile,
							// while the save list gets it at the end, so both keep the same order.
							huxingPicList.add(huxingCount - 1, new PictureItem("PRIVATE", picUrl, "layout", "",false));

							huxingAdapter.notifyDataSetChanged();
						}
						if (type == 2) {// 室内图
							//正确的格式（这里是为了传给后台）
							PictureItem uploadPic = new PictureItem("PRIVATE", result.getUrl(), "OTHER", "其他","",false);
							
							saveInnerPicList.add(uploadPic);
							
							//加到“添加图片”按钮前面
							int shineiCount = shineiPicList.size();
                            mylogger.w(type+" -- 显示的室内图片数量:" + shineiCount);
							// New indoor pictures start with type OTHER and its display name; the
							// type chooser result below can change both.
							shineiPicList.add(shineiCount - 1, new PictureItem("PRIVATE", picUrl, "OTHER", "其他","",false));

							shineiAdapter.notifyDataSetChanged();

						}
						
						//删除临时文件
						try {
                            mylogger.i("删除临时文件  :: " + file.getAbsolutePath());
							// The temp file is deleted only after a successful upload; on any
							// other outcome it stays on disk.
							boolean flag=file.delete();
                            mylogger.i("删除临时文件  :: " + file.getAbsolutePath() + ",是否成功 :: "+flag);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// 弹出错误讯息
						result.showPromptAndSkip(ReleaseHomesPictureActivity.this);
					}
				} else {
					Toast.makeText(self, "图片上传失败",
                            Toast.LENGTH_LONG).show();
				}
			}
		};
		uploadPhotoTask.execute(file);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		// Request codes are matched first (camera and gallery); after them, screens that reply
		// with their own result codes are matched: the indoor type chooser and the library chooser
		// (1060 layout, 1061 indoor).
		super.onActivityResult(requestCode, resultcode, data);
		if (requestCode == CAMERA_WITH_DATA_HUXING) {
			// A cancelled capture returns before any dialog or thread is started.
			if (resultcode != RESULT_OK) {
				return;
			}
			showRequestDialog("图片处理中...");
			// 将照相图片进行压缩
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs on a worker thread; the handler brings the upload back to the main
						// thread. On an IOException the handler is still notified, so it closes
						// the dialog.
						Bitmap scaleBitmap = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(), 600,800);
						// Scales the capture using the 600 and 800 bounds and rewrites it in
						// place, limited to MAX_IMG_LEN, so the upload sends the reduced file.
						BitmapHelper2.compressAndGenImage(scaleBitmap, tempPhoto.getAbsolutePath(), BitmapHelper2.MAX_IMG_LEN);
						mPicHandler.sendEmptyMessage(1);
					} catch (IOException e) {
						e.printStackTrace();
						mPicHandler.sendEmptyMessage(0);
					}
				}
			}).start();

		} else if (requestCode == PHOTO_PICKED_WITH_DATA_HUXING) {
			// Without an intent there is no file list, so only a tip is shown.
			if (data == null) {
				DialogHelper.showTip(self, "图片处理失败");
			} else {
                ArrayList<LocalFile> fileList = data.getParcelableArrayListExtra(Extras.INTENT_EXTRA_IMAGES);
                startUploadGallery(fileList, 1);
			}
		}else if(requestCode == CAMERA_WITH_DATA_SHINEI){//室内图
			if (resultcode != RESULT_OK) {
				return;
			}
			showRequestDialog("图片处理中...");
			// 将照相图片进行压缩
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Bitmap scaleBitmap = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(), 600,800);
						BitmapHelper2.compressAndGenImage(scaleBitmap, tempPhoto.getAbsolutePath(), BitmapHelper2.MAX_IMG_LEN);
						mPicHandler.sendEmptyMessage(2);
					} catch (IOException e) {
						e.printStackTrace();
						mPicHandler.sendEmptyMessage(0);
					}
				}
			}).start();
		}else if(requestCode == PHOTO_PICKED_WITH_DATA_SHINEI){//室内图
            if (data == null) {
                DialogHelper.showTip(self, "图片处理失败");
            } else {
                ArrayList<LocalFile> fileList = data.getParcelableArrayListExtra(Extras.INTENT_EXTRA_IMAGES);
                startUploadGallery(fileList, 2);
            }
		}else if (resultcode == ChooseShineiPicLeiXingActivity.code) {
			// 室内图类型选择返回
			EnumsResult.DescValue result = (EnumsResult.DescValue) data
					.getSerializableExtra("result");
			// picIndex is a position in shineiPicList and is applied at the same position in
			// saveInnerPicList, which relies on both lists being in the same order; -1 means no
			// index came back. The chosen value's name becomes pictureType and its value the
			// display name.
			int picIndex = data.getIntExtra("picIndex", -1);
			
			mylogger.i("下标==" + picIndex + ",内容==" + result.value);
			
			if(picIndex != -1){
				//更改内存中的data值
				PictureItem bean = shineiPicList.get(picIndex);
				bean.pictureType=result.name;
				bean.pictureTypeName=result.value;
				shineiPicList.set(picIndex, bean);
				
				PictureItem bean2 = saveInnerPicList.get(picIndex);
				bean2.pictureType=result.name;
				bean2.pictureTypeName=result.value;
				saveInnerPicList.set(picIndex, bean2);

				shineiAdapter.notifyDataSetChanged();
			}
		}else if (resultcode == 1060){
			// Removes chosen save items whose URL is already in saveLayoutPicList and chosen
			// display items already in huxingPicList, then inserts the rest before the add tile.
			// For example, display [a, b, tile] with chosen [b, c] becomes [a, b, c, tile].
			ArrayList<PictureItem> ChoosedPicList = (ArrayList<PictureItem>) data.getSerializableExtra("ChoosedPicList");
			ArrayList<PictureItem> choosedPicList4Save = (ArrayList<PictureItem>) data.getSerializableExtra("choosedPicList4Save");
			Iterator<PictureItem> saveIterator;
			for (int i=0;i<saveLayoutPicList.size();i++) {
				PictureItem pic = saveLayoutPicList.get(i);
				saveIterator = choosedPicList4Save.iterator();
				while (saveIterator.hasNext()) {
					PictureItem item = saveIterator.next();
					if (item.pictureUrl.equals(pic.pictureUrl)) {
						saveIterator.remove();
					}
				}
			}
			for (int i=0;i<huxingPicList.size();i++) {
				PictureItem pic = huxingPicList.get(i);
				Iterator<PictureItem> disIterator = ChoosedPicList.iterator();
				while (disIterator.hasNext()) {
					PictureItem item = disIterator.next();
					if (item.pictureUrl.equals(pic.pictureUrl)) {
						disIterator.remove();
					}
				}
			}
			int huxingCount = huxingPicList.size();
			if(huxingCount > 0){
				huxingCount = huxingCount - 1;
			}
			// huxingCount is now the picture count, which is the add tile's index in the display
			// list and the end of the save list.
			huxingPicList.addAll(huxingCount, ChoosedPicList);
			saveLayoutPicList.addAll(huxingCount, choosedPicList4Save);
			int saveCount = layoutPublicPicList.size();
			if(saveCount > 0){
				saveCount = saveCount - 1;
			}
			// The new save items go into the public list at size - 1, that is before its last
			// entry, or at index 0 when it is empty.
			layoutPublicPicList.addAll(saveCount,choosedPicList4Save);
			huxingAdapter.notifyDataSetChanged();
			return ;
		}else if (resultcode == 1061){
			// Same steps as the 1060 branch, for the indoor lists and innerPublicPicList.
			ArrayList<PictureItem> ChoosedPicList = (ArrayList<PictureItem>) data.getSerializableExtra("ChoosedPicList");
			ArrayList<PictureItem> choosedPicList4Save = (ArrayList<PictureItem>) data.getSerializableExtra("choosedPicList4Save");
			Iterator<PictureItem> saveIterator;
			for (int i=0;i<saveInnerPicList.size();i++) {
				PictureItem pic = saveInnerPicList.get(i);
				saveIterator = choosedPicList4Save.iterator();
				while (saveIterator.hasNext()) {
					PictureItem item = saveIterator.next();
					if (item.pictureUrl.equals(pic.pictureUrl)) {
						saveIterator.remove();
					}
				}
			}
			for (int i=0;i<shineiPicList.size();i++) {
				PictureItem pic = shineiPicList.get(i);
				Iterator<PictureItem> disIterator = ChoosedPicList.iterator();
				while (disIterator.hasNext()) {
					PictureItem item = disIterator.next();
					if (item.pictureUrl.equals(pic.pictureUrl)) {
						disIterator.remove();
					}
				}
			}

			int huxingCount = shineiPicList.size();
			if(huxingCount > 0){
				huxingCount = huxingCount - 1;
			}
			shineiPicList.addAll(huxingCount, ChoosedPicList);
			saveInnerPicList.addAll(huxingCount, choosedPicList4Save);
			int saveCount = innerPublicPicList.size();
			if(saveCount > 0){
				saveCount = saveCount - 1;
			}
			innerPublicPicList.addAll(saveCount,choosedPicList4Save);
			shineiAdapter.notifyDataSetChanged();
			return ;
		}
	}

    private void startUploadGallery(ArrayList<LocalFile> fileList, int type) {
        // Starts one CompressImageTask per picked file, each writing to its own file named by
        // millisecond time and index. Only the first task opens the dialog and only the last
        // closes it, and a single file is both first and last. AsyncTask.execute queues the tasks
        // on the default serial executor, so they run in order.
        for(int i=0; i<fileList.size(); i++){
            File outFile = new File(FileUtil.getAppTempSDPath(ReleaseHomesPictureActivity.this), String
                    .valueOf(System.currentTimeMillis()) + "_" + i + "_" + TEMP_PHOTO_FILE);
            if(i==0){
                if(fileList.size() == 1){
                    new CompressImageTask(fileList.get(i), outFile, type,
                            true, true).execute();
                }else {
                    new CompressImageTask(fileList.get(i), outFile, type,
                            true, false).execute();
                }
            }else if(i==fileList.size()-1){
                new CompressImageTask(fileList.get(i), outFile, type,
                        false, true).execute();
            }else{
                new CompressImageTask(fileList.get(i), outFile, type,
                        false, false).execute();
            }
        }
    }


	/**
	 * Uploads exactly one file in the background; type selects the endpoint (1 layout, 2 room,
	 * anything else layout). Callers override onPostExecute to use the result. The no-argument
	 * constructor leaves type 0 and showDialog false.
	 */
	class UploadPhotoTask extends AsyncTask<File, Void, PortBaseResult<?>> {
		int type;
		boolean showDialog;

		public UploadPhotoTask() {}

		public UploadPhotoTask(int type, boolean showDialog) {
			this.type=type;
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(showDialog){
				showRequestDialog("正在上传图片...");
			}
		}

		@Override
		protected PortBaseResult<?> doInBackground(File... files) {
			// Anything other than one file throws on the worker thread.
			if (files.length != 1) {
				throw new IllegalArgumentException("We expect to process only one file");
			}

			String actionUrl = "";
			switch (type) {
				case 1:
					actionUrl = portIp+PortUrls.getProjectName()+"fileupload/layout";
					break;
				case 2:
					actionUrl = portIp+PortUrls.getProjectName()+"fileupload/room";
					break;
				default:
					actionUrl = portIp+PortUrls.getProjectName()+"fileupload/layout";
					break;
			}

			// gardenId comes from roomId, and the session id is added only when logged in; the
			// file goes under the key file1.
			Map<String, String> params = new HashMap<String, String>();
			params.put("gardenId", roomId);
			params.put("isSave", "false");
			params.put("type", "1");
			if (loginData != null) {
				params.put("appsessionid", loginData.appsessionid);
			}
			Map<String, File> filesMap = new HashMap<String, File>();

			filesMap.put("file1", files[0]);

			PortBaseResult<?> response =  new PortService().uploadFile2(actionUrl, filesMap, params);

			return response;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press (repeat count 0) is consumed and finishes the screen, without
		// caching the grids; other keys and repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isFromJoin) {
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 如果是加入房间的时候，把户型图与室内图缓存到本地保存
	 */
	public void cacheImage2Local() {
		// Serializes copies of the display lists, minus their last element, to saveLayout_ and
		// saveInner_ files named with houseId in the cache directory, for loadLocalImage. Indoor
		// pictures are skipped for survey listings. I/O errors are only printed.
		ObjectOutputStream out = null;

		if (huxingPicList != null && huxingPicList.size() > 0) {
			ArrayList<PictureItem> localHuxingPicList = (ArrayList<PictureItem>) huxingPicList.clone();
			// 去除ADD图片按钮
			localHuxingPicList.remove(localHuxingPicList.size() - 1);
			File file = new File(getCacheDir() + "/saveLayout_" + houseId);
			try {
				out = new ObjectOutputStream(new FileOutputStream(file));
				out.writeObject(localHuxingPicList);
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// On an exception this is the only close; closeCacheStream ignores a null stream.
				closeCacheStream(out);
			}
		}

		if (shineiPicList != null && shineiPicList.size() > 0&&!isShikan) {
			ArrayList<PictureItem> localShineiPicList = (ArrayList<PictureItem>) shineiPicList.clone();
			localShineiPicList.remove(localShineiPicList.size() - 1);
			File file = new File(getCacheDir() + "/saveInner_" + houseId);
			out = null;
			try {
				out = new ObjectOutputStream(new FileOutputStream(file));
				out.writeObject(localShineiPicList);
				out.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeCacheStream(out);
			}
		}
	}

	private void closeCacheStream(ObjectOutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compresses one picked gallery image into outFile off the main thread, then hands it to
	 * doUploadPhoto without a dialog for that upload; isFirst opens the shared dialog and isLast
	 * closes it.
	 */
	class CompressImageTask extends AsyncTask<Void,Void, Result<Boolean>>{
        private LocalFile localFile;
        private File outFile;
        private int type;
        private boolean isFirst;
        private boolean isLast;

        private CompressImageTask(LocalFile localFile, File outFile, int type,
                                  boolean isFirst, boolean isLast) {
            this.localFile = localFile;
            this.outFile = outFile;
            this.type = type;
            this.isFirst = isFirst;
            this.isLast = isLast;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(isFirst){
				showRequestDialog("正在上传图片...");
			}
        }

        @Override
        protected Result<Boolean> doInBackground(Void... params) {
            Result<Boolean> result = null;
            try {
                mylogger.d("正在压缩文件: " + localFile.path);
                // 只读取图片尺寸
                BitmapFactory.Options options =new BitmapFactory.Options();
                // Reads only the image size, without allocating pixels; if decoding fails,
                // outWidth and outHeight come back as -1, so the size check rejects the file.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localFile.path,options);

                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;
                // Both sides must reach the minimum, width at least 400 and height at least 300;
                // for example, 500x250 is rejected and 400x300 accepted.
                if(imageWidth>=400&&imageHeight>=300) {
                    Bitmap scaleBitmap = BitmapHelper2.ratio(localFile.path, 600,800);
                    BitmapHelper2.compressAndGenImage(scaleBitmap, outFile.getAbsolutePath(), BitmapHelper2.MAX_IMG_LEN);
                    result = new Result<>(true);
                }else{
					result = new Result<>("图片要求宽大于400，或者高大于300!");
				}
            } catch (IOException e) {
                result = new Result<>("压缩文件失败!");
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result<Boolean> result) {
            super.onPostExecute(result);
            // The last task closes the shared dialog before its own upload starts, so the uploads
            // that follow run without a dialog.
            if(isLast){
                canceRequestDialog();
            }
            // Uploads only a successful result whose output file exists; otherwise it toasts the
            // error message held in the Result.
            if (result.isOK() && result.getReturn() && outFile.exists()) {
                doUploadPhoto(type, outFile, false);
            } else {
                ToastHelper.ToastSht(result.getErrorMsg(), getApplicationContext());
            }
        }
    }
}
