/*
 * Shows the signed-in broker's personal-center screen and keeps it current. onCreateView builds
 * the view once, showing or hiding rows by ERP permission, store-manager role and service
 * switches, then starts a person-info request whose callback fills the header, phone numbers,
 * performance value and evaluation block. The same request runs again on pull-to-refresh and
 * whenever the fragment is shown after being hidden. The latest response is kept in mPersonalBean
 * and a few string fields, which onClick later passes to other screens. EventBus registration in
 * initView is paired with unregistration in onDestroyView, and the avatar and name can also be
 * changed by posted events.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.app.ValtaVanTinkerApplicationLike;
import com.valtavan.app.activity.EvaluationReactActivity;
import com.valtavan.app.activity.TaskListReactActivity;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFJsonCallback;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.CircleImageView;
import com.valtavan.common.widget.QfSmartRefreshHeader;
import com.valtavan.common.widget.SettingsItemView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.BrowserHistoryActivity;
import com.valtavan.erp.activity.FeedbackAddActivity;
import com.valtavan.erp.activity.MeritActivity;
import com.valtavan.erp.activity.MyExtendCodeActivity;
import com.valtavan.erp.activity.PersonDataV4Activity;
import com.valtavan.erp.activity.SettingActivityNew;
import com.valtavan.erp.activity.SunPanListActivity;
import com.valtavan.erp.activity.TradeReportActivity;
import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.model.WorkmateBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.util.BrokerRoleHelper;
import com.valtavan.im.activity.AutoReplyActivity;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortHeaderImageInfo;
import com.valtavan.port.util.PortUtil;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.tinker.util.QFTinkerApplicationContext;
import com.valtavan.tinker.util.TinkerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The host must be a BaseActivity: its sessionId, loginData and the static ip feed every request,
 * cache key and navigation here.
 */
@NBSInstrumented
public class MyCenterFragmentV4 extends AnalyticsFragment implements View.OnClickListener {

    private SettingsItemView mRlSetting;
    private SettingsItemView mLlMyMission;
    private SettingsItemView mLlPerformance,mLlTradeReport;
    /**
     * Set in onAttach by a cast, so attaching to any other Activity type fails with a
     * ClassCastException.
     */
    private BaseActivity mActivity;
    private TextView mName;
    private TextView mCompanyName;
    private SmartRefreshLayout mSrlRefresh;
    private CircleImageView mCircleImageView;
    /**
     * This and the next three fields are copied from the latest response in setData and forwarded
     * to MyExtendCodeActivity; they stay null until a response arrives.
     */
    private String headUrl;
    private String agentName;
    private String orgName;
    private String cell;
    /**
     * Data from the latest successful response; null until the first one arrives.
     */
    private WorkmateBean mPersonalBean;
    private SettingsItemView rlFourhundred;
    private SettingsItemView rlVirtual;
    private View rlCameramanAppointment;
    private TextView mTvLevelName;
    private LinearLayout mLlEvaluation;
    private LinearLayoutCompat mLlcMyMission;
    private TextView mTvScore;
    private TextView mTvAddScore;
    private TextView mTvLevel;
    private TextView MtvBranchRank;
    /**
     * Holds at most one level-up dialog; showLevelDialog dismisses any previous one before
     * building a new one.
     */
    private Dialog mLevelDialog;
    /**
     * Snapshot of login data taken in initView, used for the store-manager checks and the person
     * id sent to the React screens.
     */
    ModelWrapper.LoginAllData mLoginData;


    public static Fragment newInstance() {
        Fragment fragment = new MyCenterFragmentV4();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is needed before onCreateView, because initView and initHeader read it.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = initView(inflater);
        // Must follow initView, because the response callback writes into views that initView
        // looks up.
        initData();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a reload, so changes made on other screens appear when
        // the user returns; hiding does nothing.
        if (!hidden) {
            initData();
        }
    }

