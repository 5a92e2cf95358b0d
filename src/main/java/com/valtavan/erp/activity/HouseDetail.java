/*
 * Shows one property record (房源) to an agent: it fetches the record from the ERP server, fills the
 * detail screen, and offers calling owners, follow-ups, editing, favoriting, sharing, publishing
 * and process applications. Data enters through loadHouse, which posts a Volley request; its
 * response, or a failure string built from a network error, reaches parseData, where on success
 * houseBean is replaced and setHouse redraws the screen from it. Most actions post further
 * requests and call loadHouse again on success, and screens started for a result trigger the same
 * reload. A separate flow, driven by EventBus dial events, shows a non-cancelable follow-up dialog
 * that can play the call recording through a music-player service and submit a follow-up note.
 */
package com.valtavan.erp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.UMShareContentListener;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.AnimationUtil;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UMShareHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.BottomView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.erp.adatper.OwnerAdapter;
import com.valtavan.erp.dialog.ChangePriceRecordDialog;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.HouseStateBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.ApplicationTypeEnum;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.FollowTypeEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.PhotoTypeEnum;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.musicplayer.PlayCompleteReceiver;
import com.valtavan.port.activity.ReleaseHomesActivity;
import com.valtavan.port.activity.ReleaseHomesMessageActivity;
import com.valtavan.port.model.FabuHouseFinish;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.qservice.BaseServiceUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single click listener for the bottom buttons, the top bar, the share sheet and the publish-rule
 * dialog. The public methods that take one View and are not registered in this class have the
 * signature that layout android:onClick attributes require.
 */
public class HouseDetail extends BaseActivity implements View.OnClickListener {
    private Button btnCall, btnMore, btnFollow, btnRecommand;
    private Button btnSubmit;
    /**
     * WeChat application id, used in onCreate both to create the API client and to register it;
     * the share cases use that client to check whether WeChat is installed.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * WeChat client created in onCreate; only isWXAppInstalled is asked of it here, to gate the
     * two WeChat share targets.
     */
    private IWXAPI api;
    /**
     * Sale or rent mode taken from the launching intent and possibly replaced by an edit or follow
     * result. It selects which price, person and follow type the screen uses, and loadHouse sends
     * it as houseState unless the screen was opened from a notification.
     */
    private HouseState houseType;
    /**
     * Latest validateRepaetApply response, written and read only inside that request's callback in
     * checkProgressOperate.
     */
    private HouseStateBean houseStateBean;
    private LinearLayout llRef, mRlRentSalePrice, mLlPrice, mLlSalePerson, mLlRentPerson;
    private RelativeLayout mRlSalePrice, mRlRentPrice;
    private LayoutInflater inflater;
    /**
     * Current house record: the intent's object at first, then whatever the server returns in
     * parseData. Handlers treat null as "not loaded yet" and either do nothing or show a toast.
     */
    private HouseBean houseBean;
    private ImageView mImageViewimage1, mImageViewimage2, mImageViewimage3, mImageViewimage4, mPanorama;
    private ProgressBar mProgressBar1, mProgressBar2, mProgressBar3, mProgressBar4;
    private TextView mTvJiePan, mTvHeShi, mTvShiKan;
    /**
     * Supplies share text to umSharehelper; both are rebuilt by every setHouse, so they are null
     * until the first successful load.
     */
    UMShareContentListener contentListener;
    UMShareHelper umSharehelper;
    /**
     * Contacts the agent may still make today, stored by getCallCellCount right before the owner
     * panel is built and shown in its header.
     */
    int callCellCount;
    private BottomView bottomView;
    /**
     * When true, layout decisions read the server's houseState instead of houseType, and loadHouse
     * leaves out the houseState parameter.
     */
    boolean isFromNotification;
    /**
     * House id used only when no HouseBean came with the intent; loadHouse and addFollow fall back
     * to it while houseBean is null.
     */
    String id;
    /**
     * Optional id handed back by an edit, follow or key screen under STRING_KEY; once set it is
     * sent with every later loadHouse.
     */
    String roomId;
    Drawable drawableFavorite, drawableFavorited;
    /**
     * Mirrors houseBean.isFavorite after each setHouse. A successful favorite request flips it
     * only to label the analytics event; the reload that follows overwrites it.
     */
    private boolean isFavor;
    /**
     * Follow-up dialog, built once in showFollowDialog and reused; onDestroy dismisses it if it is
     * showing.
     */
    private Dialog dialog;
    /**
     * Local play/pause flag for the recording; tooglePlay flips it, while stopPlay and each
     * showFollowDialog clear it.
     */
    private boolean voicePlaying;
    /**
     * Play button of the follow dialog, bound in setDialogListener. It stays null until the first
     * dialog is shown, which is why stopPlay checks it.
     */
    private ImageView imPlay;

