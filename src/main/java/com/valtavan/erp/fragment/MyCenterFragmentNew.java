/*
 * Builds the personal-center tab: it inflates the layout, shows or hides each row from the
 * ERP/XPT/PORT permission set in the login data, then loads the user's name, organisation and head
 * picture from the highest backend that set allows. initView computes the permission set before
 * initData reads it, and onHiddenChanged runs initData again each time the tab reappears. Loaded
 * data lands in mPersonalBean, mXptPersonDataBean or mAgentinfo2, and onClick hands whichever one
 * matches the permission set to the screens it opens. The fragment is on the default EventBus from
 * initView until onDestroyView, taking head-picture and name updates in between. The phone-state
 * permission asked for at the end of initView leads, once granted, to the XPT user query that
 * fills mXptPersonDataBean.
 */
package com.valtavan.erp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.app.ValtaVanTinkerApplicationLike;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.SmartIdeasActivity;
import com.valtavan.app.base.XPTUserHelper;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.network.QFJsonCallback;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.common.permission.EasyPermissions;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.SettingsItemView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.BrowserHistoryActivity;
import com.valtavan.erp.activity.HeadActivity;
import com.valtavan.erp.activity.MeritActivity;
import com.valtavan.erp.activity.MyExtendCodeActivity;
import com.valtavan.erp.activity.PersonDataActivity;
import com.valtavan.erp.activity.SettingActivityNew;
import com.valtavan.erp.activity.SunPanListActivity;
import com.valtavan.erp.activity.TradeReportActivity;
import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.model.WorkmateBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortHeaderImageInfo;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.tinker.util.QFTinkerApplicationContext;
import com.valtavan.tinker.util.TinkerManager;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.pojo.ImageLoadResultInfo;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class MyCenterFragmentNew extends AnalyticsFragment implements View.OnClickListener, EasyPermissions.PermissionCallback {


    /**
     * Static, so it is shared by every instance and holds the activity most recently attached; all
     * network calls, intents and preference reads here go through it.
     */
    static BaseActivity mActivity;
    private AgentInfo2 mAgentinfo2;
    private TextView mName, mCompanyName;

    /**
     * Permission flags computed once in initView from the login data; initData, onClick and the
     * XPT callback all branch on them, so they must be set before any of those run.
     */
    private ModelWrapper.PermissionSet set;

    private WorkmateBean mPersonalBean;
    private SettingsItemView rlFourhundred;
    private SettingsItemView rlVirtual;

    /**
     * Head picture URL last shown: the first non-null image URL of the ERP person data, or the XPT
     * icon with the 200x200 size substituted. It is forwarded to HeadActivity and
     * MyExtendCodeActivity and stays null until one of them loads.
     */
    private String headUrl;


    /**
     * Tracks whether the keyboard was toggled open, so getFocusAndMethod and loseFocusAndMethod
     * each toggle only from the opposite state and two calls in a row don't toggle twice.
     */
    private boolean isEtPersonSignClicked = false;
    private SettingsItemView mLlPerformance;
    private RelativeLayout mRlPersonData;
    private View rlCameramanAppointment;

    private SettingsItemView mRlSetting;
    private SettingsItemView mLlTradeReport;
    private ImageView mCircleImageView, mIvVip;
    private ModelWrapper.XPTUserData mXptPersonDataBean;

    /**
     * Opened in onCreateView; onPermissionGranted reads the stored login location from it.
     */
    SharedPreferences spCache;


    private AgentInfo2.IntegralsBean integrals;// 积分
    private int vipServiceCount;// 会员服务次数
    private int curlevel;// 当前会员级别
    private AgentInfo2.SetMealBean curSetMealBean;// 当前会员
    private AgentInfo2.SetMealBean nextSetMealBean;// 升级会员
    private String vipInviterPhone;// 推荐人电话

    public ImageLoader imageLoader = ImageLoader.getInstance();

    // 经纪人姓名和所属机构
    private String agentName;
    private String orgName;

    public static Fragment newInstance() {
        Fragment fragment = new MyCenterFragmentNew();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cast because the code below relies on BaseActivity members such as loginData, sessionId
        // and canceRequestDialog; attaching to another activity type throws ClassCastException.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Opened before initView, whose permission request leads to onPermissionGranted, which
        // reads this file.
        spCache = mActivity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // initView must run before initData because it computes set, which initData branches on.
        View view = initView(inflater);
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only on becoming visible, so switching back to the tab refreshes name,
        // organisation and picture.
        if (!hidden) {
            initData();
        }
    }

    private View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_my_center_new, null);
        mCircleImageView = (ImageView) view.findViewById(R.id.iv_my_center_new_head_picture);
        mCircleImageView.setOnClickListener(this);
        rlFourhundred = (SettingsItemView) view.findViewById(R.id.rlFourhundred);
        rlVirtual = (SettingsItemView) view.findViewById(R.id.rlVirtual);
        mRlPersonData = (RelativeLayout) view.findViewById(R.id.rl_person_data);
        mRlPersonData.setOnClickListener(this);

        // These three ERP-only rows follow PortUtil.hasERPPermission, checked separately from the
        // set flags used further down.
        if (PortUtil.hasERPPermission(mActivity.loginData)) {
            // 如果有ERP权限,就是显示楼盘访问记录
            view.findViewById(R.id.rl_browser_history).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_browser_history).setOnClickListener(this);

            // 显示晒盘记录
            view.findViewById(R.id.rl_sunpan).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_sunpan).setOnClickListener(this);

            // 显示我的推广码
            view.findViewById(R.id.rl_my_extend_code).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_my_extend_code).setOnClickListener(this);
        } else {
            view.findViewById(R.id.rl_browser_history).setVisibility(View.GONE);
            view.findViewById(R.id.rl_sunpan).setVisibility(View.GONE);
            view.findViewById(R.id.rl_my_extend_code).setVisibility(View.GONE);
        }

        mRlSetting = (SettingsItemView) view.findViewById(R.id.rl_setting);
        mRlSetting.setOnClickListener(this);

        mLlPerformance = (SettingsItemView) view.findViewById(R.id.ll_my_performance);
        // 交易报表控件的初始化
        mLlTradeReport = (SettingsItemView) view.findViewById(R.id.llTradeReport);
        mLlTradeReport.setOnClickListener(this);

        mName = (TextView) view.findViewById(R.id.tv_my_center_name);
        // Placeholder of spaces until a loader sets the real name.
        mName.setText("  ");
        mCompanyName = (TextView) view.findViewById(R.id.tv_my_center_company_name);

        // 小麦了解控件的初始化
        View rlSmartIdea = view.findViewById(R.id.rl_smart_idea);

        // The 400 and virtual-number rows only display a value: their arrows are hidden and they
        // get no click listener.
        rlVirtual.findViewById(R.id.ivRightArrow).setVisibility(View.GONE);
        rlFourhundred.findViewById(R.id.ivRightArrow).setVisibility(View.GONE);

        rlCameramanAppointment = view.findViewById(R.id.rl_cameraman_appointment);
        rlCameramanAppointment.setOnClickListener(this);

        set = PortUtil.getPermission(mActivity.loginData);

        // 如果有ERP权限,显示个人绩效/400电话/虚拟号码的相关控件
        if (set.hasERP) {
            mLlPerformance.setVisibility(View.VISIBLE);
            rlFourhundred.setVisibility(View.VISIBLE);
            rlVirtual.setVisibility(View.VISIBLE);

            // 如果有ERP权限,就显示交易报表的图标
            mLlTradeReport.setVisibility(View.VISIBLE);

            // 小麦了解点击事件
            rlSmartIdea.setVisibility(View.VISIBLE);
            rlSmartIdea.setOnClickListener(this);

        } else if (!set.hasERP && set.hasXPT && set.hasPORT) {
            mLlPerformance.setVisibility(View.GONE);
            rlFourhundred.setVisibility(View.GONE);
            rlVirtual.setVisibility(View.GONE);

            // 没有ERP权限,就隐藏交易报表的图标
            mLlTradeReport.setVisibility(View.GONE);
        } else if (!set.hasERP && set.hasXPT && !set.hasPORT) {// 没有ERP,有XPT,没有PORT
            mLlPerformance.setVisibility(View.GONE);

            rlFourhundred.setVisibility(View.GONE);
            rlVirtual.setVisibility(View.GONE);

            // 没有ERP权限,就隐藏交易报表的图标
            mLlTradeReport.setVisibility(View.GONE);
        } else if (!set.hasERP && !set.hasXPT && set.hasPORT) {
            rlFourhundred.setVisibility(View.GONE);
            rlVirtual.setVisibility(View.GONE);

            // 没有ERP权限,就隐藏交易报表的图标
            mLlTradeReport.setVisibility(View.GONE);

            mLlPerformance.setVisibility(View.GONE);

        }

        ModelWrapper.LoginAllData loginData = PortUtil.getLoginAllData();
        boolean appointmentOpen = BaseServiceUtil.isSurveyAndAppointmentOpen();

        // All three conditions are needed: the server switch on, a user who is not a store
        // manager, and ERP permission; a store manager with ERP still gets the row hidden.
        if (appointmentOpen && !loginData.isStoreManager() && set.hasERP) {

            rlCameramanAppointment.setVisibility(View.VISIBLE);

        } else {
            rlCameramanAppointment.setVisibility(View.GONE);
        }

        // Each of the four row groups goes through the same pair of ViewUtils calls once every row
        // inside has its final visibility.
        setViewVisiable((ViewGroup) view.findViewById(R.id.ll_group1));
        setViewVisiable((ViewGroup) view.findViewById(R.id.ll_group2));
        setViewVisiable((ViewGroup) view.findViewById(R.id.ll_group3));
        setViewVisiable((ViewGroup) view.findViewById(R.id.ll_group4));

        mIvVip = (ImageView) view.findViewById(R.id.iv_my_center_new_vip);


        // Registered here and unregistered in onDestroyView, so the three onEventMainThread
        // handlers act only while this view exists.
        EventBus.getDefault().register(this);
        initLocation();
        return view;
    }

    private void initLocation() {
        // Asks for READ_PHONE_STATE only, under request code 125, the code onPermissionGranted and
        // onPermissionDenied switch on.
        String[] perms = new String[]{Manifest.permission.READ_PHONE_STATE};
        EasyPermissions.requestPermissions(this, 125, perms);
    }

    private void setViewVisiable(ViewGroup rootView) {
        ViewUtils.setVisiableHasChild(rootView);
        ViewUtils.setViewGoneOnlyChild(rootView);
    }


    /**
     * ERP takes precedence over XPT, XPT over PORT. A user with none of them only gets the toast.
     */
    private void initData() {
        // setPhoneView runs before the request so the 400 and virtual rows follow the server
        // switches even if the ERP request fails.
        if (set.hasERP) {
            setPhoneView();
            getErpData();
        } else if (set.hasXPT) {
            // initXptData draws mXptPersonDataBean, which the permission callback fills (and
            // draws when it arrives).
            getXptData();
        } else if (set.hasPORT) {
            getPortData();
        } else {
            ToastHelper.ToastLg("您没有任何权限", getActivity());
        }
    }

    /** The port broker's info (PersonDataActivity's rows act on it). */
    private void getPortData() {
        // PortService is called off the main thread in doInBackground, and the result is applied
        // on the main thread in onPostExecute.
        new AsyncTask<Void, Void, AgentInfo2>() {
            @Override
            protected AgentInfo2 doInBackground(Void... params) {
                return new PortService().getAgentInfo2();
            }

            @Override
            protected void onPostExecute(AgentInfo2 data) {
                // Applied only for code C0000 and while the fragment is still added, since the
                // task can finish after the fragment was removed.
                if (data != null && "C0000".equals(data.getCode()) && isAdded()) {
                    mAgentinfo2 = data;
                    agentName = data.getName();
                    orgName = data.getBranchName();
                    mName.setText(agentName);
                    mCompanyName.setText(orgName);
                }
            }
        }.execute();
    }

    /**
     * toggleSoftInput flips the keyboard rather than setting a state, so the flag keeps show and
     * hide paired.
     */
    private void getFocusAndMethod() {
        if (!isEtPersonSignClicked) {
            isEtPersonSignClicked = true;
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void loseFocusAndMethod() {
        if (isEtPersonSignClicked) {
            isEtPersonSignClicked = false;
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Clears the flag without toggling the keyboard; called before navigating away and from
     * onDestroy.
     */
    private void loseFocus() {
        if (isEtPersonSignClicked) {
            isEtPersonSignClicked = false;
        }
    }


    /**
     * Posts to ERPUrls.person_edi_uri with a single params entry holding a JSON object whose
     * person field is setErpPersonJson's string; a person value of abc gives params =
     * {"person":"abc"}.
     */
    public void commitErpSign() {
        String url = BaseActivity.ip + ERPUrls.person_edi_uri;
        QFBaseOkhttpRequest<Void> request = new QFBaseOkhttpRequest<Void>(mActivity, url, 0) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<Void>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> signParms = new HashMap<>();
                signParms.put("person", setErpPersonJson());
                Map<String, String> parms = new HashMap<>();
                Gson gson = new Gson();
                parms.put("params", gson.toJson(signParms));
                return parms;
            }

            @Override
            protected void onNormalResult(PortReturnResult<Void> data) {
                // 修改签名友盟统计
                UmengAnalysisUtil.onEvent(mActivity, "ucenter_editMotto");
            }

            @Override
            protected void handleException(Exception e) {
                // On failure only the activity's request dialog is dismissed; no message is shown.
                mActivity.canceRequestDialog();
            }
        };
        request.execute();
    }


    private String setErpPersonJson() {
        StringBuilder builder = new StringBuilder();

        return builder.toString();
    }

    private void commitPortSign() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        loseFocus();
    }


    private void getXptData() {

        ModelWrapper.LoginAllData data = PortUtil.getLoginAllData();
        if (data != null && !TextUtils.isEmpty(data.sessionId)) {


            initXptData();


        } else {
            // Without a session, a ReturnResult carrying just this message is built so its
            // onSessionExpire handling runs against the activity.
            ReturnResult dummyData = new ReturnResult<>("会话过期!!!");
            dummyData.onSessionExpire(mActivity);
        }
    }


    private void initXptData() {

        // Both blocks do nothing while mXptPersonDataBean is null, as it is until the XPT query
        // answers.
        if (mXptPersonDataBean != null) {
            if (mXptPersonDataBean.brokerIcon != null && !TextUtils.isEmpty(mXptPersonDataBean.brokerIcon.url)) {
                // The icon URL holds a {size} placeholder: it becomes the 200x200 size here and
                // the 800x600 size when onClick opens the full picture. With no icon URL, nothing
                // is cached for the head either.
                headUrl = mXptPersonDataBean.brokerIcon.url.replace("{size}", UrlConstant.ImgSize_200_200);
                imageLoader.displayImage(headUrl, mCircleImageView);
                cacheHeadAndName(headUrl, mXptPersonDataBean.name);
            }
        }
        if (mXptPersonDataBean != null) {
            if (!TextUtils.isEmpty(mXptPersonDataBean.name)) {
                agentName = mXptPersonDataBean.name;
                mName.setText(mXptPersonDataBean.name);
                // 保存用户名到SP
                saveNameToSp(mXptPersonDataBean.name);
            }
            if (!TextUtils.isEmpty(mXptPersonDataBean.txtStoreName)) {
                orgName = mXptPersonDataBean.txtStoreName;
                mCompanyName.setText(mXptPersonDataBean.txtStoreName);
            }

        }
    }

    private void saveNameToSp(String name) {
        // commit writes synchronously on the calling thread; the name goes to the application's
        // default preferences under brokersName, not to the prefs file held in spCache.
        PreferenceManager.getDefaultSharedPreferences(QFTinkerApplicationContext.application).edit().putString("brokersName", name).commit();
    }


    /**
     * The form carries sessionId, the getPersonBaseInfo code, queryType OBJECT, and params holding
     * the login personId as {"id": personId} in JSON.
     */
    private void getErpData() {
        Map<String, String> parms = new HashMap<>();
        parms.put("sessionId", mActivity.sessionId);
        parms.put("code", "getPersonBaseInfo");
        parms.put("queryType", CommonQueryType.OBJECT.name());

        Map<String, String> jsonParms = new HashMap<>();
        jsonParms.put("id", mActivity.loginData.personId);

        Gson gson = new Gson();
        parms.put("params", gson.toJson(jsonParms));
        QFOkHttpClient.postRequest(BaseActivity.ip + ERPUrls.query_uri, parms, new QFJsonCallback<ReturnResult<WorkmateBean>>() {

            @Override
            public Type getParseType() {
                return new TypeToken<ReturnResult<WorkmateBean>>() {
                }.getType();
            }

            @Override
            public void onResponse(boolean isFromCache, ReturnResult<WorkmateBean> result, Request request, @Nullable Response response) {
                // Only after the data is drawn does the performance row get its click listener, so
                // tapping it earlier does nothing; a failed result goes to showPromptAndSkip
                // instead.
                if (result.isSucceed()) {
                    mPersonalBean = result.getData();
                    if (mPersonalBean != null) {
                        initErpData();
                        mLlPerformance.setOnClickListener(MyCenterFragmentNew.this);
                    }
                } else {
                    result.showPromptAndSkip(mActivity);
                }
            }

        });
    }

    /**
     * Called on every ERP initData, so the rows track the current server switches; initView showed
     * both rows for ERP and this may hide them again.
     */
    private void setPhoneView() {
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


    private void initErpData() {

        mLlPerformance.setValue(mPersonalBean.getPerFormatformance());

        // The first image with a non-null URL wins: images with URLs null, a, b give a. With no
        // such image headUrl keeps its earlier value, which may be a previous load's URL or null.
        ArrayList<PersonImageBean> list = mPersonalBean.getPersonImages();
        if (list != null && list.size() >= 0) {

            for (int i = 0; i < list.size(); i++) {
                PersonImageBean imageBean = list.get(i);
                if (imageBean.getUrl() != null) {
                    headUrl = imageBean.getUrl();
                    break;
                }
            }

        }


        // With a URL the picture is shown and cached together with the name; otherwise only the
        // name is cached.
        if (headUrl != null) {
            imageLoader.displayImage(headUrl, mCircleImageView);
            cacheHeadAndName(headUrl, mPersonalBean.getName());

        } else {
            cacheHeadAndName(null, mPersonalBean.getName());
        }


        agentName = mPersonalBean.getName();
        orgName = mPersonalBean.getOrgName();
        mName.setText(mPersonalBean.getName());
        mCompanyName.setText(mPersonalBean.getOrgName());

        // Each value is set only when non-empty, so an empty field leaves whatever the row showed
        // before.
        if (!TextUtils.isEmpty(mPersonalBean.getNumber400())) {
            rlFourhundred.setValue(mPersonalBean.getNumber400());
        }
        if (!TextUtils.isEmpty(mPersonalBean.getVirtualNumber())) {
            rlVirtual.setValue(mPersonalBean.getVirtualNumber());
        }

        saveNameToSp(mPersonalBean.getName());

    }


    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit at the end; the early return in the performance case calls
        // the exit itself.
        NBSEventTraceEngine.onClickEventEnter(v, this);

        ModelWrapper.LoginAllData loginData = PortUtil.getLoginAllData();
        switch (v.getId()) {
            case R.id.llTradeReport:
                loseFocus();
                gotoTradeReportActivity();
                break;

            case R.id.rl_person_data:
                loseFocus();
                Intent intent = new Intent(mActivity, PersonDataActivity.class);
                // At most one bean is attached, chosen in ERP, XPT, PORT order and only once it
                // has loaded; otherwise PersonDataActivity starts with no extra.
                if (set.hasERP && mPersonalBean != null) {
                    intent.putExtra("PersonalBean", mPersonalBean);
                } else if (!set.hasERP && set.hasXPT && mXptPersonDataBean != null) {
                    intent.putExtra("XptPersonDataBean", mXptPersonDataBean);
                } else if (!set.hasERP && !set.hasXPT && set.hasPORT && mAgentinfo2 != null) {

                    intent.putExtra("Agentinfo", mAgentinfo2);
                }
                mActivity.startActivity(intent);

                break;

            case R.id.iv_my_center_new_head_picture:
                // ERP passes headUrl unchanged, XPT passes the icon with the 800x600 size, PORT
                // passes the stored header image; HeadActivity opens even when no URL is
                // available.
                if (set.hasERP) {
                    Intent intent1 = new Intent(mActivity, HeadActivity.class);
                    if (headUrl != null) {
                        intent1.putExtra(Extras.STRING_KEY, headUrl);
                    }
                    mActivity.startActivity(intent1);
                } else if (!set.hasERP && set.hasXPT) {
                    Intent intent1 = new Intent(mActivity, HeadActivity.class);
                    if (mXptPersonDataBean != null && mXptPersonDataBean.brokerIcon != null && !TextUtils.isEmpty(mXptPersonDataBean.brokerIcon.url)) {
                        String imageurl = mXptPersonDataBean.brokerIcon.url.replace("{size}", UrlConstant.ImgSize_800_600);
                        intent1.putExtra(Extras.STRING_KEY, imageurl);
                    }
                    mActivity.startActivity(intent1);
                } else if (!set.hasERP && set.hasXPT && set.hasPORT) {
                    Intent intent1 = new Intent(mActivity, HeadActivity.class);
                    if (mXptPersonDataBean != null && mXptPersonDataBean.brokerIcon != null && !TextUtils.isEmpty(mXptPersonDataBean.brokerIcon.url)) {
                        String imageurl = mXptPersonDataBean.brokerIcon.url.replace("{size}", UrlConstant.ImgSize_800_600);
                        intent1.putExtra(Extras.STRING_KEY, imageurl);
                    }
                    mActivity.startActivity(intent1);
                } else if (!set.hasERP && !set.hasXPT && set.hasPORT) {
                    Intent intent1 = new Intent(mActivity, HeadActivity.class);
                    if (mAgentinfo2 != null) {
                        intent1.putExtra(Extras.STRING_KEY, mAgentinfo2.getHeaderImage());
                    }
                    mActivity.startActivity(intent1);
                }

                break;
            case R.id.ll_my_performance:
                // Returns early while the ERP person data is missing, recording the exit event
                // first because the one at the end is skipped.
                if (mPersonalBean == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                loseFocus();
                Intent intent1 = new Intent(mActivity, MeritActivity.class);
                intent1.putExtra(Extras.OBJECT_KEY, mPersonalBean);
                mActivity.startActivity(intent1);
                break;

            case R.id.rl_cameraman_appointment:
                // Hands SystemUtil.enterReact the session, person id, server base address and the
                // AppointmentList scene; nothing opens without login data.
                if (loginData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sessionId", loginData.sessionId);
                    bundle.putString("personId", loginData.personId);
                    bundle.putString("sceneType", "AppointmentList");
                    bundle.putString("domain", BaseActivity.ip);
                    SystemUtil.enterReact(v.getContext(), bundle);
                }
                break;
            case R.id.rl_sunpan:
                SystemUtil.gotoActivity(mActivity, SunPanListActivity.class, false);
                break;
            case R.id.rl_browser_history:
                SystemUtil.gotoActivity(mActivity, BrowserHistoryActivity.class, false);
                break;

            case R.id.rl_my_extend_code:

                // 我的推广码
                Intent extendCodeIntent = new Intent(mActivity, MyExtendCodeActivity.class);
                // Any of these extras is null if no loader has filled it yet.
                extendCodeIntent.putExtra("headUrl", headUrl);
                extendCodeIntent.putExtra("agentName", agentName);
                extendCodeIntent.putExtra("orgName", orgName);
                mActivity.startActivity(extendCodeIntent);
                break;

            case R.id.rl_smart_idea:
                Intent intent3 = new Intent(v.getContext(), SmartIdeasActivity.class);
                startActivity(intent3);
                break;

            case R.id.rl_setting:
                loseFocus();
                Intent intent2 = new Intent(mActivity, SettingActivityNew.class);
                mActivity.startActivity(intent2);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 跳转到交易报表列表页面
     */
    private void gotoTradeReportActivity() {
        Intent intent = new Intent(mActivity, TradeReportActivity.class);
        startActivity(intent);
    }


    /**
     * Posted after a new XPT head image: the stored icon URL is replaced so later full-size views
     * use it, and the 200x200 version is shown now. getUrl must not be null, since replace is
     * called on it.
     */
    public void onEventMainThread(ImageLoadResultInfo imageLoadResultInfo) {

        if (mXptPersonDataBean != null && mXptPersonDataBean.brokerIcon != null) {
            mXptPersonDataBean.brokerIcon.url = imageLoadResultInfo.getUrl();
        }

        String imageurl = imageLoadResultInfo.getUrl().replace("{size}", UrlConstant.ImgSize_200_200);
        imageLoader.displayImage(imageurl, mCircleImageView);
    }

    /**
     * Shows the event's bitmap directly and keeps the PORT info's header URL in step, so
     * HeadActivity later opens the new picture.
     */
    public void onEventMainThread(PortHeaderImageInfo headimageInfo) {
        mCircleImageView.setImageBitmap(headimageInfo.getBitmap());
        if (mAgentinfo2 != null) {
            mAgentinfo2.setHeaderImage(headimageInfo.getUrl());
        }
    }

    /**
     * Any String posted on the default bus reaches this handler; empty strings are ignored, others
     * replace the shown name and the PORT agent's name.
     */
    public void onEventMainThread(String name) {
        if (!TextUtils.isEmpty(name)) {
            mName.setText(name);
            if (mAgentinfo2 != null) {
                mAgentinfo2.setName(name);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
    }

    // 将头像和用户名以手机号为键缓存起来
    public void cacheHeadAndName(String headUrl, String name) {
        if (headUrl == null) {
            ((ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike()).getTinyDb().putString(mActivity.loginData.cell, name);
        } else {
            ((ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike()).getTinyDb().putString(mActivity.loginData.cell, headUrl + "," + name);
        }

    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            case 125:
                // Each location value falls back to an empty string when nothing was stored, and
                // is sent as it is.
                String latitude = spCache.getString("login_latitude", "");
                String longitude = spCache.getString("login_longitude", "");
                String address = spCache.getString("login_address", "");

                // Failures and special status codes are ignored, so mXptPersonDataBean keeps its
                // previous value, null on a first load.
                XPTUserHelper.queryXPTUserInfoV430(mActivity, mActivity.loginData.sessionId, latitude, longitude, address,
                        new XPTUserHelper.XPTUserListener() {
                            @Override
                            public void onSuccess(ModelWrapper.XPTUserData data) {
                                // Drawn here when the tab shows the XPT data (XPT without ERP).
                                mXptPersonDataBean = data;
                                // isAdded keeps a late answer from touching the views of a removed
                                // fragment.
                                if (isAdded() && !set.hasERP && set.hasXPT) {
                                    initXptData();
                                }
                            }

                            @Override
                            public void onFail(String failMsg) {

                            }

                            @Override
                            public void handleSpecialCode(String statusCode) {
                            }
                        });

                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case 125:
                // On denial the XPT query never starts, so mXptPersonDataBean stays null and XPT
                // users see only the placeholder name.
                EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.rationale_login), list);

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so EasyPermissions can dispatch it to onPermissionGranted or
        // onPermissionDenied.
        EasyPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
