/*
 * Builds a sale or rent listing in the RoomBean roomInfo. The listing starts empty, is loaded for
 * editing through GetRoomEditInfoTask and initEditData, or is prefilled from a house record
 * through loadJoinHouse and initJoinData. Child chooser screens report back through
 * onActivityResult, keyed by each chooser's result code, while shared wheel popups fill in the
 * layout and floor values. Three picture groups each keep a display list that ends in an add
 * placeholder and an index-aligned save list, fed by camera, gallery and library picks through
 * UploadPhotoTask. Saving runs checkInput and then SaveRoomInfoTask, and finish compares roomInfo
 * with the loaded snapshot roomInfo2 to warn about unsaved edits.
 */
package com.valtavan.port.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.model.LocalFile;
import com.valtavan.common.model.Result;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.common.util.FileUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.MyAutoFitGridView;
import com.valtavan.common.widget.MyAutoWrapView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.photopicker.activity.PhotoPickerActivity;
import com.valtavan.port.adapter.FangyuanPicAdapter;
import com.valtavan.port.adapter.ShineiPicAdapter;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.BrightspotnResult;
import com.valtavan.port.model.DescTemplateResult;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.GardenResult;
import com.valtavan.port.model.PictureItem;
import com.valtavan.port.model.PopActionItem;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.model.RoomBean;
import com.valtavan.port.model.RoomEditInfo;
import com.valtavan.port.model.RoomEditResult;
import com.valtavan.port.model.RoomLabel;
import com.valtavan.port.model.SellingPoint;
import com.valtavan.port.model.Shesi;
import com.valtavan.port.model.TitleTemplateResult;
import com.valtavan.port.net.GsonRequest;
import com.valtavan.port.widget.MyMenuPopup;
import com.valtavan.port.widget.MyWheelPopup;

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
 * Handles clicks for the two submit buttons only; every other view gets its own anonymous listener
 * in initListeners.
 */
