/*
 * Drives a form for entering a property listing. The user picks a garden through GardenActivity,
 * then a use type, building and room loaded by Volley POST queries, and fills in price, area, room
 * layout, title status and up to three owners, plus up to eight photos. Each picker is a fragment
 * swapped into the llWheel container, and its callback writes the chosen name and id into activity
 * fields that validate reads later. Choices depend on one another: a new garden clears use type,
 * building and room, and a new building clears the room. Saving runs validate, then
 * AddHouseAsyncTask; when photos were added, the house id it returns is passed to
 * AddHousePicturesAsyncTask, and one progress dialog covers both tasks.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.erp.adatper.MyCenterDragAdapter;
import com.android.bean.BuildingBean;
import com.android.bean.GardenBean;
import com.valtavan.erp.model.NumberBean;
import com.valtavan.erp.model.OwnerBean;
import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.erp.model.UseTypeBean;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.android.fragment.BuildingsFragment;
import com.android.fragment.EquityFragment;
import com.android.fragment.RoomFormatFragment;
import com.android.fragment.RoomsFragment;
import com.valtavan.erp.fragment.UseTypeFragment;
import com.valtavan.erp.qenum.AnimationStatus;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.PropertyStatusEnum;
import com.android.qfangjoin.BaseActivity;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;
import com.valtavan.erp.widget.DragGridView;
import com.valtavan.erp.widget.MyScrollView;
import com.android.util.NetHelper;
import com.valtavan.common.util.PictureUtil;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valtavan.erp.garden.GardenActivity;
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
 * Implements the callbacks of each picker fragment so their results come back here. Every Cance
 * callback only hides llWheel, and every Ok callback stores the pick before hiding it.
 */
