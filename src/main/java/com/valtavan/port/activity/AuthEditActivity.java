/*
 * Lets an agent edit and submit profile and verification data: name, ID number, three pictures
 * (head, ID card, business card), company, area and branch. onCreate reads the agent record and a
 * from-login flag from the intent, fills the form and copies the record into authFullBean, which
 * is what finally gets posted. Each picture goes from the popup menu to the camera or gallery,
 * then to scaling on a worker thread, then to CropPicActivity, then to UploadPhotoTask, whose
 * reply sets that picture's URL fields and its slot in myPicList. Company, area and branch come
 * back from chooser activities through onActivityResult. doCommit checks the form in a fixed order
 * before authenticationTask posts authFullBean, and in login mode back is ignored and the top
 * button skips to the main screen.
 */
package com.valtavan.port.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.valtavan.common.util.BeanUtil;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.PathUtils;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.FullScrollNotClearFocusScrollView;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.WhatToMainEnum;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.ActionItem;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.model.AreaResult;
import com.valtavan.port.model.BranchsListResult;
import com.valtavan.port.model.CompanyListResult;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.net.GsonRequest;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.port.util.PortUtil;
import com.valtavan.port.widget.MyPopup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthEditActivity extends BaseActivity implements android.view.View.OnClickListener {
    View activityRootView;
    int lastHeightDiff;
    private MyLogger mylogger = MyLogger.getLogger();

    private EditText etUserName, etIDNumber, etShopName;
    private TextView tvFailReason, btnDelHead, btnDelIdentity, btnDelCard;
    private FullScrollNotClearFocusScrollView mScrollView;

    private RelativeLayout headpicLay2, identitypicLay2, cardpicLay2;
    private LinearLayout headpicLay, identitypicLay, cardpicLay;
    private ImageView headpic, identitypic, cardpic;
    private Button btn_right;
    /**
     * Agent record passed in under the "mAgentinfo" extra; initData reads it with no null check,
     * so the extra must be present or the screen throws on start.
     */
    private AgentInfo2 agentinfo;
    /**
     * Form state that authenticationTask posts: seeded from agentinfo by initAuthBaseData, changed
     * by chooser results, and overwritten field by field in doCommit as each check passes.
     */
    private ModelWrapper.AuthFullBean authFullBean;
    private TextView inputPhone, inputCity, inputCompany, inputArea, inputShop;
    /**
     * shopLay is the clickable branch picker and shopLay2 the typed shop-name row; onManualCompany
     * and onManualBranch always show one of them and hide the other.
     */
    private View shopLay, shopLay2;
    private View areaLay;

    /**
     * True only when the "fromLogin" extra is present and true; it switches the top button to
     * skip, hides back and shows btnOk.
     */
    private boolean fromLogin;

    private MyPopup popupWin;
    /**
     * Set by the three add handlers when the popup opens and read again when the crop result
     * arrives, so it says which picture an upload is for.
     */
    private int picType = 0;//0无效  1头像2 身份证3名片
    /**
     * Raw server URLs that still hold the "{size}" placeholder; doCommit requires all three to be
     * non-empty, and the delete handlers set them to "".
     */
    private String headImageURL, idCardImageURL, cardImageURL;
    /**
     * Viewer URLs with "{size}" replaced by "800x600"; they stay null when the agent has no such
     * picture and no upload has happened.
     */
    private String headImageURL4Dis, idCardImageURL4Dis, cardImageURL4Dis;

    /**
     * Built in onCreate before initData, which passes it to every thumbnail load.
     */
    private DisplayImageOptions options;

    private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";

    private static final boolean return_data = false;//true时使用bitmap;false图片存入文件，取文件路径
    /**
     * Request codes for the camera, gallery and crop steps, compared with requestCode in
     * onActivityResult when the result is RESULT_OK.
     */
    private static final int CAMERA_WITH_DATA = 4022;
    private static final int PHOTO_PICKED_WITH_DATA = 4023;
    public static final int CROP_PIC = 4024;

    /**
     * Set from getTempUri before each camera or gallery launch; only the camera intent passes it
     * on, as EXTRA_OUTPUT.
     */
    private Uri mPhotoUri;
    /**
     * File behind mPhotoUri: the camera writes here, and the crop result is saved here before
     * upload, after a gallery pick as well.
     */
    private File tempPhoto;

    /**
     * Three viewer URL slots, index 0 head, 1 ID card, 2 business card, handed whole to
     * ImagePagerActivity; the set(0..2) calls elsewhere rely on initData adding exactly three
     * entries.
     */
    private ArrayList<String> myPicList = new ArrayList<String>();

    @SuppressLint("HandlerLeak")
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    /**
     * The "fromLogin" extra is read as a Serializable and unboxed, counting as false when absent.
     * initViews runs first because the other two steps use its views, and options are built before
     * initData because initData loads thumbnails with them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_auth_edit);
        PortUtil.onPortAnalysis(this);
        agentinfo = (AgentInfo2) getIntent().getSerializableExtra("mAgentinfo");
        Serializable loginParms = getIntent().getSerializableExtra("fromLogin");
        fromLogin = loginParms == null ? false : (boolean) loginParms;
        authFullBean = new ModelWrapper.AuthFullBean();
        // 图片下载配置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.qf_default)
                        // resource or drawable
                .showImageForEmptyUri(R.drawable.qf_default)
                        // resource or drawable
                .showImageOnFail(R.drawable.qf_default)
                        // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * From login the back key does nothing, so the user leaves only by skipping or by a successful
     * submit.
     */
    @Override
    public void onBackPressed() {
        if (isFromLogin()) {

        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化View控件
     */
    private void initViews() {
        // Looks up the views and sets the top bar by mode: from login the back button is hidden
        // and the right button reads skip (跳过), otherwise save (保存).
        mScrollView = (FullScrollNotClearFocusScrollView) findViewById(R.id.mScrollView);
        findViewById(R.id.btnBack).setVisibility(isFromLogin() ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.my_info);
        btn_right = (Button) findViewById(R.id.btnSubmit);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(isFromLogin() ? "跳过" : "保存");
        tvFailReason = (TextView) findViewById(R.id.tvFailReason);
        headpicLay2 = (RelativeLayout) findViewById(R.id.headpicLay2);
        identitypicLay2 = (RelativeLayout) findViewById(R.id.identitypicLay2);
        cardpicLay2 = (RelativeLayout) findViewById(R.id.cardpicLay2);
        headpicLay = (LinearLayout) findViewById(R.id.headpicLay);
        identitypicLay = (LinearLayout) findViewById(R.id.identitypicLay);
        cardpicLay = (LinearLayout) findViewById(R.id.cardpicLay);
        btnDelHead = (TextView) findViewById(R.id.btnDelHead);
        btnDelHead.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnDelIdentity = (TextView) findViewById(R.id.btnDelIdentity);
        btnDelIdentity.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnDelCard = (TextView) findViewById(R.id.btnDelCard);
        btnDelCard.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        headpic = (ImageView) findViewById(R.id.headpic);
        identitypic = (ImageView) findViewById(R.id.identitypic);
        cardpic = (ImageView) findViewById(R.id.cardpic);

        // 实例化一个MyPopup
        popupWin = new MyPopup(self, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, getResources()
                .getColor(android.R.color.black), R.layout.menu_popup, null);

        // 添加菜单项
        popupWin.addAction(new ActionItem(self, "拍照", "1"));
        popupWin.addAction(new ActionItem(self, "从相册选择", "2"));
        popupWin.addAction(new ActionItem(self, "取消", "3"));

        // 设置Item点击监听
        popupWin.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Menu item "1" opens the camera and "2" the gallery; "3" (cancel) matches neither
                // branch and starts nothing.
                if ("1".equals(item.mType)) {
                    doTakePhoto(CAMERA_WITH_DATA);
                } else if ("2".equals(item.mType)) {
                    doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA);
                }
            }
        });

        etUserName = (EditText) findViewById(R.id.etUserName);
        etIDNumber = (EditText) findViewById(R.id.etIDNumber);
        etShopName = (EditText) findViewById(R.id.etShopName);
        inputPhone = (TextView) findViewById(R.id.tvPhone);
        inputCity = (TextView) findViewById(R.id.tvCity);
        inputCompany = (TextView) findViewById(R.id.inputCompany);
        inputArea = (TextView) findViewById(R.id.inputArea);
        inputShop = (TextView) findViewById(R.id.inputShop);
        areaLay = findViewById(R.id.areaLay);
        shopLay = findViewById(R.id.shopLay);
        shopLay2 = findViewById(R.id.shopLay2);

        // Only the company row always takes clicks here; areaLay and shopLay are shown or hidden
        // later by onManualCompany and onManualBranch.
        findViewById(R.id.companyLay).setOnClickListener(this);
        areaLay.setOnClickListener(this);
        shopLay.setOnClickListener(this);
    }

    /**
     * 用户信息
     */
    private void initData() {
        // Clears myPicList so it ends with exactly three entries, seeds authFullBean, then for
        // each stored picture shows a 90x120 thumbnail and keeps the raw URL. Example:
        // "img/{size}.jpg" gives the thumbnail "img/90x120.jpg" and the viewer URL
        // "img/800x600.jpg".
        myPicList.clear();
        initAuthBaseData();
        if (!TextUtils.isEmpty(agentinfo.getHeaderImage())) {
            headImageURL4Dis = agentinfo.getHeaderImage().replace("{size}", "800x600");
            mylogger.d("headImageURL4Dis--1 == " + headImageURL4Dis);
            PortImageLoader.loadImage(agentinfo.getHeaderImage().replace("{size}", "90x120"), headpic, options);
            headpicLay2.setVisibility(View.GONE);
            headpic.setVisibility(View.VISIBLE);
            btnDelHead.setVisibility(View.VISIBLE);
            headImageURL = agentinfo.getHeaderImage();
        }
        if (!TextUtils.isEmpty(agentinfo.getIdentityCardImage())) {
            idCardImageURL4Dis = agentinfo.getIdentityCardImage().replace("{size}", "800x600");
            identitypicLay2.setVisibility(View.GONE);
            identitypic.setVisibility(View.VISIBLE);
            btnDelIdentity.setVisibility(View.VISIBLE);
            PortImageLoader.loadImage(agentinfo.getIdentityCardImage().replace("{size}", "90x120"), identitypic, options);
            idCardImageURL = agentinfo.getIdentityCardImage();
        }
        if (!TextUtils.isEmpty(agentinfo.getCarteImage())) {
            cardImageURL4Dis = agentinfo.getCarteImage().replace("{size}", "800x600");
            cardpicLay2.setVisibility(View.GONE);
            cardpic.setVisibility(View.VISIBLE);
            btnDelCard.setVisibility(View.VISIBLE);
            PortImageLoader.loadImage(agentinfo.getCarteImage().replace("{size}", "90x120"), cardpic, options);
            cardImageURL = agentinfo.getCarteImage();
        }
        // Added in fixed order even when null, so indexes 0, 1 and 2 line up with the three
        // pictures.
        myPicList.add(headImageURL4Dis);
        myPicList.add(idCardImageURL4Dis);
        myPicList.add(cardImageURL4Dis);
        // Audit status "3" shows the record's description as the fail reason; any other status
        // hides the reason line.
        if ("3".equals(agentinfo.getAuditStatus())) {
            tvFailReason.setVisibility(View.VISIBLE);
            tvFailReason.setText(agentinfo.getDesc());
        } else {
            tvFailReason.setVisibility(View.GONE);
        }

        etUserName.setText(agentinfo.getName());
        if (!TextUtils.isEmpty(agentinfo.getIdentityCard())) {
            etIDNumber.setText(agentinfo.getIdentityCard());
        }
        //此处 无法修改  因此为TextView
        findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
        inputPhone.setText(agentinfo.getPhone());
        inputCity.setText(agentinfo.getCity());

        inputCompany.setText(agentinfo.getCompanyName());
        // Shows area and module joined by a dash, e.g. area "A" and module "B" give "A-B"; left
        // blank when there is no area name.
        if (!TextUtils.isEmpty(agentinfo.getAreaName())) {
            inputArea.setText(agentinfo.getAreaName() + "-" + agentinfo.getModuleName());
        }
        // Company sets the layout first, then branch; both toggle the same views, so the branch
        // call decides what finally shows.
        onManualCompany(agentinfo.getCompanyId());
        onManualBranch(agentinfo.getBranchId(), agentinfo.getBranchName());
        // btnOk exists only in login mode and always submits, while the top button there skips.
        if (isFromLogin()) {
            findViewById(R.id.btnOk).setVisibility(View.VISIBLE);
            findViewById(R.id.btnOk).setOnClickListener(this);
        }
    }

    private boolean isFromLogin() {
        return fromLogin;
    }

    /**
     * Runs once layout is measured and sets all three picture frames' height to the head frame's
     * width, so each frame is square at that width. It repeats on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //界面绘制完成后执行此方法,在这里可以获取控件的宽高等信息
        ViewGroup.LayoutParams params1 = headpicLay.getLayoutParams();
        int height = headpicLay.getMeasuredWidth();
        params1.height = height;
        headpicLay.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = identitypicLay.getLayoutParams();
        params2.height = height;
        identitypicLay.setLayoutParams(params2);
        ViewGroup.LayoutParams params3 = cardpicLay.getLayoutParams();
        params3.height = height;
        cardpicLay.setLayoutParams(params3);
    }

    /**
     * 从本地添加头像
     */
    public void onAddHeadClick(View view) {
        // Opens the camera/gallery menu and marks the head picture (1) as the target; the later
        // crop result uses picType to choose the upload endpoint.
        popupWin.showAtBottom(view);
        picType = 1;
    }

    /**
     * Same as onAddHeadClick, with the ID card (2) as the target.
     */
    public void onAddIdentityClick(View view) {
        popupWin.showAtBottom(view);
        picType = 2;
    }

    /**
     * Same as onAddHeadClick, with the business card (3) as the target.
     */
    public void onAddCardClick(View view) {
        popupWin.showAtBottom(view);
        picType = 3;
    }

    /**
     * Reverts to the empty slot, clears the raw URL so doCommit asks for a head picture again, and
     * blanks slot 0 of myPicList instead of removing it, keeping the other indexes in place.
     */
    public void onDelHeadClick(View view) {
        headpic.setImageBitmap(null);
        headpicLay2.setVisibility(View.VISIBLE);
        headpic.setVisibility(View.GONE);
        btnDelHead.setVisibility(View.INVISIBLE);
        headImageURL = "";
        myPicList.set(0, "");
    }

    /**
     * Same as onDelHeadClick for the ID card, clearing slot 1.
     */
    public void onDelIdentityClick(View view) {
        identitypic.setImageBitmap(null);
        identitypicLay2.setVisibility(View.VISIBLE);
        identitypic.setVisibility(View.GONE);
        btnDelIdentity.setVisibility(View.INVISIBLE);
        idCardImageURL = "";
        myPicList.set(1, "");
    }

    /**
     * Same as onDelHeadClick for the business card, clearing slot 2.
     */
    public void onDelCardClick(View view) {
        cardpicLay2.setVisibility(View.VISIBLE);
        cardpic.setVisibility(View.GONE);
        btnDelCard.setVisibility(View.INVISIBLE);
        cardpic.setImageBitmap(null);
        cardImageURL = "";
        myPicList.set(2, "");
    }

    /**
     * Each thumbnail opens ImagePagerActivity with the whole myPicList and its own index (0, 1 or
     * 2); the list may hold "" or null for missing pictures.
     */
    private void initListeners() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        btn_right.setOnClickListener(this);
        headpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, ImagePagerActivity.class);
                intent.putExtra("IMG_LIST", AuthEditActivity.this.myPicList);
                intent.putExtra("IMG_POSITION", 0);
                intent.putExtra("IMG_TYPE", 0);
                AuthEditActivity.this.startActivity(intent);
            }
        });
        identitypic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, ImagePagerActivity.class);
                intent.putExtra("IMG_LIST", AuthEditActivity.this.myPicList);
                intent.putExtra("IMG_POSITION", 1);
                intent.putExtra("IMG_TYPE", 0);
                AuthEditActivity.this.startActivity(intent);
            }
        });

        cardpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, ImagePagerActivity.class);
                intent.putExtra("IMG_LIST", AuthEditActivity.this.myPicList);
                intent.putExtra("IMG_POSITION", 2);
                intent.putExtra("IMG_TYPE", 0);
                AuthEditActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * btnOk only receives clicks in login mode, where it submits; btnSubmit goes through doWork,
     * which skips or submits by mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.companyLay:
                goToChooseCompany();
                break;
            case R.id.areaLay:
                goToChooseArea();
                break;
            case R.id.shopLay:
                goToChooseBranch();
                break;
            case R.id.btnOk:
                doCommit();
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSubmit:
                doWork();
                break;
            default:
                break;
        }
    }

    //选择公司
    private void goToChooseCompany() {
        // The company list is scoped to authFullBean.city; the choice comes back in
        // onActivityResult under result code 600.
        Intent intent = new Intent(this, ChooseCompanyActivity.class);
        intent.putExtra("city", authFullBean.city);
        startActivityForResult(intent, 600);
    }

    //选择区域
    private void goToChooseArea() {
        // Also scoped by city; the chooser's own code is used both as the request code and as the
        // result code onActivityResult checks.
        Intent intent = new Intent(this, ChooseArea4RegisterActivity.class);
        intent.putExtra("city", authFullBean.city);
        startActivityForResult(intent, ChooseArea4RegisterActivity.code);
    }

    //选择店铺
    private void goToChooseBranch() {
        // Passes the current companyId, which onManualCompany set to "" for a typed or custom
        // company; the choice comes back under result code 601.
        Intent intent = new Intent(this, ChooseBranchsActivity.class);
        intent.putExtra("companyId", authFullBean.companyId);
        startActivityForResult(intent, 601);
    }

    /**
     * 操作，登录后可以跳过修改用户信息
     */
    private void doWork() {
        // Top button: skip when opened from login, otherwise the same submit as btnOk.
        if (isFromLogin()) {
            skipToMain();
        } else {
            doCommit();
        }
    }

    /**
     * Starts the launch UI with WhatToMainEnum.FromOther under Extras.ENUM_KEY, then closes this
     * screen.
     */
    private void skipToMain() {
        Map<String, Serializable> params = new HashMap<>();
        params.put(Extras.ENUM_KEY, WhatToMainEnum.FromOther);
        SystemUtil.gotoLaunchUI(this, params);
        finish();
    }

    /**
     * True when the current company or branch id is empty or "custom", meaning its name is typed;
     * doCommit then requires an area and takes the branch name from etShopName.
     */
    private boolean manualInputCompany = false, manualInputBranchy = false;

    /**
     * Checks in order: name, ID number (empty, then format), head, ID card and business card
     * pictures, company, the manual-entry rules, then branch name. It stops at the first failure
     * with a toast, focusing the field for text inputs. Passing values are written into
     * authFullBean as they are checked, so a later failure can leave earlier fields updated. Only
     * when every check passes does authenticationTask run.
     */
    private void doCommit() {
        String username = etUserName.getText().toString();
        String shopName = etShopName.getText().toString();
        if (TextUtils.isEmpty(username)) {// 用户名
            ToastHelper.ToastSht("请输入姓名", getApplicationContext());
            etUserName.requestFocus();
        } else {
            authFullBean.name = username;
            String idcard = etIDNumber.getText().toString();
            if (TextUtils.isEmpty(idcard)) {
                Toast.makeText(AuthEditActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
                etIDNumber.requestFocus();
            } else if (!Utils.checkRegex("^\\d{18}|\\d{17}[x|X]$", idcard)) {
                Toast.makeText(AuthEditActivity.this, "身份证号格式不正确，必须为18位最后一位必须为数字或者大小写的字母X", Toast.LENGTH_SHORT).show();
                etIDNumber.requestFocus();
            } else {
                authFullBean.idcard = idcard;
                if (TextUtils.isEmpty(headImageURL)) {
                    Toast.makeText(AuthEditActivity.this, "请设置头像", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(idCardImageURL)) {
                    Toast.makeText(AuthEditActivity.this, "请设置身份证图片", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(cardImageURL)) {
                    Toast.makeText(AuthEditActivity.this, "请设置名片图片", Toast.LENGTH_SHORT).show();
                } else {
                    // The raw URLs with the "{size}" placeholder are what gets submitted, not the
                    // display URLs.
                    authFullBean.headImageURL = headImageURL;
                    authFullBean.idCardImageURL = idCardImageURL;
                    authFullBean.cardImageURL = cardImageURL;
                    // companyName comes from agentinfo or the company chooser; an empty name stops
                    // the submit here.
                    if (TextUtils.isEmpty(authFullBean.companyName)) {
                        ToastHelper.ToastSht("请选择公司", getApplicationContext());
                    } else {
                        // Manual company: an area and a typed shop name are both required, and the
                        // typed name replaces branchName.
                        if (manualInputCompany) {
                            if (TextUtils.isEmpty(authFullBean.areaName)) {
                                ToastHelper.ToastSht("请选择区域", getApplicationContext());
                                return;
                            }
                            if (TextUtils.isEmpty(shopName)) {
                                ToastHelper.ToastSht("请输入店铺", getApplicationContext());
                                etShopName.requestFocus();
                                return;
                            }
                            authFullBean.branchName = shopName;
                        }
                        // With a manual branch, an area is required here and the typed shop name
                        // replaces branchName, which still has to be non-empty below.
                        if (manualInputBranchy) {
                            if (TextUtils.isEmpty(authFullBean.areaName)) {
                                ToastHelper.ToastSht("请选择区域", getApplicationContext());
                                return;
                            }
                            authFullBean.branchName = shopName;
                        }
                        // Covers the picker path, where branchName came from agentinfo or the 601
                        // result; clearBranch empties it after a company change.
                        if (TextUtils.isEmpty(authFullBean.branchName)) {
                            ToastHelper.ToastSht("请选择店铺", getApplicationContext());
                            return;
                        }
                        authenticationTask();
                    }
                }
            }
        }
    }

    /**
     * 认证数据初始化
     */
    private void initAuthBaseData() {
        // Copies the stored values so a save without edits still posts them. Ids are not copied
        // here: onManualCompany and onManualBranch set companyId and branchId, and areaId and
        // moduleId are only set by clearArea or the area chooser.
        authFullBean.idcard = agentinfo.getIdentityCard();
        authFullBean.idCardImageURL = agentinfo.getIdentityCardImage();
        authFullBean.headImageURL = agentinfo.getHeaderImage();
        authFullBean.cardImageURL = agentinfo.getCarteImage();
        authFullBean.name = agentinfo.getName();
        authFullBean.phone = agentinfo.getPhone();
        authFullBean.city = agentinfo.getCity();
        authFullBean.companyName = agentinfo.getCompanyName();
        authFullBean.branchName = agentinfo.getBranchName();
        authFullBean.areaName = agentinfo.getAreaName();
        authFullBean.moduleName = agentinfo.getModuleName();
    }

    /**
     * Blanks both the picker text and the typed name plus the bean's branch id and name, so
     * doCommit asks for a branch again.
     */
    private void clearBranch() {
        inputShop.setText("");
        etShopName.setText("");
        authFullBean.branchId = "";
        authFullBean.branchName = "";
    }

    /**
     * Blanks the area text and all four area and module fields; under a manual company doCommit
     * then asks for an area again.
     */
    private void clearArea() {
        inputArea.setText("");
        authFullBean.areaId = "";
        authFullBean.areaName = "";
        authFullBean.moduleId = "";
        authFullBean.moduleName = "";
    }

    /**
     * An empty or "custom" id means the company is typed: show the area picker and shop-name
     * field, hide the branch picker, and submit an empty companyId. Otherwise the reverse, keeping
     * the id. Example: "custom" gives manual mode; "12" gives the picker with companyId "12".
     */
    private void onManualCompany(String companyId) {
        if (TextUtils.isEmpty(companyId) || "custom".equals(companyId)) {
            areaLay.setVisibility(View.VISIBLE);
            shopLay.setVisibility(View.GONE);
            shopLay2.setVisibility(View.VISIBLE);
            manualInputCompany = true;
            authFullBean.companyId = "";
        } else {
            areaLay.setVisibility(View.GONE);
            shopLay.setVisibility(View.VISIBLE);
            shopLay2.setVisibility(View.GONE);
            manualInputCompany = false;
            authFullBean.companyId = companyId;
        }
    }

    /**
     * Same rule for the branch id. In manual mode the branch name goes into etShopName for
     * editing; with a real id it is shown in inputShop. Since both methods toggle the same views,
     * whichever runs last decides the layout.
     */
    private void onManualBranch(String branchId, String branch) {
        if (TextUtils.isEmpty(branchId) || "custom".equals(branchId)) {
            areaLay.setVisibility(View.VISIBLE);
            shopLay.setVisibility(View.GONE);
            shopLay2.setVisibility(View.VISIBLE);
            manualInputBranchy = true;
            authFullBean.branchId = "";
            etShopName.setText(branch);
        } else {
            areaLay.setVisibility(View.GONE);
            shopLay.setVisibility(View.VISIBLE);
            shopLay2.setVisibility(View.GONE);
            manualInputBranchy = false;
            authFullBean.branchId = branchId;
            inputShop.setText(branch);
        }
    }

    // *********************************拍照处理相关代码************************************************

    /**
     * 拍照
     */
    protected void doTakePhoto(int requestCode) {
        // Needs external storage: getTempUri returns null when no card is mounted and a toast ends
        // the flow. return_data is false, so the camera writes the full photo to mPhotoUri; a
        // missing camera app is only logged.
        mylogger.i("拍照requestCode：" + requestCode);
        try {
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra("return-data", return_data);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mylogger.e("拍照出错：" + e.toString());
        }
    }

    /**
     * 相册
     */
    protected void doPickPhotoFromGallery(int requestCode) {
        // A temp file is made even though the pick intent does not use it, because the crop result
        // is later written to tempPhoto before upload.
        mylogger.i("相册选择requestCode：" + requestCode);
        try {
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.putExtra("return-data", return_data);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(self, "图片处理失败", Toast.LENGTH_LONG).show();
        }
    }

    // 拍照保存的绝对路径
    private Uri getTempUri() {
        // Also stores the file in tempPhoto, which the camera and crop branches of
        // onActivityResult read back.
        tempPhoto = getTempFile();
        return tempPhoto == null ? null : Uri.fromFile(tempPhoto);
    }

    // 拍照保存的路径
    private File getTempFile() {
        // Names the file by whole seconds plus a fixed suffix in the external storage root, e.g.
        // 5000123 ms gives "5000_tempPhoto.jpg"; returns null when no card is mounted.
        if (Utils.isSDCardMounted()) {
            return new File(Environment.getExternalStorageDirectory(),
                    String.valueOf(System.currentTimeMillis() / 1000) + "_"
                            + TEMP_PHOTO_FILE);
        }
        return null;
    }

    /**
     * With RESULT_OK, requestCode picks the photo step; otherwise the result code itself names a
     * chooser: 600 company, 601 branch, or ChooseArea4RegisterActivity.code for the area. The
     * chooser branches read data without a null check, so those activities must return an intent
     * with the extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultcode, final Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        mylogger.i("onActivityResult中requestCode：" + requestCode);
        if (resultcode == Activity.RESULT_OK) {
            if (requestCode == PHOTO_PICKED_WITH_DATA) {// 相册
                if (data == null) {
                    DialogHelper.showTip(self, "图片处理失败");
                } else {
                    // Scaling runs on a plain thread: PathUtils.getPath turns the content Uri into
                    // a file path and BitmapHelper2.ratio loads it with 600 and 800 as its size
                    // arguments; exceptions are only printed.
                    showRequestDialog("图片处理中...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bm;
                            try {
                                Uri originalUri = data.getData(); //获得图片的uri
                                bm = BitmapHelper2.ratio(PathUtils.getPath
                                        (AuthEditActivity.this, originalUri), 600, 800); //显得到bitmap图片
                                doCropPic(bm);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            } else if (requestCode == CAMERA_WITH_DATA) {// 相机
                // Scales the photo from tempPhoto off the UI thread; on a null bitmap the dialog
                // is closed on the UI thread and a failure tip shown. The temp file is deleted
                // afterwards in both cases.
                showRequestDialog("图片处理中...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mylogger.i("拍照图片压缩中...");
                        Bitmap photo = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(), 600, 800);
                        if (photo != null) {
                            doCropPic(photo);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    canceRequestDialog();
                                    DialogHelper.showTip(self, "图片处理失败");
                                }
                            });
                        }
                        try {
                            mylogger.i("删除临时文件  :: " + tempPhoto.getAbsolutePath());
                            boolean flag = tempPhoto.delete();
                            mylogger.i("删除临时文件  :: " + tempPhoto.getAbsolutePath() + ",是否成功 :: " + flag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else if (requestCode == CROP_PIC) {
                // CropPicActivity returns JPEG bytes under "bitmap"; they are decoded, saved over
                // tempPhoto and uploaded for the current picType. A null intent skips the upload
                // with no message.
                mylogger.d("得到裁切后的图片");
                if (data != null) {
                    byte[] bis = data.getByteArrayExtra("bitmap");
                    mylogger.d("-------裁切后的图片大小  bis length=" + bis.length);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                    BitmapHelper2.saveBitmap(bitmap, tempPhoto);
                    doUploadPhoto(picType, tempPhoto);
                }
                mylogger.d("-------图片类型  = " + picType);
            }
        } else if (resultcode == 600) {//选择公司
            // Sets the name, lets onManualCompany pick the mode from the id, then clears area and
            // branch so none from the earlier company is submitted with the new one.
            CompanyListResult.CompanyBean.CompanyItem result = (CompanyListResult.CompanyBean.CompanyItem) data.getSerializableExtra("result");
            inputCompany.setText(result.name);
            authFullBean.companyName = result.name;
            onManualCompany(result.id);
            clearArea();
            clearBranch();
        } else if (resultcode == 601) {//选择店铺
            // Stores the branch name, then onManualBranch switches to manual mode for an empty or
            // "custom" id, or shows the name in the picker.
            BranchsListResult.BranchsBean.NormalItem result = (BranchsListResult.BranchsBean.NormalItem)
                    data.getSerializableExtra("result");
            authFullBean.branchName = result.name;
            onManualBranch(result.id, result.name);
        } else if (resultcode == ChooseArea4RegisterActivity.code) {//区域
            // The chooser returns a parent area and a child area; the child fills moduleId and
            // moduleName, and the text reads "parent-child".
            AreaResult.Area currentArea = (AreaResult.Area) data.getSerializableExtra("area");
            AreaResult.Area currentChildArea = (AreaResult.Area) data.getSerializableExtra("childArea");
            inputArea.setText(currentArea.name + "-" + currentChildArea.name);
            authFullBean.areaId = currentArea.id;
            authFullBean.areaName = currentArea.name;
            authFullBean.moduleId = currentChildArea.id;
            authFullBean.moduleName = currentChildArea.name;
        }
    }

    // 裁切图片
    private void doCropPic(Bitmap bm) {
        // Closes the progress dialog, compresses the scaled bitmap as JPEG at quality 90 and hands
        // the bytes to CropPicActivity under CROP_PIC, whose result onActivityResult turns into an
        // upload.
        canceRequestDialog();
        mylogger.i("调用裁切功能");
        Bitmap bitmap = bm;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] bitmapByte = baos.toByteArray();
        Intent intent = new Intent(self, CropPicActivity.class);
        intent.putExtra("bitmap", bitmapByte);
        startActivityForResult(intent, CROP_PIC);
        bm.recycle();
        bitmap.recycle();
        mylogger.i("调用裁切功能-end");
    }

    /**
     * Runs UploadPhotoTask for one file and handles the reply on the UI thread: "C0000" counts as
     * success, any other code goes to showPromptAndSkip, and a null result shows an upload-failed
     * toast.
     */
    private void doUploadPhoto(int type, File file) {
        new UploadPhotoTask(type) {
            @Override
            protected void onPostExecute(PortBaseResult<?> result) {
                canceRequestDialog();
                if (result != null) {
                    if ("C0000".equals(result.getCode())) {
                        // The thumbnail URL fills "{size}" with 90x120, and the viewer URL swaps
                        // 90x120 for 800x600, e.g. "p/{size}.jpg" gives "p/90x120.jpg", then
                        // "p/800x600.jpg".
                        String picUrl = "" + result.getUrl();
                        if (picUrl != null && !"".equals(picUrl)) {
                            picUrl = picUrl.replace("{size}", "90x120");
                        }

                        // this.type is the picType captured when the task was built, so a later
                        // menu tap cannot redirect this reply to another picture.
                        if (this.type == 1) {
                            PortImageLoader.loadImage(picUrl, headpic, options);
                            AuthEditActivity.this.headpicLay2.setVisibility(View.GONE);
                            AuthEditActivity.this.headpic.setVisibility(View.VISIBLE);
                            AuthEditActivity.this.btnDelHead.setVisibility(View.VISIBLE);
                            AuthEditActivity.this.headImageURL = "" + result.getUrl();
                            AuthEditActivity.this.headImageURL4Dis = picUrl.replace("90x120", "800x600");
                            myPicList.set(0, headImageURL4Dis);
                        }
                        if (this.type == 2) {
                            AuthEditActivity.this.identitypicLay2.setVisibility(View.GONE);
                            AuthEditActivity.this.identitypic.setVisibility(View.VISIBLE);
                            AuthEditActivity.this.btnDelIdentity.setVisibility(View.VISIBLE);
                            PortImageLoader.loadImage(picUrl, identitypic, options);
                            AuthEditActivity.this.idCardImageURL = "" + result.getUrl();
                            idCardImageURL4Dis = picUrl.replace("90x120", "800x600");
                            myPicList.set(1, idCardImageURL4Dis);
                        }
                        if (this.type == 3) {
                            AuthEditActivity.this.cardpicLay2.setVisibility(View.GONE);
                            AuthEditActivity.this.cardpic.setVisibility(View.VISIBLE);
                            AuthEditActivity.this.btnDelCard.setVisibility(View.VISIBLE);
                            PortImageLoader.loadImage(picUrl, cardpic, options);
                            AuthEditActivity.this.cardImageURL = "" + result.getUrl();
                            cardImageURL4Dis = picUrl.replace("90x120", "800x600");
                            myPicList.set(2, cardImageURL4Dis);
                        }

                        // The temp file is removed only after a successful upload; a failed upload
                        // leaves it in place.
                        try {//删除上传的临时文件
                            mylogger.i("删除临时文件  :: " + file.getAbsolutePath());
                            boolean flag = file.delete();
                            mylogger.i("删除临时文件  :: " + file.getAbsolutePath() + ",是否成功 :: " + flag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        result.showPromptAndSkip(AuthEditActivity.this);
                    }
                } else {
                    Toast.makeText(AuthEditActivity.this.self, "图片上传失败", Toast.LENGTH_LONG).show();
                }
            }
        }.execute(file);
    }


    /**
     * Uploads one file in the background to an endpoint chosen by type: 1 head, 2 ID card, 3
     * business card. The no-argument constructor leaves type at 0.
     */
    class UploadPhotoTask extends AsyncTask<File, Void, PortBaseResult<?>> {
        int type;

        public UploadPhotoTask() {
            super();
        }

        public UploadPhotoTask(int type) {
            super();
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AuthEditActivity.this.showRequestDialog("正在上传图片...");
        }

        /**
         * Exactly one file is allowed, otherwise IllegalArgumentException. A type other than 1 to
         * 3 leaves actionUrl empty. The file is sent under the form key "file1", with appsessionid
         * added when loginData exists, and PortService.uploadFile2's result goes to onPostExecute.
         */
        @Override
        protected PortBaseResult<?> doInBackground(File... files) {

            if (files.length != 1) {
                throw new IllegalArgumentException("We expect to process" + " only one file");
            }

            String actionUrl = "";

            switch (type) {
                case 1:
                    actionUrl = portIp + PortUrls.getProjectName() + "image/uploadBrokerHeadPicture";
                    break;
                case 2:
                    actionUrl = portIp + PortUrls.getProjectName() + "image/uploadBrokerIdCardPicture";
                    break;
                case 3:
                    actionUrl = portIp + PortUrls.getProjectName() + "image/uploadBrokerCardPicture";
                    break;
            }

            Map<String, String> params = new HashMap<>();
            if (loginData != null)
                params.put("appsessionid", loginData.appsessionid);
            Map<String, File> filesMap = new HashMap<>();
            filesMap.put("file1", files[0]);
            mylogger.i("上传文件，文件的绝对路径为  :: " + files[0].getAbsolutePath());
            PortBaseResult<?> response = new PortService().uploadFile2(actionUrl, filesMap, params);
            return response;
        }

    }


    // 提交用户信息
    private void authenticationTask() {
        // Posts authFullBean as form fields via BeanUtil.beanToMap, plus appsessionid when
        // loginData exists, and parses the reply as ReturnResult<String>. On success from login it
        // goes to the main screen; otherwise it shows a 24-hour notice, sends the auth-change
        // broadcast and finishes. Failed replies go to showPromptAndSkip, and network errors only
        // close the dialog.
        showRequestDialog("认证中...");
        GsonRequest<ReturnResult<String>> request = new GsonRequest<ReturnResult<String>>(self, Request.Method.POST,
                portIp + PortUrls.legalize_url, new Response.Listener<ReturnResult<String>>() {
            @Override
            public void onResponse(ReturnResult<String> result) {
                canceRequestDialog();
                if (result.isSucceed()) {
                    if (isFromLogin()) {
                        skipToMain();
                    } else {
                        ToastHelper.ToastSht("认证提交成功！我们将在24小时内为您完成认证。",
                                getApplicationContext());
                        sendBroadcast(new Intent("com.android.qfangjoin.authChange"));
                        finish();
                    }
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
                Map<String, String> mParams = BeanUtil.beanToMap(authFullBean, true);
                if (loginData != null)
                    mParams.put("appsessionid", loginData.appsessionid);
                // 只记录参数名，不记录会话和证件信息
                mylogger.d("请求参数：：" + mParams.keySet());
                return mParams;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<ReturnResult<String>>() {
                }.getType();
            }
        };
        // 30 second timeout, no retries, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(request);
    }

}
