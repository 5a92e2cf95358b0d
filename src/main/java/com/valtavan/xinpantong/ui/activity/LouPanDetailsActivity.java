/*
 * Shows the detail screen for one property. onCreate requires a loupan_id extra and starts loader
 * 70, which fetches three JSON endpoints into a LouPanDetailsPackage. On success, onLoadFinished
 * fills the header, photo pager, map, parameter rows, main layouts, commission rules, nearby
 * properties and footer fragment. All views and child fragments are built in initView before the
 * loader runs, so the fill methods only add rows to containers that already exist.
 * louPanDetailsInfo stays null until voluation runs, and the share, map, favourite and main-layout
 * handlers do nothing before then. Share choices arrive as SHARE_MEDIA events on the EventBus
 * registered in onCreate and unregistered in onDestroy.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.google.gson.Gson;
import com.garvalix.commontool.khttp.KRequestQueueManager;
import com.garvalix.commontool.khttp.Response;
import com.garvalix.commontool.khttp.exception.VolleyError;
import com.garvalix.commontool.khttp.krequestimpl.KStringRequest;
import com.garvalix.commontool.khttp.toolbox.notused.RequestFuture;
import com.garvalix.easyandroid.mvp.PresenterLoader;
import com.garvalix.easyandroid.mvp.presenter.KSimpleThreadPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleThreadView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.xinpantong.adapter3.LouPanDetailsImagePagerAdapter;
import com.valtavan.xinpantong.constant.ImageLoaderConstant;
import com.valtavan.xinpantong.constant.LouPanDetailsParaSetting;
import com.valtavan.xinpantong.constant.SettingParaSetting;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.event.LouPanShouCangChangeEvent;
import com.valtavan.xinpantong.factory.TypeFactory;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.loader.LouPanDetailsPackageLoader;
import com.valtavan.xinpantong.manager.LouPanInfoCache;
import com.valtavan.xinpantong.manager.UmengShareFragmentManager;
import com.valtavan.xinpantong.manager.UmengShareManager;
import com.valtavan.xinpantong.pojo.BrokerInfo;
import com.valtavan.xinpantong.pojo.CommsionInfo;
import com.valtavan.xinpantong.pojo.LayoutInfo;
import com.valtavan.xinpantong.pojo.LouPanDetailsInfo;
import com.valtavan.xinpantong.pojo.LouPanDetailsPackage;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.pojo.LouPanParamsInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.result.ContacterListResult;
import com.valtavan.xinpantong.result.JsonResult;
import com.valtavan.xinpantong.result.LouPanDetailsResult;
import com.valtavan.xinpantong.result.LouPanOtherDataResult;
import com.valtavan.xinpantong.ui.fragment.FootBtnFragment;
import com.valtavan.xinpantong.ui.fragment.PublicWebViewFragment;
import com.valtavan.xinpantong.ui.fragment.ShareFragment;
import com.valtavan.xinpantong.ui.fragment.Xpt_MapFragment;
import com.valtavan.xinpantong.ui.view.ShouCangCheckBox;
import com.valtavan.xinpantong.ui.view.setting.GroupView;
import com.valtavan.xinpantong.ui.view.setting.KSettingView;
import com.valtavan.xinpantong.ui.view.setting.RowView;
import com.valtavan.xinpantong.ui.view.setting.util.DisplayOptions;
import com.valtavan.xinpantong.ui.view.setting.util.Listener;
import com.valtavan.xinpantong.ui.view.setting.viewimpl.DefaultRowView;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.JsonResultUtils;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.TextHelper;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.UmengUtil;
import com.valtavan.xinpantong.util.Utils;
import com.valtavan.xinpantong.util.ViewUtility;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class LouPanDetailsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<LouPanDetailsPackage>,
        View.OnClickListener, Listener.OnGroupViewItemClickListener {


    /**
     * Item ids for the KSettingView groups and rows. onItemClick switches on a row's id, so the id
     * passed to addRowViewItem, not the group id, decides which screen a tap opens.
     */
    public static final int DYNAMICS_ID = 1;
    public static final int NEAR_ID = 2;
    public static final int RULES_ID = 3;
    public static final int SELLING_POINT_ID = 4;
    public static final int PERIPHERAL_MATCHING_ID = 5;
    public static final int TRANSPORTATION = 6;
    public static final int PROJECT_PROFILE_ID = 7;
    public static final int MAIN_HOUSE_ID = 8;
    public static final int BUILDING_PARAMETERS_ID = 9;

    /**
     * Format for one main-layout row: bedrooms, living rooms and bathrooms as integers, then the
     * description. For example, 3, 2, 1 and "89㎡" give "3室2厅1卫(89㎡)".
     */
    public static final String LAYOUTVALUEFORMAT = "%1$d室%2$d厅%3$d卫(%4$s)";

    /**
     * Kept after a successful load so that initNearLouPandata can write the sorted nearby list
     * back into it and onItemClick can read that list later.
     */
    LouPanDetailsResult louPanDetailsResult;

    /**
     * List position from the "listpositon" extra. It stays -1 when the screen was not opened from
     * a list position, and shouCang posts its change event only when this is not -1.
     */
    private int listPosition = -1;

    /**
     * 楼盘信息
     */
    private LouPanDetailsInfo louPanDetailsInfo;

    /**
     * 分销规则
     */
    LinearLayout distributionrulesview;
    /**
     * 周边楼盘
     */
    LinearLayout loupanNear;
    /**
     * 底部按钮Fragment
     */
    FootBtnFragment footBtnFragment;
    /**
     * 地图Fragment
     */
    Xpt_MapFragment fragment;

    /**
     * Container handed to AutoLoading in onCreate. It must be found in initView before that call.
     */
    private RelativeLayout kprogresslayout;


    /**
     * Static map thumbnail. Tapping it opens Xpt_MapActivity once details are loaded.
     */
    private ImageView baidu_map_image;


    /**
     * 楼盘照片数量
     */

    TextView picCount;

    /**
     * Feeds the photo ViewPager. voluation gives it its URLs after the load.
     */
    private LouPanDetailsImagePagerAdapter fragmentPagerAdapter;

    //标题
    private TextView loupan_details_name;
    //价格
    private TextView loupan_details_price;
    //活动时间
    private TextView loupan_details_time;
    //楼盘地址
    private TextView loupan_details_address;
    //合作经纪人
    private TextView loupan_details_cooperative_broker_count;
    //意向客户
    private TextView loupan_details_intent_client_count;
    //我的客户
    private TextView loupan_details_my_client_count;
    //收藏按钮
    ShouCangCheckBox shoucangImageView;

    /**
     * 楼盘照片
     */
    private ViewPager loupandeails_pager;

    /**
     * Summary passed in by the launcher under "LouPanInfo". offlineLoupan saves this object, so
     * offline saving is refused when the extra was absent.
     */
    LouPanInfo louPanInfo;

    /**
     * The following five fields live inside the parameters view that initKsettingView inflates,
     * not in the activity layout, so they are looked up from that view.
     */
    private TextView loupan_details_opendate;
    private TextView loupan_details_livedate;
    private TextView loupan_details_propertytypes;
    private TextView loupan_details_decoration;
    private TextView loupan_details_developers;

    /**
     * 主打户型view
     */
    LinearLayout mainlayoutview;

    /**
     * Settings-style list holding the rules, nearby, selling-point, main-layout and parameter
     * groups. It is built once in initKsettingView.
     */
    private KSettingView loupan_details_lsettingview;

    /**
     * Switches between the loading, content and empty/exception layouts inside kprogresslayout.
     */
    private AutoLoading mLoading;

    /**
     * Shared style for every group and row in loupan_details_lsettingview. It is applied before
     * any group is added.
     */
    private DisplayOptions selectorPara = new DisplayOptions.Builder()
            .setDividerResId(R.drawable.xpt_line)
            .setShowDividers(7)
            .setNormalBackgroundColorId(R.color.white)
            .setRowTitleColorId(R.color.fenxiao_item_key_color)
            .setNormalLineColorId(R.color.white)
            .setRowleftpadding(30)
            .build();

    /**
     * Created lazily by getUmengShareManager and released in onDestroy only if it exists.
     */
    private UmengShareManager umengShareManager;


    /**
     * 执行离线缓存任务
     */
    KSimpleThreadPresenter<Boolean> kPresenterImpl;

    /**
     * Created lazily by getShareFragmentManager on the first SHARE_MEDIA event. onDestroy releases
     * it only when it exists.
     */
    UmengShareFragmentManager shareFragmentManager;


    /**
     * 加载离线缓存数据
     */

    ISimpleThreadView<Boolean> offlineLoupanView = new ISimpleThreadView<Boolean>() {

        // Presenter callbacks for offline caching. They show a progress message while the
        // background task runs and a toast when it stops.
        @Override
        public void onStart(int presenterId) {
            showLoading("正在缓存...");
        }

        // Any failure of the background task hides the progress and reports that caching failed.
        @Override
        public void onError(int presenterId, String errorDesc) {
            hideLoading();
            KToast.showShort(getApplicationContext(), "缓存失败");
        }

        // Runs when the presenter finishes. The Boolean from achieveData is not checked here.
        @Override
        public void onCompleted(int presenterId) {
            hideLoading();
            KToast.showShort(getApplicationContext(), "缓存成功");
        }

        // The achieveData result is delivered here but left unused. Completion is reported only
        // through onCompleted.
        @Override
        public void deliverResult(int presenterId, Boolean results) {

        }

        // Reads the property id from the bundle passed to loadData, which is the activity's intent
        // extras. Bundle.getInt returns 0 when the key is missing.
        @Override
        public PresenterLoader<Boolean> onCreatPresenterLoader(int loaderId, final Bundle bundle) {
            final int loupanid = bundle.getInt("loupan_id");
            return new PresenterLoader<Boolean>() {

                @Override
                public Boolean loadInBackground() throws Exception {
                    // Runs off the main thread, so achieveData may block on its network futures.
                    return achieveData(loupanid);
                }


            };
        }
    };


    /**
     * Order matters here: initView must run before AutoLoading is built, because it looks up
     * kprogresslayout. The id check then makes the activity fail fast before the loader starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_loupan_details_new);
        initView();
        mLoading = new AutoLoading(this, kprogresslayout);
        // The key is spelled "listpositon", matching what startLouPanDetailsActivity writes.
        if (getIntent().hasExtra("listpositon")) {
            listPosition = getIntent().getIntExtra("listpositon", -1);
        }

        if (getIntent().hasExtra("LouPanInfo")) {
            louPanInfo = (LouPanInfo) getIntent().getSerializableExtra("LouPanInfo");
        }

        // Without a property id none of the request URLs can be built, so creation stops here with
        // an exception.
        if (!getIntent().hasExtra("loupan_id")) {
            throw new IllegalArgumentException("必须传入一个楼盘id");
        }
        Bundle bundle = getIntent().getExtras();
        // Loader id 70 is the same id used by restartLoader and onDestroy. Changing it in one
        // place would break the others. The whole extras bundle becomes the loader args.
        getSupportLoaderManager().initLoader(70, bundle, this);

        UmengUtil.onEvent(this, UmengUtil.loupaninfo_times);

        // Registration lets onEventMainThread receive SHARE_MEDIA events. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds every view and child fragment once: header fields, the image pager, the settings
     * list, the map, the footer buttons and the rules web page. Back, share, map image, favourite
     * and picture count get this activity as their click listener.
     */
    private void initView() {
        //返回
        ViewUtility.findViewById(this, R.id.xpt_details_back, this);
        //分享
        ViewUtility.findViewById(this, R.id.xpt_details_share, this);

        baidu_map_image = (ImageView) ViewUtility.findViewById(this, R.id.baidu_map_image, this);

        //收藏
        shoucangImageView = (ShouCangCheckBox) ViewUtility.findViewById(this, R.id.xpt_details_shoucang12, this);

        //图片数量
        picCount = (TextView) ViewUtility.findViewById(this, R.id.picCount, this);

        //加载进度
        kprogresslayout = (RelativeLayout) ViewUtility.findViewById(this, R.id.kprogresslayout);

        loupan_details_name = (TextView) ViewUtility.findViewById(this, R.id.loupan_details_name);
        loupan_details_price = (TextView) ViewUtility.findViewById(this, R.id.loupan_details_price);
        loupan_details_time = (TextView) ViewUtility.findViewById(this, R.id.loupan_details_time);
        loupan_details_address = (TextView) ViewUtility.findViewById(this, R.id.loupan_details_address);

        loupan_details_cooperative_broker_count = (TextView) ViewUtility.findViewById(this, R.id.loupan_details_cooperative_broker_count);
        loupan_details_intent_client_count = (TextView) ViewUtility.findViewById(this, R.id.loupan_details_intent_client_count);
        loupan_details_my_client_count = (TextView) ViewUtility.findViewById(this, R.id.loupan_details_my_client_count);

        loupandeails_pager = (ViewPager) ViewUtility.findViewById(this, R.id.loupandeails_pager);
        fragmentPagerAdapter = new LouPanDetailsImagePagerAdapter(getSupportFragmentManager());

        // A photo tap opens the photo gallery with this screen's extras plus the name. It reads
        // louPanDetailsInfo, which is only set after voluation.
        fragmentPagerAdapter.setItemClickListener(new LouPanDetailsImagePagerAdapter.onItemClickListener() {
            @Override
            public void onClick(int position) {
                 /* 查看图片*/
                Intent intent = new Intent(LouPanDetailsActivity.this, LouPanPhotosActivity.class);
                intent.putExtras(getIntent().getExtras());
                intent.putExtra("loupan_name", louPanDetailsInfo.getName());
                startActivity(intent);
            }
        });
        loupandeails_pager.setAdapter(fragmentPagerAdapter);

        initKsettingView();


        initMap();

        // The footer fragment gets the same extras, including loupan_id, and is later filled by
        // onLoadFinished through showContactAnChang and showAddBaoBei.
        footBtnFragment = new FootBtnFragment();
        footBtnFragment.setArguments(getIntent().getExtras());

        getSupportFragmentManager().beginTransaction().replace(R.id.footbtn_content, footBtnFragment, "footbtn_content").commitAllowingStateLoss();
        //分销规则
        int loupan_id = getIntent().getIntExtra("loupan_id", -1);
        // For example, id 42 gives UrlConstant.BASE + "garden/42/rulePage". The same URL is
        // rebuilt for the RULES_ID row in onItemClick.
        String url = String.format(Locale.CHINA, UrlConstant.BASE + "garden/%1$d/rulePage", loupan_id);
        Bundle bundle = new Bundle();
        bundle.putString("webviewurl", url);
        Fragment fragment = Fragment.instantiate(this, PublicWebViewFragment.class.getName(), bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.webviewcontent, fragment).commit();
    }

    /**
     * Reloads all three endpoints with the current extras under the same loader id 70.
     * onCreateLoader runs again, so the loading layout is shown again.
     */
    public void restartLoader() {
        getSupportLoaderManager().restartLoader(70, getIntent().getExtras(), this);
    }

    /**
     * 初始化地图
     */
    private void initMap() {

        // Starts with a tilted, far-out view. addMapView later adds the property's marker.
        MapStatus ms = new MapStatus.Builder().overlook(-20).zoom(5).build();
        BaiduMapOptions baiduMapOptions = new BaiduMapOptions().mapStatus(ms).compassEnabled(false)
                .zoomControlsEnabled(false);
        fragment = Xpt_MapFragment.newInstance(baiduMapOptions);
        fragment.setArguments(new Bundle());
        // Keeps the map fragment clickable.
        fragment.setMapClickable(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.map_content_fl, fragment, "dd").commit();
    }

    /**
     * Each group gets its row, then commit builds the list, and only then are extra views appended
     * under the groups. The group added under NEAR_ID holds the selling-point row, and the
     * SELLING_POINT_ID group holds the nearby row and the loupanNear container. Tap handling
     * follows the row ids, not the group ids.
     */
    private void initKsettingView() {
        loupan_details_lsettingview = (KSettingView) ViewUtility.findViewById(this, R.id.loupan_details_lsettingview);
        loupan_details_lsettingview.setDisplayOptions(selectorPara);

        GroupView groupView3 = loupan_details_lsettingview.addGroupViewItem(NEAR_ID).setOnItemClickListener(this);
        GroupView groupView2 = loupan_details_lsettingview.addGroupViewItem(RULES_ID).setOnItemClickListener(this);
        GroupView groupView4 = loupan_details_lsettingview.addGroupViewItem(SELLING_POINT_ID).setOnItemClickListener(this);
        GroupView groupView7 = loupan_details_lsettingview.addGroupViewItem(7).setOnItemClickListener(this);
        GroupView groupView8 = loupan_details_lsettingview.addGroupViewItem(8).setOnItemClickListener(this);


        groupView2.addRowViewItem(DefaultRowView.class, RULES_ID, "分销规则", R.drawable.xpt_fenxiao,
                R.drawable.xpt_loupan_details_arrow, LouPanDetailsParaSetting.DEFAULT);

        groupView4.addRowViewItem(DefaultRowView.class, NEAR_ID, "附近的楼盘", R.drawable.xpt_fenxiao,
                R.drawable.xpt_loupan_details_arrow, LouPanDetailsParaSetting.DEFAULT);

        groupView3.addRowViewItem(DefaultRowView.class, SELLING_POINT_ID, "楼盘卖点", R.drawable.xpt_loupanmaidian,
                R.drawable.xpt_loupan_details_arrow, LouPanDetailsParaSetting.DEFAULT);

        groupView7.addRowViewItem(DefaultRowView.class, MAIN_HOUSE_ID, "主力户型", R.drawable.xpt_main_layout,
                R.drawable.xpt_loupan_details_arrow, LouPanDetailsParaSetting.DEFAULT);

        groupView8.addRowViewItem(DefaultRowView.class, BUILDING_PARAMETERS_ID, "楼盘参数", R.drawable.xpt_loupancanshu,
                R.drawable.xpt_loupan_details_arrow, LouPanDetailsParaSetting.DEFAULT);


        // Rows must all be added before commit. The extra container views below are attached to
        // the committed groups afterwards.
        loupan_details_lsettingview.commit();

        /**
         * 分销规则数据
         */

        distributionrulesview = (LinearLayout) View.inflate(this, R.layout.xpt_loupan_details_distributionrules, null);
        // Receives the take-award row from initTakeAwardData and the commission rows from
        // voluation.
        groupView2.addView(distributionrulesview);

        /**
         * 周边楼盘
         */
        loupanNear = (LinearLayout) View.inflate(this, R.layout.xpt_loupan_details_distributionrules, null);
        groupView4.addView(loupanNear);


        // When percentages are not to be shown, both containers are collapsed to zero height.
        // Their rows are still added later but take no space.
        if (!SettingParaSetting.DISPALY_PERCENTAGE.value) {

            distributionrulesview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            loupanNear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));

        }

        /**
         * 主力户型
         */
        mainlayoutview = (LinearLayout) View.inflate(this, R.layout.xpt_loupan_details_mainlayout, null);
        // voluation clears and refills this container with one row per main layout.
        groupView7.addView(mainlayoutview);

        /**
         * 楼盘参数
         */

        View parasview = View.inflate(this, R.layout.xpt_loupan_details_paras, null);
        groupView8.addView(parasview);


        // These lookups search only inside parasview, which is where these five TextViews live.
        loupan_details_opendate = (TextView) ViewUtility.findViewById(parasview, R.id.loupan_details_opendate);
        loupan_details_livedate = (TextView) ViewUtility.findViewById(parasview, R.id.loupan_details_livedate);
        loupan_details_propertytypes = (TextView) ViewUtility.findViewById(parasview, R.id.loupan_details_propertytypes);
        loupan_details_decoration = (TextView) ViewUtility.findViewById(parasview, R.id.loupan_details_decoration);
        loupan_details_developers = (TextView) ViewUtility.findViewById(parasview, R.id.loupan_details_developers);
    }

    /**
     * Tears down in this order: loader 70, then the share managers if they were ever created, then
     * the EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(70);
        if (umengShareManager != null)
            umengShareManager.onDistory();

        if (shareFragmentManager != null) {
            shareFragmentManager.onDistory();
        }

        EventBus.getDefault().unregister(this);
    }


    /**
     * Builds the three endpoint URLs for the same id: details, contacts, and other data (broker
     * and client counts). It also shows the loading layout, which onLoadFinished later replaces.
     * For example, id 42 gives garden/42, garden/42/contacters and garden/querygarden/42.
     */
    @Override
    public Loader<LouPanDetailsPackage> onCreateLoader(int id, Bundle args) {
        int louPanId = args.getInt("loupan_id");
        String url_loupan = String.format(Locale.CHINA, UrlConstant.BASE + "garden/%1$d", louPanId);
        String url_contacter = String.format(Locale.CHINA, UrlConstant.BASE + "garden/%1$d/contacters", louPanId);
        String url_otherdata = String.format(Locale.CHINA, UrlConstant.BASE + "garden/querygarden/%1$d", louPanId);
        mLoading.showLoadingLayout();
        return new LouPanDetailsPackageLoader(this.getApplication(), url_loupan, url_contacter, url_otherdata);
    }

    /**
     * Fills the screen only if the package is non-null and all three results pass
     * JsonResultUtils.isSuccess. Otherwise it shows the no-data exception layout.
     */
    @Override
    public void onLoadFinished(Loader<LouPanDetailsPackage> loader, LouPanDetailsPackage data) {
        if (data != null) {
            // Stored in the field before the fill methods run, because initNearLouPandata writes
            // back into it.
            louPanDetailsResult = data.getLouPanDetailsResult();
            ContacterListResult contacterListResult = data.getContacterListResult();
            LouPanOtherDataResult louPanOtherDataResult = data.getLouPanOtherDataResult();
            if (JsonResultUtils.isSuccess(louPanDetailsResult) && JsonResultUtils.isSuccess(contacterListResult) &&
                    JsonResultUtils.isSuccess(louPanOtherDataResult)) {
                LouPanDetailsInfo louPanDetailsInfo = louPanDetailsResult.getData();

                /**
                 * 显示带看奖
                 */
                initTakeAwardData(louPanDetailsInfo);
                // Sets the louPanDetailsInfo field. initNearLouPandata reads the coordinates from
                // that field, so this call must come first.
                voluation(louPanDetailsInfo);

                /**
                 * 初始化周边楼盘数据
                 */

                initNearLouPandata(louPanDetailsInfo.getNearbyGardenList());

                /**
                 * 合作经纪人；我的客户，意向客户
                 */
                initOtherdata(louPanOtherDataResult.getData());

                /**
                 * 显示联系人和action按钮
                 */
                footBtnFragment.showContactAnChang(contacterListResult.getData());
                footBtnFragment.showAddBaoBei(louPanDetailsInfo.getName(), louPanDetailsInfo.getId());


                mLoading.hideAll();

                footBtnFragment.showContactAnChang(contacterListResult.getData());
                // Reporting is allowed unless the contract status equals "UNDONE" after
                // upper-casing. For example, "undone" disables it, and a null status leaves it
                // enabled.
                String contractStatus = louPanDetailsInfo.getContractStatus();
                boolean canBaoBei = true;
                if (contractStatus != null) {
                    if (contractStatus.toUpperCase(Locale.CHINA).equals("UNDONE")) {
                        canBaoBei = false;
                    }
                }
                // This three-argument call passes the contract-status decision on to the footer.
                footBtnFragment.showAddBaoBei(louPanDetailsInfo.getName(), louPanDetailsInfo.getId(), canBaoBei);
                mLoading.hideAll();
            } else {
                // A failed result and a null package lead to the same no-data message and image.
                mLoading.setEmptyData(getString(R.string.nodata), R.drawable.im_no_data, false);
                mLoading.showExceptionLayout();
            }
        } else {
            mLoading.setEmptyData(getString(R.string.nodata), R.drawable.im_no_data, false);
            mLoading.showExceptionLayout();
        }

    }


    /**
     * 初始化周边楼盘数据
     *
     * @param data
     */
    private void initNearLouPandata(List<LouPanInfo> data) {
        if (data != null) {
            for (LouPanInfo m : data) {
                // Measures from louPanDetailsInfo's coordinates, so voluation must already have
                // set that field.
                double dis = Utils.getDistance(
                        louPanDetailsInfo.getLatitude(),
                        louPanDetailsInfo.getLongitude(),
                        m.getLatitude(),
                        m.getLongitude()
                );
                // The distance is truncated, not rounded. For example, 2.7 becomes 2.
                int iDis = Double.valueOf(dis).intValue();
                m.setDistance(iDis);
            }
            // Sorting uses LouPanInfo's natural ordering, so LouPanInfo must be Comparable.
            Collections.sort(data);

            // Replaces the stored list with this sorted, distance-filled one, so the NEAR_ID tap
            // passes the same order on.
            louPanDetailsResult.getData().setNearbyGardenList(data);
        }
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Only the first three entries get cards. The full list is available through the
                // NEAR_ID row.
                if (i < 3) {
                    LouPanInfo info = data.get(i);

                    View child = View.inflate(this, R.layout.xpt_item_nearloupan, null);
                    ImageView loupanlist_imageview = (ImageView) ViewUtility.findViewById(child, R.id.loupanlist_imageview);//图片
                    TextView loupanname_textview = (TextView) ViewUtility.findViewById(child, R.id.loupanname_textview);//楼盘名称
                    TextView loupanavgPrice_textview = (TextView) ViewUtility.findViewById(child, R.id.loupanavgPrice_textview);//均价
                    TextView loupan_RetioTxt_tv = (TextView) ViewUtility.findViewById(child, R.id.loupan_RetioTxt_tv);//分佣
                    TextView loupan_area_tv = (TextView) ViewUtility.findViewById(child, R.id.loupan_area_tv);//区域
                    TextView loupan_distance_tv = (TextView) ViewUtility.findViewById(child, R.id.loupan_distance_tv);
                    TextView loupan_RetioTitle = (TextView) ViewUtility.findViewById(child, R.id.loupan_RetioTitle);
                    TextView sellstatus_tv = (TextView) ViewUtility.findViewById(child, R.id.sellstatus_tv);//销售状态
                    TextView loupan_LookAward_tv = (TextView) ViewUtility.findViewById(child, R.id.loupan_LookAward_tv);//带看奖

                    /**
                     * 初始化数据
                     */

                    TextViewUtil.textInitData(loupanname_textview, info.getName());
                    TextViewUtil.textInitData(sellstatus_tv, info.getSellStatus());

                    String pictureurl = info.getPictureUrl();
                    if (!TextUtils.isEmpty(pictureurl)) {
                        // Fills the "{size}" placeholder in the picture URL with the thumbnail
                        // size 180x135. With no picture URL, no image is requested.
                        pictureurl = pictureurl.replace("{size}", "180x135");
                        ImageLoaderConstant.imageLoader.displayImage(pictureurl, loupanlist_imageview,
                                ImageLoaderConstant.thumbnailDisplayImageOptions);
                    }


                    // Picks the badge: "预售" gets the pre-sale background, "在售" the selling one,
                    // and any other status, null included, the sold-out one.
                    if ("预售".equals(info.getSellStatus())) {
                        sellstatus_tv.setBackgroundResource(R.drawable.xpt_pre_sell);
                    } else if ("在售".equals(info.getSellStatus())) {
                        sellstatus_tv.setBackgroundResource(R.drawable.xpt_selling);
                    } else {
                        sellstatus_tv.setBackgroundResource(R.drawable.xpt_sellend);
                    }

                    // An average price of 0 means not yet set, so "待定" is shown instead of a
                    // price.
                    if (info.getAvgPrice() == 0) {
                        TextViewUtil.textInitData(loupanavgPrice_textview, "待定");
                    } else {
                        TextViewUtil.textInitData(loupanavgPrice_textview, getString(R.string.averageprice, info.getAvgPrice()));
                    }

                    // Appends "km" to the truncated distance from the first pass.
                    loupan_distance_tv.setText(info.getDistance() + "km");

                    /**
                     * 分佣字段
                     */

                    String fixed = info.getFixed();
                    float maxretio = info.getMaxRetio();
                    float minretio = info.getMinRetio();


                    // Commission display order: a non-empty fixed amount wins, then a ratio range,
                    // and both zero ratios hide the field. The tag records the chosen visibility
                    // (0 for visible, View.GONE for hidden).
                    if (SettingParaSetting.DISPALY_PERCENTAGE.value) {

                        if (!TextUtils.isEmpty(fixed)) {//固定佣金
                            String fix = TextHelper.formatPriceForInt(info.getFixed(), "");
                            TextViewUtil.textInitData(loupan_RetioTxt_tv, fix + "元");
                            loupan_RetioTxt_tv.setVisibility(View.VISIBLE);
                            loupan_RetioTxt_tv.setTag(0);

                            loupan_RetioTitle.setVisibility(View.VISIBLE);
                            loupan_RetioTitle.setTag(0);
                        } else {
                            if (maxretio == 0 && minretio == 0) {
                                loupan_RetioTxt_tv.setVisibility(View.GONE);
                                loupan_RetioTxt_tv.setTag(View.GONE);
                                loupan_RetioTitle.setVisibility(View.GONE);
                                loupan_RetioTitle.setTag(View.GONE);
                            } else {
                                TextViewUtil.textInitData(loupan_RetioTitle, "分佣");

                                // Float concatenation keeps one decimal. For example, min 5 and
                                // max 5 show "5.0%", and min 2.5 and max 3 show "2.5-3.0%".
                                if (maxretio == minretio) {
                                    TextViewUtil.textInitData(loupan_RetioTxt_tv, maxretio + "%");
                                } else {
                                    TextViewUtil.textInitData(loupan_RetioTxt_tv, minretio + "-" + maxretio + "%");
                                }
                                loupan_RetioTxt_tv.setVisibility(View.VISIBLE);
                                loupan_RetioTxt_tv.setTag(0);
                                loupan_RetioTitle.setVisibility(View.VISIBLE);
                                loupan_RetioTitle.setTag(0);
                            }
                        }
                    } else {
                        loupan_RetioTxt_tv.setVisibility(View.GONE);
                        loupan_RetioTxt_tv.setTag(View.GONE);
                        loupan_RetioTitle.setVisibility(View.GONE);
                        loupan_RetioTitle.setTag(View.GONE);
                    }
                    // Hidden by default, and shown only when the take-award text is non-empty.
                    loupan_LookAward_tv.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(info.getTakeAwardMoney())) {
                        loupan_LookAward_tv.setText("带看奖:" + info.getTakeAwardMoney() + "元");
                        loupan_LookAward_tv.setVisibility(View.VISIBLE);
                    }

                    // The card keeps its LouPanInfo as its tag, so the click listener can read
                    // back which property was tapped.
                    child.setTag(info);

                    // A null area becomes an empty string, so only the city shows.
                    String s = info.getArea();
                    if (s == null) {
                        s = "";
                    }
                    TextViewUtil.textInitData(loupan_area_tv, info.getCity() + " " + s);

                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent it = new Intent(getBaseContext(), LouPanDetailsActivity.class);

                            LouPanInfo tmpInfo = (LouPanInfo) v.getTag();
                            if (tmpInfo != null) {
                                // Opens another detail screen for the tapped neighbour with list
                                // position -1, so favouriting there posts no list event.
                                startLouPanDetailsActivity(getBaseContext(), tmpInfo, -1);
                            }
                        }
                    });
                    loupanNear.addView(child);
                    // A divider follows each card except the last one shown. With three or more
                    // items there are dividers after cards 0 and 1. With two items there is one
                    // divider after card 0.
                    if (i < 2 && i < data.size() - 1) {
                        View line = View.inflate(this, R.layout.line_horizonal, null);
                        loupanNear.addView(line);
                    }
                }
            }
        }
    }


    /**
     * 初始化合作经纪人及客户数量
     */

    private void initOtherdata(LouPanOtherDataResult.LouPanOtherDataInfo louPanOtherDataInfo) {

        if (louPanOtherDataInfo != null) {
            BrokerInfo brokerInfo = louPanOtherDataInfo.getBroker();
            if (brokerInfo != null) {
                TextViewUtil.textInitData(loupan_details_cooperative_broker_count, "" + brokerInfo.getBrokerNum());
                TextViewUtil.textInitData(loupan_details_intent_client_count, "" + brokerInfo.getIntentUserNum());
                TextViewUtil.textInitData(loupan_details_my_client_count, "" + brokerInfo.getMyIntentUserNum());
            }
        }

    }

    /**
     * 初始化带看奖
     */
    private void initTakeAwardData(LouPanDetailsInfo louPanDetailsInfo) {
        if (louPanDetailsInfo != null) {


            long takeAwardStartDate = louPanDetailsInfo.getTakeAwardStartDate();
            long takeAwardEndDate = louPanDetailsInfo.getTakeAwardEndDate();
            float takeAwardMoney = louPanDetailsInfo.getTakeAwardMoney();
            if (takeAwardMoney != 0 && takeAwardStartDate != 0 && takeAwardEndDate != 0) {
                View child = View.inflate(this, R.layout.xpt_item_distributionrule, null);
                TextView distributionrule_modeTypeName_tv = (TextView) ViewUtility.findViewById(child, R.id.distributionrule_modeTypeName_tv);
                TextView distributionrule_value_tv = (TextView) ViewUtility.findViewById(child, R.id.distributionrule_value_tv);

                TextViewUtil.textInitData(distributionrule_modeTypeName_tv, "带看奖：");
                // For example, an amount of 50 prints as "50.0元(<start>至<end>)", with both dates
                // formatted by Utils.longtime2StringFormat_ymd.
                TextViewUtil.textInitData(distributionrule_value_tv, takeAwardMoney + "元" + "(" + Utils.longtime2StringFormat_ymd(takeAwardStartDate) + "至" + Utils.longtime2StringFormat_ymd(takeAwardEndDate) + ")");
                distributionrulesview.addView(child);
            }

        }
    }

    /**
     * 加载地图
     *
     * @param data
     */
    private void addMapView(LouPanDetailsInfo data) {

        fragment.addOverlay(data.getLongitude(), data.getLatitude());

        try {
            // Asks the map static-image service for a 100×100 image at zoom 14, centered on
            // "longitude,latitude". Any exception from building or loading it is printed and
            // otherwise ignored.
            String uri = String.format(Locale.CHINA, "http://api.map.baidu.com/staticimage?width=100&height=100&center=%1$s,%2$s&scale=2&zoom=14",
                    data.getLongitude() + "", data.getLatitude() + "");
            ImageLoader.getInstance().displayImage(uri, baidu_map_image);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 填充数据
     *
     * @param data
     */
    private void voluation(LouPanDetailsInfo data) {
        louPanDetailsInfo = data;

        // The pager adapter needs notifyDataSetChanged after its URLs are replaced, or the
        // ViewPager keeps showing the old pages.
        fragmentPagerAdapter.setUrls(data.getPicUrls());
        fragmentPagerAdapter.notifyDataSetChanged();


        addMapView(data);

        TextViewUtil.textInitData(this.loupan_details_name, data.getName());

        TextViewUtil.textInitData(picCount, data.getPicCount() + "");

        String loupanPrice = getString(R.string.not_confirm);
        // An average price of 0 shows the not_confirm string instead of a formatted price.
        if (data.getAvgPrice() != 0) {
            loupanPrice = getString(R.string.averageprice, data.getAvgPrice());
        }
        TextViewUtil.textInitData(this.loupan_details_price, loupanPrice);

        long distributionStartDatelong = data.getDistributionStartDate();
        long distributionEndDatelong = data.getDistributionEndDate();
        String distributionStartDate;
        String s;
        // A zero date shows as "--" on its side of the range. For example, start 0 with an end set
        // gives "--至<end date>".
        if (distributionStartDatelong == 0) {
            distributionStartDate = "";
        } else {
            distributionStartDate = Utils.longtime2StringFormat_ymd(distributionStartDatelong);
        }
        if (distributionEndDatelong == 0) {
            s = "";
        } else {
            s = Utils.longtime2StringFormat_ymd(distributionEndDatelong);
        }
        TextViewUtil.textInitData(this.loupan_details_time, new StringBuilder().append(TextUtils.isEmpty(distributionStartDate) ? "--" : distributionStartDate).append("至")
                .append(TextUtils.isEmpty(s) ? "--" : s).toString());

        TextViewUtil.textInitData(this.loupan_details_address, data.getAddress());

        // Open and move-in dates fall back to "暂无" when empty.
        TextViewUtil.textInitData(this.loupan_details_opendate, data.getOpenDate(), "暂无");
        TextViewUtil.textInitData(this.loupan_details_livedate, data.getLiveDate(), "暂无");
        TextViewUtil.textInitData(this.loupan_details_propertytypes, data.getPropertyTypes());
        TextViewUtil.textInitData(this.loupan_details_decoration, data.getDecoration());
        TextViewUtil.textInitData(this.loupan_details_developers, data.getDevelopers());


        // The favourite checkbox starts from the server's attention flag. shouCang toggles from
        // this state.
        shoucangImageView.setChecked(data.isAttention());

        /**
         *
         * 初始化主打户型
         */

        List<LayoutInfo> layoutInfos = data.getLayouts();
        if (!ArrayUtils.isEmpty(layoutInfos)) {
            // Cleared before refilling, so running this again after restartLoader does not
            // duplicate the main-layout rows.
            mainlayoutview.removeAllViews();
            for (int i = 0; i < layoutInfos.size(); i++) {
                View item = View.inflate(this, R.layout.xpt_item_loupandetails_layout, null);

                TextView layout_index = (TextView) ViewUtility.findViewById(item, R.id.layout_index);
                TextView layout_value = (TextView) ViewUtility.findViewById(item, R.id.layout_value);

                // The labels are 1-based: the first layout reads "户型1".
                TextViewUtil.textInitData(layout_index, "户型" + (i + 1));

                LayoutInfo layoutInfo = layoutInfos.get(i);
                String value = String.format(Locale.CHINA, LAYOUTVALUEFORMAT, layoutInfo.getBedroomNum()
                        , layoutInfo.getLivingroomNum(), layoutInfo.getBathroomNum(), layoutInfo.getDescribe());

                TextViewUtil.textInitData(layout_value, value);

                mainlayoutview.addView(item);
            }
        }

        /**
         * 初始化分销规则
         */
        List<CommsionInfo> commsionInfos = data.getCommsionInfoList();
        if (!ArrayUtils.isEmpty(commsionInfos)) {

            for (CommsionInfo commsionInfo : commsionInfos) {
                if (commsionInfo != null) {
                    String modeTypeName = commsionInfo.getModeTypeName();
                    String modeType = commsionInfo.getModeType();
                    String value = commsionInfo.getValue();
                    String maxValue = commsionInfo.getMaxValue();

                    //modeTypeName：佣金方案名称 modeType：佣金类型
                    if (!(TextUtils.isEmpty(modeTypeName) || TextUtils.isEmpty(modeType))) {
                        View child = View.inflate(this, R.layout.xpt_item_distributionrule, null);
                        TextView distributionrule_modeTypeName_tv = (TextView) ViewUtility.findViewById(child, R.id.distributionrule_modeTypeName_tv);
                        TextView distributionrule_value_tv = (TextView) ViewUtility.findViewById(child, R.id.distributionrule_value_tv);

                        TextViewUtil.textInitData(distributionrule_modeTypeName_tv, new StringBuilder().append(modeTypeName).append("：").toString());

                        switch (modeType) {
                            // A ratio rule needs both value and maxValue. Equal values show one
                            // percentage, and different values show "value-maxValue%". Only value
                            // goes through numberWithoutPoint.
                            case "RETIO":
                                if (!(TextUtils.isEmpty(value) || TextUtils.isEmpty(maxValue))) {
                                    if (value.equals(maxValue)) {
                                        value = TextHelper.numberWithoutPoint(value);
                                        TextViewUtil.textInitData(distributionrule_value_tv, new StringBuilder().append(value).append("%").toString());
                                        distributionrulesview.addView(child);
                                    } else {
                                        value = TextHelper.numberWithoutPoint(value);
                                        TextViewUtil.textInitData(distributionrule_value_tv, new StringBuilder()
                                                .append(value)
                                                .append("-")
                                                .append(maxValue)
                                                .append("%").toString());
                                        distributionrulesview.addView(child);
                                    }
                                }
                                break;
                            // Any other type is shown as a yuan amount and needs only a non-empty
                            // value.
                            default:
                                if (!TextUtils.isEmpty(value)) {
                                    value = TextHelper.numberWithoutPoint(value);
                                    TextViewUtil.textInitData(distributionrule_value_tv, new StringBuilder().append(value).append("元").toString());
                                    distributionrulesview.addView(child);
                                }
                                break;
                        }
                    }
                }
            }

            // If no row was added to the container, it is collapsed to zero height. The count
            // includes a take-award row added earlier.
            if (distributionrulesview.getChildCount() == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                distributionrulesview.setLayoutParams(layoutParams);
            }

        } else {
            // A null or empty commission list also collapses the container.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            distributionrulesview.setLayoutParams(layoutParams);
        }


    }

    @Override
    public void onLoaderReset(Loader<LouPanDetailsPackage> loader) {

    }




    private UmengShareManager getUmengShareManager() {
        if (umengShareManager == null) {
            umengShareManager = new UmengShareManager(this);

        }
        return umengShareManager;
    }

    /**
     * Treats a null result as a failure, so callers need no separate null check.
     */
    public boolean isSuccess(BaseResult<?> br) {
        return br != null && br.isSuccess();
    }


    /**
     * 获取离线缓存的相关数据
     *
     * @param loupanid
     */
    private Boolean achieveData(int loupanid) {
        String url1 = String.format(Locale.CHINA, UrlConstant.BASE + "garden/%1$d/sellPoint", loupanid);

        RequestFuture<BaseResult<String>> future1 = HttpUtils.voleyToFuture(0,
                url1, null, null, TypeFactory.STRING_TYPE, 1);

        String url2 = String.format(Locale.CHINA, UrlConstant.BASE + "garden/%1$d/params", loupanid);

        RequestFuture<BaseResult<LouPanParamsInfo>> future2 = HttpUtils.voleyToFuture(0,
                url2, null, null, TypeFactory.LOUPANPARAMSINFO_TYPE, 1);

        try {
            BaseResult<String> baseResult1 = future1.get();
            BaseResult<LouPanParamsInfo> baseResult2 = future2.get();

            // For example, a successful selling-point result with a failed parameter result still
            // returns false.
            if (isSuccess(baseResult1) && isSuccess(baseResult2)) {
                return true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

    //离线保存楼盘
    public void offlineLoupan() {
        if (louPanInfo != null) {
            if (kPresenterImpl == null) {
                kPresenterImpl = new KSimpleThreadPresenter<Boolean>();
                kPresenterImpl.attachView(offlineLoupanView);
            }
            kPresenterImpl.loadData(getIntent().getExtras());
            LouPanInfoCache.addLouPanInfo(this, louPanInfo);
        } else {
            KToast.showShort(this, "此楼盘不可以离线保存");
        }
    }


    @Override
    public void onClick(View v) {
        // The favourite, share and map-image taps depend on data from the loader. Share and map
        // check louPanDetailsInfo here, and shouCang checks it itself.
        switch (v.getId()) {
            case R.id.xpt_details_back:
                finish();
                break;
            case R.id.xpt_details_offline://离线保存
                offlineLoupan();
                break;
            case R.id.xpt_details_shoucang12:
                shouCang();
                break;
            case R.id.xpt_details_share:
                // The share panel is added to the back stack, so Back removes it before leaving
                // the screen.
                if (louPanDetailsInfo != null) {
                    ShareFragment shareFragment = new ShareFragment();
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.sharecontent, shareFragment, "ShareFragment").commit();
                }
                break;
            case R.id.baidu_map_image:
                if (louPanDetailsInfo != null) {
                    Intent intent = new Intent(this, Xpt_MapActivity.class);
                    // Passes the same coordinates used for the marker and thumbnail.
                    intent.putExtra("longitude", louPanDetailsInfo.getLongitude());
                    intent.putExtra("latitude", louPanDetailsInfo.getLatitude());
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * 互动分享
     */

    public void onEventMainThread(SHARE_MEDIA event) {
        if (louPanDetailsInfo != null) {
            getShareFragmentManager().ShareLouPan(louPanDetailsInfo, "", event);
        }
    }


    /**
     * Built on first use, so onDestroy only releases it if a share happened.
     */
    public UmengShareFragmentManager getShareFragmentManager() {
        if (shareFragmentManager == null) {
            shareFragmentManager = new UmengShareFragmentManager(this);
        }
        return shareFragmentManager;
    }

    /**
     * 收藏
     */
    private void shouCang() {
        if (louPanDetailsInfo != null && !shoucangImageView.isShouCangIng()) {
            shoucangImageView.startShouCang();
            // Captured before the request, so later changes to louPanDetailsInfo cannot change
            // which message or URL this request uses.
            final boolean isShouChang = louPanDetailsInfo.isAttention();
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JsonResult jsonResult = new Gson().fromJson(response, JsonResult.class);
                    if (jsonResult != null && jsonResult.isSuccess()) {
                        // On success the checkbox and the stored flag both flip. For example, a
                        // property that was favourited becomes unfavourited and shows "取消关注成功".
                        shoucangImageView.setChecked(!isShouChang);
                        louPanDetailsInfo.setAttention(!louPanDetailsInfo.isAttention());
                        KToast.showShort(getApplicationContext(), isShouChang ? "取消关注成功":"关注成功");
                    }else {
                        KToast.showShort(getApplicationContext(), isShouChang ? "取消关注失败":"关注失败");
                    }

                    if (listPosition != -1 && jsonResult != null && jsonResult.isSuccess()) {
                        // Posted when the server confirms the change and a list position was given. It
                        // carries the inverse of the state captured before the request.
                        EventBus.getDefault().post(new LouPanShouCangChangeEvent(listPosition, isShouChang ? false : true));
                    }

                    shoucangImageView.sHouCangOver();
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    KToast.showShort(getApplicationContext(), isShouChang ? "取消关注失败":"关注失败");
                    shoucangImageView.sHouCangOver();
                }
            };
            // Picks the cancel path when the property is already favourited and the add path
            // otherwise. For example, id 42 not favourited gives "attention/42".
            String url = String.format(Locale.CHINA, isShouChang ? UrlConstant.BASE + "attention/cancel/%1$d" : UrlConstant.BASE + "attention/%1$d",
                    louPanDetailsInfo.getId());

            KStringRequest loginRequest = new KStringRequest(0,
                    url, null, listener, errorListener);
            // Turns off caching and adds cookies, so every toggle goes to the server with the
            // user's session.
            loginRequest.setShouldCache(false);
            loginRequest.setShouldAddCookiesToRequest(true);
            KRequestQueueManager.getRequestQueue().add(loginRequest);
        }
    }


    /**
     * Opens the screen that matches the tapped row's id. Rules and selling point work before the
     * load. Nearby reports no neighbours until the list exists, and main layouts needs loaded
     * details.
     */
    @Override
    public void onItemClick(GroupView groupView, RowView rowView) {
        switch (rowView.getItemId()) {
            case NEAR_ID:
                try {

                    // A null result, null data or null list raises NullPointerException, which the
                    // catch below turns into the same no-neighbours toast as an empty list.
                    if (!louPanDetailsResult.getData().getNearbyGardenList()
                            .isEmpty()) {
                        Intent nearLouPanList = new Intent(this,
                                NearLouPanListActivity.class);
                        // Sends the sorted list with distances that initNearLouPandata stored. The
                        // cast assumes the List implementation is Serializable.
                        nearLouPanList.putExtra("data",
                                (Serializable) louPanDetailsResult.getData()
                                        .getNearbyGardenList());
                        startActivity(nearLouPanList);
                    } else {
                        KToast.showShort(getApplicationContext(), getString(R.string.no_near_loupan));
                    }
                } catch (NullPointerException e) {
                    KToast.showShort(getApplicationContext(), getString(R.string.no_near_loupan));
                }
                break;
            case RULES_ID:
                Intent fenXiaoRuleintent = new Intent(this, FenXiaoRuleActivity.class);
                int loupan_id = getIntent().getIntExtra("loupan_id", -1);
                // The same rulePage URL that initView loads into the embedded web view.
                String url = String.format(Locale.CHINA, UrlConstant.BASE + "garden/%1$d/rulePage", loupan_id);
                fenXiaoRuleintent.putExtra("webviewurl", url);
                startActivity(fenXiaoRuleintent);
                break;
            case SELLING_POINT_ID:
                Intent louPanSellingPointintent = new Intent(this, LouPanSellingPointActivity.class);
                louPanSellingPointintent.putExtras(getIntent().getExtras());
                startActivity(louPanSellingPointintent);
                break;
            case BUILDING_PARAMETERS_ID:
                //楼盘参数
                Intent loupanparamstintent = new Intent(this, LouPanParamsActivity.class);
                loupanparamstintent.putExtras(getIntent().getExtras());
                startActivity(loupanparamstintent);
                break;
            case MAIN_HOUSE_ID:
                if (louPanDetailsInfo != null) {
                    Intent intent = new Intent(this, LouPanPhotosActivity.class);
                    // Adds the name to the extras, so the photo screen gets the id and the name,
                    // just as the pager click gives it.
                    Bundle bundle = getIntent().getExtras();
                    bundle.putString("loupan_name", louPanDetailsInfo.getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Launches this screen with the three extras it reads: the summary, the list position (use -1
     * for none) and the required id. FLAG_ACTIVITY_NEW_TASK is needed because callers may pass a
     * non-Activity context, as the nearby cards do with getBaseContext().
     */
    public static void startLouPanDetailsActivity(Context context, LouPanInfo louPanInfo, int listpostion) {
        Intent intent = new Intent(context, LouPanDetailsActivity.class);
        intent.putExtra("LouPanInfo", louPanInfo);
        intent.putExtra("listpositon", listpostion);
        intent.putExtra("loupan_id", louPanInfo.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