    /**
     * Publish-rule dialog, created once in showFabuDialog; its OK button is routed to the btn_ok
     * case of onClick.
     */
    private Dialog mFabuDialog;
    private TextView mTvFabuRuleTitle;
    private TextView mTvFabuRuleDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("房源详情");
        findViewById(R.id.iBtnTopAdd).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.iBtnTopAdd)).setImageResource(R.drawable.favorite);
        findViewById(R.id.iBtnTopSearch).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.iBtnTopSearch)).setImageResource(R.drawable.xpt_share_top);

        // Views must be bound before any response arrives, because setHouse writes straight into
        // the fields initView fills.
        initView();
        api = WXAPIFactory.createWXAPI(this, HouseDetail.WX_APP_ID);
        api.registerApp(HouseDetail.WX_APP_ID);

        // A full HouseBean from the caller takes precedence, and the STRING_KEY id is read only
        // when it is absent. Either way the record is fetched again by loadHouse so the screen
        // shows server data.
        houseBean = (HouseBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        if (houseBean == null) {
            id = getIntent().getStringExtra(Extras.STRING_KEY);
        }
        // May be null when the caller passes no enum; String.valueOf in loadHouse then sends the
        // text "null" as houseState unless isFromNotification is set.
        houseType = (HouseState) getIntent().getSerializableExtra(Extras.ENUM_KEY);
        isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);

        drawableFavorite = getResources().getDrawable(R.drawable.collect_bg);
        drawableFavorited = getResources().getDrawable(R.drawable.cance_collect_bg);

        // Playback-completion and dial events are registered before any loading so none are
        // missed; both registrations are undone in onDestroy.
        setReceiver();
        EventBus.getDefault().register(this);

        // On the first visit the guide overlay is shown and loadHouse is postponed until it is
        // tapped; the tap stores the flag in TinyDb, so later visits load at once.
        boolean guided = MyApplication.getInstance().getTinyDb().getBoolean("guide_erp_detail", false);
        if (!guided) {
            findViewById(R.id.rl_guide).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_guide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.rl_guide).setVisibility(View.GONE);
                    MyApplication.getInstance().getTinyDb().putBoolean("guide_erp_detail", true);
                    loadHouse();
                }
            });
        } else {
            loadHouse();
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen resets the play icon and tells the player service to stop, so a
        // recording does not keep playing in the background.
        stopPlay();
        doStartService(this, "com.android.qfangjoin.musicplayer.action.STOP");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver and EventBus registrations from onCreate. The follow dialog is
        // dismissed if showing, because a dialog still attached when its activity is destroyed
        // leaks its window.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        if (this.dialog != null && this.dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private void doStartService(Context ctx, String action) {
        // The action alone would make an implicit service intent, which startService rejects from
        // Android 5.0 on; setting the package limits the match to this app's own components.
        Intent intent = new Intent(action);
        intent.setPackage(ctx.getPackageName());
        ctx.startService(intent);
    }

    /**
     * EventBus calls onEventMainThread methods on the UI thread, so these handlers may touch
     * views. A closed call opens the follow dialog with the event's dial info.
     */
    public void onEventMainThread(EventMessage.DialClosed event) {
        showFollowDialog(event.info);
    }

    /**
     * A dial-back event queries the current call; loadDailInfo opens the follow dialog only when
     * that call is reported disconnected.
     */
    public void onEventMainThread(EventMessage.DialBackEvent event) {
        loadDailInfo();
    }

    /**
     * A finished publish flow reloads the house so the publish flags and the rest of the record
     * are current.
     */
    public void onEventMainThread(FabuHouseFinish fabuHouseFinish) {
        loadHouse();
    }

    /**
     * Created in setReceiver and unregistered in onDestroy.
     */
    private PlayCompleteReceiver receiver;

    /**
     * The player service broadcasts this action when a track ends; the listener only resets the
     * local play state and icon through stopPlay.
     */
    private void setReceiver() {
        // 监听播放完成
        receiver = new PlayCompleteReceiver(new PlayCompleteReceiver.PlayCompleteListener() {

            @Override
            public void onCompletion() {
                stopPlay();
            }

        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zbore.example.play_complete");
        // 注册这个广播
        registerReceiver(receiver, filter);
    }

    /**
     * Binds views and makes this activity their click listener. The favorite and share buttons in
     * the top bar get their listeners only in setHouse, so they do nothing until a house has
     * loaded.
     */
    private void initView() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        btnSubmit = ((Button) findViewById(R.id.btnSubmit));
        btnSubmit.setOnClickListener(this);
        btnCall = (Button) findViewById(R.id.btnCall);
        btnCall.setOnClickListener(this);
        findViewById(R.id.btnEdit).setOnClickListener(this);
        btnMore = (Button) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);
        Drawable drawble = getResources().getDrawable(R.drawable.more_bg);
        // setCompoundDrawables draws with the bounds already on the drawable, so a 22dp square is
        // converted to pixels with DisplayUtil.dip2px and set first.
        drawble.setBounds(0, 0, DisplayUtil.dip2px(this, 22), DisplayUtil.dip2px(this, 22));
        btnMore.setCompoundDrawables(null, drawble, null, null);

        btnFollow = (Button) findViewById(R.id.btnFollow1);
        btnFollow.setOnClickListener(this);

        btnRecommand = (Button) findViewById(R.id.btnRecommand);
        btnRecommand.setOnClickListener(this);
        llRef = (LinearLayout) findViewById(R.id.ll_ref);
        llRef.setOnClickListener(this);

        mImageViewimage1 = (ImageView) findViewById(R.id.iv_house_detail_image1);
        mImageViewimage2 = (ImageView) findViewById(R.id.iv_house_detail_image2);
        mImageViewimage3 = (ImageView) findViewById(R.id.iv_house_detail_image3);
        mImageViewimage4 = (ImageView) findViewById(R.id.iv_house_detail_image4);

        mPanorama = (ImageView) findViewById(R.id.iv_panorama);

        mImageViewimage1.setOnClickListener(this);
        mImageViewimage2.setOnClickListener(this);
        mImageViewimage3.setOnClickListener(this);
        mImageViewimage4.setOnClickListener(this);

        mProgressBar1 = (ProgressBar) findViewById(R.id.pb_house_detail_pb1);
        mProgressBar2 = (ProgressBar) findViewById(R.id.pb_house_detail_pb2);
        mProgressBar3 = (ProgressBar) findViewById(R.id.pb_house_detail_pb3);
        mProgressBar4 = (ProgressBar) findViewById(R.id.pb_house_detail_pb4);

        mTvJiePan = (TextView) findViewById(R.id.tv_jiepan);
        mTvHeShi = (TextView) findViewById(R.id.tv_heshi);
        mTvShiKan = (TextView) findViewById(R.id.tv_shikan);

        // mRlRentSalePrice is the single price row used for sale-only or rent-only houses;
        // mLlPrice holds separate sale and rent rows that the notification path shows for a
        // RENT_SALE house.
        mRlRentSalePrice = (LinearLayout) findViewById(R.id.ll_rentSalePrice);
        mRlRentSalePrice.setOnClickListener(this);
        mLlPrice = (LinearLayout) findViewById(R.id.ll_Price);
        mRlSalePrice = (RelativeLayout) findViewById(R.id.ll_sale_Price);
        mRlSalePrice.setOnClickListener(this);
        mRlRentPrice = (RelativeLayout) findViewById(R.id.ll_rent_Price);
        mRlRentPrice.setOnClickListener(this);

        mLlSalePerson = (LinearLayout) findViewById(R.id.ll_sale_Person);
        mLlRentPerson = (LinearLayout) findViewById(R.id.ll_rent_Person);

    }

    /**
     * Request codes for startActivityForResult. onActivityResult reloads after any of the three
     * returns RESULT_OK; rc_maintain_key is shared by the key-selection and sole-agent screens.
     */
    final int rc_edit = 1;
    final int rc_follow = 2;
    final int rc_maintain_key = 168;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing. A result may carry a new house state and room id,
        // which are stored before the reload so loadHouse sends them.
        if (resultCode == RESULT_OK) {
            if (requestCode == rc_edit || requestCode == rc_follow || requestCode == rc_maintain_key) {
                if (data != null) {
                    if (data.hasExtra(Extras.ENUM_KEY)) {
                        houseType = (HouseState) data.getSerializableExtra(Extras.ENUM_KEY);
                    }
                    if (data.hasExtra(Extras.STRING_KEY)) {
                        roomId = data.getStringExtra(Extras.STRING_KEY);
                    }
                }
                loadHouse();
            }
        }
    }

    /**
     * Both outcomes end in parseData: network errors are turned into a failure payload by
     * Utils.setFailStr, so closing the loading dialog and showing the message follow one path.
     */
    private void loadHouse() {
        showRequestDialog("加载详情...");
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri,
                new Response.Listener<String>() {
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                RequestBean bean = new RequestBean();
                bean.setSessionId(sessionId);
                bean.setCode("getHouseById");
                bean.setQueryType(CommonQueryType.OBJECT);
                Map<String, Object> maps = new HashMap<String, Object>();
                // Same id source as onCreate: the bean's id once a bean exists, otherwise the raw
                // id from the intent.
                if (houseBean == null) {
                    maps.put("id", id);
                } else {
                    maps.put("id", houseBean.getId());
                }
                if (!TextUtils.isEmpty(roomId)) {
                    maps.put("roomId", roomId);
                }
                // From a notification the state is left to the server; setHouse then lays out by
                // the houseState it returns.
                if (!isFromNotification) {
                    maps.put("houseState", String.valueOf(houseType));
                }
                // The login session and status default to empty strings when there is no login
                // data or a field is null, so both keys are always present in the request.
                String valtavanJsessionId = "";
                String valtavanStatus = "";
                if (loginData != null) {
                    if (loginData.appsessionid != null) {
                        valtavanJsessionId = loginData.appsessionid;
                    }
                    if (loginData != null && loginData.valtavanStatus != null) {
                        valtavanStatus = loginData.valtavanStatus;
                    }
                }
                maps.put("valtavanJsessionId", valtavanJsessionId);
                maps.put("valtavanStatus", valtavanStatus);
                bean.setParams(maps);
                return bean.toMap();
            }
        };
        // 15000 ms timeout, zero retries and backoff multiplier 1 mean a single attempt; after 15
        // s the error listener gets a TimeoutError and the timeout message is shown.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        mQueue.add(request);
    }

    /**
     * ERPUtil.preParse turns the JSON into ReturnResult<HouseBean>. On success the bean replaces
     * the current one, an analytics event keyed by its houseState is sent and setHouse redraws the
     * screen; on failure the result shows its own prompt. The loading dialog is cancelled after
     * either branch.
     */
    private void parseData(String result) {
        MyLogger.getLogger().i(result);

        ReturnResult<HouseBean> re = ERPUtil.preParse(this, result,
                new TypeToken<ReturnResult<HouseBean>>() {
                }.getType());
        if (re.isSucceed()) {
            houseBean = re.getData();
            UmengAnalysisUtil.onEvent(this,
                    UmengAnalysisUtil.getHouseDetailEventId(houseBean == null ? null : houseBean.houseState));
            setHouse();

        } else {
            re.showPromptAndSkip(this);
        }
        canceRequestDialog();
    }

    /**
     * Opens the garden screen with the house's id under STRING_KEY; nothing happens before the
     * house has loaded.
     */
    public void onGardenDetailClick(View view) {
        if (houseBean != null) {
            Intent intent = new Intent(this, GardenDetail.class);
            intent.putExtra(Extras.STRING_KEY, houseBean.getId());
            startActivity(intent);
        }
    }

    /**
     * This handler and the four after it open a colleague profile with BOOLEAN_KEY false and a
     * person id from the bean; each does nothing when the house is not loaded or that id is empty.
     */
    public void onSaleReceiveClick(View view) {
        if (houseBean != null
                && !TextUtils.isEmpty(houseBean.saleReceivePersonId)) {
            Intent intent = new Intent(this, WorkmateDetailActivity.class);
            intent.putExtra(Extras.BOOLEAN_KEY, false);
            intent.putExtra(Extras.STRING_KEY, houseBean.saleReceivePersonId);
            startActivity(intent);
        }
    }

    public void onRentReceiveClick(View view) {
        if (houseBean != null
                && !TextUtils.isEmpty(houseBean.rentReceivePersonId)) {
            Intent intent = new Intent(this, WorkmateDetailActivity.class);
            intent.putExtra(Extras.BOOLEAN_KEY, false);
            intent.putExtra(Extras.STRING_KEY, houseBean.rentReceivePersonId);
            startActivity(intent);
        }
    }

    public void onKeyManagerClick(View view) {
        if (houseBean != null
                && !TextUtils.isEmpty(houseBean.getKeyPersonId())) {
            Intent intent = new Intent(this, WorkmateDetailActivity.class);
            intent.putExtra(Extras.BOOLEAN_KEY, false);
            intent.putExtra(Extras.STRING_KEY, houseBean.getKeyPersonId());
            startActivity(intent);
        }
    }

    /**
     * Uses the key person's id, the same id that onKeyManagerClick uses.
     */
    public void onSolerClick(View view) {
        if (houseBean != null
                && !TextUtils.isEmpty(houseBean.getKeyPersonId())) {
            Intent intent = new Intent(this, WorkmateDetailActivity.class);
            intent.putExtra(Extras.BOOLEAN_KEY, false);
            intent.putExtra(Extras.STRING_KEY, houseBean.getKeyPersonId());
            startActivity(intent);
        }
    }

    public void onMaintainClick(View view) {
        if (houseBean != null
                && !TextUtils.isEmpty(houseBean.getMainTainPersonId())) {
            Intent intent = new Intent(this, WorkmateDetailActivity.class);
            intent.putExtra(Extras.BOOLEAN_KEY, false);
            intent.putExtra(Extras.STRING_KEY, houseBean.getMainTainPersonId());
            startActivity(intent);
        }
    }

    /**
     * Every case needs a loaded house, so a null houseBean only produces a toast; this also covers
     * the share-sheet and dialog buttons routed here.
     */
    @Override
    public void onClick(View v) {
        if (houseBean == null) {
            Toast.makeText(this, "房源对象为空，无法继续操作", Toast.LENGTH_SHORT).show();
        } else {
            switch (v.getId()) {
                // Calling is a three-step chain: verifyHousePermission must return true,
                // getCallCellCount then fetches today's remaining quota, and CallAndRecom shows
                // the owner list. The error listener is null, so a network failure ends the chain
                // without a message.
                case R.id.btnCall:// 拨打电话
                    ToastSht("正在验证权限，请稍候...");
                    StringRequest requestVerify = new StringRequest(
                            Request.Method.POST, ip + ERPUrls.get_verify,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    MyLogger.getLogger().i(response);
                                    ReturnResult<Boolean> verification;

                                    verification = ERPUtil.preParse(
                                            HouseDetail.this,
                                            response,
                                            new TypeToken<ReturnResult<Boolean>>() {
                                            }.getType()
                                    );
                                    if (verification.isSucceed()) {
                                        // A successful response whose data is false means the
                                        // house is outside the agent's permission; the chain stops
                                        // here with a toast.
                                        if (!verification.getData()) {
                                            ToastSht("权限外盘源，不能联系业主");
                                            return;
                                        }
                                        getCallCellCount();
                                    } else {
                                        verification.showPromptAndSkip(HouseDetail.this);
                                    }
                                }
                            }, null) {
                        @Override
                        protected Map<String, String> getParams()
                                throws AuthFailureError {
                            RequestBean requestBean = new RequestBean();
                            requestBean.setSessionId(sessionId);
                            requestBean.setCode("verifyHousePermission");
                            requestBean.setQueryType(CommonQueryType.OBJECT);
                            Map<String, Object> maps = new HashMap<String, Object>();
                            maps.put("houseId", houseBean.getId());
                            requestBean.setParams(maps);

                            return requestBean.toMap();
                        }
                    };
                    mQueue.add(requestVerify);

                    break;
                // ll_ref is the container that holds the owner panel; tapping it while visible
                // closes the panel with its exit animation.
                case R.id.ll_ref:
                    if (llRef.getVisibility() == View.VISIBLE) {
                        hideBotomControl();
                    }
                    break;
                case R.id.iv_house_detail_image1:
                case R.id.iv_house_detail_image2:
                case R.id.iv_house_detail_image3:
                case R.id.iv_house_detail_image4:
                    gotoHousePhoto2(v);
                    break;
                // The single price row opens the sale history in 万 for SALE and the rent history
                // in 元 for RENT. Any other houseType, including RENT_SALE and null, opens nothing,
                // and so does a null history.
                case R.id.ll_rentSalePrice:
                    if (HouseState.SALE.equals(houseType)) {
                        if (houseBean.changeSalePriceHistory != null) {
                            ChangePriceRecordDialog gaiJiaDialog = new ChangePriceRecordDialog(HouseDetail.this, "改价记录", houseBean.changeSalePriceHistory, "万");
                            gaiJiaDialog.setCanceledOnTouchOutside(true);
                            gaiJiaDialog.show();
                        }
                    } else if (HouseState.RENT.equals(houseType)) {
                        if (houseBean.changeRentPriceHistory != null) {
                            ChangePriceRecordDialog gaiJiaDialog = new ChangePriceRecordDialog(HouseDetail.this, "改价记录", houseBean.changeRentPriceHistory, "元");
                            gaiJiaDialog.setCanceledOnTouchOutside(true);
                            gaiJiaDialog.show();
                        }
                    }
                    break;
                // The separate sale and rent rows, shown for RENT_SALE houses, open their own
                // history whatever houseType is.
                case R.id.ll_sale_Price:
                    if (houseBean.changeSalePriceHistory != null) {
                        ChangePriceRecordDialog gaiJiaDialog = new ChangePriceRecordDialog(HouseDetail.this, "改价记录", houseBean.changeSalePriceHistory, "万");
                        gaiJiaDialog.setCanceledOnTouchOutside(true);
                        gaiJiaDialog.show();
                    }
                    break;
                case R.id.ll_rent_Price:
                    if (houseBean.changeRentPriceHistory != null) {
                        ChangePriceRecordDialog gaiJiaDialog = new ChangePriceRecordDialog(HouseDetail.this, "改价记录", houseBean.changeRentPriceHistory, "元");
                        gaiJiaDialog.setCanceledOnTouchOutside(true);
                        gaiJiaDialog.show();
                    }
                    break;
                // The follow type is RentFollow only for RENT; every other houseType, null
                // included, follows as sale. The badge flags and isMainTainOpen go to the follow
                // screen, and rc_follow brings a reload on return.
                case R.id.btnFollow1:// 跟进
                    if (houseBean != null) {
                        Intent intentFollow = new Intent(this, FollowHouseActivity.class);
                        intentFollow.putExtra(Extras.STRING_KEY, houseBean.getId());
                        if (HouseState.RENT.equals(houseType)) {
                            intentFollow.putExtra(Extras.ENUM_KEY, FollowTypeEnum.RentFollow);
                        } else {
                            intentFollow.putExtra(Extras.ENUM_KEY, FollowTypeEnum.SaleFollow);
                        }
                        intentFollow.putExtra(Extras.BOOLEAN_KEY, houseBean.isTwoYear());
                        intentFollow.putExtra(Extras.BOOLEAN_KEY1, houseBean.isExclusive());
                        intentFollow.putExtra(Extras.BOOLEAN_KEY2, houseBean.isRed());
                        intentFollow.putExtra("isMainTainOpen", houseBean.isMainTainOpen);
                        startActivityForResult(intentFollow, rc_follow);
                    }
                    break;
                // Two server flags decide publishing: isCanPublish gates it, and otherwise the
                // rule dialog shows the server's title and message; o2oPublish picks the target
                // screen. The two screens read different extra names (bizType and roomId versus
                // mJoinBizType and joinRoomId), so each set must stay with its target.
                case R.id.btnRecommand://推荐
                    if (houseBean != null && houseBean.isCanPublish()) {
                        // The business type is rent only for RENT; SALE, RENT_SALE and null all
                        // publish as sale.
                        String mJoinBizType = "sale";//JoinBizType
                        if (HouseState.RENT.equals(houseType)) {//出租
                            mJoinBizType = "rent";
                        }
                        if (houseBean.o2oPublish) {
                            Intent intent = new Intent(this, ReleaseHomesMessageActivity.class);
                            intent.putExtra("bizType", mJoinBizType);
                            intent.putExtra("roomId", houseBean.getId());
                            intent.putExtra(Extras.BOOLEAN_KEY_FROM_JOIN, true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, ReleaseHomesActivity.class);
                            intent.putExtra("mJoinBizType", mJoinBizType);
                            intent.putExtra("joinRoomId", houseBean.getId());
                            intent.putExtra(Extras.BOOLEAN_KEY_FROM_JOIN, true);
                            startActivity(intent);
                        }
                    } else {
                        showFabuDialog(houseBean);
                    }

                    break;
                case R.id.btnEdit:// 编辑
                    if (houseBean != null) {
                        if (houseBean.isCanEditHouse()) {
                            Intent intentEdit = new Intent(this, HouseEdit.class);
                            intentEdit.putExtra(Extras.OBJECT_KEY, houseBean);
                            // HouseState.valueOf needs houseState to be exactly one constant name;
                            // a null or unknown string throws before the editor starts.
                            intentEdit.putExtra(Extras.ENUM_KEY, HouseState.valueOf(houseBean.houseState));
                            startActivityForResult(intentEdit, rc_edit);
                        } else {
                            ToastSht("此盘源不能修改");
                        }
                    }
                    break;
                case R.id.btnMore:
                    btnMoreOperate();
                    break;
                // This btn_ok belongs to the publish-rule dialog; the follow dialog's btn_ok gets
                // its own listener in setDialogListener and never reaches here.
                case R.id.btn_ok:
                    if (mFabuDialog != null && mFabuDialog.isShowing()) {
                        mFabuDialog.cancel();
                    }
                    break;
                case R.id.btn_close:
                    dissMisssBottonView();
                    break;
                // Each share target first closes the share sheet, then clears and hides llRef
                // before handing off to the helper. The WeChat targets require WeChat to be
                // installed; QQ and SMS go straight to the helper.
                case R.id.btn_weixin: // 微信
                    dissMisssBottonView();
                    if (api.isWXAppInstalled()) {
                        llRef.removeAllViews();
                        llRef.setVisibility(View.GONE);
                        umSharehelper.shareToWeixin(contentListener);
                    } else {
                        Toast.makeText(this, "微信不可用", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.btn_weixin_circle:
                    dissMisssBottonView();
                    if (api.isWXAppInstalled()) {
                        llRef.removeAllViews();
                        llRef.setVisibility(View.GONE);
                        umSharehelper.shareToCircle(contentListener);
                    } else {
                        Toast.makeText(this, "朋友圈不可用", Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
                case R.id.btn_qq:
                    dissMisssBottonView();
                    llRef.removeAllViews();
                    llRef.setVisibility(View.GONE);
                    umSharehelper.shareToQQ(contentListener);
                    break;
                case R.id.btn_sms:
                    dissMisssBottonView();
                    llRef.removeAllViews();
                    llRef.setVisibility(View.GONE);
                    umSharehelper.shareToSms(contentListener);
                    break;
                // The search slot of the top bar serves as the share button; onCreate gives it the
                // share icon.
                case R.id.iBtnTopSearch:
                    showBottomView();
                    break;
                // The favorite request carries favoriteId only when the house already has one. On
                // success isFavor is flipped for the analytics event and the house is reloaded,
                // after which setHouse sets the icon from the server's isFavorite. Network errors
                // are silent because the error listener is null.
                case R.id.iBtnTopAdd:
                    ToastSht("正在提交修改...");
                    StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.house_favorite_uri,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    MyLogger.getLogger().i(response);
                                    ReturnResult<HouseBean> houseRe;
                                    houseRe = ERPUtil.preParse(
                                            HouseDetail.this,
                                            response,
                                            new TypeToken<ReturnResult<HouseBean>>() {
                                            }.getType()
                                    );
                                    if (houseRe.isSucceed()) {
                                        isFavor = !isFavor;
                                        UmengAnalysisUtil.onEvent(HouseDetail.this, UmengAnalysisUtil.getHouseFavEventId(houseBean == null ? null : houseBean.houseState, isFavor));
                                        MyLogger.getLogger().i(response);
                                        ToastSht("操作成功...");
                                        loadHouse();
                                    } else {
                                        houseRe.showPromptAndSkip(HouseDetail.this);
                                    }
                                }
                            }, null) {
                        @Override
                        protected Map<String, String> getParams()
                                throws AuthFailureError {
                            RequestBean requestBean = new RequestBean();
                            requestBean.setSessionId(sessionId);
                            requestBean.setQueryType(CommonQueryType.OBJECT);
                            Map<String, Object> maps = new HashMap<String, Object>();
                            maps.put("houseId", houseBean.getId());
                            if (!TextUtils.isEmpty(houseBean.getFavoriteId()))
                                maps.put("favoriteId", houseBean.getFavoriteId());
                            requestBean.setParams(maps);

                            return requestBean.toMap();
                        }
                    };
                    mQueue.add(request);
                    break;
            }
        }
    }

    /**
     * 显示发布规则Dialog
     */

    protected void showFabuDialog(HouseBean houseBean) {
        // The dialog is built once, and its title and message are set only then, from the bean
        // passed on that first call; later calls just show it again. Tapping outside cancels it.
        if (mFabuDialog == null) {
            mFabuDialog = new Dialog(this, R.style.custom_dialog);
            mFabuDialog.setCanceledOnTouchOutside(true);
            mFabuDialog.setContentView(R.layout.dialog_fabu_rule);

            mTvFabuRuleTitle = (TextView) mFabuDialog.findViewById(R.id.tvFabuRuleTitle);
            mTvFabuRuleDesc = (TextView) mFabuDialog.findViewById(R.id.tvFabuRuleDesc);
            mFabuDialog.findViewById(R.id.btn_ok).setOnClickListener(HouseDetail.this);

            mTvFabuRuleTitle.setText(houseBean.getCanPublishTitle());
            mTvFabuRuleDesc.setText(houseBean.getCanPublishMsg());
        }
        if (!mFabuDialog.isShowing()) {
            mFabuDialog.show();
        }
    }


    /**
     * Toggles the top operation menu: hiding swaps in the normal icon and muted colour, showing
     * swaps in the pressed icon and highlight colour. jumpToProgressOperate calls it from a menu
     * item while the menu is showing, so there it hides the menu.
     */
    private void btnMoreOperate() {
        LinearLayout llOperate = (LinearLayout) findViewById(R.id.llTopOperate);
        if (llOperate.getVisibility() == View.VISIBLE) {
            AnimationUtil.setTranslateHide(this, llOperate,
                    R.anim.translate_hide);
            Drawable drawble = getResources().getDrawable(R.drawable.more);
            drawble.setBounds(0, 0, DisplayUtil.dip2px(this, 22), DisplayUtil.dip2px(this, 22));
            btnMore.setCompoundDrawables(null, drawble, null, null);
            btnMore.setTextColor(getResources().getColor(R.color.btn_main_bottom_un));
        } else {
            AnimationUtil.setTranslateShowRelativeLayout(this, llOperate, R.anim.translate_show);
            Drawable drawble = getResources().getDrawable(R.drawable.more_pressed);
            drawble.setBounds(0, 0, DisplayUtil.dip2px(this, 22), DisplayUtil.dip2px(this, 22));
            btnMore.setCompoundDrawables(null, drawble, null, null);
            btnMore.setTextColor(getResources().getColor(R.color.btn_main_bottom));
        }
    }

    /**
     * Applies for maintenance of this house. On success a SALE house logs an analytics event, the
     * confirmation pop-up is hidden and the house is reloaded so the new maintainer appears.
     * Network failures are silent because the error listener is null.
     */
    public void onMaintain(View view) {
        ToastSht("正在提交...");
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.maintain_uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLogger.getLogger().i(response);
                        ReturnResult<HouseBean> houseRe;
                        houseRe = ERPUtil.preParse(
                                HouseDetail.this,
                                response,
                                new TypeToken<ReturnResult<HouseBean>>() {
                                }.getType()
                        );
                        if (houseRe.isSucceed()) {
                            MyLogger.getLogger().i(response);
                            if (houseBean != null && TextUtils.equals("SALE", houseBean.houseState)) {
                                UmengAnalysisUtil.onEvent(HouseDetail.this, "sale_grabHouseMaintenance");
                            }
                            ToastSht("操作成功...");
                            findViewById(R.id.llPopMaintain).setVisibility(View.GONE);
                            loadHouse();
                        } else {
                            houseRe.showPromptAndSkip(HouseDetail.this);
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setQueryType(CommonQueryType.OBJECT);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("houseId", houseBean.getId());
                requestBean.setParams(maps);

                return requestBean.toMap();
            }
        };
        mQueue.add(request);
    }

    /**
     * Key selection can start only when the house has no key person yet; the raw state string goes
     * along as HOUSE_STATE, and a RESULT_OK return reloads through rc_maintain_key.
     */
    public void onKeyManagerSkip(View view) {
        if (houseBean != null && TextUtils.isEmpty(houseBean.getKeyPersonId())) {
            Intent intent = new Intent(this, SelectKey.class);
            intent.putExtra(Extras.STRING_KEY, houseBean.getId());
            intent.putExtra(Extras.HOUSE_STATE, houseBean.houseState);
            startActivityForResult(intent, rc_maintain_key);
        }
    }

    /**
     * Opens the sole-agency screen; it shares rc_maintain_key, so a successful return reloads the
     * house.
     */
    public void onSolerSkip(View view) {
        if (houseBean != null) {
            Intent intent = new Intent(this, AddSoleActivity.class);
            intent.putExtra(Extras.STRING_KEY, houseBean.getId());
            startActivityForResult(intent, rc_maintain_key);
        }
    }

    /**
     * Shows the maintenance confirmation pop-up; onMaintain sends the request, and onHidePopClick
     * or the back key closes it.
     */
    public void onMaintainPop(View view) {
        findViewById(R.id.llPopMaintain).setVisibility(View.VISIBLE);
    }

    /**
     * Images in display order, rebuilt by setImageDataByLJ. Thumbnail slot n shows entry n-1, and
     * gotoHousePhoto2 uses the same index to open the viewer.
     */
    private List<HPPhoto> allImagesList = new ArrayList<HPPhoto>();

    /**
     * One display image: its URL, its index within its own source list rather than within
     * allImagesList, and the list it came from. The photo viewer gets the type and that index to
     * open at the right picture.
     */
    class HPPhoto {
        public String url;
        public int orginIndex;
        public PhotoTypeEnum photoType;

        public HPPhoto(String url, int orginIndex, PhotoTypeEnum photoType) {
            this.url = url;
            this.orginIndex = orginIndex;
            this.photoType = photoType;
        }
    }

    /**
     * Opens the photo viewer at the tapped thumbnail. Example: one panorama and two check images
     * give [PANORAMA 0, CHECK 0, CHECK 1]; the third slot sends photoType CHECK with currentIndex
     * 1, and the fourth slot, with size 3, shows the no-image toast. With no images2 or an empty
     * list the house is reported as having no pictures.
     */
    private void gotoHousePhoto2(View v) {
        if (houseBean != null && houseBean.images2 != null && allImagesList.size() != 0) {
            Intent intent = new Intent(HouseDetail.this,
                    QFPHousePhotoActivity.class);
            intent.putExtra(Extras.OBJECT_KEY, houseBean);
            intent.putExtra(Extras.HOUSE_STATE, HouseState.valueOf(houseBean.houseState));
            switch (v.getId()) {
                case R.id.iv_house_detail_image1:
                    if (allImagesList.size() > 0) {
                        intent.putExtra("photoType", allImagesList.get(0).photoType);
                        intent.putExtra("currentIndex", allImagesList.get(0).orginIndex);
                        startActivity(intent);
                    } else {
                        ToastHelper.ToastSht("暂无图片!", HouseDetail.this.getApplicationContext());
                    }
                    break;
                case R.id.iv_house_detail_image2:
                    if (allImagesList.size() > 1) {
                        intent.putExtra("photoType", allImagesList.get(1).photoType);
                        intent.putExtra("currentIndex", allImagesList.get(1).orginIndex);
                        startActivity(intent);
                    } else {
                        ToastHelper.ToastSht("暂无图片!", HouseDetail.this.getApplicationContext());
                    }
                    break;
                case R.id.iv_house_detail_image3:
                    if (allImagesList.size() > 2) {
                        intent.putExtra("photoType", allImagesList.get(2).photoType);
                        intent.putExtra("currentIndex", allImagesList.get(2).orginIndex);
                        startActivity(intent);
                    } else {
                        ToastHelper.ToastSht("暂无图片!", HouseDetail.this.getApplicationContext());
                    }
                    break;
                case R.id.iv_house_detail_image4:
                    if (allImagesList.size() > 3) {
                        intent.putExtra("photoType", allImagesList.get(3).photoType);
                        intent.putExtra("currentIndex", allImagesList.get(3).orginIndex);
                        startActivity(intent);
                    } else {
                        ToastHelper.ToastSht("暂无图片!", HouseDetail.this.getApplicationContext());
                    }
                    break;

                default:
                    break;
            }
        } else {
            ToastHelper.ToastSht("该房源没有图片!", HouseDetail.this.getApplicationContext());
        }
    }

    /**
     * Plays an exit animation on the first child of llRef and only afterwards removes the children
     * and hides the container, so the view is still there while it animates. The owner panel
     * slides down; a child with id llRecommend scales away instead. With no children nothing
     * happens.
     */
    private void hideBotomControl() {
        if (llRef.getChildCount() > 0) {
            int anima_id = R.anim.translate_bottom_hide;
            if (llRef.getChildAt(0).getId() == R.id.llRecommend) {
                anima_id = R.anim.scale_share_littlie;
            }
            AnimationUtil.setAnimation(this, llRef.getChildAt(0), anima_id,
                    new AnimationUtil.AnimationListner() {
                        @Override
                        public void endAnimation() {
                            llRef.removeAllViews();
                            llRef.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Same edit rules as the btnEdit case, run after a scale animation on the tapped view; the
     * view's parent menu is hidden afterwards, whether or not editing was allowed.
     */
    public void onEditClick(final View view) {
        if (houseBean != null) {
            AnimationUtil.setAnimation(this, view, R.anim.scale, new AnimationUtil.AnimationListner() {
                @Override
                public void endAnimation() {
                    if (houseBean.isCanEditHouse()) {
                        Intent intentEdit = new Intent(HouseDetail.this, HouseEdit.class);
                        intentEdit.putExtra(Extras.OBJECT_KEY, houseBean);
                        intentEdit.putExtra(Extras.ENUM_KEY, HouseState.valueOf(houseBean.houseState));
                        startActivityForResult(intentEdit, rc_edit);
                    } else {
                        ToastSht("此盘源不能修改");
                    }
                    AnimationUtil.setTranslateHide(HouseDetail.this, (View) view.getParent(), R.anim.translate_hide);
                }
            });
        }
    }

    /**
     * Closes the top operation menu if it is open and restores the More button's normal icon and
     * colour, as the hide branch of btnMoreOperate does.
     */
    public void onHideClick(View view) {
        LinearLayout llOperate = (LinearLayout) findViewById(R.id.llTopOperate);
        if (llOperate.getVisibility() == View.VISIBLE) {
            AnimationUtil.setTranslateHide(this, llOperate, R.anim.translate_hide);
            Drawable dra = getResources().getDrawable(R.drawable.more);
            dra.setBounds(0, 0, DisplayUtil.dip2px(this, 22), DisplayUtil.dip2px(this, 22));
            btnMore.setCompoundDrawables(null, dra, null, null);
            btnMore.setTextColor(getResources().getColor(R.color.btn_main_bottom_un));
        }
    }

    /**
     * Hides the maintenance pop-up if visible; onBackPressed also uses it.
     */
    public void onHidePopClick(View view) {
        if (findViewById(R.id.llPopMaintain).getVisibility() == View.VISIBLE) {
            findViewById(R.id.llPopMaintain).setVisibility(View.GONE);
        }
    }

    /**
     * Back closes overlays one at a time, in order: the owner panel, the maintenance pop-up, the
     * top operation menu. Only when none is visible does the default handling finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (llRef.getVisibility() == View.VISIBLE) {
            hideBotomControl();
            return;
        } else if (findViewById(R.id.llPopMaintain).getVisibility() == View.VISIBLE) {
            onHidePopClick(findViewById(R.id.llPopMaintain));
            return;
        } else if (findViewById(R.id.llTopOperate).getVisibility() == View.VISIBLE) {
            AnimationUtil.setTranslateHide(this, (LinearLayout) findViewById(R.id.llTopOperate),
                    R.anim.translate_hide);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Fetches how many more houses the agent may contact today, as an Integer, and on success
     * stores it and opens the owner list. It is reached only after the permission check has
     * passed.
     */
    private void getCallCellCount() {
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.validate_phone_uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLogger.getLogger().i(response);
                        ReturnResult<Integer> houseRe;
                        houseRe = ERPUtil.preParse(
                                HouseDetail.this,
                                response,
                                new TypeToken<ReturnResult<Integer>>() {
                                }.getType()
                        );
                        if (houseRe.isSucceed()) {
                            callCellCount = houseRe.getData();
                            CallAndRecom(R.id.btnCall);
                        } else {
                            houseRe.showPromptAndSkip(HouseDetail.this);
                        }

                    }
                }, null) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setQueryType(CommonQueryType.OBJECT);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("houseId", houseBean.getId());
                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        mQueue.add(request);
    }

    /**
     * Records a direct call to an owner with the house and owner ids. The response is only logged
     * and errors are ignored, so dialing never waits on it.
     */
    private void putRecordCount(final String ownerId) {
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.put_call_record_uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLogger.getLogger().i(response);

                    }
                }, null) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setQueryType(CommonQueryType.OBJECT);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("houseId", houseBean.getId());
                maps.put("ownerId", ownerId);
                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        mQueue.add(request);
    }

    /**
     * Builds the owner contact panel inside llRef; only the btnCall id is handled. With no owners
     * it shows a toast and llRef is left unchanged.
     */
    private void CallAndRecom(int id) {
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        ListView lv;
        switch (id) {
            case R.id.btnCall:
                // A fresh panel is inflated on each call and added to llRef; hideBotomControl
                // later removes it together with any other children.
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ll_call1, null);
                if (houseBean.getOwnerList() != null
                        && houseBean.getOwnerList().size() > 0) {
                    UmengAnalysisUtil.onEvent(this,
                            UmengAnalysisUtil.getHouseContactEventId(houseBean == null ? null : houseBean.houseState));
                    llRef.addView(layout, mParams);
                    llRef.setVisibility(View.VISIBLE);
                    AnimationUtil.setAnimation(this, layout,
                            R.anim.translate_bottom_show, null);
                    final Button button = (Button) layout
                            .findViewById(R.id.btnCance);
                    TextView tvCount = (TextView) layout
                            .findViewById(R.id.tvCount);
                    // With callCellCount 3 the header reads 今天还可以联系3套房源.
                    tvCount.setText("今天还可以联系" + callCellCount + "套房源");
                    lv = (ListView) layout.findViewById(R.id.lvYezhu);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView,
                                                int position, long rowId) {
                            // With callOwnerSwitch on, the call goes through
                            // ERPUtil.gotoDialActivity using the owner's cornet number. Otherwise
                            // the phone dials the mobile number directly with ACTION_CALL, which
                            // needs the CALL_PHONE permission, and putRecordCount records the
                            // call. In both cases the cancel button is clicked afterwards to close
                            // the panel.
                            if (houseBean.isCallOwnerSwitch()) {
                                ERPUtil.gotoDialActivity(HouseDetail.this, houseBean.getId(),
                                        houseBean.getOwnerList().get(position).getCornet(), false);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + houseBean.getOwnerList().get(position).getMobile()));
                                startActivity(intent);
                                putRecordCount(houseBean.getOwnerList().get(position).getId());// 放电话记录
                            }
                            button.performClick();
                        }
                    });
                    OwnerAdapter adapter = new OwnerAdapter(HouseDetail.this, houseBean.getOwnerList());
                    lv.setAdapter(adapter);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideBotomControl();
                        }
                    });
                } else {
                    Toast.makeText(this, "对不起，系统暂无此业主信息", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The share sheet is built once and reused: icons are sized to 60dp and every button is routed
     * to onClick. showBottomView(false) runs on every call.
     */
    private void showBottomView() {
        int layId = R.layout.include_common_share_push_house;
        if (bottomView == null) {
            bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut, layId);
            bottomView.setAnimation(R.style.BottomToTopAnim);
            View close = bottomView.getView().findViewById(R.id.btn_close);
            close.setOnClickListener(this);
            setDrawableImageSize((TextView) bottomView.getView().findViewById(R.id.btn_weixin),
                    R.drawable.btn_share_weixin, 60, 60);
            setDrawableImageSize((TextView) bottomView.getView().findViewById(R.id.btn_weixin_circle),
                    R.drawable.btn_share_weixin_circle, 60,
                    60);
            setDrawableImageSize((TextView) bottomView.getView().findViewById(R.id.btn_qq), R.drawable.btn_share_qq, 60,
                    60);
            setDrawableImageSize((TextView) bottomView.getView().findViewById(R.id.btn_sms), R.drawable.btn_share_sms,
                    60, 60);
            bottomView.getView().findViewById(R.id.btn_weixin).setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_weixin_circle).setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_qq).setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_sms).setOnClickListener(this);
        }
        bottomView.showBottomView(false);
    }

    /**
     * The drawable is given bounds of the requested dp size, converted to pixels, before it is
     * placed above the text, because setCompoundDrawables uses the existing bounds.
     */
    private void setDrawableImageSize(TextView tv, int resId, int width, int height) {
        Drawable drawble = getResources().getDrawable(resId);
        drawble.setBounds(0, 0, DisplayUtil.dip2px(this, width), DisplayUtil.dip2px(this, height));
        tv.setCompoundDrawables(null, drawble, null, null);
    }

    /**
     * Public View handler that closes the share sheet.
     */
    public void HideCommonShare(View view) {
        dissMisssBottonView();
    }

    private void dissMisssBottonView() {
        if (bottomView != null) {
            bottomView.dismissBottomView();
        }
    }

    /**
     * Plain-text summary used for both the share description and the SMS body. houseType must be
     * non-null here because equals is called on it; RENT labels the price 租价 and anything else 售价.
     * The agent's name and phone lines are added only when login data exists.
     */
    private String getShareContent() {
        StringBuffer sb = new StringBuffer();
        sb.append("小区名称：" + houseBean.getGardenName() + "\n");

        if (houseType.equals(HouseState.RENT)) {
            sb.append("租价：" + houseBean.getFormatPrice(houseType) + "\n");
        } else {
            sb.append("售价：" + houseBean.getFormatPrice(houseType) + "\n");
        }
        sb.append("面积：" + houseBean.getFormatArea() + "\n");
        sb.append("房型：" + houseBean.getFormatHouse() + "\n");
        if (loginData != null) {
            sb.append("经纪人：" + loginData.name + "\n");
            sb.append("电话：" + loginData.cell);
        }
        return sb.toString();
    }

    /**
     * Builds a tag from the type followed by the current time in milliseconds; a null type gives
     * the milliseconds alone.
     */
    private String buildTransaction(final String type) {
        return type == null ? String
                .valueOf(System.currentTimeMillis())
                : type
                + System.currentTimeMillis();
    }

    /**
     * 跳转对应过程经营界面
     *
     * @param view
     */
    public void jumpToProgressOperate(final View view) {
        // The tapped view's tag must hold an ApplicationTypeEnum constant name. After the scale
        // animation the menu is closed and the tag is resolved with valueOf, which throws for any
        // other string.
        AnimationUtil.setAnimation(this, view, R.anim.scale, new AnimationUtil.AnimationListner() {
            @Override
            public void endAnimation() {
                btnMoreOperate();
                checkProgressOperate(ApplicationTypeEnum.valueOf(view.getTag().toString()), view);
            }
        });
    }

    /**
     * 对应普通操作
     *
     * @param applicationTypeEnum
     */
    private void checkProgressOperate(final ApplicationTypeEnum applicationTypeEnum, final View view) {
        // Complaints and photo upload open their screens directly; every other type first posts
        // validateRepaetApply and goes on only if the server answers with code 1000.
        if (applicationTypeEnum == ApplicationTypeEnum.COMPLAIN) {
            Intent intent = new Intent(this, ComplainActivity.class);
            startActivity(intent);
        } else if (applicationTypeEnum == ApplicationTypeEnum.UPLOADPIC) {
            Intent intent = new Intent(this, HouseEditPicture.class);
            intent.putExtra("houseId", houseBean.getId());
            startActivity(intent);
        } else {
            StringRequest requestVerify = new StringRequest(Request.Method.POST, ip + ERPUrls.get_validate_repaet,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MyLogger.getLogger().i(response);
                            // The response is read with plain Gson into HouseStateBean rather than
                            // through ERPUtil.preParse, so its code is checked here: 1000
                            // continues, and anything else shows the server message if there is
                            // one.
                            houseStateBean = new Gson().fromJson(response, new TypeToken<HouseStateBean>() {
                            }.getType());
                            if (houseStateBean != null) {
                                if ("1000".equals(houseStateBean.getCode())) {
                                    // Checks run in order: the house must be editable, the user
                                    // must be a sales agent, and then the key-number condition
                                    // below must hold.
                                    if (!houseBean.isCanEditHouse()) {
                                        ToastSht("此盘源不能修改");
                                        return;
                                    } else if (!loginData.isSalesMan()) {
                                        ToastSht("只有经纪人才能发起此项操作");
                                        return;
                                    } else if (!TextUtils.isEmpty(houseBean.getKeyNumber())
                                            && !houseBean.getKeyNumber().equals("无")
                                            || !"CHANGEKEYPERSON".equals(view.getTag().toString())) {
                                        // Reached when the key-number condition holds. Because &&
                                        // binds tighter than ||, only CHANGEKEYPERSON needs a key
                                        // number that is non-empty and not 无, and every other tag
                                        // passes. Example: tag CHANGEKEYPERSON with key number 无
                                        // falls through to the final toast.
                                        Intent intent1 = new Intent();
                                        // State changes open HouseStatusEdit with RENT_SALE, SALE
                                        // or RENT. Other types open ProcessOperateActivity, which
                                        // gets HOUSE_STATE only for SALE or RENT, so a RENT_SALE
                                        // house reaches it without one.
                                        if (applicationTypeEnum == ApplicationTypeEnum.CHANGESTATE) {
                                            intent1.setClass(HouseDetail.this, HouseStatusEdit.class);
                                            if (HouseState.RENT_SALE.name().equals(houseBean.houseState)) {
                                                intent1.putExtra(Extras.HOUSE_STATE, HouseState.RENT_SALE);
                                            } else if (HouseState.SALE.name().equals(houseBean.houseState)) {
                                                intent1.putExtra(Extras.HOUSE_STATE, HouseState.SALE);
                                            } else if (HouseState.RENT.name().equals(houseBean.houseState)) {
                                                intent1.putExtra(Extras.HOUSE_STATE, HouseState.RENT);
                                            }
                                        } else {
                                            intent1.setClass(HouseDetail.this, ProcessOperateActivity.class);
                                            if (HouseState.SALE.name().equals(houseBean.houseState)) {
                                                intent1.putExtra(Extras.HOUSE_STATE, HouseState.SALE);
                                            } else if (HouseState.RENT.name().equals(houseBean.houseState)) {
                                                intent1.putExtra(Extras.HOUSE_STATE, HouseState.RENT);
                                            }
                                        }
                                        intent1.putExtra(Extras.ENUM_KEY, ApplicationTypeEnum.valueOf(view.getTag().toString()));
                                        intent1.putExtra(Extras.STRING_KEY, houseBean.getId());
                                        startActivity(intent1);
                                    } else {
                                        ToastSht("此房源无钥匙编号无法发起改钥匙人操作");
                                        return;
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(houseStateBean.getMsg())) {
                                        ToastSht(houseStateBean.getMsg());
                                    }
                                }
                            }
                        }
                    }, null) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    RequestBean bean = new RequestBean();
                    bean.setSessionId(sessionId);
                    bean.setCode("validateRepaetApply");
                    bean.setQueryType(CommonQueryType.OBJECT);
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("houseId", houseBean.getId());
                    // applyType is the requested type, except that a RENT_SALE house always sends
                    // both change-person types joined by a comma, whatever was tapped.
                    maps.put("applyType", applicationTypeEnum.toString());
                    if (HouseState.RENT_SALE.name().equals(houseBean.houseState)) {
                        maps.put("applyType", ApplicationTypeEnum.CHANGERENTPERSON.name() + "," + ApplicationTypeEnum.CHANGESALEPERSON.name());
                    }
                    bean.setParams(maps);
                    return bean.toMap();
                }
            };
            mQueue.add(requestVerify);

        }
    }

    /**
     * 设置房源数据
     */
    private void setHouse() {
        // The favorite and share buttons in the top bar become clickable only now, when there is a
        // house to act on.
        findViewById(R.id.iBtnTopSearch).setOnClickListener(this);
        findViewById(R.id.iBtnTopAdd).setOnClickListener(this);
        // jumpToProgressOperate turns this tag back into an enum with valueOf on its text: the
        // rent-person type for RENT, the sale-person type for every other houseType.
        if (HouseState.RENT.equals(houseType)) {
            findViewById(R.id.btnChangeReceive).setTag(ApplicationTypeEnum.CHANGERENTPERSON);
        } else {
            findViewById(R.id.btnChangeReceive).setTag(ApplicationTypeEnum.CHANGESALEPERSON);
        }
        // The order is: city config, thumbnails, date labels, share helper, maintenance section,
        // then the price and person layout, badges and favorite icon. Later steps can hide views
        // that earlier steps showed.
        setO2OPublish();
        setImageDataByLJ();
        setDateData();

        // Share type is 1 for SALE, 2 for RENT and 0 for any other state, RENT_SALE included.
        int shareType = 0;
        if (TextUtils.equals(houseBean.houseState, HouseState.SALE.name())) {
            shareType = 1;
        } else if (TextUtils.equals(houseBean.houseState, HouseState.RENT.name())) {
            shareType = 2;
        }
        umSharehelper = new UMShareHelper(this, shareType);
        // Only text content is supplied: URL, title and image are null, and both the description
        // and the SMS body come from getShareContent when the share happens.
        contentListener = new UMShareContentListener() {

            @Override
            public String getUrl() {
                return null;
            }

            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public UMImage getImage() {
                return null;
            }

            @Override
            public String getDesc() {
                return getShareContent();
            }

            @Override
            public String getSmsContent() {
                return getShareContent();
            }
        };

        setMaintainAndKey();
        // From a notification houseType may be missing, so the layout follows the server's
        // houseState and also covers the company and outside sold and rented states. Otherwise it
        // follows houseType and handles only RENT and SALE, leaving the layout's defaults for
        // other values.
        if (isFromNotification) {
            // A RENT_SALE house hides the single price row and shows both prices, the unit price
            // and both receiving persons.
            if (HouseState.RENT_SALE.name().equals(houseBean.houseState)) {
                mRlRentSalePrice.setVisibility(View.GONE);
                mLlPrice.setVisibility(View.VISIBLE);
                findViewById(R.id.llHouseProperty).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tvSalePrice)).setText(houseBean.getFormatSalePrice());
                ((TextView) findViewById(R.id.tvSaleUnitPrice)).setText(houseBean.getFormatUnitPrice());
                ((TextView) findViewById(R.id.tvRentPrice)).setText(houseBean.getFormatRentPrice());
                ((TextView) findViewById(R.id.tvSalePerson)).setText(houseBean.getFormatSaleRecive());
                ((TextView) findViewById(R.id.tvRentPerson)).setText(houseBean.getFormatRentRecive());
            } else {
                mRlRentSalePrice.setVisibility(View.GONE);
                mLlPrice.setVisibility(View.GONE);
                if (HouseState.RENT.name().equals(houseBean.houseState) || HouseState.COMPANY_RENTED.name().equals(houseBean.houseState) || HouseState.OUTSIDE_RENTED.name().equals(houseBean.houseState)) {
                    findViewById(R.id.llHouseProperty).setVisibility(View.GONE);
                    mRlRentSalePrice.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvRentSalePrice)).setText("租价");
                    findViewById(R.id.tvUnitPrice).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tvPrice)).setText(houseBean.getRent() + "元/月");
                    mLlSalePerson.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tvRentPerson)).setText(houseBean.getFormatRentRecive());
                    findViewById(R.id.llHouseMaintain).setVisibility(View.GONE);
                } else if (HouseState.SALE.name().equals(houseBean.houseState) || HouseState.COMPANY_SALED.name().equals(houseBean.houseState) || HouseState.OUTSIDE_SALED.name().equals(houseBean.houseState)) {
                    findViewById(R.id.llHouseProperty).setVisibility(View.VISIBLE);
                    mRlRentSalePrice.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvRentSalePrice)).setText("售价");
                    ((TextView) findViewById(R.id.tvPrice)).setText(houseBean.getFormatPrice(houseType));
                    ((TextView) findViewById(R.id.tvUnitPrice)).setText(houseBean.getFormatUnitPrice());
                    mLlRentPerson.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tvSalePerson)).setText(houseBean.getFormatSaleRecive());
                }
            }
        } else {
            mRlRentSalePrice.setVisibility(View.VISIBLE);
            // Rent hides the property section, unit price, sale person and maintenance row; sale
            // shows them and hides the rent person.
            if (HouseState.RENT == houseType) {//出租
                findViewById(R.id.llHouseProperty).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tvRentSalePrice)).setText("租价");
                findViewById(R.id.tvUnitPrice).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tvPrice)).setText(houseBean.getFormatPrice(houseType));
                mLlRentPerson.setVisibility(View.VISIBLE);
                mLlSalePerson.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tvRentPerson)).setText(houseBean.getFormatRentRecive());
                findViewById(R.id.llHouseMaintain).setVisibility(View.GONE);
            } else if (HouseState.SALE == houseType) {//售卖
                findViewById(R.id.llHouseProperty).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tvRentSalePrice)).setText("售价");
                ((TextView) findViewById(R.id.tvPrice)).setText(houseBean.getFormatPrice(houseType));
                ((TextView) findViewById(R.id.tvUnitPrice)).setText(houseBean.getFormatUnitPrice());
                mLlSalePerson.setVisibility(View.VISIBLE);
                mLlRentPerson.setVisibility(View.GONE);
                findViewById(R.id.llHouseMaintain).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tvSalePerson)).setText(houseBean.getFormatSaleRecive());
            }
        }

        // State overrides applied after the branches above: new, data and stopped houses lose the
        // check-date label and the price row, while sold or rented houses keep the price but lose
        // the check-date label.
        if (HouseState.NEW.name().equals(houseBean.houseState)
                || HouseState.DATA.name().equals(houseBean.houseState)
                || HouseState.STOP.name().equals(houseBean.houseState)) {
            mTvHeShi.setVisibility(View.GONE);
            mRlRentSalePrice.setVisibility(View.GONE);
        } else if (HouseState.COMPANY_SALED.name().equals(houseBean.houseState)
                || HouseState.COMPANY_RENTED.name().equals(houseBean.houseState)
                || HouseState.OUTSIDE_SALED.name().equals(houseBean.houseState)
                || HouseState.OUTSIDE_RENTED.name().equals(houseBean.houseState)) {
            mTvHeShi.setVisibility(View.GONE);
        }

        // The maintenance row is hidden whenever maintenance is closed, overriding the SALE branch
        // that showed it.
        if (!houseBean.isMainTainOpen()) {
            findViewById(R.id.llHouseMaintain).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tvHouse)).setText(houseBean.getGardenName());
        ((TextView) findViewById(R.id.tvFloor)).setText(houseBean.getFormatFloor());
        ((TextView) findViewById(R.id.tvHouseArea)).setText(houseBean.getFormatArea());
        ((TextView) findViewById(R.id.tvHouseFormat)).setText(houseBean.getFormatHouse());
        ((TextView) findViewById(R.id.tvBuilding)).setText(houseBean.getBuildingName());
        ((TextView) findViewById(R.id.tvHouseRoomNum)).setText(houseBean.getRoomNumber());
        ((TextView) findViewById(R.id.tvTowards)).setText(houseBean.getFormatTowardname());
        ((TextView) findViewById(R.id.tvBuildType)).setText(houseBean.getFormatFitmentStandard());
        ((TextView) findViewById(R.id.tvProperType)).setText(houseBean.getFormatPropertyType());
        ((TextView) findViewById(R.id.tvKeyNumber)).setText(houseBean.getKeyNumber());

        // Price trend arrows: each status shows an up arrow when true and a down arrow when false,
        // and a null status leaves the arrow as the layout has it. RENT_SALE houses use the two
        // dedicated arrows, single-mode houses the shared iv_price_updown.
        if (isFromNotification) {
            if (HouseState.RENT_SALE.name().equals(houseBean.houseState)) {
                if (houseBean != null && houseBean.changeSalePriceStatus != null) {
                    if (houseBean.changeSalePriceStatus) {
                        findViewById(R.id.iv_rent_price_updown).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_rent_price_updown)).setImageResource(R.drawable.up);
                    } else {
                        findViewById(R.id.iv_rent_price_updown).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_rent_price_updown)).setImageResource(R.drawable.down);
                    }
                }
                if (houseBean != null && houseBean.changeRentPriceStatus != null) {
                    if (houseBean.changeRentPriceStatus) {
                        findViewById(R.id.iv_sale_price_updown).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_sale_price_updown)).setImageResource(R.drawable.up);
                    } else {
                        findViewById(R.id.iv_sale_price_updown).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_sale_price_updown)).setImageResource(R.drawable.down);
                    }
                }
            } else if (HouseState.SALE.name().equals(houseBean.houseState) || HouseState.COMPANY_SALED.name().equals(houseBean.houseState) || HouseState.OUTSIDE_SALED.name().equals(houseBean.houseState)) {
                if (houseBean != null && houseBean.changeSalePriceStatus != null) {
                    if (houseBean.changeSalePriceStatus) {
                        findViewById(R.id.iv_price_updown).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_price_updown)).setImageResource(R.drawable.up);
                    } else {
                        findViewById(R.id.iv_price_updown).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_price_updown)).setImageResource(R.drawable.down);
                    }
                }
            } else if (HouseState.RENT.name().equals(houseBean.houseState) || HouseState.COMPANY_RENTED.name().equals(houseBean.houseState) || HouseState.OUTSIDE_RENTED.name().equals(houseBean.houseState)) {
                if (houseBean != null && houseBean.changeRentPriceStatus != null) {
                    if (houseBean.changeRentPriceStatus) {
                        findViewById(R.id.iv_price_updown).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_price_updown)).setImageResource(R.drawable.up);
                    } else {
                        findViewById(R.id.iv_price_updown).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_price_updown)).setImageResource(R.drawable.down);
                    }
                }
            }
        } else {
            if (HouseState.RENT_SALE.name().equals(houseBean.houseState)) {
                if (houseBean != null && houseBean.changeSalePriceStatus != null) {
                    if (houseBean.changeSalePriceStatus) {
                        findViewById(R.id.iv_rent_price_updown).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_rent_price_updown)).setImageResource(R.drawable.up);
                    } else {
                        findViewById(R.id.iv_rent_price_updown).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_rent_price_updown)).setImageResource(R.drawable.down);
                    }
                }
                if (houseBean != null && houseBean.changeRentPriceStatus != null) {
                    if (houseBean.changeRentPriceStatus) {
                        findViewById(R.id.iv_sale_price_updown).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_sale_price_updown)).setImageResource(R.drawable.up);
                    } else {
                        findViewById(R.id.iv_sale_price_updown).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_sale_price_updown)).setImageResource(R.drawable.down);
                    }
                }
            } else {
                // Outside notifications the shared arrow follows houseType: the sale status for
                // SALE, the rent status for RENT, nothing for any other value.
                if (HouseState.SALE.equals(houseType)) {
                    if (houseBean != null && houseBean.changeSalePriceStatus != null) {
                        if (houseBean.changeSalePriceStatus) {
                            findViewById(R.id.iv_price_updown).setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.iv_price_updown)).setImageResource(R.drawable.up);
                        } else {
                            findViewById(R.id.iv_price_updown).setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.iv_price_updown)).setImageResource(R.drawable.down);
                        }
                    }
                } else if (HouseState.RENT.equals(houseType)) {
                    if (houseBean != null && houseBean.changeRentPriceStatus != null) {
                        if (houseBean.changeRentPriceStatus) {
                            findViewById(R.id.iv_price_updown).setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.iv_price_updown)).setImageResource(R.drawable.up);
                        } else {
                            findViewById(R.id.iv_price_updown).setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.iv_price_updown)).setImageResource(R.drawable.down);
                        }
                    }
                }
            }
        }

        if (houseBean.isTwoYear()) {
            findViewById(R.id.ivTwoYear).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ivTwoYear).setVisibility(View.GONE);
        }

        if (houseBean.isExclusive()) {
            findViewById(R.id.ivExclusive).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ivExclusive).setVisibility(View.GONE);
        }
        if (houseBean.isRed()) {
            findViewById(R.id.ivRed).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ivRed).setVisibility(View.GONE);
        }
        // When a house is both five-year and unique, one combined text replaces the two separate
        // icons.
        if (houseBean.isFiveYear() && houseBean.isUnique()) {
            findViewById(R.id.tvFiveAndUnique).setVisibility(View.VISIBLE);
            findViewById(R.id.ivFiveYear).setVisibility(View.GONE);
            findViewById(R.id.ivUnique).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvFiveAndUnique).setVisibility(View.GONE);
            if (houseBean.isFiveYear()) {
                findViewById(R.id.ivFiveYear).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ivFiveYear).setVisibility(View.GONE);
            }
            if (houseBean.isUnique()) {
                findViewById(R.id.ivUnique).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ivUnique).setVisibility(View.GONE);
            }

        }
        // QianPei replaces the exclusive badge, so this runs after the exclusive check and can
        // hide what that check showed.
        if (houseBean.isQianPei()) {
            findViewById(R.id.ivQianpei).setVisibility(View.VISIBLE);
            findViewById(R.id.ivExclusive).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ivQianpei).setVisibility(View.GONE);
        }

        // After every setHouse the favorite icon shows the server's flag, whatever was toggled
        // locally.
        isFavor = houseBean.isFavorite();
        ((ImageButton) findViewById(R.id.iBtnTopAdd)).setImageResource(isFavor ? R.drawable.favorite_pressed : R.drawable.favorite);
    }

    /**
     * Copies the house's o2oPublish flag into the stored city config as isO2OCity and saves the
     * config as JSON; both branches save. With no stored config nothing changes.
     */
    private void setO2OPublish() {
        if (houseBean != null) {
            ModelWrapper.CityConfig cityConfig = BaseServiceUtil.getCityConfig();
            if (cityConfig != null) {
                if (houseBean.o2oPublish) {
                    cityConfig.isO2OCity = true;
                    BaseServiceUtil.saveCityConfig(new Gson().toJson(cityConfig));
                } else {
                    cityConfig.isO2OCity = false;
                    BaseServiceUtil.saveCityConfig(new Gson().toJson(cityConfig));
                }
            }
        }
    }

    /**
     * The maintenance and key section is hidden for an empty state, data, stopped and any sold or
     * rented state, and shown otherwise, NEW included. The rules page is loaded from the server
     * base address plus the relative path in the bean.
     */
    private void setMaintainAndKey() {
        if (TextUtils.isEmpty(houseBean.houseState)
                || HouseState.DATA.name().equals(houseBean.houseState)
                || HouseState.STOP.name().equals(houseBean.houseState)
                || HouseState.COMPANY_SALED.name().equals(houseBean.houseState)
                || HouseState.COMPANY_RENTED.name().equals(houseBean.houseState)
                || HouseState.OUTSIDE_SALED.name().equals(houseBean.houseState)
                || HouseState.OUTSIDE_RENTED.name().equals(houseBean.houseState)) {
            findViewById(R.id.llSaleHouseManager).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llSaleHouseManager).setVisibility(View.VISIBLE);
            ((WebView) findViewById(R.id.wvRule)).loadUrl(ip + houseBean.getMainTainRules());
            ((WebView) findViewById(R.id.wvRule)).getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            // With no maintainer the row shows 无, the time line is hidden, and the apply link
            // appears only if the agent may maintain. With a maintainer the name is followed by
            // the organisation in brackets: name A and organisation B give "A (B)".
            if (TextUtils.isEmpty(houseBean.getMtName())) {
                if (houseBean.isCanMaintain()) {
                    findViewById(R.id.tvMaintainProposer).setVisibility(View.VISIBLE);
                }
                ((TextView) findViewById(R.id.tvHouseMaintain)).setText("无");
                findViewById(R.id.tvMaintainTime).setVisibility(View.GONE);
            } else {
                StringBuffer sbMt = new StringBuffer(houseBean.getMtName());
                if (!TextUtils.isEmpty(houseBean.getMtOrgName())) {
                    sbMt.append(" (").append(houseBean.getMtOrgName()).append(")");
                }
                ((TextView) findViewById(R.id.tvHouseMaintain)).setText(sbMt.toString());
                findViewById(R.id.tvMaintainTime).setVisibility(View.VISIBLE);
                // The time line is 申请： plus the apply date, then two spaces and 最后维护： plus the
                // last date, each part only when present; with both dates empty the text is empty.
                StringBuffer sf = new StringBuffer();
                if (!TextUtils.isEmpty(houseBean.getMaintainDate())) {
                    sf.append("申请：").append(houseBean.getMaintainDate());
                }
                if (!TextUtils.isEmpty(houseBean.getLastMaintainDate())) {
                    sf.append("  最后维护：").append(houseBean.getLastMaintainDate());
                }
                ((TextView) findViewById(R.id.tvMaintainTime))
                        .setText(TextUtils.isEmpty(sf.toString()) ? "" : sf
                                .toString());
                findViewById(R.id.ivRightMaintain).setVisibility(View.VISIBLE);
                findViewById(R.id.tvMaintainProposer).setVisibility(View.GONE);
            }
            // The key-person row mirrors the maintainer row, except that its apply link is shown
            // whenever nobody holds the key.
            if (TextUtils.isEmpty(houseBean.getKpName())) {// 发起改钥匙人
                findViewById(R.id.tvKeyManagerProposer).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tvKeyManager)).setText("无");
            } else {
                StringBuffer sbKp = new StringBuffer(houseBean.getKpName());
                if (!TextUtils.isEmpty(houseBean.getKpOrgName())) {
                    sbKp.append(" (").append(houseBean.getKpOrgName()).append(")");
                }
                ((TextView) findViewById(R.id.tvKeyManager)).setText(sbKp.toString());
                findViewById(R.id.ivRightKeyManager).setVisibility(View.VISIBLE);
                findViewById(R.id.tvKeyManagerProposer).setVisibility(View.GONE);
            }

            ((TextView) findViewById(R.id.tvMainTainTate)).setText(Html.fromHtml(getResources().getString(R.string.format_percent, houseBean.getMainTainTate())));
            ((TextView) findViewById(R.id.tvKeyRate)).setText(Html.fromHtml(getResources().getString(R.string.format_percent, houseBean.getKeyRate())));
            ((TextView) findViewById(R.id.tvSaleRate)).setText(Html.fromHtml(getResources().getString(R.string.format_percent, houseBean.getReceiverRate())));
            ((TextView) findViewById(R.id.tvRentRate)).setText(Html.fromHtml(getResources().getString(R.string.format_percent, houseBean.getReceiverRate())));

            // The four rates are formatted through the format_percent string and rendered as HTML;
            // the sale and rent rates both use getReceiverRate. Avatars load with maintainOption
            // and no progress bar.
            DisplayImageOptions option = ImageOptionConstant.maintainOption;

            PortImageLoader.loadImageWithProgress(houseBean.getRentReceivePhotoUrl(), (ImageView) findViewById(R.id.ivRentRegister), option, null);
            PortImageLoader.loadImageWithProgress(houseBean.getSaleReceivePhotoUrl(), (ImageView) findViewById(R.id.ivSaleRegister), option, null);
            PortImageLoader.loadImageWithProgress(houseBean.getMtPhotoUrl(), (ImageView) findViewById(R.id.ivHouseMaintain), option, null);
            PortImageLoader.loadImageWithProgress(houseBean.getKpPhotoUrl(), (ImageView) findViewById(R.id.ivKeyManager), option, null);

        }
    }

    /**
     * Shows each date label only when its value is non-null; a label whose value is null keeps the
     * visibility it already had. For new, data, stopped, sold or rented states mTvJiePan is forced
     * visible and prefers operationDetail over newReceiveDetail.
     */
    private void setDateData() {

        if (houseBean.newReceiveDetail != null) {
            mTvJiePan.setVisibility(View.VISIBLE);
            mTvJiePan.setText(houseBean.newReceiveDetail);
        }
        // setHouse later hides mTvHeShi again for new, data, stopped, sold and rented states, so
        // this only holds for the other states.
        if (houseBean.checkHouseDate != null) {
            mTvHeShi.setVisibility(View.VISIBLE);
            mTvHeShi.setText(houseBean.checkHouseDate);
        }
        if (houseBean.checkImageDate != null) {
            mTvShiKan.setVisibility(View.VISIBLE);
            mTvShiKan.setText(houseBean.checkImageDate);
        }

        if (HouseState.NEW.name().equals(houseBean.houseState)
                || HouseState.DATA.name().equals(houseBean.houseState)
                || HouseState.STOP.name().equals(houseBean.houseState)
                || HouseState.COMPANY_SALED.name().equals(houseBean.houseState)
                || HouseState.COMPANY_RENTED.name().equals(houseBean.houseState)
                || HouseState.OUTSIDE_SALED.name().equals(houseBean.houseState)
                || HouseState.OUTSIDE_RENTED.name().equals(houseBean.houseState)) {
            mTvJiePan.setVisibility(View.VISIBLE);
            if (houseBean.operationDetail != null) {
                mTvJiePan.setText(houseBean.operationDetail);
            } else if (houseBean.newReceiveDetail != null) {
                mTvJiePan.setText(houseBean.newReceiveDetail);
            }
        }

    }

    /**
     * Order: at most one panorama (its thumbnail URL, index 0), then every check image, then every
     * other image, each keeping its index within its own list. Example: one panorama, two check
     * images and one other image give indexes 0, 0, 1, 0. The list is empty when images2 is null.
     */
    private List<HPPhoto> getAllDisplayImages() {
        List<HPPhoto> retList = new ArrayList<HPPhoto>();
        if (houseBean.images2 != null) {
            if (houseBean.images2.panoramaImages != null
                    && houseBean.images2.panoramaImages.size() > 0) {
                retList.add(new HPPhoto(
                        houseBean.images2.panoramaImages.get(0).thumbnail, 0,
                        PhotoTypeEnum.PANORAMA));
            }
            if (houseBean.images2.checkImageList != null
                    && houseBean.images2.checkImageList.size() > 0) {
                for (int i = 0; i < houseBean.images2.checkImageList.size(); ++i) {
                    retList.add(new HPPhoto(
                            houseBean.images2.checkImageList.get(i).url, i,
                            PhotoTypeEnum.CHECK));
                }
            }
            if (houseBean.images2.otherImageList != null
                    && houseBean.images2.otherImageList.size() > 0) {
                for (int i = 0; i < houseBean.images2.otherImageList.size(); ++i) {
                    retList.add(new HPPhoto(
                            houseBean.images2.otherImageList.get(i).url, i,
                            PhotoTypeEnum.OTHER));
                }
            }
        }
        return retList;
    }

    /**
     * 房源图片处理
     */
    private void setImageDataByLJ() {
        // Runs only when showPicture is set. Entries 0 to 3 fill the four thumbnails, each
        // requested at 180x135 through BitmapHelper2.getAutoSize; with two images only the first
        // two slots are loaded. The panorama marker is shown only when the first entry is a
        // panorama.
        if (showPicture) {
            List<HPPhoto> ll = getAllDisplayImages();
            // The list is cleared before refilling so its indexes stay in step with the thumbnails
            // after every reload.
            allImagesList.clear();
            allImagesList.addAll(ll);
            if (allImagesList.size() > 0) {
                mPanorama.setVisibility(allImagesList.get(0).photoType == PhotoTypeEnum.PANORAMA ? View.VISIBLE
                        : View.GONE);
                DisplayImageOptions optCornor = ImageOptionConstant.houseDetailOption;
                if (allImagesList.size() >= 4) {
                    PortImageLoader.loadImageWithProgress(
                            BitmapHelper2.getAutoSize(allImagesList.get(0).url,
                                    "180x135"), mImageViewimage1,
                            optCornor, mProgressBar1);
                    PortImageLoader.loadImageWithProgress(
                            BitmapHelper2.getAutoSize(allImagesList.get(1).url,
                                    "180x135"), mImageViewimage2,
                            optCornor, mProgressBar2);
                    PortImageLoader.loadImageWithProgress(
                            BitmapHelper2.getAutoSize(allImagesList.get(2).url,
                                    "180x135"), mImageViewimage3,
                            optCornor, mProgressBar3);
                    PortImageLoader.loadImageWithProgress(
                            BitmapHelper2.getAutoSize(allImagesList.get(3).url,
                                    "180x135"), mImageViewimage4,
                            optCornor, mProgressBar4);
                } else if (allImagesList.size() >= 3) {
                    PortImageLoader.loadImageWithProgress(
                            BitmapHelper2.getAutoSize(allImagesList.get(0).url,
                                    "180x135"), mImageViewimage1,
                            optCornor, mProgressBar1);
                    PortImageLoader.loadImageWithProgress(
                            BitmapHelper2.getAutoSize(allImagesList.get(1).url,
                                    "180x135"), mImageViewimage2,
                            optCornor, mProgressBar2);
                    PortImageLoader.loadImageWithProgress(
                            BitmapHelper2.getAutoSize(allImagesList.get(2).url,
                                    "180x135"), mImageViewimage3,
                            optCornor, mProgressBar3);
                } else if (allImagesList.size() >= 2) {
                    PortImageLoader.loadImageWithProgress(
                            BitmapHelper2.getAutoSize(allImagesList.get(0).url,
                                    "180x135"), mImageViewimage1,
                            optCornor, mProgressBar1);
                    PortImageLoader.loadImageWithProgress(
                            BitmapHelper2.getAutoSize(allImagesList.get(1).url,
                                    "180x135"), mImageViewimage2,
                            optCornor, mProgressBar2);
                } else if (allImagesList.size() >= 1) {
                    PortImageLoader.loadImageWithProgress(
                            BitmapHelper2.getAutoSize(allImagesList.get(0).url,
                                    "180x135"), mImageViewimage1,
                            optCornor, mProgressBar1);
                }
            }
        }
    }

    /**
     * The dialog is reused and cannot be closed by back or an outside tap, so it closes only when
     * addFollow succeeds. Its controls are rebound on every call because the dial info changes.
     */
    protected void showFollowDialog(final ModelWrapper.DialInfo info) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.custom_dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_dial_end);
        }
        voicePlaying = false; // 每次都需要重置这个状态
        setDialogListener(dialog, info);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Flipping voicePlaying first decides the action: true starts the service with the URL and
     * animates the icon, false switches to the static icon and sends PAUSE. The playing drawable
     * must be an animation-list for the cast to succeed.
     */
    private void tooglePlay(String url) {
        voicePlaying = !voicePlaying;
        if (voicePlaying) {
            startPlayUrl(url);
            imPlay.setImageResource(R.drawable.audio_play_anim);
            AnimationDrawable drawable = (AnimationDrawable) imPlay.getDrawable();
            drawable.start();
        } else {
            imPlay.setImageResource(R.drawable.ic_audio_player3);
            doStartService(this, "com.android.qfangjoin.musicplayer.action.PAUSE");
        }
    }

    private void startPlayUrl(String url) {
        Intent intent = new Intent("com.android.qfangjoin.musicplayer.action.PLAY");
        intent.setPackage(getPackageName());
        // 录音地址的域名替换为内网地址 (the setting PortUrls.BASE_URL names it)
        String playUrl = url.replace("audio.server.example", com.valtavan.constant.PortUrls.BASE_URL);
        // The rewritten URL becomes the intent's data, which the player service receives together
        // with the PLAY action.
        Uri uri = Uri.parse(playUrl);
        intent.setData(uri);

        startService(intent);
    }

    /**
     * Resets only the local flag and the icon; callers such as onStop and addFollow stop the
     * service itself.
     */
    private void stopPlay() {
        voicePlaying = false;
        if (imPlay != null) {
            imPlay.setImageResource(R.drawable.ic_audio_player3);
        }
    }

    /**
     * Rebinds every control of the reused dialog for the given call: duration, play button, the
     * two checkboxes, the text box and OK. State left from the previous call is reset here.
     */
    private void setDialogListener(final Dialog dialog, final ModelWrapper.DialInfo info) {
        // 添加事件监听
        if (info != null) {
            if (!TextUtils.isEmpty(info.url)) {
                dialog.findViewById(R.id.tvDuration).setVisibility(View.VISIBLE);
                // audioDuration must be a decimal integer string for Integer.valueOf, and
                // ERPUtil.hmsFromSeconds formats the seconds; without a recording URL the duration
                // is hidden.
                if (!TextUtils.isEmpty(info.audioDuration)) {
                    ((TextView) dialog.findViewById(R.id.tvDuration)).setText(ERPUtil.hmsFromSeconds(Integer.valueOf(info.audioDuration)));
                } else {
                    ((TextView) dialog.findViewById(R.id.tvDuration)).setText("");
                }
            } else {
                dialog.findViewById(R.id.tvDuration).setVisibility(View.GONE);
            }
        } else {
            dialog.findViewById(R.id.tvDuration).setVisibility(View.GONE);
        }
        imPlay = (ImageView) dialog.findViewById(R.id.ic_audio_play);
        imPlay.setImageResource(R.drawable.ic_audio_player3);
        dialog.findViewById(R.id.tvAudioDesc).setVisibility(View.GONE);
        dialog.findViewById(R.id.rl_audio_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a recording URL the tap shows the description text and queries the dial
                // info again, which rebinds the dialog with newer info once the call is reported
                // disconnected. With a URL the tap toggles playback.
                if (TextUtils.isEmpty(info.url)) {
                    dialog.findViewById(R.id.tvAudioDesc).setVisibility(View.VISIBLE);
                    loadDailInfo();
                } else {
                    tooglePlay(info.url);
                }
            }
        });


        // The two checkboxes act like optional radio buttons: checking one unchecks the other, and
        // both may stay unchecked. They are cleared first because the dialog is reused.
        final CheckBox detailCB = ((CheckBox) dialog.findViewById(R.id.cb_detail));
        detailCB.setChecked(false);
        final CheckBox privacyCB = ((CheckBox) dialog.findViewById(R.id.cb_privacy));
        privacyCB.setChecked(false);
        detailCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    privacyCB.setChecked(false);
                }
            }
        });
        privacyCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    detailCB.setChecked(false);
                }
            }
        });
        final EditText etText = (EditText) dialog.findViewById(R.id.et_follow);
        etText.setText(""); // reset first
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed content must not be empty. prohibit becomes 1 when either box is
                // checked, and the checked box's label becomes prohibitContent.
                String content = etText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.ToastSht("跟进内容不能为空", HouseDetail.this.getApplicationContext());
                    return;
                }
                int prohibit = 0; // 没有禁带内容
                if (detailCB.isChecked() || privacyCB.isChecked()) {
                    prohibit = 1;
                }
                String prohibitContent = null;
                if (prohibit == 1) {
                    if (detailCB.isChecked()) {
                        prohibitContent = detailCB.getText().toString();
                    } else {
                        prohibitContent = privacyCB.getText().toString();
                    }
                }
                addFollow(prohibit, prohibitContent, content);
            }
        });
    }

    /**
     * Submits the note for the call stored under the dial-id key. The request has code
     * addHouseFollow, the query type, and params as a JSON string holding dialId, the house id,
     * the content and, only when prohibit is non-zero, prohibit and prohibitContent.
     */
    protected void addFollow(final int prohibit, final String prohibitContent,
                             final String content) {

        // The dial id is read when addFollow is called, not when the dialog was opened.
        final String dialId = MyApplication.getInstance().getTinyDb().getString(ERPUtil.genDialIdKey(this));

        QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(
                this, Request.Method.DEPRECATED_GET_OR_POST, ip + ERPUrls.house_follow_add_uri) {


            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> parms = new HashMap<>();

                parms.put("code", "addHouseFollow");
                parms.put("queryType", CommonQueryType.OBJECT.name());

                Map<String, String> jsonParms = new HashMap<>();
                jsonParms.put("dialId", dialId);
                // Same id fallback as loadHouse: the raw intent id while no bean has loaded.
                if (houseBean == null) {
                    jsonParms.put("id", id); // 房源id
                } else {
                    jsonParms.put("id", houseBean.getId()); // 房源id
                }

                jsonParms.put("content", content);
                if (prohibit != 0) {
                    jsonParms.put("prohibit", String.valueOf(prohibit));
                    jsonParms.put("prohibitContent", prohibitContent);
                }
                parms.put("params", new Gson().toJson(jsonParms));
                return parms;
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                if (!TextUtils.isEmpty(sessionId)) {
                    params.put("sessionId", sessionId);
                }
            }

            @Override
            protected void handleException(Exception ex) {
                super.handleException(ex);
            }

            @Override
            protected void onNormalResult(PortReturnResult<String> data) {
                // Success closes the dialog only if it is still showing, after stopping playback
                // in both the UI and the service. On failure the dialog stays open and the
                // server's description is shown.
                if (data.isSucceed()) {
                    if (dialog != null && dialog.isShowing()) {
                        ToastHelper.ToastSht("添加跟进成功", HouseDetail.this.getApplicationContext());
                        stopPlay();
                        doStartService(HouseDetail.this, "com.android.qfangjoin.musicplayer.action.STOP");
                        dialog.dismiss();
                    }
                } else {
                    ToastHelper.ToastSht(data.getDesc(), HouseDetail.this.getApplicationContext());
                }
            }

        };
        request.execute();
    }

    // 加载通话信息
    public void loadDailInfo() {
        // Without a stored dial id there is no call to query, so nothing is sent.
        final String dialId = MyApplication.getInstance().getTinyDb().getString(ERPUtil.genDialIdKey(this));

        if (TextUtils.isEmpty(dialId)) {
            return;
        }
        QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(
                this, Request.Method.DEPRECATED_GET_OR_POST, ip + ERPUrls.query_uri) {


            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> parms = new HashMap<>();

                // Asks for the dial info of dialId; the data in the answer is itself a JSON
                // string, decoded into DialInfo below.
                parms.put("code", "getDialInfoBySessionId");
                parms.put("queryType", CommonQueryType.OBJECT.name());

                Map<String, String> jsonParms = new HashMap<>();
                jsonParms.put("dialId", dialId);
                parms.put("params", new Gson().toJson(jsonParms));

                return parms;
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                if (!TextUtils.isEmpty(sessionId)) {
                    params.put("sessionId", sessionId);
                }
            }

            @Override
            protected void handleException(Exception ex) {
                super.handleException(ex);
            }

            @Override
            protected void onNormalResult(PortReturnResult<String> data) {

                // Only a call whose callState equals DISCONNECTED opens the follow dialog, and
                // other states are ignored without a message. Empty data, or data Gson cannot
                // parse, shows the server-data error toast.
                String ret = data.getData();
                if (!TextUtils.isEmpty(ret)) {
                    try {
                        ModelWrapper.DialInfo info = new Gson().fromJson(ret, ModelWrapper.DialInfo.class);
                        if (!TextUtils.isEmpty(info.callState)
                                && TextUtils.equals(ModelWrapper.DialStatus.DISCONNECTED.name(), info.callState)) {
                            showFollowDialog(info);
                        }
                    } catch (Exception e) {
                        showServerDataError();
                    }
                } else {
                    showServerDataError();
                }
            }

            private void showServerDataError() {
                ToastHelper.ToastSht(R.string.server_data_exception, HouseDetail.this.getApplicationContext());
            }
        };
        request.execute();

    }


}