public class ReleaseHomesActivity extends TopBaseActivity implements
        View.OnClickListener {
    private MyLogger mylogger = MyLogger.getLogger();
    public static final int code = 600;
    /**
     * Result code handed back to the caller when a save succeeds in edit mode; SaveRoomInfoTask
     * sets it just before closing.
     */
    public static final int editCode = 601;
    private LinearLayout llayPort, llayJoin;
    private Button btnSubmit, btnSubmit2;
    private TextView inputXiaoqu, inputLeixing, inputZhuangxiu, inputHuxing,
            inputLouceng2, tvPrieUnit, tvPrice, inputRentway, inputLease,
            inputChaoxiang, tvJoinxiaoqu, tvJoincommonInfo;
    private View llayLouceng, llayXuqiu, rlayShesi, rlayRentView, brightspotn,
            rlayLabel;
    private EditText inputArea, inputPrice, inputTitle, inputDesc;
    private Button btnTitleTemplate;
    private MyAutoWrapView brightSpotnView, labelView, shesiWrapView;

    private FangyuanPicAdapter huxingAdapter, xiaoquAdapter;
    private ShineiPicAdapter shineiAdapter;
    private MyAutoFitGridView gridview_huxing, gridview_shinei, gridview_xiaoqu;

    private RadioGroup radioGroupXuqiu;
    private RadioButton radioChuzu, radioChushou;
    private MyMenuPopup xiaoquPopupWin, shineiPopupWin, huxingPopupWin;
    private MyWheelPopup wheelPopupWin;

    /**
     * Display lists behind the three grids: thumbnail URLs in the 180x135 form, always ending with
     * one placeholder item whose URL is addPicId, so a list with n real pictures has size n + 1.
     */
    private ArrayList<PictureItem> huxingPicList = new ArrayList<PictureItem>();
    private ArrayList<PictureItem> shineiPicList = new ArrayList<PictureItem>();
    private ArrayList<PictureItem> xiaoquPicList = new ArrayList<PictureItem>();

    /**
     * Save lists: the same pictures without the placeholder, with URLs kept in the {size} template
     * form; checkInput and setRoomPicData serialize them, and index i here must match index i in
     * the matching display list, because the delete callbacks and the inner-type update use one
     * index for both.
     */
    private ArrayList<PictureItem> saveGardenPicList = new ArrayList<PictureItem>();
    private ArrayList<PictureItem> saveInnerPicList = new ArrayList<PictureItem>();
    private ArrayList<PictureItem> saveLayoutPicList = new ArrayList<PictureItem>();
    
    // 来自公共图库的图片
    private ArrayList<PictureItem> layoutPublicPicList = new ArrayList<PictureItem>();
    /**
     * Entries whose source is PUBLIC, taken from the library chooser or loaded with an existing
     * listing; the chooser receives them to know what is already taken, and the layout and garden
     * delete callbacks prune them by URL.
     */
    private ArrayList<PictureItem> gardenPublicPicList = new ArrayList<PictureItem>();
    
    private String roomCommentId = "";
    private String roomStatus = "";
    private String gardenId = "";
    /* 图片的类型 */
    private String pictureType = "";
    private String uploadPictureType = "";
    /**
     * Drawable resource id turned into text and used as the pictureUrl of every placeholder item;
     * grid clicks compare against it to tell the add cell from a real picture.
     */
    public static String addPicId = String.valueOf(R.drawable.btn_addpic_bg);

    /**
     * One set of display options shared by all three picture adapters: the default drawable while
     * loading, for empty URLs and on failure, memory and disc caching, and RGB_565 bitmaps to
     * halve memory per pixel.
     */
    private DisplayImageOptions options;
    /**
     * Counts finished GetRoomPictureTask runs: the loading dialog is shown only while the count is
     * 0 and dismissed when it reaches 3, one run per picture group.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);

    // 保存用户选择信息
    private RoomBean roomInfo = new RoomBean();
    /**
     * Baseline copy written only when data is loaded (initJoinData, initEditData,
     * setRoomPicData(true)) and when checkInput clears a failed publish status; finish treats any
     * difference from roomInfo as unsaved edits.
     */
    private RoomBean roomInfo2 = new RoomBean();
    private boolean isEdit = false;
    private String roomId = "";
    /**
     * Lowercase "sale" or "rent" passed to the title, description, label and selling-point
     * choosers and to the analytics event; roomInfo's own biz type uses the uppercase forms set in
     * checkInput.
     */
    private String bizType = "sale";// 默认是'出售'

    /**
     * True when the screen was opened to publish an existing house record; this switches the
     * layout to the read-only summary and the submit path to writeChaoxiang with joinHouseBean's
     * room id.
     */
    private boolean isFromJoin = false;

    /**
     * Current selections kept so each chooser can open with them preselected; each chooser result
     * replaces the whole list rather than merging into it.
     */
    private ArrayList<BrightspotnResult.Brightspotn> chooseBrightspotnValues;
    private ArrayList<EnumsResult.DescValue> chooseLabelValues;
    private ArrayList<EnumsResult.DescValue> chooseShesiValues;
    private String mJoinBizType = "sale";
    private String joinRoomId;
    /**
     * Set only after loadJoinHouse succeeds; onClick reads its room id for join saves, so it stays
     * null until that response arrives.
     */
    private HouseBean joinHouseBean;
    private HouseState houseState;

    /**
     * Views and listeners are wired before the intent is read because the three branches below
     * toggle those views; edit mode loads asynchronously, join mode loads asynchronously and seeds
     * empty grids now, and a new listing only seeds empty grids.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fangyuan_edit);
        // Cleared on entry so the list and detail screens reload only if SaveRoomInfoTask later
        // sets these flags back to true after a successful save.
        MyHousesActivity.shouldReloadHousesList = false;
        FangyuanDetailActivity.shouldReloadHouseInfo = false;

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qf_default)
                .showImageForEmptyUri(R.drawable.qf_default).showImageOnFail(R.drawable.qf_default).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        initViews();
        initListeners();

        isEdit = getIntent().getBooleanExtra("Edit", false);
        roomId = getIntent().getStringExtra("roomId");
        isFromJoin = getIntent().getBooleanExtra(Extras.BOOLEAN_KEY_FROM_JOIN, false);
        mJoinBizType = getIntent().getStringExtra("mJoinBizType");
        // Normalizes the join business type: a null or empty extra becomes "sale" with
        // HouseState.SALE, "sale" keeps SALE, and any other value, e.g. "rent", maps to
        // HouseState.RENT, which loadJoinHouse sends as the houseState parameter.
        if(mJoinBizType==null || "".equals(mJoinBizType)){
            mJoinBizType="sale";
            houseState=HouseState.SALE;
        }else{
            if("sale".equals(mJoinBizType)){
                houseState=HouseState.SALE;
            }else{
                houseState=HouseState.RENT;
            }
        }
        joinRoomId = getIntent().getStringExtra("joinRoomId");
        
        mylogger.d("joinRoomId == "+joinRoomId+",mJoinBizType == "+mJoinBizType);
        mylogger.i("是否编辑房源1 == " + isEdit);

        // In edit mode the picture grids get their adapters only when GetRoomEditInfoTask delivers
        // data and initEditData calls initPicData for each group.
        if (isEdit) {
            // 获取房源的所有数据信息
            new GetRoomEditInfoTask().execute(roomId);
            llayXuqiu.setVisibility(View.GONE);
        } else {
            // Join mode hides the demand radios and the port form and shows the summary block;
            // hiding btnSubmit leaves publish as the only action.
            if (isFromJoin) {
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
            // 初始化adapter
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
     * btnSubmit is labelled save and btnSubmit2 publish; onClick sends an empty status for the
     * first and "ENABLED" for the second.
     */
    @SuppressWarnings("deprecation")
    public void initViews() {
        ((LinearLayout) findViewById(R.id.ll_garden)).setVisibility(View.GONE);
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


        llayJoin = (LinearLayout) findViewById(R.id.llayJoin);
        llayPort = (LinearLayout) findViewById(R.id.llayPort);
        
        tvJoinxiaoqu = (TextView) findViewById(R.id.tvJoinxiaoqu);
        tvJoincommonInfo = (TextView) findViewById(R.id.tvJoincommonInfo);
        
        llayXuqiu = findViewById(R.id.llayXuqiu);
        inputArea = (EditText) findViewById(R.id.inputArea);
        inputPrice = (EditText) findViewById(R.id.inputFangyuanPrice);
        inputTitle = (EditText) findViewById(R.id.inputFangyuanTitle);
        inputDesc = (EditText) findViewById(R.id.inputDesc);

        inputDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Asks the parent not to intercept touches while the finger is on the description, so a
        // drag scrolls the description's own text; the request is released on ACTION_UP, and
        // returning false leaves normal EditText handling in place.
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

        // The wheel popup and the three picture menus must exist before initListeners, because the
        // click handlers call into them directly.
        initPupwin();

        gridview_huxing = (MyAutoFitGridView) findViewById(R.id.gridview_huxing);
        gridview_shinei = (MyAutoFitGridView) findViewById(R.id.gridview_shinei);
        gridview_xiaoqu = (MyAutoFitGridView) findViewById(R.id.gridview_xiaoqu);

        setPicPopuowin();
    }

    /**
     * Numeric wheel labels from minValue to maxValue using the given format, e.g. "%1$01d室"
     * renders 3 as "3室"; the entry at index current is drawn in the highlight colour.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current, String format) {
            super(context, minValue, maxValue, format);
            this.currentValue = current;
            setTextSize(18);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // currentItem holds the index being built (set in getItem), so only the preselected
            // entry gets the value colour and all entries get the sans-serif typeface.
            if (currentItem == currentValue) {
                view.setTextColor(getResources().getColor(R.color.wheel_text_value));
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Recorded before delegating so that configureTextView, which the base adapter calls
            // while building this item, sees the right index.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * 初始化弹窗
     */
    private void initPupwin() {
        // One full-screen popup shared by the layout and floor pickers; each setter calls
        // cleanAction first so the wheels from the previous picker are removed.
        wheelPopupWin = new MyWheelPopup(self, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getColor(android.R.color.black), null);
    }

    @SuppressWarnings("deprecation")
    private void setHuxingPupwin() {
        wheelPopupWin.cleanAction();

        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        final WheelView bedRoom = new WheelView(self);
        bedRoom.setLayoutParams(params);
        final WheelView livingRoom = new WheelView(self);
        livingRoom.setLayoutParams(params);
        final WheelView bathRoom = new WheelView(self);
        bathRoom.setLayoutParams(params);

        int bedRoomNum = 0, livingRoomNum = 0, bathRoomNum = 0;

        // The bedroom wheel starts at 1, so its index is the value minus one: "3" gives index 2,
        // shown as "3室". A null or non-numeric value throws NumberFormatException and the index
        // stays 0, the first entry.
        try {
            bedRoomNum = Integer.parseInt(roomInfo.getBedRoom()) - 1;
        } catch (NumberFormatException e) {
            mylogger.e(e.getMessage());
        }

        try {
            // Living-room and bathroom wheels start at 0, so the stored count is used as the index
            // unchanged.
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
                // Reverses the offsets when OK is pressed: bedroom index 2 is stored as "3", and
                // the other two indices are stored as they are; the summary text is rebuilt from
                // the same numbers.
                roomInfo.setBedRoom(String.valueOf(bedRoom.getCurrentItem() + 1));
                roomInfo.setLivingRoom(String.valueOf(livingRoom.getCurrentItem()));
                roomInfo.setBathRoom(String.valueOf(bathRoom.getCurrentItem()));

                inputHuxing.setText((bedRoom.getCurrentItem() + 1) + "室" + livingRoom.getCurrentItem() + "厅"
                        + bathRoom.getCurrentItem() + "卫");
                mylogger.i("roomInfo==" + String.valueOf(roomInfo));
                return true;
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void setLoucengPupwin() {
        wheelPopupWin.cleanAction();

        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        int floorNum = 0, totalfloorNum = 0;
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
                    // Only the total is stored for villas; the floor itself stays at the "0" that
                    // onActivityResult writes when the villa type is chosen.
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
                    boolean isOK = false;
                    // Both wheels start at 1, so comparing indices compares floor values: floor 20
                    // with total 18 is refused with a toast and nothing is stored, and the
                    // listener reports false.
                    if (floorWheel.getCurrentItem() > totalFloorWheel.getCurrentItem()) {
                        Toast.makeText(self, "楼层不能大于总楼层数！", Toast.LENGTH_SHORT).show();
                    } else {
                        roomInfo.setFloor(String.valueOf(floorWheel.getCurrentItem() + 1));
                        roomInfo.setTotalFloor(String.valueOf(totalFloorWheel.getCurrentItem() + 1));

                        inputLouceng2.setText((floorWheel.getCurrentItem() + 1) + "层，共 "
                                + (totalFloorWheel.getCurrentItem() + 1) + "层");
                        isOK = true;
                    }
                    return isOK;
                }
            });
        }
    }

    /**
     * Resets everything to a blank listing: a fresh roomInfo, emptied inputs and tag views, all
     * six picture lists and both public lists, then one placeholder per grid. roomInfo2 is left as
     * it was.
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
        // 初始化adapter
        initPicData(null, "layout");
        initPicData(null, "inner");
        initPicData(null, "garden");
    }

    /**
     * Clears only the fields whose meaning depends on sale versus rent (price, title, description,
     * labels, facilities, lease, rent type and selling points) in both the views and roomInfo;
     * garden, area, layout, floor and pictures survive a switch.
     */
    private void clearData4ChangeXuqiu() {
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

        inputLease.setText("");
        roomInfo.setLease("");

        inputRentway.setText("");
        roomInfo.setRenttype("");

        brightSpotnView.removeAllViews();
        roomInfo.setSellingPoints("");
    }

    /**
     * A missing record, or a record without garden id, id, property type, build area or total
     * floor, shows a non-cancellable dialog whose only button leaves through directFinish,
     * skipping finish's unsaved-changes check.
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
        } else {
            if (TextUtils.isEmpty(data.getGardenId()) || TextUtils.isEmpty(data.getId())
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
            } else {
                // Non-villa records also need a floor number, because checkInput rejects an empty
                // floor for any type other than VILLA.
                if (!"VILLA".equals(data.getPropertyType())) {
                    if (TextUtils.isEmpty(data.getFloorNum())) {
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
                        return;
                    }
                }

                // The field copy of the garden id is what the library chooser receives; the values
                // below go into both roomInfo and roomInfo2 so finish sees no change until the
                // user edits something.
                gardenId = data.getGardenId();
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


                // Read-only summary joined with full-width commas: property type, layout, area
                // with the square-metre unit, decoration and floor.
                StringBuffer commonInfoBuf=new StringBuffer();
                commonInfoBuf.append(data.getFormatPropertyType()+"，");
                commonInfoBuf.append(data.getFormatHouse()+"，");
                commonInfoBuf.append(data.getBuildArea());
                commonInfoBuf.append("平米，");
                commonInfoBuf.append(data.getFormatFitmentStandard()+"，");
                commonInfoBuf.append(data.getFormatFloor());
                tvJoinxiaoqu.setText(data.getGardenName());
                tvJoincommonInfo.setText(commonInfoBuf.toString());
                inputChaoxiang.setText(data.getFormatTowardname());
                
                // Checking the radio fires the change listener (not edit mode here), which runs
                // clearData4ChangeXuqiu and empties the price, so the price is set only after the
                // check for it to survive.
                if ("sale".equals(mJoinBizType)) {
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
    }

    public void initEditData(RoomEditInfo data) {
        // A null result leaves the form untouched. The publish button stays visible only when the
        // loaded status is EDIT or OVERDUE; for any other status only save is offered.
        if (data != null) {

            if ("EDIT".equals(data.roomStatus) || "OVERDUE".equals(data.roomStatus)) {
                btnSubmit2.setVisibility(View.VISIBLE);
            } else {
                btnSubmit2.setVisibility(View.GONE);
            }

            // In O2O city mode an edited listing shows the same read-only summary as join mode
            // instead of the full port form.
            if (loginData != null && "O2O".equals(loginData.cityMode)) {//o2o
                llayXuqiu.setVisibility(View.GONE);
                llayJoin.setVisibility(View.VISIBLE);
                llayPort.setVisibility(View.GONE);
                
                StringBuffer commonInfoBuf=new StringBuffer();
                commonInfoBuf.append(data.getRoomType().roomTypeName+"，");
                commonInfoBuf.append(data.getRoomBedRoom());
                commonInfoBuf.append("室");
                commonInfoBuf.append(data.getRoomLivingRoom());
                commonInfoBuf.append("厅，");
                commonInfoBuf.append(data.getRoomArea());
                commonInfoBuf.append("平米，");
                commonInfoBuf.append(data.getRoomDecoration().roomDecorationName+"，");
                commonInfoBuf.append(data.getRoomFloor()+"层，共"+data.roomTotalFloor+"层");
                tvJoinxiaoqu.setText(data.getGradenName());
                tvJoincommonInfo.setText(commonInfoBuf.toString());
                
                // This choice is repeated by the data.bizType block below, which runs later and
                // sets the same radio, labels and sections, so that block decides the final state;
                // isEdit stops the radio listener from clearing anything here.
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

            gardenId = data.gradenId;
            
            
            // Every loaded value goes into both beans so that the working copy starts equal to the
            // snapshot.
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


            // The server's uppercase biz type decides the form: "SALE" shows the price in
            // ten-thousands and the selling points, and anything else is treated as rent, with the
            // rent-only rows shown.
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

            if ("VILLA".equals(roomInfo.getRoomType())) {
            }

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

            // Each selling point becomes a tag view, an id in a comma list and a chooser entry;
            // ids 3 and 7 build "3,7," and the trailing comma is cut to give "3,7". When there are
            // none, the stored value is left as it was.
            List<SellingPoint> sellingPointList = data.sellingPointList;
            StringBuffer brightSpotnBuf = new StringBuffer();
            if (sellingPointList != null && sellingPointList.size() > 0) {
                chooseBrightspotnValues = new ArrayList<BrightspotnResult.Brightspotn>();
                for (SellingPoint sellingPoint : sellingPointList) {
                    TextView view = new TextView(self);
                    view.setText(sellingPoint.sellingPointName);
                    view.setTextColor(getResources().getColor(R.color.my_deep_green));
                    brightSpotnView.addView(view);

                    brightSpotnBuf.append(sellingPoint.sellingPointId).append(",");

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

            // Labels follow the same pattern as selling points: red tag views, a comma-joined id
            // string with the last comma dropped, and DescValue entries holding id then name.
            List<RoomLabel> roomLableDetialList = data.roomLableDetialList;
            StringBuffer labelBuf = new StringBuffer();
            if (roomLableDetialList != null && roomLableDetialList.size() > 0) {
                chooseLabelValues = new ArrayList<EnumsResult.DescValue>();
                for (RoomLabel roomLabel : roomLableDetialList) {
                    TextView view = new TextView(self);
                    view.setText(roomLabel.roomLabelName);
                    view.setTextColor(getResources().getColor(R.color.red));
                    labelView.addView(view);

                    labelBuf.append(roomLabel.roomLabelId).append(",");
                    chooseLabelValues.add(new EnumsResult.DescValue(roomLabel.roomLabelId, roomLabel.roomLabelName));
                }
                String roomLables = labelBuf.toString();
                if (roomLables != null && !"".equals(roomLables)) {
                    roomLables = roomLables.substring(0, roomLables.length() - 1);
                }
                mylogger.i("标签::" + roomLables);
                roomInfo.setRoomLable(roomLables);
                roomInfo2.setRoomLable(roomLables);
            }

            // Facilities use the same pattern with green tag views, producing the comma-joined
            // facility id string stored in both beans.
            List<Shesi> facilityList = data.facilityList;
            StringBuffer shesiBuf = new StringBuffer();
            if (facilityList != null && facilityList.size() > 0) {
                chooseShesiValues = new ArrayList<EnumsResult.DescValue>();
                for (Shesi shesi : facilityList) {
                    TextView view = new TextView(self);
                    view.setText(shesi.facilityName);
                    view.setTextColor(getResources().getColor(R.color.my_deep_green));
                    shesiWrapView.addView(view);

                    shesiBuf.append(shesi.facilityId).append(",");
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

            // Fills the grids and save lists first, then serializes the pictures into both beans;
            // without the snapshot copy, finish would see a difference once getRoonInfoForChange
            // reserializes roomInfo's pictures.
            initPicData(data.getInnerPictures(), "inner");
            initPicData(data.getLayoutPictures(), "layout");
            initPicData(data.getGardenPictures(), "garden");

            setRoomPicData(true);
        }
    }

    /**
     * Looked up in initViews and held here; none of the shown code reads it afterwards.
     */
    private View descBtnView;

    /**
     * 设置监听器
     */
    @SuppressWarnings("deprecation")
    public void initListeners() {

        btnSubmit.setOnClickListener(this);
        btnSubmit2.setOnClickListener(this);

        // Ignored in edit mode, so that programmatic checks in initEditData clear nothing.
        // Otherwise it switches the price label and unit, shows the rent rows or the selling
        // points, sets the lowercase bizType and clears the sale- or rent-dependent fields.
        radioGroupXuqiu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!isEdit) {
                    if (checkedId == R.id.radioChuzu) {
                        tvPrieUnit.setText("元/月");
                        tvPrice.setText("租金：");
                        rlayRentView.setVisibility(View.VISIBLE);
                        brightspotn.setVisibility(View.GONE);
                        bizType = "rent";
                    } else if (checkedId == R.id.radioChushou) {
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

        // Each chooser is started with its own code as the request code, and onActivityResult
        // matches the chooser's reply by the result code it returns.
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
                hideInput();
                setHuxingPupwin();
                wheelPopupWin.showAtBottom(v);
            }
        });

        // The floor picker needs a room type first, because setLoucengPupwin builds different
        // wheels for VILLA.
        findViewById(R.id.rlayLouceng).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                hideInput();
                if (TextUtils.isEmpty(roomInfo.getRoomType())) {
                    Toast.makeText(self, "请先选择房屋类型", Toast.LENGTH_SHORT).show();
                } else {
                    setLoucengPupwin();
                    wheelPopupWin.showAtBottom(v);
                }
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

        // Template choosers receive bizType, so the demand radio must be set first;
        // getCheckedRadioButtonId returns -1 when nothing is checked.
        findViewById(R.id.btnTitleTemplate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                if (radioGroupXuqiu.getCheckedRadioButtonId() == -1) {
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
                if (radioGroupXuqiu.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(self, "请先选择需求", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(self, ChooseDescriptionActivity.class);
                    intent.putExtra("bizType", bizType);
                    startActivityForResult(intent, ChooseDescriptionActivity.code);
                }
            }
        });

        // Selling points are offered only for sales (the row is hidden for rent) and open with the
        // current selection preselected.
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
                if (radioGroupXuqiu.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(self, "请先选择需求", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(self, ChooseLabelActivity.class);
                    intent.putExtra("bizType", bizType);
                    intent.putExtra("chooseLabelValues", chooseLabelValues);
                    startActivityForResult(intent, ChooseLabelActivity.code);
                }
            }
        });
        // 户型图
        gridview_huxing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The layout grid reads the clicked cell's tag as its picture URL; a tag equal to
                // addPicId marks the add cell. Size above 4 means 4 pictures plus the placeholder,
                // so the group is full. A garden is required because uploads send its id.
                String imgUrl = (String) view.getTag();
                if (addPicId.equals(imgUrl)) {// 添加
                    if (huxingPicList.size() > 4) {
                        fixRepeatSubmit(view);
                        Toast.makeText(self, "上传图片已满", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(roomInfo.getGardenId())) {
                        Toast.makeText(self, "请先选择小区", Toast.LENGTH_SHORT).show();
                        inputXiaoqu.requestFocus();
                    } else {
                        huxingPopupWin.showAtBottom(parent);
                    }
                } else {
                    // The viewer gets every entry except the last one, the placeholder, each
                    // switched to the large size, e.g. "a_180x135.jpg" becomes "a_800x600.jpg",
                    // plus the tapped position and IMG_TYPE 2 for layout.
                    int count = huxingPicList.size();

                    ArrayList<String> picList = new ArrayList<String>();
                    for (int i = 0; i < count - 1; i++) {

                        String picUrl = huxingPicList.get(i).pictureUrl.replace("180x135", "800x600");
                        picList.add(picUrl);
                    }

                    Intent intent = new Intent(self, ImagePagerActivity.class);
                    intent.putExtra("IMG_LIST", picList);
                    intent.putExtra("IMG_POSITION", position);
                    intent.putExtra("IMG_TYPE", 2);
                    startActivity(intent);
                }
            }
        });
        // 室内图
        gridview_shinei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The inner grid reads the list entry at the clicked position instead of the view
                // tag; the group allows 30 pictures, so size above 30 means it is full. IMG_TYPE 1
                // marks inner pictures for the viewer.
                String imgUrl = shineiPicList.get(position).pictureUrl;
                if (addPicId.equals(imgUrl)) {// 添加
                    if (shineiPicList.size() > 30) {
                        fixRepeatSubmit(view);
                        Toast.makeText(self, "上传图片已满", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(roomInfo.getGardenId())) {
                        Toast.makeText(self, "请先选择小区", Toast.LENGTH_SHORT).show();
                        inputXiaoqu.requestFocus();
                    } else {
                        shineiPopupWin.showAtBottom(parent);
                    }
                } else {
                    int count = shineiPicList.size();

                    ArrayList<String> picList = new ArrayList<String>();
                    for (int i = 0; i < count - 1; i++) {

                        String picUrl = shineiPicList.get(i).pictureUrl.replace("180x135", "800x600");
                        picList.add(picUrl);
                    }

                    Intent intent = new Intent(self, ImagePagerActivity.class);
                    intent.putExtra("IMG_LIST", picList);
                    intent.putExtra("IMG_POSITION", position);
                    intent.putExtra("IMG_TYPE", 1);
                    startActivity(intent);
                }
            }
        });
        // 小区风貌
        gridview_xiaoqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The garden grid uses the tag test like the layout grid, allows 10 pictures and
                // passes IMG_TYPE 3.
                String imgUrl = (String) view.getTag();
                if (addPicId.equals(imgUrl)) {// 添加
                    if (xiaoquPicList.size() > 10) {
                        fixRepeatSubmit(view);
                        Toast.makeText(self, "上传图片已满", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(roomInfo.getGardenId())) {
                        Toast.makeText(self, "请先选择小区", Toast.LENGTH_SHORT).show();
                        inputXiaoqu.requestFocus();
                    } else {
                        xiaoquPopupWin.showAtBottom(parent);
                    }
                } else {
                    int count = xiaoquPicList.size();

                    ArrayList<String> picList = new ArrayList<String>();
                    for (int i = 0; i < count - 1; i++) {

                        String picUrl = xiaoquPicList.get(i).pictureUrl.replace("180x135", "800x600");
                        picList.add(picUrl);
                    }

                    Intent intent = new Intent(self, ImagePagerActivity.class);
                    intent.putExtra("IMG_LIST", picList);
                    intent.putExtra("IMG_POSITION", position);
                    intent.putExtra("IMG_TYPE", 3);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 收集当前输入，用于判断内容是否被修改
     */
    private void getRoonInfoForChange() {
        // Copies the current inputs into roomInfo so that finish can compare it with roomInfo2. In
        // edit mode the biz type follows the radio and the pictures are reserialized without
        // touching the snapshot; in the new-listing path only a rent choice is written.
        int checkid = radioGroupXuqiu.getCheckedRadioButtonId();

        if (isEdit) {
            if (checkid == R.id.radioChuzu) {
                roomInfo.setBizType("RENT");
            } else if (checkid == R.id.radioChushou) {
                roomInfo.setBizType("SALE");
            }

            setRoomPicData(false);
        } else {
            if (checkid == R.id.radioChuzu) {
                roomInfo.setBizType("RENT");
            }
        }

        String areaVal = inputArea.getText().toString();
        String priceVal = inputPrice.getText().toString();
        String titleVal = inputTitle.getText().toString();
        String descVal = inputDesc.getText().toString();

        // Empty inputs are skipped, so clearing a field never counts as a change by itself.
        if (!"".equals(areaVal)) roomInfo.setArea(areaVal);
        if (!"".equals(priceVal)) roomInfo.setPrice(priceVal);
        if (!"".equals(titleVal)) roomInfo.setTitle(titleVal);
        if (!"".equals(descVal)) roomInfo.setDescription(descVal);

    }

    private void directFinish() {
        // Calls super.finish directly to bypass the unsaved-changes check below; used after a
        // successful save and from the incomplete-data dialogs.
        mylogger.i("调用了directFinish方法");
        super.finish();
    }

    @Override
    public void finish() {
        mylogger.i("调用了finish方法");
        // Any difference between the working copy and the snapshot, as judged by RoomBean's
        // equals, asks whether to discard; "continue editing" just closes the dialog, and the
        // dialog cannot be cancelled by tapping outside it.
        getRoonInfoForChange();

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

    @Override
    public void onClick(View v) {
        // Save passes an empty status and publish passes "ENABLED". Join and O2O listings go
        // through writeChaoxiang, which posts the direction before saving; other listings validate
        // and save directly.
        switch (v.getId()) {
            case R.id.btnSubmit:// 保存
                if (isFromJoin) {
                    writeChaoxiang("", joinHouseBean.getRoomId(), true);
                } else {
                    if (loginData != null && "O2O".equals(loginData.cityMode)) {//o2o
                        writeChaoxiang("", roomInfo.getInternalID(), false);
                    } else {
                        saveRoomInfoTask("", false, false);
                    }
                }
                break;
            case R.id.btnSubmit2:// 保存并上架
                if (isFromJoin) {
                    if (joinHouseBean != null) {
                        // Publishing a join listing needs the loaded record; while joinHouseBean
                        // is null the publish tap does nothing.
                        writeChaoxiang("ENABLED", joinHouseBean.getRoomId(), true);
                    }
                } else {
                    if (loginData != null && "O2O".equals(loginData.cityMode)) {//o2o
                        writeChaoxiang("ENABLED", roomInfo.getInternalID(), false);
                    } else {
                        saveRoomInfoTask("ENABLED", false, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测输入信息是否合法
     */
    private boolean checkInput(String status, boolean isJoin) {
        // Checks run in a fixed order and the first failure shows a toast, sometimes focuses the
        // field, and returns false. On success roomInfo receives the biz type, area, price, title,
        // description and serialized pictures, so it has side effects even though it is named as a
        // check.
        int checkid = radioGroupXuqiu.getCheckedRadioButtonId();
        // This local holds the uppercase "RENT" or "SALE" and hides the lowercase field of the
        // same name for the rest of the method.
        String bizType = null;
        if (checkid == R.id.radioChuzu) {
            bizType = "RENT";
        } else if (checkid == R.id.radioChushou) {
            bizType = "SALE";
        }
        String area = null;
        // Join listings hide the area input, so the area comes from roomInfo, which initJoinData
        // filled with the record's build area.
        if (!isJoin) {
            area = inputArea.getText().toString();
        } else {
            area = roomInfo.getArea();
        }

        String price = inputPrice.getText().toString();
        String title = inputTitle.getText().toString().trim();
        String description = inputDesc.getText().toString();

        if (TextUtils.isEmpty(bizType)) {
            Toast.makeText(ReleaseHomesActivity.this, "请选择需求", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(roomInfo.getGardenId())) {
            Toast.makeText(ReleaseHomesActivity.this, "请选择小区", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(area)) {
            Toast.makeText(ReleaseHomesActivity.this, "请输入面积", Toast.LENGTH_SHORT).show();
            inputArea.requestFocus();
            return false;
        } else if (!Utils.checkRegex("^([1-9]{1}[0-9]{0,3})(\\.[0-9]{1,2})?$", area)) {// 必须为数字且小数点不超过2位,范围1~9999
            Toast.makeText(ReleaseHomesActivity.this,
                    "面积必须为数字且小数点不超过2位,范围1~9999", Toast.LENGTH_LONG).show();
            inputArea.requestFocus();
            return false;
        } else if (Float.parseFloat(area) > 9999.0f) {// 必须为数字且小数点不超过2位,范围1~9999
            Toast.makeText(ReleaseHomesActivity.this,
                    "面积必须为数字且小数点不超过2位,范围1~9999", Toast.LENGTH_LONG).show();
            inputArea.requestFocus();
            return false;
        } else if ("SALE".equals(bizType)) {
            if (TextUtils.isEmpty(price)) {
                Toast.makeText(ReleaseHomesActivity.this, "请输入价格", Toast.LENGTH_SHORT).show();
                inputPrice.requestFocus();
                return false;
            } else if (!Utils.checkRegex("^([1-9]{1}[0-9]{1,4}|[5-9]{1}[0-9]{0,4})(\\.[0-9]{1})?$", price)) {
                Toast.makeText(ReleaseHomesActivity.this,
                        "出售价格必须为数字且小数点不超过1位,范围5~99999.", Toast.LENGTH_LONG)
                        .show();
                inputPrice.requestFocus();
                return false;
            } else if (Float.parseFloat(price) > 99999.0f) {
                Toast.makeText(ReleaseHomesActivity.this,
                        "出售价格必须为数字且小数点不超过1位,范围5~99999.", Toast.LENGTH_LONG)
                        .show();
                inputPrice.requestFocus();
                return false;
            }
        } else {
            if (TextUtils.isEmpty(price)) {
                Toast.makeText(ReleaseHomesActivity.this, "请输入价格", Toast.LENGTH_SHORT).show();
                inputPrice.requestFocus();
                return false;
            } else if (!Utils.checkRegex("^([1-9]{1}[0-9]{2,5})(\\.[0-9]{1})?$", price)) {
                Toast.makeText(ReleaseHomesActivity.this,
                        "出租价格必须为数字且小数点不超过1位,范围100~999999.", Toast.LENGTH_LONG).show();
                inputPrice.requestFocus();
                return false;
            } else if (Float.parseFloat(price) > 999999.0f) {
                Toast.makeText(ReleaseHomesActivity.this,
                        "出租价格必须为数字且小数点不超过1位,范围100~999999.", Toast.LENGTH_LONG).show();
                inputPrice.requestFocus();
                return false;
            }
        }
        if (TextUtils.isEmpty(roomInfo.getRoomType())) {
            Toast.makeText(ReleaseHomesActivity.this, "请选择房屋类型", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Layout must have all three counts. The floor may be empty only for a VILLA, but the
        // total floor is always required.
        if (TextUtils.isEmpty(roomInfo.getBedRoom()) || TextUtils.isEmpty(roomInfo.getLivingRoom())
                || TextUtils.isEmpty(roomInfo.getBathRoom())) {
            Toast.makeText(ReleaseHomesActivity.this, "请选择户型", Toast.LENGTH_SHORT).show();
            return false;
        } else if ((TextUtils.isEmpty(roomInfo.getFloor()) && !"VILLA".equals(roomInfo.getRoomType()))
                || TextUtils.isEmpty(roomInfo.getTotalFloor())) {
            Toast.makeText(ReleaseHomesActivity.this, "请选择楼层", Toast.LENGTH_SHORT).show();
            return false;
        }

        // A villa's floor may be empty above; it is forced to "0" here.
        if ("VILLA".equals(roomInfo.getRoomType())) {
            roomInfo.setFloor("0");
        }

        if (TextUtils.isEmpty(roomInfo.getDirection())) {
            Toast.makeText(ReleaseHomesActivity.this, "请选择朝向", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(roomInfo.getDecoration())) {
            Toast.makeText(ReleaseHomesActivity.this, "请选择装修状况", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Rent type and lease are checked only for rentals, since those rows are hidden for sales.
        if ("RENT".equals(bizType)) {
            if (TextUtils.isEmpty(roomInfo.getRenttype())) {
                Toast.makeText(ReleaseHomesActivity.this, "请选择租赁方式", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (TextUtils.isEmpty(roomInfo.getLease())) {
                Toast.makeText(ReleaseHomesActivity.this, "请选交租方式", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // The title is trimmed before its length is checked, so "  ab  " counts as 2 characters
        // and fails the 4-30 rule; the description is not trimmed and must be 4-2000 characters.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(ReleaseHomesActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
            inputTitle.requestFocus();
            return false;
        } else if (title.length() < 4 || title.length() > 30) {
            Toast.makeText(ReleaseHomesActivity.this, "标题长度必须是4~30字.", Toast.LENGTH_SHORT).show();
            inputTitle.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(description)) {
            Toast.makeText(ReleaseHomesActivity.this, "请输入描述", Toast.LENGTH_SHORT).show();
            inputDesc.requestFocus();
            return false;
        } else if (description.length() < 4 || description.length() > 2000) {
            Toast.makeText(ReleaseHomesActivity.this, "描述长度必须是4~2000字.", Toast.LENGTH_SHORT).show();
            inputDesc.requestFocus();
            return false;
        }

        mylogger.i("操作类型  ：： " + status + ",saveInnerPicList.size() == " + saveInnerPicList.size() + ",房源状态 ：： "
                + roomInfo.getStatus());

        // Publishing needs at least 1 layout picture and 3 inner pictures. A failure clears the
        // status in both beans; on success "ENABLED" is written into roomInfo before it is sent.
        if ("ENABLED".equals(status)) {// 保存并上架
            if (saveLayoutPicList == null || saveLayoutPicList.size() < 1) {
                Toast.makeText(self, "户型图不能少于1张,请设置户型图.", Toast.LENGTH_SHORT).show();
                roomInfo.setStatus("");
                roomInfo2.setStatus("");
                return false;
            }

            if (saveInnerPicList == null || saveInnerPicList.size() < 3) {
                Toast.makeText(self, "室内图不能少于3张,请设置室内图.", Toast.LENGTH_SHORT).show();
                roomInfo.setStatus("");
                roomInfo2.setStatus("");
                return false;
            }
            roomInfo.setStatus(status);
        } else if ("ENABLED".equals(roomInfo.getStatus())) {
            if (saveLayoutPicList == null || saveLayoutPicList.size() < 1) {
                Toast.makeText(self, "户型图不能少于1张,请设置户型图.", Toast.LENGTH_SHORT).show();
                roomInfo.setStatus("");
                roomInfo2.setStatus("");
                return false;
            }

            if (saveInnerPicList == null || saveInnerPicList.size() < 3) {
                Toast.makeText(self, "室内图不能少于3张,请设置室内图.", Toast.LENGTH_SHORT).show();
                roomInfo.setStatus("");
                roomInfo2.setStatus("");
                return false;
            }
        }

        roomInfo.setBizType(bizType);
        roomInfo.setArea(area);
        roomInfo.setPrice(price);
        roomInfo.setTitle(title);
        roomInfo.setDescription(description);

        // Each picture becomes url&type&0&position&source, with the URL in {size} form and
        // positions counting from 1; two layout pictures give
        // "a_{size}.jpg&layout&0&1&PRIVATE|||b_{size}.jpg&layout&0&2&PUBLIC". An empty list gives
        // an empty string.
        StringBuffer layoutBuf = new StringBuffer("");
        StringBuffer innerBuf = new StringBuffer("");
        StringBuffer gardenBuf = new StringBuffer("");
        int layoutCount = 0, innerCount = 0, gardenCount = 0;
        for (PictureItem picitem : saveLayoutPicList) {
            layoutCount++;

            layoutBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
            layoutBuf.append("&");
            layoutBuf.append(picitem.pictureType);
            layoutBuf.append("&").append("0");
            layoutBuf.append("&");
            layoutBuf.append(layoutCount);
            layoutBuf.append("&");
            layoutBuf.append(picitem.pictureSource);// 来源
            // The "|||" separator goes only between entries, so the last entry has none.
            if (layoutCount != saveLayoutPicList.size()) {
                layoutBuf.append("|||");
            }
        }

        for (PictureItem picitem : saveInnerPicList) {
            innerCount++;

            innerBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
            innerBuf.append("&");
            innerBuf.append(picitem.pictureType);
            innerBuf.append("&").append("0");
            innerBuf.append("&");
            innerBuf.append(innerCount);
            innerBuf.append("&");
            innerBuf.append(picitem.pictureSource);// 来源
            if (innerCount != saveInnerPicList.size()) {
                innerBuf.append("|||");
            }
        }

        for (PictureItem picitem : saveGardenPicList) {
            gardenCount++;
            gardenBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));

            gardenBuf.append("&");
            gardenBuf.append(picitem.pictureType);
            gardenBuf.append("&").append("0");
            gardenBuf.append("&");
            gardenBuf.append(gardenCount);
            gardenBuf.append("&");
            gardenBuf.append(picitem.pictureSource);// 来源
            if (gardenCount != saveGardenPicList.size()) {
                gardenBuf.append("|||");
            }
        }

        roomInfo.setIndoorPictures(innerBuf.toString());
        roomInfo.setLayoutPictures(layoutBuf.toString());
        roomInfo.setGardenPictures(gardenBuf.toString());

        return true;
    }

    /**
     * 保存房源信息
     */
    private void saveRoomInfoTask(String status, boolean isJoin, boolean hasCheckInput) {
        // hasCheckInput is true only when writeChaoxiang has already run checkInput, which avoids
        // validating, and rewriting roomInfo, a second time.
        mylogger.d("是否已经检测必填项   hasCheckInput ：：" + hasCheckInput);
        if (hasCheckInput) {
            new SaveRoomInfoTask(status, isJoin, roomInfo).execute();
        } else {
            if (checkInput(status, isJoin)) {
                new SaveRoomInfoTask(status, isJoin, roomInfo).execute();
            }
        }
    }

    /**
     * Serializes the three save lists in the same url&type&0&position&source format as checkInput.
     * With isInit true the strings also go into roomInfo2, making them part of the baseline.
     */
    private void setRoomPicData(boolean isInit) {

        StringBuffer layoutBuf = new StringBuffer("");
        StringBuffer innerBuf = new StringBuffer("");
        StringBuffer gardenBuf = new StringBuffer("");
        int layoutCount = 0, innerCount = 0, gardenCount = 0;
        for (PictureItem picitem : saveLayoutPicList) {
            layoutCount++;

            layoutBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
            layoutBuf.append("&");
            layoutBuf.append(picitem.pictureType);
            layoutBuf.append("&").append("0");
            layoutBuf.append("&");
            layoutBuf.append(layoutCount);
            layoutBuf.append("&");
            layoutBuf.append(picitem.pictureSource);// 来源
            if (layoutCount != saveLayoutPicList.size()) {
                layoutBuf.append("|||");
            }
        }
        for (PictureItem picitem : saveInnerPicList) {
            innerCount++;
            innerBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
            innerBuf.append("&");
            innerBuf.append(picitem.pictureType);
            innerBuf.append("&").append("0");
            innerBuf.append("&");
            innerBuf.append(innerCount);
            innerBuf.append("&");
            innerBuf.append(picitem.pictureSource);// 来源
            if (innerCount != saveInnerPicList.size()) {
                innerBuf.append("|||");
            }
        }
        for (PictureItem picitem : saveGardenPicList) {
            gardenCount++;
            gardenBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
            gardenBuf.append("&");
            gardenBuf.append(picitem.pictureType);
            gardenBuf.append("&").append("0");
            gardenBuf.append("&");
            gardenBuf.append(gardenCount);
            gardenBuf.append("&");
            gardenBuf.append(picitem.pictureSource);// 来源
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

    /**
     * 初始化各类图片的来源选择弹窗
     */
    private void setPicPopuowin() {
        // The layout and garden menus offer camera, gallery, the picture library and cancel; the
        // inner menu offers only camera, gallery and cancel. Each action passes a request code
        // that tells onActivityResult which group the photo belongs to.
        huxingPopupWin = new MyMenuPopup(self, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getColor(android.R.color.black),
                R.layout.mypop_menu, null);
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
                    doPickPhotoFormGalleryNew(PHOTO_PICKED_WITH_DATA_HUXING);
                } else if ("3".equals(item.mType)) {
                    Intent intent = new Intent(self, ChooseValtaVanPicLibsActivity.class);
                    // picNum is the number of real pictures, the list size minus the placeholder,
                    // so the library chooser can limit how many more may be taken.
                    intent.putExtra("picNum", huxingPicList.size() - 1);
                    intent.putExtra("picType", "layout");
                    intent.putExtra("layoutPublicPicList", layoutPublicPicList);
                    intent.putExtra("gardenId", gardenId);
                    intent.putExtra("isFromJoin", isFromJoin);
                    // The library chooser is started with 106 for layout (1160 for garden), and
                    // onActivityResult matches its reply by the same number used as the result
                    // code.
                    startActivityForResult(intent, 106);
                }
            }
        });

        xiaoquPopupWin = new MyMenuPopup(self, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getColor(android.R.color.black),
                R.layout.mypop_menu, null);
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
                    doPickPhotoFormGalleryNew(PHOTO_PICKED_WITH_DATA_XIAOQU);
                } else if ("3".equals(item.mType)) {
                    Intent intent = new Intent(self, ChooseValtaVanPicLibsActivity.class);
                    intent.putExtra("picNum", xiaoquPicList.size() - 1);
                    intent.putExtra("picType", "garden");
                    intent.putExtra("gardenPublicPicList", gardenPublicPicList);
                    intent.putExtra("gardenId", gardenId);
                    intent.putExtra("isFromJoin", isFromJoin);
                    startActivityForResult(intent, 1160);
                }
            }
        });

        shineiPopupWin = new MyMenuPopup(self, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getColor(android.R.color.black),
                R.layout.mypop_menu, null);
        shineiPopupWin.addAction(new PopActionItem(self, "拍照", "1"));
        shineiPopupWin.addAction(new PopActionItem(self, "从相册选择", "2"));
        shineiPopupWin.addAction(new PopActionItem(self, "取消", "3"));
        shineiPopupWin.setItemOnClickListener(new MyMenuPopup.OnItemOnClickListener() {

            // In this menu "3" is cancel, so only camera and gallery do anything; any other action
            // simply lets the popup close.
            @Override
            public void onItemClick(PopActionItem item, int position) {
                if ("1".equals(item.mType)) {
                    doTakePhoto(CAMERA_WITH_DATA_SHINEI);
                } else if ("2".equals(item.mType)) {
                    doPickPhotoFormGalleryNew(PHOTO_PICKED_WITH_DATA_SHINEI);
                }
            }
        });
    }

    /**
     * Delete callback for the layout grid. It reads the display item at index to rebuild its
     * template URL, e.g. "a_180x135.jpg" becomes "a_{size}.jpg", drops the same index from the
     * save list, and removes matching public entries so the library chooser can offer them again.
     */
    private FangyuanPicAdapter.MyFangyuanPicAdapterCallback cb = new FangyuanPicAdapter.MyFangyuanPicAdapterCallback() {

        @Override
        public void handleEvent(int index) {
            PictureItem pic = huxingPicList.get(index);
            saveLayoutPicList.remove(index);

            String newUrl = pic.getPictureUrl().replace("180x135", "{size}");
            for (Iterator<PictureItem> iterator = layoutPublicPicList.iterator(); iterator.hasNext();) {
                PictureItem item = iterator.next();
                if (TextUtils.equals(item.pictureUrl, newUrl)) {
                    iterator.remove();
                }
            }
        }
    };

    /**
     * Same as the layout callback for the garden grid, pruning saveGardenPicList and
     * gardenPublicPicList.
     */
    private FangyuanPicAdapter.MyFangyuanPicAdapterCallback cb4Xiaoqu = new FangyuanPicAdapter.MyFangyuanPicAdapterCallback() {

        @Override
        public void handleEvent(int index) {
            PictureItem pic = xiaoquPicList.get(index);
            saveGardenPicList.remove(index);
            
            String newUrl = pic.getPictureUrl().replace("180x135", "{size}");
            for (Iterator<PictureItem> iterator = gardenPublicPicList.iterator(); iterator.hasNext();) {
                PictureItem item = iterator.next();
                if (TextUtils.equals(item.pictureUrl, newUrl)) {
                    iterator.remove();
                }
            }
        }

    };

    /**
     * Inner pictures have no public list, so removing the save entry at the same index is all that
     * is needed.
     */
    private ShineiPicAdapter.MyShineiPicAdapterCallback cb4Shinei = new ShineiPicAdapter.MyShineiPicAdapterCallback() {

        @Override
        public void handleEvent(int index) {
            saveInnerPicList.remove(index);
        }
    };

    /**
     * Suffix of every temporary photo name; the prefix is a time stamp, so the names differ
     * between captures.
     */
    private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";
    private static final int PHOTO_PICKED_WITH_DATA_HUXING2 = 3050;
    /**
     * The camera and gallery codes differ per picture group, and onActivityResult uses them under
     * RESULT_OK to pick the group and upload type.
     */
    private static final int CAMERA_WITH_DATA_HUXING = 3020;// 拍照
    private static final int PHOTO_PICKED_WITH_DATA_HUXING = 3021;// 相册选择

    private static final int PHOTO_PICKED_WITH_DATA_SHINEI2 = 3051;
    private static final int CAMERA_WITH_DATA_SHINEI = 3022;// 拍照
    private static final int PHOTO_PICKED_WITH_DATA_SHINEI = 3023;// 相册选择

    private static final int PHOTO_PICKED_WITH_DATA_XIAOQU2 = 3053;
    private static final int CAMERA_WITH_DATA_XIAOQU = 3024;// 拍照
    private static final int PHOTO_PICKED_WITH_DATA_XIAOQU = 3025;// 相册选择
    private static final int CHOOSE_FROM_VALTAVAN_HUXING = 3026;// Q房网

    private static final int outputX = 800;
    private static final int outputY = 600;
    private static final int aspectX = 4;
    private static final int aspectY = 3;
    private static final boolean scale = true;
    // 是否将数据保留在Bitmap中返回
    private static final boolean return_data = false;
    private static final boolean faceDetection = true;// 是否启用人脸识别

    /**
     * tempPhoto is set by getTempUri before the camera starts and read back in onActivityResult,
     * so the captured photo lands in, and is compressed from, this one file.
     */
    private Uri mPhotoUri;
    // 照相机拍照得到的图片
    private File tempPhoto;

    /**
     * Receives the outcome of the background compression of a camera photo. The handler belongs to
     * the thread that created the activity, so the upload starts on the main thread: what 1, 2 or
     * 3 selects the group, and 0 means compression failed.
     */
    private Handler mPicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            canceRequestDialog();

            switch (msg.what) {
                case 1:// 户型图
                    doUploadPhoto(1, tempPhoto, true);
                    break;
                case 2:// 室内图
                    doUploadPhoto(2, tempPhoto, true);
                    break;
                case 3:// 小区图
                    doUploadPhoto(3, tempPhoto, true);
                    break;
                case 0:
                    DialogHelper.showTip(self, "图片处理失败");
                    break;
                default:
                    break;
            }
        }
    };

    // 拍照
    protected void doTakePhoto(int requestCode) {
        // Without external storage there is no temp file and the capture is refused. EXTRA_OUTPUT
        // tells the camera app to write the full photo to tempPhoto, and a missing camera app is
        // only logged.
        mylogger.e("拍照requestCode：" + requestCode);
        try {
            // Launch camera to take photo for selected contact
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhoto));
            intent.putExtra("return-data", return_data);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mylogger.e("拍照出错：" + e.toString());
        }
    }

    protected void doPickPhotoFormGalleryNew(int requestCode) {
        // The picker's max_num is the room left in the group: with 2 layout pictures the list
        // holds 3 items, so 4 - 3 + 1 = 2 more are allowed. 3021 and 3023 equal the layout and
        // inner gallery codes, and every other code is treated as garden.
        Intent intent = new Intent(self, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", 1);
        if (requestCode == 3021) {
            intent.putExtra("max_num", 4 - huxingPicList.size() + 1);
        } else if (requestCode == 3023) {
            intent.putExtra("max_num", 30 - shineiPicList.size() + 1);
        } else {
            intent.putExtra("max_num", 10 - xiaoquPicList.size() + 1);
        }
        startActivityForResult(intent, requestCode);
    }

    // 相册选择
    protected void doPickPhotoFromGallery(int requestCode) {
        // Older gallery path using the system picker; it still needs external storage for the temp
        // file and silently ignores a missing picker app.
        mylogger.i("相册选择requestCode：" + requestCode);
        try {
            // Launch picker to choose photo for selected contact
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
                return;
            }
            final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.putExtra("return-data", return_data);

            startActivityForResult(intent, requestCode);
            mylogger.i("从相册中选择，图片Uri为:" + getTempUri());
        } catch (ActivityNotFoundException e) {
            // It is possible that the real pick activity is not be
            // available....
            // no handling required here
        }
    }

    /**
     * 得到一个可写的Uri，用来拍照后存放照片用。
     *
     * @return
     */
    private Uri getTempUri() {
        // Stores the new file in tempPhoto as a side effect and returns its file URI, or null when
        // no external storage is mounted.
        tempPhoto = getTempFile();
        return tempPhoto == null ? null : Uri.fromFile(tempPhoto);
    }

    /**
     * SD卡可用时返回SD卡根目录下的临时照片文件，否则返回null
     *
     * @return
     */
    private File getTempFile() {
        // The name is the current time in whole seconds plus the suffix, e.g. 1000 gives
        // "1000_tempPhoto.jpg", placed in the external storage root.
        return Utils.isSDCardMounted() ? new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() / 1000 + "_" + TEMP_PHOTO_FILE) : null;
    }

    private void doUploadPhoto(int type, final File file, boolean showDialog) {
        // The returned URL is kept in its {size} template form in the save list, while the display
        // list gets the 180x135 variant; the group is chosen by type (1 layout, 2 inner, 3
        // garden).
        new UploadPhotoTask(type, showDialog) {

            @Override
            protected void onPostExecute(PortBaseResult<?> result) {
                if (showDialog) canceRequestDialog();
                if (result != null) {
                    if ("C0000".equals(result.getCode())) {
                        String picUrl = result.getUrl() + "";
                        if (picUrl != null && !"".equals(picUrl)) {
                            picUrl = picUrl.replace("{size}", "180x135");
                        }

                        if (type == 1) {
                            PictureItem uploadPic = new PictureItem("PRIVATE", result.getUrl(),
                                    "layout", "", false);
                            saveLayoutPicList.add(uploadPic);

                            int huxingCount = huxingPicList.size();
                            // The new picture goes just before the placeholder: [p1, add] has size
                            // 2, so it is inserted at 1, giving [p1, new, add] and keeping the add
                            // cell last.
                            huxingPicList.add(huxingCount - 1, new PictureItem("PRIVATE",
                                    picUrl, "layout", "", false));
                            huxingAdapter.notifyDataSetChanged();
                        }
                        if (type == 2) {
                            // Inner uploads start with type OTHER and its display name; the user
                            // can change the type later through the ChooseShineiPicLeiXingActivity
                            // result, which updates both lists at one index.
                            PictureItem uploadPic = new PictureItem("PRIVATE", result.getUrl(),
                                    "OTHER", "其他", "", false);
                            saveInnerPicList.add(uploadPic);

                            int shineiCount = shineiPicList.size();
                            mylogger.w(type + " -- 显示的室内图片数量:" + shineiCount);
                            shineiPicList.add(shineiCount - 1,
                                    new PictureItem("PRIVATE", picUrl,
                                            "OTHER", "其他",
                                            "", false));
                            shineiAdapter.notifyDataSetChanged();
                        }
                        if (type == 3) {
                            PictureItem uploadPic = new PictureItem("PRIVATE", result.getUrl(),
                                    "garden", "", false);
                            saveGardenPicList.add(uploadPic);

                            int xiaoquCount = xiaoquPicList.size();
                            xiaoquPicList.add(xiaoquCount - 1, new PictureItem("PRIVATE",
                                    picUrl, "garden", "", false));
                            xiaoquAdapter.notifyDataSetChanged();
                        }

                        // The local file is deleted only after a successful upload; on failure it
                        // stays where it is.
                        try {
                            mylogger.i("删除临时文件  :: " + file.getAbsolutePath());
                            boolean flag = file.delete();
                            mylogger.i("删除临时文件  :: " + file.getAbsolutePath() + ",是否成功 :: " + flag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        result.showPromptAndSkip(ReleaseHomesActivity.this);
                    }

                } else {
                    Toast.makeText(ReleaseHomesActivity.this.self, "图片上传失败", Toast.LENGTH_LONG).show();
                }
            }
        }.execute(file);
    }
    /**
     *
     * 启动图片上传:
     *
     * @param fileList
     */
    private void startUploadGallery(ArrayList<LocalFile> fileList, int type) {
        // Starts one compress task per file and gives only the first the job of showing the dialog
        // and only the last the job of dismissing it. Three files give (first), (middle), (last);
        // one file is both first and last; an empty list starts nothing.
        for (int i = 0; i < fileList.size(); i++) {
            File outFile = new File(FileUtil.getAppTempSDPath(this), System.currentTimeMillis() + "_" + i + "_"
                    + TEMP_PHOTO_FILE);
            if(i==0){
                if(fileList.size()==1){
                    new CompressImageTask(fileList.get(i), outFile,type, true,true).execute();
                }else{
                    new CompressImageTask(fileList.get(i), outFile,type, true,false).execute();
                }
            }else if(i==fileList.size()-1){
                new CompressImageTask(fileList.get(i), outFile,type, false,true).execute();
            }else{
                new CompressImageTask(fileList.get(i), outFile,type, false,false).execute();
            }
        }
    }
    /**
     * 压缩原图的异步任务
     */
    class CompressImageTask extends AsyncTask<Void, Void, Result<Boolean>> {
        /**
         * One compress task works on a single gallery image and writes the result to outFile; on
         * success it uploads that file through doUploadPhoto without a dialog, since the batch
         * dialog is already showing.
         */
        private LocalFile localFile;
        private File outFile;
        private int type;
        private boolean isFirst;
        private boolean isLast;

        private CompressImageTask(LocalFile localFile, File outFile,int type,boolean isFirst,boolean isLast) {
            this.localFile = localFile;
            this.outFile = outFile;
            this.type=type;
            this.isFirst=isFirst;
            this.isLast=isLast;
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
            Result<Boolean> result ;
            try {
                mylogger.d("正在压缩文件: " + localFile.path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding with inJustDecodeBounds reads only the size, not the pixels, so a large
                // photo can be checked cheaply. A 1024x768 image passes; a 350x800 image fails
                // because it is narrower than 400.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localFile.path, options);
                int imageHeight = options.outHeight;
                if (options.outWidth >= 400 && imageHeight >= 300) {
                    Bitmap scaleBitmap = BitmapHelper2.ratio(localFile.path, 600.0f, 800.0f);
                    BitmapHelper2.compressAndGenImage(scaleBitmap, outFile.getAbsolutePath(),
                            BitmapHelper2.MAX_IMG_LEN);

                    result = new Result<Boolean>(Boolean.TRUE);
                } else {
                    result = new Result<Boolean>("图片要求宽大于400，或者高大于300!");
                }
            } catch (IOException e) {
                result = new Result<Boolean>("压缩文件失败!");
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result<Boolean> result) {
            super.onPostExecute(result);
            // The last task of a batch dismisses the dialog whether it succeeded or not; failures,
            // such as an image that is too small, show their message as a short toast.
            if(isLast){
                canceRequestDialog();
            }
            if (result.isOK() && result.getReturn() && outFile.exists()) {
                doUploadPhoto(type, outFile,false);
            } else {
                ToastHelper.ToastSht(result.getErrorMsg(), getApplicationContext());
            }
        }
    }
    /**
     * Chooser screens are recognised by the result code they return, while camera and gallery
     * returns arrive as RESULT_OK and are told apart by request code.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // The garden id goes into roomInfo for validation and uploads, and into the field that the
        // library chooser receives.
        if (resultcode == ChooseXiaoquActivity.code) {
            GardenResult.GardenItem garden = (GardenResult.GardenItem) data.getSerializableExtra("result");
            inputXiaoqu.setText(garden.gardenName);

            roomInfo.setGardenId(garden.gardenId);

            gardenId = garden.gardenId;
        } else if (resultcode == ChooseLeiXingActivity.code) {
            EnumsResult.DescValue result = (EnumsResult.DescValue) data.getSerializableExtra("result");
            inputLeixing.setText(result.value);
            roomInfo.setRoomType(result.name);

            // Choosing a villa sets the floor to "0" at once, since the villa floor picker stores
            // only the total floor.
            if ("VILLA".equals(result.name)) {
                roomInfo.setFloor("0");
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
            TitleTemplateResult.TitleTemplate result = (TitleTemplateResult.TitleTemplate) data
                    .getSerializableExtra("result");
            inputTitle.setText(result.title);
            roomInfo.setTitleTemplateId(result.fid);
            roomInfo.setTitleTemplateSource(result.roomLibrarySource);
        } else if (resultcode == ChooseDescriptionActivity.code) {
            DescTemplateResult.DescTemplate result = (DescTemplateResult.DescTemplate) data
                    .getSerializableExtra("result");
            inputDesc.setText(result.description);
            roomInfo.setDescTemplateId(result.fid);
            roomInfo.setDescTemplateSource(result.roomLibrarySource);
        } else if (resultcode == ChooseBrightspotnActivity.code) {
            // The selection is replaced wholesale: tag views are rebuilt and pointIds joined, e.g.
            // 3 and 7 give "3,7" after the trailing comma is dropped; an empty selection stores an
            // empty string.
            chooseBrightspotnValues = (ArrayList<BrightspotnResult.Brightspotn>) data
                    .getSerializableExtra("chooseBrightspotnValues");

            StringBuffer brightSpotnBuf = new StringBuffer();

            brightSpotnView.removeAllViews();
            for (BrightspotnResult.Brightspotn val : chooseBrightspotnValues) {
                brightSpotnBuf.append(val.pointId).append(",");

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
            chooseLabelValues = (ArrayList<EnumsResult.DescValue>) data.getSerializableExtra("chooseLabelValues");

            StringBuffer labelBuf = new StringBuffer();

            labelView.removeAllViews();
            for (EnumsResult.DescValue val : chooseLabelValues) {
                // For labels and facilities the DescValue name holds the id that is stored and the
                // value holds the text that is shown.
                labelBuf.append(val.name).append(",");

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
                labelBuf.append(val.name).append(",");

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
            if (requestCode == PHOTO_PICKED_WITH_DATA_HUXING) {// 选自手机相冊
                if (data == null) {
                    DialogHelper.showTip(self, "图片处理失败");
                    return;
                }
                ArrayList<LocalFile> fileList = data.getParcelableArrayListExtra(Extras.INTENT_EXTRA_IMAGES);

                startUploadGallery(fileList, 1);
            } else if (requestCode == CAMERA_WITH_DATA_HUXING) // 户型图拍照
            {
                // Compression runs on a separate thread to keep decoding off the main thread; it
                // overwrites tempPhoto in place, then posts 1 to mPicHandler for the upload, or 0
                // on an IOException.
                showRequestDialog("图片处理中...");
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Bitmap scaleBitmap = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(), 600.0f, 800.0f);
                            BitmapHelper2.compressAndGenImage(scaleBitmap, tempPhoto.getAbsolutePath(),
                                    BitmapHelper2.MAX_IMG_LEN);
                            mPicHandler.sendEmptyMessage(1);
                        } catch (IOException e) {
                            mylogger.e(e.getMessage());
                            mPicHandler.sendEmptyMessage(0);
                        }
                    }
                }).start();

            } else if (requestCode == PHOTO_PICKED_WITH_DATA_SHINEI)// 选自手机相冊
            {
                if (data == null) {
                    DialogHelper.showTip(self, "图片处理失败");
                    return;
                }
                ArrayList<LocalFile> fileList = data.getParcelableArrayListExtra(Extras.INTENT_EXTRA_IMAGES);
                startUploadGallery(fileList,2);
            } else if (requestCode == CAMERA_WITH_DATA_SHINEI) // 室内图拍照
            {
                showRequestDialog("图片处理中...");
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Bitmap scaleBitmap = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(), 600.0f, 800.0f);
                            BitmapHelper2.compressAndGenImage(scaleBitmap, tempPhoto.getAbsolutePath(),
                                    BitmapHelper2.MAX_IMG_LEN);
                            mPicHandler.sendEmptyMessage(2);
                        } catch (IOException e) {
                            mylogger.e(e.getMessage());
                            mPicHandler.sendEmptyMessage(0);
                        }
                    }
                }).start();

            } else if (requestCode == PHOTO_PICKED_WITH_DATA_XIAOQU) {// 选自手机相冊
                if (data == null) {
                    DialogHelper.showTip(self, "图片处理失败");
                    return;
                }
                ArrayList<LocalFile> fileList = data.getParcelableArrayListExtra(Extras.INTENT_EXTRA_IMAGES);
                startUploadGallery(fileList,3);
            } else if (requestCode == CAMERA_WITH_DATA_XIAOQU) // 小区风貌拍照
            {
                showRequestDialog("图片处理中...");
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Bitmap scaleBitmap = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(), 600.0f, 800.0f);
                            BitmapHelper2.compressAndGenImage(scaleBitmap, tempPhoto.getAbsolutePath(),
                                    BitmapHelper2.MAX_IMG_LEN);
                            mPicHandler.sendEmptyMessage(3);
                        } catch (IOException e) {
                            mylogger.e(e.getMessage());
                            mPicHandler.sendEmptyMessage(0);
                        }
                    }
                }).start();

            } 
        } else if (resultcode == ChooseShineiPicLeiXingActivity.code) {
            // picIndex says which inner picture was retyped; -1 means the extra was missing and
            // nothing changes. Both the display list and the save list are updated at the same
            // index, so they stay aligned.
            EnumsResult.DescValue result = (EnumsResult.DescValue) data.getSerializableExtra("result");
            int picIndex = data.getIntExtra("picIndex", -1);
            mylogger.i("下标==" + picIndex + ",内容==" + result.value);
            if (picIndex != -1) {
                PictureItem bean = shineiPicList.get(picIndex);
                bean.pictureType = result.name;
                bean.pictureTypeName = result.value;
                shineiPicList.set(picIndex, bean);

                PictureItem bean2 = saveInnerPicList.get(picIndex);
                bean2.pictureType = result.name;
                bean2.pictureTypeName = result.value;
                saveInnerPicList.set(picIndex, bean2);

                shineiAdapter.notifyDataSetChanged();
            }
        } else if (resultcode == 106) {
            ArrayList<PictureItem> choosedPicList = (ArrayList<PictureItem>) data.getSerializableExtra("ChoosedPicList");
            ArrayList<PictureItem> choosedPicList4Save = (ArrayList<PictureItem>) data
                    .getSerializableExtra("choosedPicList4Save");

            mylogger.i("显示的户型图  == " + huxingPicList);
            mylogger.i("保存的户型图  == " + saveLayoutPicList);
            mylogger.i("新加入的显示的户型图：：" + choosedPicList);
            mylogger.i("新加入的保存的户型图：：" + choosedPicList4Save);

            PictureItem pic;

            for (int i = 0; i < saveLayoutPicList.size(); i++) {
                pic = saveLayoutPicList.get(i);
                for (Iterator<PictureItem> iterator = choosedPicList4Save.iterator(); iterator.hasNext();) {
                    if (iterator.next().pictureUrl.equals(pic.pictureUrl)) iterator.remove();
                }
            }
            for (int i = 0; i < huxingPicList.size(); i++) {
                pic = huxingPicList.get(i);
                for (Iterator<PictureItem> iterator = choosedPicList.iterator(); iterator.hasNext();) {
                    if (iterator.next().pictureUrl.equals(pic.pictureUrl)) iterator.remove();
                }
            }
            // New display items go before the placeholder: [a, b, add] gives index 2. The save
            // list [A, B] has no placeholder, so addAll at 2 appends at its end and the two lists
            // stay aligned.
            int huxingCount = huxingPicList.size();
            if (huxingCount > 0) {
                huxingCount = huxingCount - 1;
            }
            huxingPicList.addAll(huxingCount, choosedPicList);
            saveLayoutPicList.addAll(huxingCount, choosedPicList4Save);
            
            // The picks also join the public list, inserted one before its end when it is not
            // empty, so the next library visit knows they are taken.
            int saveCount = layoutPublicPicList.size();
            if (saveCount > 0) {
                saveCount = saveCount - 1;
            }
            layoutPublicPicList.addAll(saveCount, choosedPicList4Save);
            
            huxingAdapter.notifyDataSetChanged();
        } else if (resultcode == 1160) {
            ArrayList<PictureItem> choosedPicList = (ArrayList<PictureItem>) data.getSerializableExtra("ChoosedPicList");
            ArrayList<PictureItem> choosedPicList4Save = (ArrayList<PictureItem>) data
                    .getSerializableExtra("choosedPicList4Save");

            mylogger.i("显示的小区图  == " + xiaoquPicList);
            mylogger.i("保存的小区图  == " + saveGardenPicList);
            mylogger.i("新加入的显示的小区图：：" + choosedPicList);
            mylogger.i("新加入的保存的小区图：：" + choosedPicList4Save);

            PictureItem pic;
            for (int i = 0; i < saveGardenPicList.size(); i++) {
                pic = saveGardenPicList.get(i);
                for (Iterator<PictureItem> iterator = choosedPicList4Save.iterator(); iterator.hasNext();) {
                    if (iterator.next().pictureUrl.equals(pic.pictureUrl)) iterator.remove();
                }
            }
            for (int i = 0; i < xiaoquPicList.size(); i++) {
                pic = xiaoquPicList.get(i);
                for (Iterator<PictureItem> iterator = choosedPicList.iterator(); iterator.hasNext();) {
                    if (iterator.next().pictureUrl.equals(pic.pictureUrl)) iterator.remove();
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
     * Posts a getHouseById object query for joinRoomId and houseState. A success stores the record
     * and fills the form through initJoinData; an error only closes the dialog, leaving the form
     * empty.
     */
    private void loadJoinHouse() {
        showRequestDialog("数据加载中...");

        GsonRequest<ReturnResult<HouseBean>> request = new GsonRequest<ReturnResult<HouseBean>>(self,
                Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<ReturnResult<HouseBean>>() {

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

                @SuppressWarnings("rawtypes")
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getHouseById");
                requestBean.setQueryType(CommonQueryType.OBJECT);

                Map<String, Object> maps = new HashMap<String, Object>();
                String valtavanJsessionId = "";
                String valtavanStatus = "";
                // Missing login data or missing fields are sent as empty strings, never as null.
                if (loginData != null) {
                    if (loginData.appsessionid != null) {
                        valtavanJsessionId = loginData.appsessionid;
                    }
                    if (loginData.valtavanStatus != null) {
                        valtavanStatus = loginData.valtavanStatus;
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
        // 30-second timeout with no retries, so a slow server produces a single failure and no
        // duplicate request.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(request);
    }

    /**
     * Validates first, since checkInput also fills roomInfo. It then posts the chosen direction
     * for the house id, and only a successful reply goes on to saveRoomInfoTask with hasCheckInput
     * true.
     */
    private void writeChaoxiang(final String status, final String johnHouseId, final boolean isJoin){
        if(checkInput(status, isJoin)){
            showRequestDialog("正在保存数据...");

            GsonRequest<ReturnResult> request = new GsonRequest<ReturnResult>(self,
                    Request.Method.POST, ip + ERPUrls.write_chaoxiang, new Response.Listener<ReturnResult>() {

                @Override
                public void onResponse(ReturnResult result) {
                    canceRequestDialog();
                    if (result.isSucceed()) {
                        saveRoomInfoTask(status, isJoin, true);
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

                    @SuppressWarnings("rawtypes")
                    RequestBean requestBean = new RequestBean();
                    requestBean.setSessionId(sessionId);

                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("roomId", johnHouseId);
                    maps.put("toward", roomInfo.getDirection());

                    requestBean.setParams(maps);
                    mylogger.d("反写朝向请求参数  ：：roomId=" + johnHouseId + ",toward=" + roomInfo.getDirection());
                    return requestBean.toMap4Edit();
                }

                @Override
                public Type getDefineType() {
                    return new TypeToken<ReturnResult>() {
                    }.getType();
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
            mQueue.add(request);
        }
    }
    /**
     * 获取房源编辑信息
     *
     */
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
         * Loads the listing for the id given to execute on a background thread; onPostExecute
         * fills the form only for code C0000 and otherwise shows the server's prompt or a
         * load-failure toast.
         */
        @Override
        protected RoomEditResult<RoomEditInfo> doInBackground(String... params) {

            RoomEditResult<RoomEditInfo> data = new RoomEditResult<RoomEditInfo>();
            PortService portService = new PortService();
            data = portService.getRoomEditInfo(params[0]);

            return data;
        }

        @Override
        protected void onPostExecute(RoomEditResult<RoomEditInfo> data) {
            canceRequestDialog();
            if (data != null) {
                if ("C0000".equals(data.getCode())) {
                    // 初始化数据
                    initEditData(data.getRoomComment());
                } else {
                    data.showPromptAndSkip(self);
                }
            } else {
                Toast.makeText(self, "获取房源信息失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 保存房源信息
     *
     */
    class SaveRoomInfoTask extends AsyncTask<RoomBean, Void, PortBaseResult<?>> {

        /**
         * status decides whether a failure clears a publish attempt, isJoin selects the service
         * variant, and bean is the roomInfo object itself rather than a copy.
         */
        private String status;
        private boolean isJoin;
        private RoomBean bean;

        public SaveRoomInfoTask(String status, boolean isJoin, RoomBean bean) {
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
            PortBaseResult<?> response = new PortBaseResult<Object>();
            PortService httpService = new PortService();
            response = httpService.saveRoomInfo(isJoin, bean);
            return response;
        }

        @Override
        protected void onPostExecute(PortBaseResult<?> response) {
            canceRequestDialog();
            if (response != null) {
                if ("C0000".equals(response.getCode())) {
                    // The analytics event id is chosen from the lowercase bizType, edit mode and
                    // join mode; both reload flags are raised so the list and detail screens
                    // refresh.
                    UmengAnalysisUtil.onEvent(ReleaseHomesActivity.this, UmengAnalysisUtil.getPortAddHouseEventId(bizType, isEdit, isJoin));

                    MyHousesActivity.shouldReloadHousesList = true;
                    FangyuanDetailActivity.shouldReloadHouseInfo = true;

                    // Only edit mode returns editCode to the caller. Both paths close through
                    // directFinish, because the saved data would otherwise trip the
                    // unsaved-changes check.
                    if (isEdit) {
                        ReleaseHomesActivity.this.setResult(ReleaseHomesActivity.editCode, new Intent());

                        directFinish();
                    } else {
                        directFinish();
                    }
                    Toast.makeText(self, "房源信息保存成功", Toast.LENGTH_LONG).show();
                } else {
                    // A failed publish clears the status in roomInfo only, so the next plain save
                    // does not carry ENABLED from this attempt.
                    if ("ENABLED".equals(status)) roomInfo.setStatus("");
                    response.showPromptAndSkip(self);
                }
            } else {
                if ("ENABLED".equals(status)) roomInfo.setStatus("");
                Toast.makeText(self, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取房源图片
     *
     */
    class GetRoomPictureTask extends AsyncTask<String, Void, PortBaseResult<List<PictureItem>>> {

        /**
         * Group tag given to the constructor and passed to initPicData with the result; params[0]
         * is the id and params[1] the type sent to the service.
         */
        String picType;

        public GetRoomPictureTask() {
        }

        public GetRoomPictureTask(String picType) {
            this.picType = picType;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (atomicInteger.get() == 0) showRequestDialog("正在加载图片数据...");
        }

        @Override
        protected PortBaseResult<List<PictureItem>> doInBackground(String... params) {

            PortBaseResult<List<PictureItem>> data = new PortBaseResult<List<PictureItem>>();
            PortService portService = new PortService();
            pictureType = params[1];

            data = portService.getRoomPicture(params[0], params[1]);

            return data;
        }

        @Override
        protected void onPostExecute(PortBaseResult<List<PictureItem>> data) {
            // Each run adds to the shared counter whatever its outcome, so the dialog closes after
            // the third run finishes even if some of them failed.
            atomicInteger.getAndIncrement();
            if (atomicInteger.get() == 3) {
                canceRequestDialog();
            }
            if (data != null) {
                if ("C0000".equals(data.getCode())) {
                    initPicData(data.getRoomCommentPicture(), picType);
                } else {
                    Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(self, "获取房源图片失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Existing pictures are copied into display clones; their {size} URLs become 180x135 except
     * for join listings, whose URLs are kept as they are. The originals go to the save list,
     * PUBLIC ones also to the public list, then a placeholder is appended and a new adapter
     * attached. Null or empty data attaches only the placeholder.
     */
    void initPicData(List<PictureItem> data, String pictureType) {
        if (data != null && data.size() > 0) {
            mylogger.i("初始的图片列表  data == " + data);
            mylogger.i("图片类型  :: " + pictureType + ", 图片数量 :: " + data.size());
            String picurl = "";
            List<PictureItem> pics = new ArrayList<PictureItem>();
            for (PictureItem item : data) {
                // Cloning keeps the display URL rewrite from changing the save-list item, which
                // must keep its {size} form for serialization.
                PictureItem item2 = (PictureItem) item.clone();
                
                picurl = item2.pictureUrl;
                if(!isFromJoin){
                    item2.setPictureUrl(picurl.replace("{size}", "180x135"));
                }
                pics.add(item2);
            }
            if ("layout".equals(pictureType)) {
                saveLayoutPicList.addAll(data);
                
                PictureItem item3;
                for(Iterator<PictureItem> iterator = data.iterator(); iterator.hasNext();){
                    item3 = iterator.next();
                    if("PUBLIC".equals(item3.pictureSource)){
                        layoutPublicPicList.add(item3);
                    }
                }
                mylogger.i("初始的图片列表--转换后  saveLayoutPicList == " + saveLayoutPicList);
                mylogger.i("初始的图片列表--转换后  data == " + data);
                huxingPicList.addAll(pics);

                huxingPicList.add(new PictureItem("", addPicId, "", "", false));
                huxingAdapter = new FangyuanPicAdapter(self, huxingPicList, options, cb);
                gridview_huxing.setAdapter(huxingAdapter);
            } else if ("garden".equals(pictureType)) {
                saveGardenPicList.addAll(data);
                
                for(PictureItem item3 : data){
                    if("PUBLIC".equals(item3.pictureSource)){
                        gardenPublicPicList.add(item3);
                    }
                }
                mylogger.i("初始的图片列表--转换后 " + " saveGardenPicList :: " + saveGardenPicList);
                mylogger.i("初始的图片列表--转换后 " + " data  :: " + data);

                xiaoquPicList.addAll(pics);// 图片
                xiaoquPicList.add(new PictureItem("", addPicId, "", "", false));
                xiaoquAdapter = new FangyuanPicAdapter(self, xiaoquPicList, options, cb4Xiaoqu);
                gridview_xiaoqu.setAdapter(xiaoquAdapter);
            } else if ("inner".equals(pictureType)) {
                saveInnerPicList.addAll(data);
                mylogger.i("初始的图片列表--转换后 " + " data :: " + data);

                shineiPicList.addAll(pics);// 图片
                shineiPicList.add(new PictureItem("", addPicId, "", "", false));
                shineiAdapter = new ShineiPicAdapter(self, shineiPicList, options, cb4Shinei);
                gridview_shinei.setAdapter(shineiAdapter);
            }
        } else {
            if ("layout".equals(pictureType)) {
                huxingPicList.add(new PictureItem("", addPicId, "", "", false));
                huxingAdapter = new FangyuanPicAdapter(self, huxingPicList, options, cb);
                gridview_huxing.setAdapter(huxingAdapter);
            } else if ("garden".equals(pictureType)) {
                xiaoquPicList.add(new PictureItem("", addPicId, "", "", false));
                xiaoquAdapter = new FangyuanPicAdapter(self, xiaoquPicList, options, cb4Xiaoqu);
                gridview_xiaoqu.setAdapter(xiaoquAdapter);
            } else if ("inner".equals(pictureType)) {
                shineiPicList.add(new PictureItem("", addPicId, "", "", false));
                shineiAdapter = new ShineiPicAdapter(self, shineiPicList, options, cb4Shinei);
                gridview_shinei.setAdapter(shineiAdapter);
            }
        }
    }

    /**
     * Uploads a single file to the endpoint for its group: 1 layout, 2 room, 3 garden, with any
     * other value falling back to layout. showDialog is false for gallery batches, which have
     * their own dialog.
     */
    class UploadPhotoTask extends AsyncTask<File, Void, PortBaseResult<?>> {

        int type;
        boolean showDialog;

        public UploadPhotoTask() {
        }

        public UploadPhotoTask(int type, boolean showDialog) {
            this.type = type;
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showDialog) showRequestDialog("正在上传图片...");
        }

        @Override
        protected PortBaseResult<?> doInBackground(File... files) {
            // Passing zero files or more than one throws, so each upload task carries exactly one
            // file.
            if (files.length != 1) {
                throw new IllegalArgumentException("We expect to process only one file");
            }
            String actionUrl = "";
            switch (type) {
                case 1:
                    actionUrl = BaseActivity.portIp + PortUrls.getProjectName() + "fileupload/layout";
                    break;
                case 2:
                    actionUrl = BaseActivity.portIp + PortUrls.getProjectName() + "fileupload/room";
                    break;
                case 3:
                    actionUrl = BaseActivity.portIp + PortUrls.getProjectName() + "fileupload/garden";
                    break;
                default:
                    actionUrl = BaseActivity.portIp + PortUrls.getProjectName() + "fileupload/layout";
                    break;
            }

            Map<String, String> params = new HashMap<String, String>();
            // The garden id comes from roomInfo, which the grids require to be set before offering
            // an upload; the session id is added only when login data exists, and the file goes
            // under the key file1.
            params.put("gardenId", roomInfo.getGardenId());
            params.put("isSave", "false");
            params.put("type", "1");

            if (loginData != null) {
                params.put("appsessionid", loginData.appsessionid);
            }

            Map<String, File> filesMap = new HashMap<String, File>();
            filesMap.put("file1", files[0]);

            mylogger.i("上传文件，文件的绝对路径为  :: " + files[0].getAbsolutePath());

            PortService httpService = new PortService();
            PortBaseResult<?> response = httpService.uploadFile2(actionUrl, filesMap, params);

            return response;
        }
    }
}