public class HouseEntryActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        UseTypeFragment.OnUseTypeClickLinstner, DragGridView.GridViewMoveEventHandler,
        BuildingsFragment.OnBuildingClickLinstner, RoomsFragment.OnRoomClickLinstner,
        EquityFragment.OnEquityClickLinstner, RoomFormatFragment.OnRoomFormatClickLinstner {


    private LinearLayout llUseType;
    private LinearLayout llHouseProperty;
    /**
     * Shared container for whichever picker fragment is open. Opening a picker replaces the
     * fragment held here, and hiding this layout is how every picker is dismissed.
     */
    private LinearLayout llWheel;
    private LinearLayout llBuilding;
    private LinearLayout llNumber;
    private LinearLayout llRoomFormat;
    private LinearLayout llGardenName;
    /**
     * Overlay holding llPhotoOperate, the camera, gallery and cancel menu. It is shown when the
     * grid's add tile is tapped and hidden again by each of the three menu buttons.
     */
    private LinearLayout llHide;
    private LinearLayout llPhotoOperate;


    private DragGridView dragGridView;
    private RadioGroup rgSaleRent;
    private EditText etSalePrice;
    private EditText etRentPrice;
    private EditText etHouseArea;
    private EditText etMobileTel;
    private EditText etName;
    /**
     * File URI of tempPhoto. The camera writes its picture here and the crop step writes its
     * result back to the same URI, so one file carries the photo through both steps.
     */
    private Uri mPhotoUri;
    private TextView tvBuilding;
    private TextView tvRoomNumber;
    private TextView tvProperty;
    private TextView tvGardenName;
    private TextView tvRoomFormat;
    private TextView tvUseType;

    FragmentManager fm;
    String buildingName;
    String buildingId;
    String roomName;
    String roomId;
    String useType;
    String useTypeId;
    /**
     * floorId and floorNum are set only by onRoomOkClick, from the chosen room entry, and are sent
     * with the house.
     */
    String floorId;
    int floorNum;
    /**
     * Shared loop cursor written by validateOwners and setCustomersView while they walk
     * customerList.
     */
    int index;
    private String roomFormatText;

    private DisplayImageOptions options;

    private MyScrollView sv;
    private MyCenterDragAdapter dragadapter;

    private static final String tag = HouseEntryActivity.class.getSimpleName();

    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_WITH_DATA = 3023;


    // 添加图片按钮图片资源ID
    public static String addPicId = String.valueOf(R.drawable.btn_add_pic);
    //文件保存路径
    public static final String APP_FILE = Environment.getExternalStorageDirectory() + "/ValtaVan/head/";

    /**
     * Suffix of each temporary photo name. getTempFile puts a seconds timestamp and an underscore
     * before it, giving names such as 123456_tempPhoto.jpg.
     */
    private static final String TEMP_PHOTO_FILE = "tempPhoto" + ".jpg";
    private File tempPhoto;
    /**
     * Crop settings sent with both crop requests: a 1:1 aspect ratio and a 500 by 500 output, so
     * every stored photo is square.
     */
    private static final int outputX = 500;
    private static final int outputY = 500;
    private static final int aspectX = 1;
    private static final int aspectY = 1;

    private static final boolean scale = true;
    /**
     * With return-data false the crop result is expected in the file at mPhotoUri rather than in
     * the returned intent, which is why PHOTO_PICKED_WITH_DATA checks that tempPhoto exists.
     */
    private static final boolean return_data = false;

    /**
     * Empty until AddHouseAsyncTask succeeds. It then holds the id the server returned, which the
     * picture upload sends as "id".
     */
    String id = "";
    String name = "";
    String tel = "";
    String gardenId = "";
    String buildArea = "";

    /**
     * Starts as SALE until the radio group reports a change. It decides which of price and rent
     * validate checks and getAddParameters sends.
     */
    HouseState houseState = HouseState.SALE;

    int bathRoom = 0;
    int livingRoom = 0;
    int bedRoom = 0;
    int balcony = 0;

    String price = "";
    String rent = "";
    /**
     * Defaults to "RED", matching equityEnum, so the title check in validate passes even when the
     * title row is hidden for rentals.
     */
    String propertyState = "RED";

    PropertyStatusEnum equityEnum = PropertyStatusEnum.RED;
    ArrayList<UseTypeBean> useTypeList;

    GardenBean gardenBean;
    ArrayList<BuildingBean> buildingList;
    ArrayList<NumberBean> roomList;

    /**
     * Ordered photo entries for the grid. While there are fewer than 8 entries the last one is the
     * add tile, whose URL is addPicId.
     */
    private ArrayList<PersonImageBean> pics = new ArrayList<PersonImageBean>();

    /**
     * Mirror of pics for the grid adapter. Each entry is a map holding one PersonImageBean under
     * "item_image"; reflagPic rebuilds it and setMediaList reads it back.
     */
    private ArrayList<HashMap<String, Object>> dragpics = new ArrayList<HashMap<String, Object>>();
    /**
     * Request code for GardenActivity, checked in onActivityResult.
     */
    final int rc_garden = 3, rc_selectPicture = 4,rc_photo = 5;

    File test = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_entry);
        // Records an "AddHouse" analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "AddHouse");

        TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvTopTitle.setText("录入盘源");

        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setText("保存");
        btnSubmit.setVisibility(View.VISIBLE);
        // The save button has no case of its own in onClick, so it falls through to the default
        // branch, which reads the inputs and runs validate.
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        fm = getSupportFragmentManager();

        // Display settings passed to the grid adapter: a placeholder image while loading, for
        // empty URIs and on failure, rounded corners of radius 20, and memory and disk caching.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.twritter_head).showImageForEmptyUri(R.drawable.twritter_head)
                .showImageOnFail(R.drawable.twritter_head)
                .displayer(new RoundedBitmapDisplayer(20)).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        // initView has to run first, because initImage sets the adapter and click listener on the
        // dragGridView that initView looks up.
        initView();
        initImage();

    }

    /*
     * 初始化图片
     */
    private void initImage() {
        // listPic starts empty here, so picCount is 0 and pics ends up holding only the add tile.
        List<PersonImageBean> listPic = new ArrayList<PersonImageBean>();
        int picCount = listPic.size();
        if (listPic != null && !listPic.isEmpty()) {
            pics.addAll(listPic);
        }
        // 如果图片数量小于8则添加增加图片按钮
        if (picCount < 8) {
            PersonImageBean addBean = new PersonImageBean(addPicId);
            pics.add(addBean);
        }

        // dragpics is filled before the adapter is built, so the grid's first layout already shows
        // the add tile.
        reflagPic();
        dragadapter = new MyCenterDragAdapter(this, dragGridView, dragpics, options, pics);
        dragGridView.setAdapter(dragadapter);

        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell's tag is compared with addPicId. Only the add tile opens the
                // photo menu, and taps on photo cells do nothing here.
                String imgUrl = (String) view.getTag();
                if (addPicId.equals(imgUrl)) {
                    llHide.setVisibility(View.VISIBLE);
                    Utils.setAnimation(AnimationStatus.SHOWE, llPhotoOperate, HouseEntryActivity.this);
                    hideInput();
                    // The three menu buttons get their listeners again on every tap of the add
                    // tile. setOnClickListener replaces the previous listener, so they do not pile
                    // up.
                    Button btnCance = (Button) findViewById(R.id.btnCance);
                    btnCance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llHide.setVisibility(View.GONE);

                        }
                    });
                    Button btnTakePhoto = (Button) findViewById(R.id.btnTakePhoto);
                    btnTakePhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llHide.setVisibility(View.GONE);
                            doTakePhoto();
                        }
                    });
                    Button btnSelectPhoto = (Button) findViewById(R.id.btnSelectPhoto);
                    btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llHide.setVisibility(View.GONE);
                            doPickPhotoFromGallery();
                        }
                    });
                }
            }
        });
    }

    /*
     * 刷新图片
     */
    private void reflagPic() {
        // Rebuilds dragpics from scratch in the same order as pics. For example, pics [photo, add]
        // gives two maps, each holding its bean under "item_image".
        if (pics != null) {
            dragpics.clear();
            for (int i = 0; i < pics.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("item_image", pics.get(i));
                dragpics.add(map);
            }
        }
    }

    private void initView() {
        tvBuilding = (TextView) findViewById(R.id.tvBuilding);
        tvRoomNumber = (TextView) findViewById(R.id.tvNumber);
        tvProperty = (TextView) findViewById(R.id.tvProperty);
        tvGardenName = (TextView) findViewById(R.id.tvGardenName);
        tvRoomFormat = (TextView) findViewById(R.id.tvRoomFormat);
        tvUseType = (TextView) findViewById(R.id.tvUseType);

        rgSaleRent = (RadioGroup) findViewById(R.id.rgSaleRent);
        rgSaleRent.setOnCheckedChangeListener(this);
        etSalePrice = (EditText) findViewById(R.id.etSalePrice);
        etRentPrice = (EditText) findViewById(R.id.etRentPrice);
        etHouseArea = (EditText) findViewById(R.id.etHouseArea);
        etMobileTel = (EditText) findViewById(R.id.etMobileTel);
        etName = (EditText) findViewById(R.id.etName);

        llWheel = (LinearLayout) findViewById(R.id.llWheel);
        llWheel.setVisibility(View.GONE);
        llBuilding = (LinearLayout) findViewById(R.id.llBuilding);
        llBuilding.setOnClickListener(this);

        llNumber = (LinearLayout) findViewById(R.id.llNumber);
        llNumber.setOnClickListener(this);

        llRoomFormat = (LinearLayout) findViewById(R.id.llRoomFormat);
        llRoomFormat.setOnClickListener(this);

        llGardenName = (LinearLayout) findViewById(R.id.llGardenName);
        llGardenName.setOnClickListener(this);

        llHouseProperty = (LinearLayout) findViewById(R.id.llHouseProperty);
        llHouseProperty.setOnClickListener(this);

        llUseType = (LinearLayout) findViewById(R.id.llUseType);
        llUseType.setOnClickListener(this);

        sv = (MyScrollView) findViewById(R.id.sv);
        llHide = (LinearLayout) findViewById(R.id.llHide);

        llPhotoOperate = (LinearLayout) findViewById(R.id.llPhotoOperate);

        // The activity registers in DragGridView's static listener list so that drags can stop the
        // scroll view. onDestroy removes it again, and the two calls must stay paired or the
        // static list keeps the finished activity.
        DragGridView.gridViewMoveEventList.add(this);
        dragGridView = (DragGridView) findViewById(R.id.dragGridView);

    }

    /**
     * 隐藏选择界面
     */
    public void hideFragment() {
        // Same dismissal as the back key, for callers outside the activity.
        if (llWheel.getVisibility() == View.VISIBLE) {
            llWheel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // 选择界面可见时只将其隐藏，不退出当前界面
        if (llWheel.getVisibility() == View.VISIBLE) {
            llWheel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The garden row always opens GardenActivity. The use type and building rows need a garden
        // first, and the room row needs a building. A list is fetched only when it is not yet
        // cached, and the default branch handles the save button.
        switch (v.getId()) {
            case R.id.llUseType:
                if (gardenBean == null) {
                    ToastSht("请先选择小区");
                    return;
                }
                // A null or empty list triggers a fetch; otherwise the cached list is shown. An
                // empty reply is therefore fetched again on every tap.
                if (useTypeList == null || useTypeList.size() == 0) {
                    loadUseTypes();
                } else {
                    setUseTypes();
                }
                break;
            case R.id.llGardenName:
                Intent intentGarden = new Intent(this, GardenActivity.class);
                startActivityForResult(intentGarden, rc_garden);
                break;
            case R.id.llBuilding:
                if (gardenBean == null) {
                    ToastSht("请先选择小区");
                    return;
                }
                if (buildingList == null || buildingList.size() == 0) {
                    loadBuildings();
                } else {
                    setBuildings();

                }
                break;
            case R.id.llNumber:
                // TextUtils.isEmpty covers both the initial null and the empty string set when the
                // garden or building changes.
                if (TextUtils.isEmpty(buildingId)) {
                    ToastSht("请先选择楼栋");
                    return;
                }
                if (roomList == null || roomList.size() == 0) {
                    loadRooms();
                } else {
                    setRooms();
                }
                break;
            case R.id.llRoomFormat:
                hideInput();
                // The fragment gets the current counts so the picker opens on the layout already
                // chosen. The keyboard is hidden first so it does not cover the picker.
                fm.beginTransaction().replace(R.id.llWheel, RoomFormatFragment.newInstance(this, bedRoom, livingRoom, bathRoom, balcony)).commit();
                llWheel.setVisibility(View.VISIBLE);
                break;
            case R.id.llHouseProperty:
                // The fragment receives the alias of the current title status. onEquityOkClick
                // maps the returned text back to an enum with getEnumByName.
                fm.beginTransaction().replace(R.id.llWheel, EquityFragment.newInstance(this, equityEnum.getAlias())).commit();
                llWheel.setVisibility(View.VISIBLE);
                break;
            default:
                // All text inputs are read only at save time, which overwrites any price or rent
                // cleared by onCheckedChanged with what the fields currently contain.
                buildArea = etHouseArea.getText().toString();
                price = etSalePrice.getText().toString();
                rent = etRentPrice.getText().toString();
                name = etName.getText().toString();
                tel = etMobileTel.getText().toString();
                validate();
                break;
        }

    }

    /**
     * 选择用途
     */
    public void setUseTypes() {
        // Guards against an empty reply: with no entries it shows a toast instead of opening an
        // empty picker.
        if (useTypeList != null && useTypeList.size() > 0) {
            fm.beginTransaction().replace(R.id.llWheel, UseTypeFragment.newInstance(this, useType, useTypeList)).commit();
            llWheel.setVisibility(View.VISIBLE);
        } else {
            ToastSht("没有用途");
        }
    }

    /**
     * 加载用途
     */
    public void loadUseTypes() {
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ValtaVanLog.i(tag, response);
                // The body is parsed as a ReturnResult wrapping a list. On success the list is
                // cached in useTypeList and the picker opens at once; otherwise ReturnResult shows
                // its own prompt.
                ReturnResult<ArrayList<UseTypeBean>> result = new Gson().fromJson(response, new TypeToken<ReturnResult<ArrayList<UseTypeBean>>>() {}.getType());
                if (result.isSucceed()) {
                    useTypeList = result.getData();
                    setUseTypes();
                } else result.showPromptAndSkip(HouseEntryActivity.this);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getPropertyTypeMenus");
                requestBean.setQueryType(CommonQueryType.LIST);
                Map<String, Object> maps = new HashMap<String, Object>();
                // Volley calls getParams when it builds the request body, so gardenBean is read
                // then. The garden's property type selects which use types the server returns.
                maps.put("propertyType", gardenBean.getPropertyType());

                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        mQueue.add(request);
    }

    /**
     * 选择楼栋
     */
    private void setBuildings() {
        if (buildingList != null && buildingList.size() > 0) {
            fm.beginTransaction().replace(R.id.llWheel, BuildingsFragment.newInstance(this, buildingName, buildingList)).commit();
            llWheel.setVisibility(View.VISIBLE);
        } else {
            ToastSht("没有座落");
        }
    }

    /**
     * 加载楼栋
     */
    public void loadBuildings() {
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ValtaVanLog.i(tag, response);
                // Same flow as loadUseTypes: a successful reply caches buildingList and opens the
                // building picker straight away.
                ReturnResult<ArrayList<BuildingBean>> result = new Gson().fromJson(response, new TypeToken<ReturnResult<ArrayList<BuildingBean>>>() {}.getType());
                if (result.isSucceed()) {
                    buildingList = result.getData();
                    setBuildings();
                } else result.showPromptAndSkip(HouseEntryActivity.this);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getBuildings");
                requestBean.setQueryType(CommonQueryType.LIST);
                Map<String, Object> maps = new HashMap<String, Object>();
                // Buildings are queried by gardenId, which onActivityResult sets from the chosen
                // garden.
                maps.put("gardenId", gardenId);

                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        mQueue.add(request);
    }

    /**
     * 选择房号
     */
    private void setRooms() {
        if (roomList != null && roomList.size() > 0) {
            fm.beginTransaction().replace(R.id.llWheel, RoomsFragment.newInstance(this, roomName, roomList)).commit();
            llWheel.setVisibility(View.VISIBLE);
        } else {
            ToastSht("没有房号");
        }
    }

    /**
     * 加载房号
     */
    public void loadRooms() {
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ValtaVanLog.i(tag, response);
                // Same flow again: a successful reply caches roomList and opens the room picker.
                ReturnResult<ArrayList<NumberBean>> result = new Gson().fromJson(response, new TypeToken<ReturnResult<ArrayList<NumberBean>>>() {}.getType());
                if (result.isSucceed()) {
                    roomList = result.getData();
                    setRooms();
                } else result.showPromptAndSkip(HouseEntryActivity.this);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("viewRooms");
                requestBean.setQueryType(CommonQueryType.LIST);
                Map<String, Object> maps = new HashMap<String, Object>();
                // Rooms are queried by the selected buildingId, which is why llNumber requires a
                // building first.
                maps.put("buildingId", buildingId);

                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        mQueue.add(request);
    }

    /**
     * 处理返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so backing out of the garden list, the camera or the crop
        // step leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case rc_garden:
                    // The garden comes back as a serializable extra. Its id becomes gardenId and
                    // its property type feeds later use type queries.
                    gardenBean = (GardenBean) data.getSerializableExtra(Extras.OBJECT_KEY);
                    tvGardenName.setText(gardenBean.getName());
                    gardenId = gardenBean.getId();

                    // Use types depend on the garden's property type and buildings on its id, so
                    // cached lists and choices from a previous garden are dropped. The labels
                    // return to their prompts and the next tap reloads from the server.
                    useTypeList = null;
                    useTypeId = "";
                    useType = "";
                    buildingList = null;
                    buildingId = "";
                    buildingName = "";
                    roomList = null;
                    roomName = "";
                    roomId = "";
                    tvUseType.setText("请选择用途");
                    tvBuilding.setText("请选择座落");
                    tvRoomNumber.setText("请选择房号");
                    break;
                case CAMERA_WITH_DATA:
                    // The camera photo is sent to the system crop activity with the same URI as
                    // input and output. Its result arrives as PHOTO_PICKED_WITH_DATA, the same
                    // code the gallery path uses.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(mPhotoUri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", aspectX);
                    intent.putExtra("aspectY", aspectY);
                    intent.putExtra("outputX", outputX);
                    intent.putExtra("outputY", outputY);
                    intent.putExtra("scale", scale);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("return-data", return_data);
                    startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                    return;
                case PHOTO_PICKED_WITH_DATA:
                    // tempPhoto is null when no temp file could be made. It may also not exist
                    // when the crop wrote nothing, and either case ends with a toast.
                    if (tempPhoto == null || !tempPhoto.exists()) {
                        Toast t = Toast.makeText(HouseEntryActivity.this, "没有照片", Toast.LENGTH_SHORT);
                        t.show();
                        return;
                    }

                    // 上传图片
                    upLoadPhoto(tempPhoto);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case shows or hides the sale price, rent and title rows for the chosen intention.
        // Rent hides the title row and clears price, sale clears rent, and any other checked id
        // shows all three and sets RENTSALE.
        final LinearLayout llRent = (LinearLayout) findViewById(R.id.llRent);
        final LinearLayout llSale = (LinearLayout) findViewById(R.id.llSale);
        llHouseProperty = (LinearLayout) findViewById(R.id.llHouseProperty);
        switch (checkedId) {
            case R.id.IntentionTypeRent:
                llHouseProperty.setVisibility(View.GONE);
                llRent.setVisibility(View.VISIBLE);
                llSale.setVisibility(View.GONE);
                houseState = HouseState.RENT;
                price = "";
                break;

            case R.id.IntentionTypeSale:
                houseState = HouseState.SALE;
                llRent.setVisibility(View.GONE);
                llSale.setVisibility(View.VISIBLE);
                llHouseProperty.setVisibility(View.VISIBLE);
                rent = "";
                break;
            default:
                llRent.setVisibility(View.VISIBLE);
                llSale.setVisibility(View.VISIBLE);
                llHouseProperty.setVisibility(View.VISIBLE);
                houseState = HouseState.RENTSALE;
                break;
        }

    }

    /**
     * Builds the photo JSON array. It returns "[]" when only the add tile exists and "" if a
     * JSONException occurs; AddHouseAsyncTask treats both as "no photos".
     */
    private String setMediaList() {
        String json = "";
        try {
            JSONArray Medias = new JSONArray();
            // The index runs from 1 to size and reads i - 1, so every map in dragpics is visited
            // once, in grid order.
            for (int i = 1; i <= dragpics.size(); i++) {

                PersonImageBean bean = (PersonImageBean) dragpics.get(i - 1).get("item_image");
                // 跳过添加图片按钮
                if (!HouseEntryActivity.addPicId.equals(bean.getUrl())) {
                    JSONObject image = new JSONObject();
                    image.put("imageType", "1");
                    // Each photo becomes an object with imageType "1" and a "bys" field.
                    // PictureUtil.bitmapToString builds that field from the bean's file path.
                    image.put("bys", PictureUtil.bitmapToString(bean.getAbslotUrl()));
                    Medias.put(image);
                }
            }
            json = Medias.toString();
            ValtaVanLog.i(tag, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: garden, use type,
     * building, room, price and rent, area, room layout, title status, owner name and phone, then
     * every owner. Only when all pass is the save task started.
     */
    private void validate() {
        if (!Utils.isValidString(gardenId)) {
            Toast.makeText(this, "请选择小区", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isValidString(useTypeId)) {
            Toast.makeText(this, "请选择用途", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isValidString(buildingId)) {
            Toast.makeText(this, "请选择座落", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isValidString(roomId)) {
            Toast.makeText(this, "请选择房号", Toast.LENGTH_SHORT).show();
            return;
        }

        // SALE needs only a price and RENT only a rent. Anything else, such as RENTSALE, needs
        // both, price first; for example an empty rent under RENTSALE stops at the rent prompt
        // after the price passes.
        if (HouseState.SALE == houseState) {
            if (!Utils.isValidString(price)) {
                Toast.makeText(this, "请输入售价", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (!volidatePrice()) return;
            }
        } else if (HouseState.RENT == houseState) {
            if (!Utils.isValidString(rent)) {
                Toast.makeText(this, "请输入租价", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (!volidateRent()) return;
            }
        } else {
            if (!Utils.isValidString(price)) {
                Toast.makeText(this, "请输入售价", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (!volidatePrice()) return;
            }
            if (!Utils.isValidString(rent)) {
                Toast.makeText(this, "请输入租价", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (!volidateRent()) return;
            }
        }

        if (!Utils.isValidString(buildArea)) {
            Toast.makeText(this, "请输入面积", Toast.LENGTH_SHORT).show();
            return;
        } else if (!volidateArea()) {
            return;
        }
        // Only the bedroom count is checked. A layout with 0 bedrooms, including the initial
        // state, is treated as no layout chosen.
        int count = bedRoom;
        if (count <= 0) {
            Toast.makeText(this, "请选择房型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isValidString(propertyState)) {
            Toast.makeText(this, "请选择产权", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isValidString(name)) {
            Toast.makeText(this, "请输入业主姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isValidString(tel)) {
            Toast.makeText(this, "请输入业主联系方式", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked here. For example "1380000000" has 10 characters and is
        // refused, while any 11-character string passes.
        if (tel.length() != 11) {
            Toast.makeText(this, "请确保业主联系方式的长度为11位", Toast.LENGTH_SHORT).show();
            return;
        }

        // The owner list must not be empty before validateOwners runs. If it is, it is seeded with
        // an entry. The first entry always takes the page's name and phone fields.
        if (customerList == null || customerList.size() == 0) {
            OwnerBean defaultBean = new OwnerBean();
            customerList.add(defaultBean);
        }
        customerList.get(0).setName(name);
        customerList.get(0).setMobileTel(tel);

        if (!validateOwners()) return;

        // On API 11 and later the task runs on FULL_TASK_EXECUTOR from the base class; older
        // versions use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new AddHouseAsyncTask(this).executeOnExecutor(FULL_TASK_EXECUTOR);
        } else {
            new AddHouseAsyncTask(this).execute();
        }
    }

    /**
     * Shows the range hint and returns false when Utils.validateRentPrice refuses rent. The range
     * itself is checked inside Utils; the toast only states it.
     */
    private boolean volidateRent() {
        boolean rentIsValid = true;
        if (!Utils.validateRentPrice(rent)) {
            Toast.makeText(this, "标准租价范围[100-999999]元", Toast.LENGTH_LONG).show();
            rentIsValid = false;
        }
        return rentIsValid;
    }

    /**
     * Same pattern for the sale price, checked by Utils.validateSalePrice, with the hint stating a
     * range in units of ten thousand.
     */
    private boolean volidatePrice() {
        boolean salePriceIsValid = true;
        if (!Utils.validateSalePrice(price)) {
            Toast.makeText(this, "标准售价范围[5-50000]万", Toast.LENGTH_LONG).show();
            salePriceIsValid = false;
        }
        return salePriceIsValid;

    }

    /**
     * Shows the range hint and returns false when the area is not a number or lies outside 5 to
     * 5000.
     */
    private boolean volidateArea() {
        boolean areaIsValid = true;
        try {
            // For example, "4.9" and "5000.5" fall outside the range, while "5" and "5000" pass.
            // Text such as "abc" makes parseFloat throw, which the catch turns into the same hint.
            float intTest = Float.parseFloat(buildArea);
            if (!(intTest >= 5 && intTest <= 5000)) {
                Toast.makeText(this, "面积标准范围[5-5000]平米", Toast.LENGTH_LONG).show();
                areaIsValid = false;
            }
        } catch (Exception e) {
            Toast.makeText(this, "面积标准范围[5-5000]平米", Toast.LENGTH_LONG).show();
            areaIsValid = false;
        }
        return areaIsValid;
    }

    /**
     * 设置房型
     */
    public void setRoomFormat(int bedRoom, int livingRoom, int bathRoom, int balcony) {
        this.bedRoom = bedRoom;
        this.livingRoom = livingRoom;
        this.bathRoom = bathRoom;
        this.balcony = balcony;

        // Builds the label from the four counts; for example 3, 2, 1 and 1 give "3室2厅1卫1阳台".
        // onRoomFormatOkClick instead shows the text the fragment supplies.
        roomFormatText = bedRoom + "室" + livingRoom + "厅" + bathRoom + "卫" + balcony + "阳台";
        tvRoomFormat.setText(roomFormatText);
    }

    // 异步任务，保存录入信息。
    class AddHouseAsyncTask extends AsyncTask<Void, Void, ReturnResult<String>> {
        private Context mContext;

        public AddHouseAsyncTask(Context context) {
            super();
            this.mContext = context;
        }

        /**
         * Collects every form field into one addCustomer request. getAddParameters runs inside
         * doInBackground, so it reads the activity fields from the worker thread after validate
         * has filled them.
         */
        private Map<String, String> getAddParameters() {
            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("addCustomer");
            requestBean.setQueryType(CommonQueryType.OBJECT);
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("gardenId", gardenId);
            parameters.put("houseState", houseState);
            parameters.put("buildingId", buildingId);
            parameters.put("roomId", roomId);
            parameters.put("room", roomName);
            parameters.put("floorNum", floorNum);
            parameters.put("floorId", floorId);
            parameters.put("buildArea", buildArea);
            parameters.put("bedRoom", bedRoom);
            parameters.put("bathRoom", bathRoom);
            parameters.put("livingRoom", livingRoom);
            parameters.put("balcony", balcony);
            parameters.put("propertyType", useTypeId);
            // The owner list is sent as a single Gson JSON string, with the first owner already
            // synced from the page fields by validate.
            parameters.put("ownerList", new Gson().toJson(customerList));

            // Mirrors the checks in validate: only the prices relevant to houseState are sent, and
            // both are sent for RENTSALE.
            if (HouseState.SALE == houseState) {
                parameters.put("price", price);
            } else if (HouseState.RENT == houseState) {
                parameters.put("rent", rent);
            } else {
                parameters.put("price", price);
                parameters.put("rent", rent);
            }
            parameters.put("propertyState", propertyState);
            requestBean.setParams(parameters);
            return requestBean.toMap();
        }

        @Override
        protected ReturnResult<String> doInBackground(Void... params) {
            ReturnResult<String> resultBean = null;
            try {
                NetHelper netHelper = new NetHelper();
                // NetHelper posts synchronously, which is why this runs in doInBackground rather
                // than on the main thread.
                String josnResult = netHelper.getPostString(ip + ERPUrls.house_add_uri, mContext, getAddParameters());

                // If the request or parsing throws, null is returned instead.
                resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<String>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here stays up across the photo upload and is closed by whichever
            // step finishes the save.
            showRequestDialog("保存中");
        }

        @Override
        protected void onPostExecute(ReturnResult<String> result) {
            super.onPostExecute(result);
            if (result == null) {
                canceRequestDialog();
                Toast.makeText(mContext, "房源保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.isSucceed()) {
                // The data of a successful reply is the new house's id, stored for the picture
                // upload request.
                id = result.getData();
                String mediaList = setMediaList();
                // With no photos the save is complete here: the dialog closes,
                // MyApplication.houseRefresh is set, RESULT_OK is returned and the screen
                // finishes.
                if (TextUtils.isEmpty(mediaList) || "[]".equals(mediaList)) {
                    canceRequestDialog();
                    MyApplication.houseRefresh = true;
                    Toast.makeText(mContext, "房源保存成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                // Photos exist, so the second task uploads them against the new id while the
                // progress dialog stays open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new AddHousePicturesAsyncTask(HouseEntryActivity.this).executeOnExecutor(FULL_TASK_EXECUTOR);
                } else {
                    new AddHousePicturesAsyncTask(HouseEntryActivity.this).execute();
                }
            } else {
                // On a failed reply the server's prompt is shown and the dialog closed, leaving
                // the form filled in so it can be saved again.
                result.showPrompt(HouseEntryActivity.this);
                canceRequestDialog();
            }
        }
    }

    // 异步任务，保存图片。
    class AddHousePicturesAsyncTask extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
        private Context mContext;

        public AddHousePicturesAsyncTask(Context context) {
            super();
            this.mContext = context;
        }

        /**
         * Sends the photo array from setMediaList together with the house id from the first task,
         * as an uploadHouseImage request.
         */
        private Map<String, String> getAddPicturesParameters() {
            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("uploadHouseImage");
            requestBean.setQueryType(CommonQueryType.OBJECT);
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("imageArray", setMediaList());
            parameters.put("id", id);
            requestBean.setParams(parameters);
            return requestBean.toMap();
        }

        @Override
        protected ReturnResult<Boolean> doInBackground(Void... params) {
            // Starts from an empty ReturnResult, so a thrown request or parse still hands a
            // non-null object to onPostExecute.
            ReturnResult<Boolean> resultBean = new ReturnResult<Boolean>();
            try {
                NetHelper netHelper = new NetHelper();
                String josnResult = netHelper.getPostString(ip + ERPUrls.house_picture_uri, mContext, getAddPicturesParameters());
                ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
                resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Boolean>>() {}.getType());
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
            // The dialog opened by AddHouseAsyncTask closes here in both outcomes. On success
            // houseRefresh is set and the screen returns RESULT_OK.
            canceRequestDialog();
            if (result.isSucceed()) {
                Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                MyApplication.houseRefresh = true;
                setResult(RESULT_OK);
                finish();
            } else {
                result.showPrompt(HouseEntryActivity.this);
            }
        }

    }

    // 拍照
    protected void doTakePhoto() {
        try {
            // A new temp file and URI are made for each capture, so every photo gets its own
            // timestamped file. A null URI means external storage was not mounted.
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(HouseEntryActivity.this, "获取照片出错", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            intent.putExtra("return-data", true);
            // The result code CAMERA_WITH_DATA sends the captured file through the crop step in
            // onActivityResult. If no camera activity exists, the exception is swallowed and
            // nothing happens.
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
        }
    }

    // 取照片的uri
    private Uri getTempUri() {
        // Sets tempPhoto as a side effect. onActivityResult and upLoadPhoto later read that field,
        // so it must describe the same file as mPhotoUri.
        tempPhoto = getTempFile();
        return tempPhoto == null ? null : Uri.fromFile(tempPhoto);
    }

    // 设置临时文件
    private File getTempFile() {

        File file = null;
        if (isSDCardMounted()) {
            File parentFile = new File(APP_FILE);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // The directory under APP_FILE is created on demand. The name is seconds since the
            // epoch, an underscore and TEMP_PHOTO_FILE, so two captures in the same second share a
            // name.
            file = new File(parentFile,
                    String.valueOf(System.currentTimeMillis() / 1000) + "_"
                            + TEMP_PHOTO_FILE);
        }
        return file;
    }

    private boolean isSDCardMounted() {
        // Compares the external storage state with MEDIA_MOUNTED. Any other state makes
        // getTempFile return null.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    // 从相册取照片并裁剪
    protected void doPickPhotoFromGallery() {
        try {
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(HouseEntryActivity.this, "获取照片出错", Toast.LENGTH_LONG).show();
                return;
            }
            // The gallery pick asks for the crop in the same request, with the same square
            // settings, and writes to mPhotoUri. Its result skips the camera's separate crop and
            // goes straight to PHOTO_PICKED_WITH_DATA.
            final Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", scale);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            intent.putExtra("return-data", return_data);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(HouseEntryActivity.this, "获取照片出错", Toast.LENGTH_LONG).show();
        }
    }

    private void upLoadPhoto(File file) {
        // The photo is added to the grid in onPostExecute, which runs on the main thread after the
        // background step.
        UploadPhotoTask uploadPhotoTask = new UploadPhotoTask() {

            @Override
            protected void onPostExecute(String result) {
                // Removes the last entry, taken to be the add tile that initImage and this method
                // append at the end, before the new photo goes in.
                pics.remove(pics.size() - 1);
                String absolutePath = tempPhoto.getAbsolutePath();
                PersonImageBean bean = new PersonImageBean(mPhotoUri.toString(), absolutePath);
                pics.add(bean);

                // 如果图片小于8张，添加一个添加图片按钮
                if (pics.size() < 8) {
                    // String.valueOf of this local id yields the same string as the static
                    // addPicId, so the new tile is recognised by the click handler and by
                    // setMediaList. For example, seven photos plus the tile become eight photos
                    // and no tile.
                    int addPicId = R.drawable.btn_add_pic;
                    PersonImageBean addbean = new PersonImageBean(String.valueOf(addPicId));
                    pics.add(addbean);
                }
                // dragpics is rebuilt first, then the adapter refreshes its own data and redraws
                // the grid.
                reflagPic();
                dragadapter.reflashPics();
                dragadapter.notifyDataSetChanged();
            }
        };
        uploadPhotoTask.execute(file);
    }

    class UploadPhotoTask extends AsyncTask<File, Void, String> {

        public UploadPhotoTask() {
        }

        @Override
        protected String doInBackground(File... files) {
            // Requires exactly one file; any other count throws. It returns an empty string, and
            // the subclass in upLoadPhoto does its work in onPostExecute.
            if (files.length != 1) {
                throw new IllegalArgumentException("We expect to process only one file");
            }
            return "";

        }
    }

    /**
     * 拖动事件开始
     */
    @Override
    public void handleMove() {
        // While a grid item is being dragged, the enclosing scroll view stops scrolling so the
        // drag gesture is not taken over; handleStop turns scrolling back on.
        sv.isCanSctoll(false);
    }

    /**
     * 拖动事件结束
     */
    @Override
    public void handleStop() {
        sv.isCanSctoll(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initView from DragGridView's static list.
        DragGridView.gridViewMoveEventList.remove(this);
    }

    @Override
    public void onUseTypeCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onUseTypeOkClick(int text) {
        // The int is a position in useTypeList, which is the list the fragment was created with.
        useType = useTypeList.get(text).getName();
        useTypeId = useTypeList.get(text).getId();
        tvUseType.setText(useType);
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onBuildingCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onBuildingOkClick(int text) {
        buildingName = buildingList.get(text).getName();
        buildingId = buildingList.get(text).getId();
        // Rooms are loaded per building, so a new building drops the chosen room and the cached
        // room list; the next tap on the room row reloads it.
        roomId = "";
        roomName = "";
        roomList = null;
        tvBuilding.setText(buildingName);
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onRoomCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onRoomOkClick(int text) {
        roomName = roomList.get(text).getName();
        roomId = roomList.get(text).getId();
        // Besides the name and id, the room supplies the floor id and floor number that
        // getAddParameters sends.
        floorId = roomList.get(text).getFloorId();
        floorNum = roomList.get(text).getFloor();
        tvRoomNumber.setText(roomName);
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onEquityCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onEquityOkClick(String text) {
        // The returned text is mapped back to an enum. propertyState then holds that enum's
        // toString, which is the value validate checks and the request sends.
        equityEnum = PropertyStatusEnum.getEnumByName(text);
        propertyState = equityEnum.toString();
        tvProperty.setText(text);
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onRoomFormatCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onRoomFormatOkClick(String text, int bedRoom, int livingRoom, int bathRoom, int balcony) {
        // Stores the four counts that validate and getAddParameters read, and shows the label text
        // supplied by the fragment.
        this.bedRoom = bedRoom;
        this.livingRoom = livingRoom;
        this.bathRoom = bathRoom;
        this.balcony = balcony;
        tvRoomFormat.setText(text);
        llWheel.setVisibility(View.GONE);
    }

    /**
     * Owner entries for the request. Entry 0 mirrors the page's name and phone fields; entries
     * from 1 on are edited in the rows built by setCustomersView.
     */
    ArrayList<OwnerBean> customerList = new ArrayList<>();

    public void onAddCustomerClick(View view) {
        // Refuses once three entries exist. For example, the first tap on an empty list seeds
        // owner 1 and appends a blank owner 2, and a second tap appends owner 3.
        if (customerList.size() > 2) {
            ToastSht("最多只能添加三个客户联系人");
            return;
        }

        name = etName.getText().toString();
        tel = etMobileTel.getText().toString();

        if (!Utils.isValidString(name)) {
            Toast.makeText(this, "请输入业主姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isValidString(tel)) {
            Toast.makeText(this, "请输入业主联系方式", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tel.length() != 11) {
            Toast.makeText(this, "请确保业主联系方式的长度为11位", Toast.LENGTH_SHORT).show();
            return;
        }

        // The first owner is taken from the page fields only when the list is still empty. Later
        // edits to those fields are copied into this entry by validate.
        if (customerList == null || customerList.size() == 0) {
            OwnerBean defaultBean = new OwnerBean();
            defaultBean.setName(name);
            defaultBean.setMobileTel(tel);
            customerList.add(defaultBean);
        }

        // Every existing owner must be complete before another blank row is added, so tapping
        // again while a blank row is still empty shows that row's prompt.
        if (!validateOwners()) return;

        // The new owner starts blank; its row's text watchers fill it in as the user types.
        OwnerBean bean = new OwnerBean();
        customerList.add(bean);
        setCustomersView();
    }


    /**
     * Walks the owners in order and stops at the first with an empty name, an empty phone or a
     * phone whose length is not 11. The prompt gives its 1-based position, so a short phone in
     * entry 1 says "第2个". An empty list returns true.
     */
    private boolean validateOwners() {
        boolean flag = false;
        for (int i = 0; i < customerList.size(); i++) {
            index = i;
            OwnerBean bean = customerList.get(index);
            if (TextUtils.isEmpty(bean.getName())) {
                Toast.makeText(this, "请输入第" + (i + 1) + "个业主姓名", Toast.LENGTH_SHORT).show();
                return flag;
            }

            if (TextUtils.isEmpty(bean.getMobileTel())) {
                Toast.makeText(this, "请输入第" + (i + 1) + "个业主联系方式", Toast.LENGTH_SHORT).show();
                return flag;
            }
            if (bean.getMobileTel().length() != 11) {
                Toast.makeText(this, "请确保第" + (i + 1) + "个业主联系方式的长度为11位", Toast.LENGTH_SHORT).show();
                return flag;
            }
        }
        return flag = true;
    }

    /**
     * Rebuilds every extra owner row from customerList on each call, so row views never outlive
     * list changes. Entry 0 is skipped because it belongs to the page fields.
     */
    private void setCustomersView() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        final LinearLayout llCustomers = (LinearLayout) findViewById(R.id.llCustomer);
        llCustomers.removeAllViews();
        // 第一个业主使用页面上的输入框，从第二个开始动态添加
        for (int i = 1; i < customerList.size(); i++) {
            index = i;
            OwnerBean bean = customerList.get(index);
            final LinearLayout llCustomer = (LinearLayout) mInflater.inflate(R.layout.layout_customer, null);
            ImageView iv = (ImageView) llCustomer.findViewById(R.id.ivDel);
            // The row's list position is stored on its delete icon. Because the rows are rebuilt
            // after every deletion, the tags always match the current positions.
            iv.setTag(i);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // parseInt yields an int, so this removes by position. For example, with three
                    // owners, deleting the row tagged 1 removes owner 2, and after the rebuild
                    // owner 3 takes tag 1.
                    customerList.remove(Integer.parseInt(v.getTag().toString()));
                    setCustomersView();
                }
            });
            final EditText etName = (EditText) llCustomer.findViewById(R.id.etName);
            etName.setText(bean.getName());
            // Each keystroke writes straight into this row's OwnerBean, so customerList holds
            // current values without a separate save step.
            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    bean.setName(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // The phone field is wired the same way, keeping the bean's phone in step with what is
            // typed.
            final EditText etMobileTel = (EditText) llCustomer.findViewById(R.id.etMobileTel);
            etMobileTel.setText(bean.getMobileTel());
            etMobileTel.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    bean.setMobileTel(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // The top margin of 10 separates the stacked owner rows.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 10, 0, 0);
            llCustomer.setLayoutParams(lp);
            llCustomers.addView(llCustomer);
        }
    }
}