    private View initView(LayoutInflater inflater) {
        mLoginData = PortUtil.getLoginAllData();
        View view = inflater.inflate(R.layout.fragment_my_center_v4, null);
        mSrlRefresh = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh);
        // Must come after mSrlRefresh is looked up, since initHeader configures that layout.
        initHeader();
        mCircleImageView = (CircleImageView) view.findViewById(R.id.iv_head);
        rlFourhundred = (SettingsItemView) view.findViewById(R.id.rlFourhundred);//400电话
        rlVirtual = (SettingsItemView) view.findViewById(R.id.rlVirtual);//虚拟号
        RelativeLayout rlPersonData = (RelativeLayout) view.findViewById(R.id.rl_person_data);//个人资料
        rlPersonData.setOnClickListener(this);
        // Without ERP permission, the browser-history, sun-pan and extend-code rows are hidden and
        // never get a click listener.
        if (PortUtil.hasERPPermission(mActivity.loginData)) {
            view.findViewById(R.id.rl_browser_history).setVisibility(View.VISIBLE);//浏览记录
            view.findViewById(R.id.rl_browser_history).setOnClickListener(this);
            view.findViewById(R.id.rl_sunpan).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_sunpan).setOnClickListener(this);
            view.findViewById(R.id.rl_my_extend_code).setVisibility(View.VISIBLE);//推广二维码
            view.findViewById(R.id.rl_my_extend_code).setOnClickListener(this);
        }else{
            view.findViewById(R.id.rl_browser_history).setVisibility(View.GONE);//浏览记录
            view.findViewById(R.id.rl_sunpan).setVisibility(View.GONE);
            view.findViewById(R.id.rl_my_extend_code).setVisibility(View.GONE);//推广二维码
        }
        mRlSetting = (SettingsItemView) view.findViewById(R.id.rl_setting);
        mRlSetting.setOnClickListener(this);
        mLlcMyMission = (LinearLayoutCompat) view.findViewById(R.id.llc_my_mission);
        mLlMyMission = (SettingsItemView) view.findViewById(R.id.ll_my_mission);
        mLlMyMission.setOnClickListener(this);
        mLlPerformance = (SettingsItemView) view.findViewById(R.id.ll_my_performance);
        mLlPerformance.setOnClickListener(this);
        mLlTradeReport= (SettingsItemView) view.findViewById(R.id.ll_trade_report);
        mLlTradeReport.setOnClickListener(this);
        mName = (TextView) view.findViewById(R.id.tv_name);
        mCompanyName = (TextView) view.findViewById(R.id.tv_company);
        View rlChatAutoReply = view.findViewById(R.id.rl_chat_auto_reply);
        View rlSmartIdea = view.findViewById(R.id.rl_smart_idea);
        // The virtual-number and 400 rows only display a number and get no click listener, so
        // their arrows are hidden.
        rlVirtual.findViewById(R.id.ivRightArrow).setVisibility(View.GONE);
        rlFourhundred.findViewById(R.id.ivRightArrow).setVisibility(View.GONE);
        rlCameramanAppointment = view.findViewById(R.id.rl_cameraman_appointment);
        rlCameramanAppointment.setOnClickListener(this);

        mTvLevelName = (TextView) view.findViewById(R.id.tv_level_name);
        mLlEvaluation = (LinearLayout) view.findViewById(R.id.ll_evaluation);
        mLlEvaluation.setOnClickListener(this);
        mTvScore = (TextView) view.findViewById(R.id.tv_score);
        mTvAddScore = (TextView) view.findViewById(R.id.tv_add_score);
        mTvLevel = (TextView) view.findViewById(R.id.tv_level);
        MtvBranchRank = (TextView) view.findViewById(R.id.tv_branch_rank);


        rlChatAutoReply.setOnClickListener(this);
        rlSmartIdea.setOnClickListener(this);

        ModelWrapper.LoginAllData loginData = PortUtil.getLoginAllData();
        // The camera appointment row needs the service switch to be on and is never shown to store
        // managers.
        if (BaseServiceUtil.isSurveyAndAppointmentOpen() && !loginData.isStoreManager()) {
            rlCameramanAppointment.setVisibility(View.VISIBLE);
        }else{
            rlCameramanAppointment.setVisibility(View.GONE);
        }
        setPhoneView();
        // These calls run after every row's visibility above has been set, so each group is
        // handled with its final row states.
        setViewVisiable((ViewGroup) view.findViewById(R.id.ll_group1));
        setViewVisiable((ViewGroup) view.findViewById(R.id.ll_group2));
        setViewVisiable((ViewGroup) view.findViewById(R.id.ll_group3));
        setViewVisiable((ViewGroup) view.findViewById(R.id.ll_group4));
        // Balanced by the unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice, so a new view must not be created without the old one being destroyed.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initHeader() {
        QfSmartRefreshHeader header = new QfSmartRefreshHeader(mActivity);
        header.setEnableLastTime(false);
        header.setArrowResource(R.drawable.xlistview_arrow);
        header.setFinishDuration(100);
        mSrlRefresh.setRefreshHeader(header);
        mSrlRefresh.setHeaderHeight(120);
        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // initData only starts an asynchronous request, so finishRefresh closes the header
                // at once and the data fills in when the response arrives.
                initData();
                mSrlRefresh.finishRefresh();
            }
        });
    }

    /**
     * 首行线去除
     *
     * @param parent
     */
    private void setViewVisiable(ViewGroup parent) {
        // Both helpers take the same group; the visibility-by-children call runs first.
        ViewUtils.setVisiableHasChild(parent);
        ViewUtils.setViewGoneOnlyChild(parent);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Every reload path (first view, refresh, becoming visible) goes through here.
        getErpData();
    }

    private void setPhoneView() {
        // Each phone row's visibility follows its own service switch; setData fills in only the
        // value.
        if (!BaseServiceUtil.isCornet400Switch()) {
            rlFourhundred.setVisibility(View.GONE);
        } else {
            rlFourhundred.setVisibility(View.VISIBLE);
        }
        if (!BaseServiceUtil.isVirtualNumberSwitch()) {
            rlVirtual.setVisibility(View.GONE);
        } else {
            rlVirtual.setVisibility(View.VISIBLE);
        }

    }

    private void getErpData() {
        // Builds the form fields for the generic query endpoint: the session, the query code, the
        // query type as an enum name, and a JSON "params" string.
        Map<String, String> parms = new HashMap<>();
        parms.put("sessionId", mActivity.sessionId);
        parms.put("code", "getPersonBaseInfo");
        parms.put("queryType", CommonQueryType.OBJECT.name());
        Map<String, String> jsonParms = new HashMap<>();
        // The inner JSON has two keys, e.g. id set to the login person id and pageType set to
        // "CENTER".
        jsonParms.put("id", mActivity.loginData.personId);
        jsonParms.put("pageType", "CENTER");
        Gson json = new Gson();
        // Serialises the inner map into the "params" field, e.g. a JSON object holding the id and
        // pageType keys.
        parms.put("params", !(json instanceof Gson) ? json.toJson(jsonParms) : NBSGsonInstrumentation.toJson(json, jsonParms));
        // POSTs to the host ip plus the query path; the callback runs with the parsed result.
        QFOkHttpClient.postRequest(BaseActivity.ip + ERPUrls.query_uri, parms, new QFJsonCallback<ReturnResult<WorkmateBean>>() {
            @Override
            public Type getParseType() {
                // An anonymous TypeToken subclass keeps the generic type, so the body parses as
                // ReturnResult<WorkmateBean> and not a raw type.
                return new TypeToken<ReturnResult<WorkmateBean>>() {
                }.getType();
            }

            @Override
            public void onResponse(boolean isFromCache, ReturnResult<WorkmateBean> result, Request request, @Nullable Response response) {
                // On success with null data the screen is left as it was; on failure
                // showPromptAndSkip shows the server's prompt using the activity.
                if (result.isSucceed()) {
                    mPersonalBean = result.getData();
                    if (mPersonalBean != null) {
                        setData();
                    }
                } else {
                    result.showPromptAndSkip(mActivity);
                }
            }
        });
    }

    private void setData() {
        // The performance row shows the server's value for the performance field.
        mLlPerformance.setValue(mPersonalBean.getPerFormatformance());
        ArrayList<PersonImageBean> personImages = mPersonalBean.getPersonImages();
        // Takes the URL of the first image that has a non-null URL; if no image has one, headUrl
        // keeps the value from an earlier response.
        if (personImages != null && personImages.size() >= 0) {
            for (int i = 0; i < personImages.size(); i++) {
                PersonImageBean personImageBean = personImages.get(i);
                if (personImageBean.getUrl() != null) {
                    headUrl = personImageBean.getUrl();
                    break;
                }
            }
        }
        // The cache value under the login cell number is "url,name" when there is an avatar, or
        // the name alone when there is none.
        if (headUrl != null) {
            ImageLoader.getInstance().displayImage(headUrl, mCircleImageView);
            cacheHeadAndName(headUrl, mPersonalBean.getName());
        } else {
            cacheHeadAndName(null, mPersonalBean.getName());
        }
        agentName = mPersonalBean.getName();
        orgName = mPersonalBean.getOrgName();
        cell = mPersonalBean.getCell();
        mName.setText(mPersonalBean.getName());
        mCompanyName.setText(mPersonalBean.getOrgName());
        // Empty numbers leave the row's previous value in place, not a blank.
        if (!TextUtils.isEmpty(mPersonalBean.getNumber400())) {
            rlFourhundred.setValue(mPersonalBean.getNumber400());
        }
        if (!TextUtils.isEmpty(mPersonalBean.getVirtualNumber())) {
            rlVirtual.setValue(mPersonalBean.getVirtualNumber());
        }
        saveNameToSp(mPersonalBean.getName());//经纪人姓名存到sharedPreference,供改咨询人姓名用
        // Runs on every successful response, so the level-up dialog appears again each time the
        // server sets the upgrade flag.
        setUpgradeDialog();

        //如果接口返回进入我的评价体系的总开关是打开的，同时经纪人显示进入我的评价体系的按钮，且有评价体系权限
        if (mPersonalBean.evaluationSwitch&&!mLoginData.isStoreManager() && mPersonalBean.showEvaluationInfo
                && null != BrokerRoleHelper.getInstance().getChildrenRole(BrokerRoleHelper.BrokerRoleEnum.QFROLE_MY_EVALSYSTEM)) {
            mTvLevelName.setVisibility(View.VISIBLE);
            mLlEvaluation.setVisibility(View.VISIBLE);
            mLlcMyMission.setVisibility(View.VISIBLE);
            mTvLevelName.setText(mPersonalBean.levelName);
            mTvScore.setText(String.valueOf(mPersonalBean.score));
            // A positive change shows green with a plus sign, e.g. 5 gives "(+5)". A negative one
            // shows orange, e.g. -3 gives "(-3)" because the number carries its own sign. Zero
            // hides the view.
            if (mPersonalBean.addScore>0){
                mTvAddScore.setVisibility(View.VISIBLE);
                mTvAddScore.setTextColor(mActivity.getResources().getColor(R.color.color_43C573));
                mTvAddScore.setText("(+" +mPersonalBean.addScore+")");
            }else if (mPersonalBean.addScore<0){
                mTvAddScore.setVisibility(View.VISIBLE);
                mTvAddScore.setTextColor(mActivity.getResources().getColor(R.color.color_FF9933));
                mTvAddScore.setText("("+mPersonalBean.addScore+")");
            }else {
                mTvAddScore.setVisibility(View.GONE);
            }
            // e.g. level 3 shows as "LV3".
            mTvLevel.setText(String.valueOf("LV" + mPersonalBean.level));
            // A rank of 0 shows the placeholder text; any other rank, e.g. 12, shows as "12".
            MtvBranchRank.setText(!TextUtils.isEmpty(String.valueOf(mPersonalBean.branchRank)) && mPersonalBean.branchRank != 0 ? String.valueOf(mPersonalBean.branchRank) : "暂无");
        }else {
            // The mission row container is hidden along with the evaluation views, so task entry
            // is only offered with the evaluation system.
            mTvLevelName.setVisibility(View.GONE);
            mLlEvaluation.setVisibility(View.GONE);
            mLlcMyMission.setVisibility(View.GONE);
        }
    }

    /**
     * 有新的称号
     */
    private void setUpgradeDialog() {
        if (mPersonalBean.upgrade) {
            showLevelDialog();
        }
    }

    /**
     * 新等级弹出
     */
    protected void showLevelDialog() {
        // Dismisses any dialog still open, so after this block mLevelDialog is always null and a
        // fresh dialog is always built.
        if (mLevelDialog != null) {
            mLevelDialog.dismiss();
            mLevelDialog = null;
        }
        if (mLevelDialog == null) {
            mLevelDialog = new Dialog(mActivity, R.style.custom_dialog);
            // A tap outside the dialog closes it.
            mLevelDialog.setCanceledOnTouchOutside(true);
            mLevelDialog.setContentView(R.layout.dialog_level_update);
            //获得新称号
            TextView tvLevelLame = (TextView) mLevelDialog.findViewById(R.id.tv_level_name);
            //之前称号
            TextView tvOldLevel = (TextView) mLevelDialog.findViewById(R.id.tv_old_level);
            //现在的
            TextView tvNewlevel = (TextView) mLevelDialog.findViewById(R.id.tv_new_level);
            //查看任务按钮
            TextView tvWatchTask = (TextView) mLevelDialog.findViewById(R.id.tv_watch_task);
            //新增任务
            TextView tvAddTask = (TextView) mLevelDialog.findViewById(R.id.tv_add_task);
            // Title and level arrow use the new data, e.g. oldLevel 2 and level 3 show "2" and " >
            // 3".
            tvLevelLame.setText("获得" + mPersonalBean.levelName + "称号");
            tvOldLevel.setText(String.valueOf(mPersonalBean.oldLevel));
            tvNewlevel.setText(" > " + mPersonalBean.level);
            tvWatchTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Opens the same task list as the "my mission" row.
                    gotoMyMission();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // A positive count fills the task text, e.g. 2 shows a two-task message; zero or a
            // negative count hides the line.
            if (mPersonalBean.addTask > 0) {
                tvAddTask.setText("新增" + mPersonalBean.addTask + "个任务, 快去看看吧");
            } else {
                tvAddTask.setVisibility(View.GONE);
            }
        }
        // The dialog was just created, so this shows it.
        if (!mLevelDialog.isShowing()) {
            mLevelDialog.show();
        }
    }

    private void gotoMyMission() {
        // Passes the host's session id to the React task list.
        SystemUtil.gotoTaskListReactActity(mActivity, TaskListReactActivity.class, mActivity.sessionId);
    }

    private void saveNameToSp(String name) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                QFTinkerApplicationContext.application);
        // commit writes synchronously on the calling thread. The key is overwritten on every
        // successful response.
        sp.edit().putString("brokersName", name).commit();
    }

    @Override
    public void onClick(View view) {
        // Paired with onClickEventExit after the switch; no case returns early, so every click
        // reaches the exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // 个人资料
            case R.id.rl_person_data:
                Intent intent = new Intent(mActivity, PersonDataV4Activity.class);
                mActivity.startActivity(intent);
                break;
            // 设置
            case R.id.rl_setting:
                Intent intentSet = new Intent(mActivity, SettingActivityNew.class);
                mActivity.startActivity(intentSet);
                break;
            //我的业绩
            case R.id.ll_my_performance:
                Intent intentPerformance = new Intent(mActivity, MeritActivity.class);
                // Passes the latest bean, which is still null before the first successful
                // response.
                intentPerformance.putExtra(Extras.OBJECT_KEY, mPersonalBean);
                mActivity.startActivity(intentPerformance);
                break;
            case R.id.rl_cameraman_appointment://摄影预约
                // The bundle gives the React screen the session, person and host, and selects its
                // appointment list through sceneType.
                if (mLoginData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sessionId", mLoginData.sessionId);
                    bundle.putString("personId", mLoginData.personId);
                    bundle.putString("sceneType", "AppointmentList");
                    bundle.putString("domain", BaseActivity.ip);
                    SystemUtil.enterReact(view.getContext(), bundle);
                }
                break;
            case R.id.rl_sunpan:
                SystemUtil.gotoActivity(mActivity, SunPanListActivity.class, false);
                break;
            case R.id.rl_browser_history://浏览记录
                SystemUtil.gotoActivity(mActivity, BrowserHistoryActivity.class, false);
                break;
            case R.id.rl_my_extend_code://我的推广码
                Intent intentExtend = new Intent(mActivity, MyExtendCodeActivity.class);
                // Passes the values cached by setData; they are null before the first response.
                intentExtend.putExtra("headUrl", headUrl);
                intentExtend.putExtra("agentName", agentName);
                intentExtend.putExtra("orgName", orgName);
                intentExtend.putExtra("cell", cell);
                mActivity.startActivity(intentExtend);
                break;
            case R.id.rl_smart_idea:
                startActivity(new Intent(view.getContext(),FeedbackAddActivity.class));
                break;
            case R.id.ll_evaluation://进入评价
                // Uses the id from the login snapshot, not from the fetched bean.
                SystemUtil.gotoEvaluationReactActity(mActivity, EvaluationReactActivity.class, mActivity.sessionId, mLoginData.personId);
                break;
            case R.id.ll_my_mission://我的任务
                SystemUtil.gotoTaskListReactActity(mActivity, TaskListReactActivity.class, mActivity.sessionId);
                break;
            case R.id.ll_trade_report://成交报告
                gotoTradeReportActivity();
                break;

            case R.id.rl_chat_auto_reply://聊天设置中的自动回复
                startActivity(new Intent(view.getContext(),AutoReplyActivity.class));
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void gotoTradeReportActivity() {
            // Opens the trade report without extras.
            Intent tradeReportIntent = new Intent(mActivity, TradeReportActivity.class);
            startActivity(tradeReportIntent);
    }

    /**
     * EventBus calls this on the main thread, by method name, for each PortHeaderImageInfo posted
     * to the default bus, and replaces the avatar with the posted bitmap.
     */
    public void onEventMainThread(PortHeaderImageInfo header) {
        mCircleImageView.setImageBitmap(header.getBitmap());
    }

    /**
     * Receives any String posted to the default bus; empty or null strings are ignored, and any
     * other string replaces the displayed name.
     */
    public void onEventMainThread(String name) {
        if(!TextUtils.isEmpty(name)) {
            mName.setText(name);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in initView, so events stop reaching views that have been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores in TinyDb under the login cell number, e.g. URL u and name n give "u,n", and a null
     * URL gives just n.
     */
    public void cacheHeadAndName(String imageurl, String name){
        if(imageurl == null){
            ((ValtaVanTinkerApplicationLike)TinkerManager.getTinkerApplicationLike()).getTinyDb().putString(mActivity.loginData.cell,name);
        }else{
            ((ValtaVanTinkerApplicationLike)TinkerManager.getTinkerApplicationLike()).getTinyDb().putString(mActivity.loginData.cell,imageurl+","+name);
        }
    }
}
