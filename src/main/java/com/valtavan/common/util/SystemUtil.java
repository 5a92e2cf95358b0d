/*
 * Static helpers that launch the app's screens and outside apps, mostly by building an Intent,
 * copying caller values into extras, and calling startActivity or startService. Most screen jumps
 * go through gotoActivity, which copies a map of Serializable values into extras. The React
 * screens get a Bundle stored under the "map_data" extra, with a "target" key naming the page and,
 * for some pages, a nested Bundle stored under that same key. Login handling saves or clears agent
 * data, tags the device for push by city, and then restarts through the launcher screen. Sharing
 * helpers check that the target package is installed before firing an explicit component, and show
 * a toast otherwise.
 */
package com.valtavan.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.ValtaVanTinkerApplicationLike;
import com.valtavan.app.activity.AdvertiseDetailActivity;
import com.valtavan.app.activity.CommonWebActivity;
import com.valtavan.app.activity.QrCodeActivity;
import com.valtavan.app.activity.RAEnterActivity;
import com.valtavan.app.activity.XPTReactMainActivity;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.PKTLaucherActivity;
import com.valtavan.constant.Constant;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.AddTaxCalcActivity;
import com.valtavan.erp.activity.AddTaxManualActivity;
import com.valtavan.erp.activity.ComplaintDetailActivity;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.InviteBean;
import com.valtavan.erp.model.OwnerBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.HousePurposeEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.PropertyTypeSubclassEnum;
import com.valtavan.erp.qenum.ShareHouseTaxTypeEnum;
import com.valtavan.erp.qenum.WhatToMainEnum;
import com.valtavan.port.activity.FangyuanDetailO2OActivity;
import com.valtavan.port.activity.PortMainActivity;
import com.valtavan.port.activity.PublishedListActivity;
import com.valtavan.port.activity.ReleaseHomesO2OMessageActivity;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.RoomDetail;
import com.valtavan.port.util.PortUtil;
import com.valtavan.push.PushMessageClickService;
import com.valtavan.push.PushUtils;
import com.valtavan.push.UploadPushRegisterService;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.tinker.util.QFTinkerApplicationContext;
import com.valtavan.tinker.util.TinkerManager;
import com.valtavan.xinpantong.manager.UserManager;
import com.valtavan.xinpantong.pojo.UserInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
public class SystemUtil {

    /**
     * 跳转到系统网络配置页面
     * @param mActivity
     */
    public static void gotoNetworkSetting(Activity mActivity) {
        // Devices above API 10 open the platform wireless settings action; older ones get an
        // explicit component in the system settings package instead.
        Intent intent = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(component);
        }
        mActivity.startActivity(intent);
    }


    /**
     * 检查服务是否运行中
     *
     * @param context
     * @param serviceName 验证的服务包名+类名
     * @return
     */
    public static boolean checkServiceRunning(Context context, String serviceName) {
        // Matches on the exact fully qualified class name, so a short class name never matches. On
        // newer Android releases the platform returns only the caller's own services from this
        // list.
        boolean serviceExist = false;
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the scan is not cut off by a count
        // limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceName)) {
                MyLogger.getLogger().d(serviceName + " exist !");
                serviceExist = true;
                break;
            }
        }
        return serviceExist;
    }

    public static void gotoActivity(Activity oldAct, Class<? extends Activity> newActClass, boolean closeMe) {
        gotoActivity(oldAct, newActClass, closeMe, null);
    }

    /**
     * Each map entry becomes an extra under the same key; a null map starts the activity with no
     * extras. When closeMe is true the old activity finishes only after the new one has been
     * started.
     */
    public static void gotoActivity(Activity oldAct, Class<? extends Activity> newActClass, boolean closeMe, Map<String, Serializable> parameters) {
        Intent intent = new Intent(oldAct, newActClass);
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                intent.putExtra(key, parameters.get(key));
            }
        }
        oldAct.startActivity(intent);
        if (closeMe)
            oldAct.finish();
    }


    /**
     * Same extra copying as gotoActivity, but the new screen is started with requestCode so its
     * result comes back to oldAct's onActivityResult.
     */
    public static void gotoActivityForResult(Activity oldAct, Class<? extends Activity> newActClass, boolean closeMe, Map<String, Serializable> parameters, int requestCode) {
        Intent intent = new Intent(oldAct, newActClass);
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                intent.putExtra(key, parameters.get(key));
            }
        }
        oldAct.startActivityForResult(intent, requestCode);
        if (closeMe)
            oldAct.finish();
    }

    /**
     * 进入主页面（ERP、新房通或端口）；启动页留在主页面之下
     */
    public static void gotoMainUI(Activity oldAct, Class<? extends Activity> mainActClass, Map<String, Serializable> parameters) {
        // closeMe is false on purpose, so the calling screen stays in the back stack under the
        // main screen.
        gotoActivity(oldAct, mainActClass, false, parameters);
    }

    /**
     * 进入端口
     */
    public static void goToValtavanPort(BaseActivity mActivity) {
        // The boolean flag under EXTRA_PORT_PAGE is the only extra the port screen receives from
        // here.
        Map<String, Serializable> params = new HashMap<>();
        params.put(PortMainActivity.EXTRA_PORT_PAGE, true);
        gotoActivity(mActivity, PortMainActivity.class, false, params);
    }

    public static void goBack(Activity act) {
        act.finish();
    }

    public static void closeMe(Activity act) {
        act.finish();
    }

    public static void uploadPushRegister(Context context) {
        // Starts the upload service only when it is not already running and the stored login data
        // has a non-empty ERPHost. Otherwise the call does nothing.
        if (!SystemUtil.checkServiceRunning(context, "com.valtavan.push.UploadPushRegisterService")) {//如果服务没有运行中则开启
            ModelWrapper.LoginAllData loginData = PortUtil.getLoginAllData();
            if (loginData != null && !TextUtils.isEmpty(loginData.ERPHost)) {
                // The intent is built on the application context so it does not hold a reference
                // to the caller.
                Intent intent = new Intent(context.getApplicationContext(), UploadPushRegisterService.class);
                context.startService(intent);
            }
        }
    }

    public static void clickPushMsg(Context context, String batchId, String pushChannel) {
        // Passes the push batch id and channel to the click-tracking service; null values are
        // passed through as they are.
        Intent intent = new Intent(context.getApplicationContext(), PushMessageClickService.class);
        intent.putExtra(PushUtils.BATCH_ID, batchId);
        intent.putExtra(PushUtils.PUSH_CHANNEL, pushChannel);
        context.startService(intent);
    }

    public static Intent getLaunchIntent(Context context, Map<String, Serializable> parameters) {
        // Every launch through this intent goes to PKTLaucherActivity, carrying the caller's map
        // entries as extras.
        Intent intent = new Intent(context, PKTLaucherActivity.class);
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                intent.putExtra(key, parameters.get(key));
            }
        }
        return intent;
    }

    public static void gotoLaunchUI(Context context, Map<String, Serializable> parameters) {
        Intent intent = getLaunchIntent(context, parameters);
        context.startActivity(intent);
        // Only an Activity can be finished. A plain Context just starts the launcher and stays as
        // it is.
        if (context instanceof Activity) {//销毁自身
            ((Activity) context).finish();
        }
    }

    /**
     * <p>登录返回后处理逻辑
     *
     * @param isLoginSuccess
     */
    public static void onLoginNext(Activity context, boolean isLoginSuccess, AgentInfo2 agentInfo) {
        // Writes null login info into the "prefs" preferences so a failed login leaves no stale
        // user data behind.
        if (!isLoginSuccess) {//登录失败则清除登录信息的用户信息
            PortUtil.saveLoginInfo(context.getSharedPreferences("prefs", Context.MODE_PRIVATE), null);
        }
        if (isLoginSuccess) {// 登录成功
            //极光注册tag ： CITY_$城市ID
            String JPId = JPushInterface.getRegistrationID(context);
            final ModelWrapper.LoginAllData loginData = PortUtil.getLoginAllData();
            // The city tag is set only when login data exists, the device is registered, and
            // PortUtil reports the XFT permission.
            if (loginData != null && !TextUtils.isEmpty(JPId) && PortUtil.hasXFTAuth()) {
                setJPushCityIdTag(context);
            }
        }
        Map<String, Serializable> map = new HashMap<>();
        // This entry is put on both success and failure, so the launcher always sees FromOther as
        // the entry reason.
        map.put(Extras.ENUM_KEY, WhatToMainEnum.FromOther);

        // Agent data is saved and forwarded only when the login succeeded and an AgentInfo2 was
        // supplied. The launcher then gets fromLogin=true plus the agent object.
        if (isLoginSuccess && agentInfo != null) {
            PortUtil.saveAgentInfo(agentInfo.getPersonId(), agentInfo.getName(), agentInfo.getPhone()
                    , agentInfo.getCity(), agentInfo.getHeaderImage(), agentInfo.getStatus(), agentInfo.getAuditStatus());
            PortUtil.onPortAnalysis(context);
            map.put("fromLogin", true);
            map.put("mAgentinfo", agentInfo);
        }
        // gotoLaunchUI also finishes this activity, so the login screen is removed once the
        // launcher starts.
        SystemUtil.gotoLaunchUI(context, map);
    }

    /**
     * Reads login data again instead of taking it as a parameter, so it relies on onLoginNext
     * having already checked that it is non-null.
     */
    private static void setJPushCityIdTag(final Activity context) {
        Set<String> tags = new HashSet<>();
        ModelWrapper.LoginAllData loginData = PortUtil.getLoginAllData();
        // For example, a city value of "5" gives the single tag "CITY_5". Setting tags this way
        // replaces the device's tag set with just this one.
        String cityKey = "CITY_" + loginData.city;
        tags.add(cityKey);
        // The callback ignores the result code, so a failed tag upload is not retried or reported.
        JPushInterface.setTags(context, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                return;
            }
        });
    }

    /**
     * taxItem must be non-null because its fields are read at once. Both target screens get the
     * callback name and the item under "callBack" and "model".
     */
    public static void goToShareHouseTaxCalc(final Activity context, String callBack, ModelWrapper.TaxItem taxItem) {
        Map<String, Serializable> map = new HashMap<>();
        map.put("callBack", callBack);
        map.put("model", taxItem);
        // A saveType from the server decides the screen first; only when it is neither MANUAL nor
        // CALC does the property type decide.
        if (TextUtils.equals(taxItem.saveType, ShareHouseTaxTypeEnum.MANUAL.name())) {//手动
            SystemUtil.gotoActivity(context, AddTaxManualActivity.class, false, map);
        } else if (TextUtils.equals(taxItem.saveType, ShareHouseTaxTypeEnum.CALC.name())) {//计算
            SystemUtil.gotoActivity(context, AddTaxCalcActivity.class, false, map);
        } else {//服务后台没有返回配置
            // Fallback rule: calc mode needs the global tax switch on and a propertyType in the
            // listed subclasses. For example, saveType null, switch on and propertyType "VILLA"
            // opens AddTaxCalcActivity. A switch that is off, or any other type, opens the manual
            // screen.
            if (BaseServiceUtil.isTaxSwitch() && (TextUtils.equals(taxItem.propertyType, PropertyTypeSubclassEnum.APARTMENT.name())
                    || TextUtils.equals(taxItem.propertyType, PropertyTypeSubclassEnum.VILLA.name())
                    || TextUtils.equals(taxItem.propertyType, PropertyTypeSubclassEnum.RAISEFUNDS.name())
                    || TextUtils.equals(taxItem.propertyType, PropertyTypeSubclassEnum.WELFARE.name())
                    || TextUtils.equals(taxItem.propertyType, PropertyTypeSubclassEnum.PROTECTION.name())
                    || TextUtils.equals(taxItem.propertyType, PropertyTypeSubclassEnum.ARMY.name())
                    || TextUtils.equals(taxItem.propertyType, PropertyTypeSubclassEnum.DORMITORY.name())
                    || TextUtils.equals(taxItem.propertyType, PropertyTypeSubclassEnum.VILLA.name())
                    || TextUtils.equals(taxItem.propertyType, PropertyTypeSubclassEnum.TUBULAR.name())
                    || TextUtils.equals(taxItem.propertyType, PropertyTypeSubclassEnum.STONE.name()))) {//税费开关打开且房源类型符合时走计算模式
                SystemUtil.gotoActivity(context, AddTaxCalcActivity.class, false, map);
            } else {//手动
                SystemUtil.gotoActivity(context, AddTaxManualActivity.class, false, map);
            }
        }
    }

    /**
     * 投诉详情
     *
     * @param context
     */
    public static void goToComplainDetail(BaseActivity context, String billId) {
        Map<String, Serializable> parms = new HashMap<>();
        // The bill id travels under the generic STRING_KEY extra.
        parms.put(Extras.STRING_KEY, billId);
        SystemUtil.gotoActivity(context, ComplaintDetailActivity.class, false, parms);
    }

    /**
     * 个税计算
     *
     * @param context
     */
    public static void goToTaxCalc(BaseActivity context) {
        Map<String, Serializable> parms = new HashMap<>();
        // CommonWebActivity reads the page address from STRING_KEY and the title from STRING_KEY1.
        parms.put(Extras.STRING_KEY, Constant.URL_TAX_CALC);
        parms.put(Extras.STRING_KEY1, context.getString(R.string.tax_calc));
        SystemUtil.gotoActivity(context, CommonWebActivity.class, false, parms);
    }

    /**
     * 到星房通首页
     *
     * @param context
     */
    public static void goToXPTMain(BaseActivity context) {
        ModelWrapper.LoginAllData loginData = PortUtil.getLoginAllData();
        // A missing session id or an empty permission list counts as an expired session, just like
        // missing login data.
        if (loginData == null || TextUtils.isEmpty(loginData.sessionId) || loginData.productPermissionList == null || loginData.productPermissionList.size() == 0) {
            // A throwaway ReturnResult is built only to reuse its onSessionExpire handling for the
            // current screen.
            ReturnResult<ModelWrapper.LoginAllData> dummData = new ReturnResult<>("会话过期");
            dummData.onSessionExpire(context);
            return;
        }
        ModelWrapper.PermissionSet permission = PortUtil.getPermission(loginData);
        if (!permission.hasXPT) {
            // Without the XPT permission the user sees a confirm dialog with the support phone
            // text, and no navigation happens.
            Dialog messageDialog = DialogFactory.creatConfirmDialog(context, context.getString(R.string.call_custom_phone));
            messageDialog.show();
        } else {//goto hybird and container
            // expandId -1 and null garden, target and extras mean the React main screen opens on
            // its default page.
            SystemUtil.gotoXPTReactActity(context, XPTReactMainActivity.class, loginData, -1, null, null, null);
        }
    }

    /**
     * goto XPT react native
     *  @param context
     * @param newActClass
     * @param loginData  初始化不为空
     * @param expandId
     * @param gardenName
     * @param target
     */
    public static void gotoXPTReactActity(Context context, Class<? extends Activity> newActClass, ModelWrapper.LoginAllData loginData, int expandId, String gardenName, String target, Map<String, Serializable> extra) {
        // Delegates with no React parameters and without FLAG_ACTIVITY_NEW_TASK, so the context
        // passed in should be an Activity.
        gotoXPTReactActity(context, newActClass, loginData, expandId, gardenName, target, extra, null, false);
    }

    /**
     * 进入星房通react界面
     *
     * @param context
     * @param newActClass
     * @param loginData
     * @param expandId
     * @param gardenName
     * @param target
     * @param extra
     */
    public static void gotoXPTReactActity(Context context, Class<? extends Activity> newActClass, ModelWrapper.LoginAllData loginData, int expandId, String gardenName, String target, Map<String, Serializable> extra, Map<String, String> rnParms, boolean isNeedNewTask) {
        // A user record with a positive broker id is required; otherwise only a toast is shown and
        // nothing is launched.
        UserInfo userInfo = UserManager.getInstance().getUserInfo(context);

        if (userInfo != null && userInfo.getBrokerId() > 0) {
            try {
                Bundle bundle = new Bundle();//用来传递消息数据
                // With null login data the session, account, broker and company keys are left out,
                // but the other keys are still sent.
                if (loginData != null) {
                    bundle.putString("sessionId", loginData.sessionId);
                    bundle.putString("accountId", userInfo.brokerPhone);
                    bundle.putString("brokerId", String.valueOf(userInfo.getBrokerId()));
                    bundle.putString("companyType", userInfo.companyType);
                }
                // Both feature flags default to true when the cache has never stored them.
                SharedPreferences spCache = ((ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike()).getSpCache();
                boolean commissionRate = spCache.getBoolean("XPTCommision", true);
                boolean reward = spCache.getBoolean("XPTDaiKanJang", true);
                bundle.putBoolean("commissionRate", commissionRate);
                bundle.putBoolean("reward", reward);
                bundle.putString("baseUrl", "http://xf.newhouse.example/newhouse-web/");
                // Only positive ids are sent, so the -1 used by goToXPTMain leaves expandId out of
                // the bundle.
                if (expandId > 0) {
                    bundle.putInt("expandId", expandId);
                }
                if (!TextUtils.isEmpty(gardenName)) {//小区项目名
                    bundle.putString("gardenName", gardenName);
                }
                if (!TextUtils.isEmpty(target)) {//跳转RN页组件ID
                    bundle.putString("target", target);
                }
                // These entries go into the same bundle after the fixed keys, so a React parameter
                // with a name like "target" or "baseUrl" replaces the value set above.
                if (rnParms != null) {//跳转RN参数
                    Set<String> keys = rnParms.keySet();
                    for (String key : keys) {
                        bundle.putString(key, rnParms.get(key));
                    }
                }
                Intent intent = new Intent(context, newActClass);
                intent.putExtra("map_data", bundle);
                // Unlike rnParms, these extras go on the Intent itself, not into the "map_data"
                // bundle.
                if (extra != null) {
                    Set<String> keys = extra.keySet();
                    for (String key : keys) {
                        intent.putExtra(key, extra.get(key));
                    }
                }
                // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, such as an
                // application context.
                if (isNeedNewTask) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        } else {
            ToastHelper.ToastSht("没有获取到新房信息", context.getApplicationContext());
        }
    }

    /**
     * 跳转到全房通真人陪看界面
     * @param context
     * @param newActClass
     */
    public static void gotoValtavanHistoryReactActity(BaseActivity context, Class<? extends Activity> newActClass, InviteBean inviteBean, String sessionId) {
        TelephoneUtil.TeleInfo teleInfo = TelephoneUtil.getOverallIEME(context.getApplicationContext());
        // Utils.checkIeme filters the first device id, and the second is used as returned.
        String deviceID1 = Utils.checkIeme(context.getApplicationContext(), teleInfo.imei_1);
        String deviceID2 = teleInfo.imei_2;
        String deviceIDStr = "";
        // Both ids are joined with a comma only when both are non-empty and differ. For example,
        // "A" and "B" give "A,B", while "A" and "A", or "A" and "", give just "A".
        if (!TextUtils.isEmpty(deviceID1) && !TextUtils.isEmpty(deviceID2) && !TextUtils.equals(deviceID1, deviceID2)) {
            deviceIDStr = deviceID1 + "," + deviceID2;
        } else {
            deviceIDStr = deviceID1;
        }
        Bundle bundle = new Bundle();//用来传递消息数据
        bundle.putString("target", "History");
        // The History page uses getProjectName, while Evaluation and TaskList use getProjectName1
        // for their base URL.
        bundle.putString("baseUrl", BaseActivity.ip + ERPUrls.getProjectName());
        bundle.putString("sessionId", sessionId);
        // The page's own fields sit in a nested bundle stored under the same key as the target,
        // "History".
        Bundle infobundle = new Bundle();
        infobundle.putString("activeAt", inviteBean.activeAt);
        infobundle.putString("beInviteId", inviteBean.id);
        infobundle.putString("cell", inviteBean.cell);
        infobundle.putString("deviceId", deviceIDStr);
        infobundle.putBoolean("isPrivate", inviteBean.isPrivate);
        infobundle.putString("lastBrowseAt", inviteBean.lastBrowseAt);
        infobundle.putString("name", inviteBean.customerName);
        infobundle.putString("regAt", inviteBean.regAt);
        infobundle.putString("customerId", inviteBean.customerId);
        // inviteBean must be non-null, because its fields are read while this nested bundle is
        // filled.
        bundle.putBundle("History", infobundle);
        Intent intent = new Intent(context, newActClass);
        intent.putExtra("map_data", bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到全房通反馈评价页面
     *
     * @param context
     * @param newActClass
     */
    public static void gotoEvaluationReactActity(BaseActivity context, Class<? extends Activity> newActClass, String sessionId, String personId) {
        Bundle bundle = new Bundle();//用来传递消息数据
        bundle.putString("target", "Evaluation");
        bundle.putString("baseUrl", BaseActivity.ip + ERPUrls.getProjectName1());
        bundle.putString("sessionId", sessionId);
        Bundle infobundle = new Bundle();
        // The nested bundle under "Evaluation" carries only the person id.
        infobundle.putString("personId", personId);
        bundle.putBundle("Evaluation", infobundle);
        Intent intent = new Intent(context, newActClass);
        intent.putExtra("map_data", bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到外呼任务，跟进任务列表
     *
     * @param context
     * @param newActClass
     */
    public static void gotoTaskListReactActity(BaseActivity context, Class<? extends Activity> newActClass, String sessionId) {
        // TaskList needs no nested bundle: just the target, base URL and session.
        Bundle bundle = new Bundle();//用来传递消息数据
        bundle.putString("target", "TaskList");
        bundle.putString("baseUrl", BaseActivity.ip + ERPUrls.getProjectName1());
        bundle.putString("sessionId", sessionId);
        Intent intent = new Intent(context, newActClass);
        intent.putExtra("map_data", bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到考勤入职react页面
     * @param context
     * @param newActClass
     * @param sessionId
     * @param loginData
     */
    public static void gotoAttendanceCardReactActity(BaseActivity context, Class<? extends Activity> newActClass, String sessionId, ModelWrapper.LoginAllData loginData) {
        Bundle bundle = new Bundle();//用来传递消息数据
        bundle.putString("target", "AttendanceCard");
        bundle.putString("baseUrl", BaseActivity.ip + ERPUrls.getProjectName());
        bundle.putString("sessionId", sessionId);
        Bundle infobundle = new Bundle();
        // loginData must be non-null here, since personId, isStoreManager() and bizType are read
        // without a check.
        infobundle.putString("personId", loginData.personId);
        ModelWrapper.WifiResult wifiResult = Utils.getWIFISSID(context);

        // When no Wi-Fi info is available the wifiName and wifiBSSID keys are left out, not set to
        // empty.
        if (wifiResult != null) {
            infobundle.putString("wifiName", wifiResult.ssid);
            infobundle.putString("wifiBSSID", wifiResult.bsid);
        }
        infobundle.putBoolean("isStoreManager", loginData.isStoreManager());
        // The "isManager" key carries the bizType string, not a boolean.
        infobundle.putString("isManager", loginData.bizType);
        bundle.putBundle("AttendanceCard", infobundle);
        Intent intent = new Intent(context, newActClass);
        intent.putExtra("map_data", bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到入职流转菜单react页面
     * @param context
     * @param newActClass
     * @param sessionId
     * @param applyId
     */
    public static void gotoApprovalApplyReactActity(BaseActivity context, Class<? extends Activity> newActClass, String sessionId, String applyId) {
        Bundle bundle = new Bundle();//用来传递消息数据
        bundle.putString("target", "ApprovalApply");
        bundle.putString("baseUrl", BaseActivity.ip + ERPUrls.getProjectName());
        bundle.putString("sessionId", sessionId);
        Bundle infobundle = new Bundle();
        // The apply id is nested under "ApprovalApply", following the target-named bundle layout
        // of the other React pages.
        infobundle.putString("applyId", applyId);
        bundle.putBundle("ApprovalApply", infobundle);
        Intent intent = new Intent(context, newActClass);
        intent.putExtra("map_data", bundle);
        context.startActivity(intent);
    }

    /**
     * 进入广告详情页
     * @param mActivity
     * @param model
     */
    public static void gotoAdvertise(Activity mActivity, ModelWrapper.ADItem model) {
        // A null model or an empty URL opens nothing and gives the user no feedback.
        if (model == null) return;
        String link = model.URL;
        if (!TextUtils.isEmpty(link)) {
            Map<String, Serializable> parms = new HashMap<>();
            parms.put(Extras.OBJECT_KEY, model);
            SystemUtil.gotoActivity(mActivity, AdvertiseDetailActivity.class, false, parms);
        }
    }


    /**
     * 打开微信
     *
     * @param context
     */
    public static void goToWeChat(Context context) {
        // Starts the package's launcher activity as an explicit component. NEW_TASK lets this work
        // from a non-Activity context.
        if (Utils.isPackageExisted(context, "com.tencent.mm")) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } else {
            ToastHelper.ToastSht("没有安装微信!", context.getApplicationContext());
        }
    }

    /**
     * 打开QQ
     *
     * @param context
     */
    public static void goToQQ(Context context) {
        // Same launch pattern as goToWeChat, aimed at a different package and its splash activity.
        if (Utils.isPackageExisted(context, "com.tencent.mobileqq")) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } else {
            ToastHelper.ToastSht("没有安装QQ!", context.getApplicationContext());
        }
    }

    /**
     * 打开住房服务
     *
     * @param context
     */
    public static void goToMjjrpt(Context context) {
        // The package checked and launched is this running application's own package, and its
        // WelcomeActivity is targeted with a launcher-style intent.
        if (Utils.isPackageExisted(context, QFTinkerApplicationContext.application.getPackageName())) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName(QFTinkerApplicationContext.application.getPackageName(), "com.valtavan.app.base.WelcomeActivity");

            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } else {
            // The app name in the toast comes from the cropper library's string resources, not
            // from this app's R.
            ToastHelper.ToastSht("没有安装" + context.getString(com.edmodo.cropper.R.string.app_name) + "!", context.getApplicationContext());
        }
    }

    /**
     * 分享朋友圈
     *
     * @param context
     * @param desc
     * @param fileList
     */
    public static void goToWexinCircleShare(Context context, String desc, List<File> fileList) {
        // Uses a long toast here, while the other install checks use a short one.
        if (!Utils.isPackageExisted(context.getApplicationContext(), "com.tencent.mm")) {
            ToastHelper.ToastLg("请先安装微信!", context.getApplicationContext());
        } else {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(componentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            if (!TextUtils.isEmpty(desc)) {
                intent.putExtra("Kdescription", desc);// 描述
            }
            // 判断文件列表是否为空

            ArrayList<Uri> uriList = new ArrayList<>();
            // A null or empty list sends no EXTRA_STREAM, so only the description (if any) is
            // shared.
            if (fileList != null && fileList.size() > 0) {
                for (File file : fileList) {
                    // Each file is turned into a URI by FileUtil.getCameraOutUri, which the
                    // receiving app then reads.
                    uriList.add(FileUtil.getCameraOutUri(context, file));
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            }

            context.startActivity(intent);
        }
    }

    /**
     * Message-type selector for shareMsg: 0 shares plain text and 1 shares a Drawable as an image.
     * These are public and non-final, so they can be reassigned at runtime.
     */
    public static int TEXT = 0;
    public static int DRAWABLE = 1;

    /**
     * 分享到微信好友
     *
     * @param msgTitle 消息标题
     * @param msgText  消息内容
     * @param type     分享的消息类型，文本
     */
    public static void shareWeChatFriend(Context context, String msgTitle, String msgText, int type, final Drawable drawable) {
        // All three share entry points pass a non-empty package name, so shareMsg always targets
        // an explicit component from them and never shows the chooser.
        shareMsg(context, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "微信", msgTitle, msgText, type, drawable);
    }

    /**
     * 分享到微信朋友圈
     *
     * @param msgTitle 消息标题
     * @param msgText  消息内容
     * @param type     分享的消息类型，文本
     */
    public static void shareWeChatFriendCircle(Context context, String msgTitle, String msgText, int type, final Drawable drawable) {
        shareMsg(context, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", "微信", msgTitle, msgText, type, drawable);
    }

    /**
     * 分享到QQ好友
     *
     * @param msgTitle 消息标题
     * @param msgText  消息内容
     * @param type     分享的消息类型，文本
     */
    public static void shareQQFriend(Context context, String msgTitle, String msgText, int type, final Drawable drawable) {
        shareMsg(context, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", "QQ", msgTitle, msgText, type, drawable);
    }

    /**
     * 多种分享功能,目前是分享到好友和朋友圈
     * @param context 上下文
     * @param msgTitle 消息标题
     * @param msgText 消息内容
     * @param type 消息的类型，支持图片和文本
     * @param packageName 所要分享的应用包名
     * @param activityName 分享到的应用页面的地址
     * @param appname 应用名称，提示用，比如”请先安装XXX“
     */
    @SuppressLint("NewApi")
    private static void shareMsg(Context context, String packageName, String activityName, String appname, String msgTitle, String msgText
            , int type, Drawable drawable) {
        // An empty package name skips the install check and later falls back to the system
        // chooser.
        if (!packageName.isEmpty() && !isAvilible(context, packageName)) {
            Toast.makeText(context, "请先安装" + appname, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A type that is neither TEXT nor DRAWABLE sets no MIME type and no stream, leaving only
        // the subject and text extras.
        if (type == TEXT) {
            intent.setType("text/plain"); // 纯文本
        } else if (type == DRAWABLE) {//绘图
            intent.setType("image/png");
            // The cast means a DRAWABLE share needs a BitmapDrawable; another Drawable type throws
            // ClassCastException.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bt = bd.getBitmap();
            // The bitmap is written into the shared MediaStore images collection to get a URI
            // other apps can read. A null path means the insert failed, so a toast is shown and
            // nothing is shared.
            String imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), bt, null, null);
            if (imagePath == null) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = Uri.parse(imagePath);
            intent.putExtra(Intent.EXTRA_STREAM, uri);//分享单张图片
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);// 消息标题
        // Three-way text rule: the friend image screen gets no text, the timeline screen gets it
        // as "Kdescription", and any other target gets EXTRA_TEXT.
        if (!"com.tencent.mm.ui.tools.ShareImgUI".equals(activityName)) {// 不是分享到微信好友时才有这个屬性
            if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(activityName)) {// 朋友圈
                intent.putExtra("Kdescription", msgText);// 描述
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, msgText);// 消息内容
            }
        }
        // setFlags replaces any earlier flags with NEW_TASK only, so non-Activity contexts can
        // start the share screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!packageName.isEmpty()) {
            intent.setComponent(new ComponentName(packageName, activityName));
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, msgTitle));// 系统分享对话框标题
        }
    }

    /**
     * 判断某应用是否安装
     *
     * @param context
     * @param packageName 应用程序的包名
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Scans every installed package and compares names ignoring case; the first match returns
        // true.
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // An empty installed list, or no match, returns false.
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    /**
     * 跳转到全房邦V4.0
     * @param mActivity
     */
    public static void goToValtavanPortV4(BaseActivity mActivity) {
        // Opens the published list screen with no extras.
        Intent intent = new Intent(mActivity, PublishedListActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到二维码页面
     */
    public static void goToQRCode(BaseActivity self) {
        // Opens the QR code screen with no extras.
        Intent i = new Intent(self, QrCodeActivity.class);
        self.startActivity(i);
    }

    /**
     * 跳转到O2O的房源详情页
     * @param context
     * @param roomCommentId
     */
    public static void goO2OHouseDetail(Context context, String roomCommentId, HouseState bizType, HousePurposeEnum roomType) {
        // The two enums are passed as Serializable extras, so the detail screen must read them
        // back with getSerializableExtra.
        Intent intent = new Intent(context, FangyuanDetailO2OActivity.class);
        intent.putExtra("roomCommentId", roomCommentId);
        intent.putExtra("bizType", bizType);
        intent.putExtra("roomType", roomType);
        context.startActivity(intent);
    }

    /**
     * 进入新房发布页
     *
     * @param context
     */
    public static void gotoO2OReleaseMessage(Context context, String houseId, String roomId, int bedRoom, int livingRoom, String gardenId, String bizType, RoomDetail roomDetail, boolean isEdit, boolean isBuilding, boolean isFromJoin) {
        Intent intent = new Intent(context, ReleaseHomesO2OMessageActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("houseId", houseId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("bedRoom", bedRoom);
        intent.putExtra("livingRoom", livingRoom);
        intent.putExtra("gardenId", gardenId);
        // STRING_KEY1 carries a boolean equal to !isBuilding: true for a non-building release and
        // false for a building.
        if (isBuilding) {
            intent.putExtra(Extras.STRING_KEY1, false);
        } else {
            intent.putExtra(Extras.STRING_KEY1, true);
        }

        intent.putExtra("Edit", isEdit);
        // roomDetail is only attached when present, so the release screen must cope with the extra
        // being absent.
        if (roomDetail != null) {
            intent.putExtra("roomDetail", roomDetail);
        }
        // The join flag is always sent, even when false.
        intent.putExtra(Extras.BOOLEAN_KEY_FROM_JOIN, isFromJoin);
        context.startActivity(intent);
    }

    /**
     * 进入带有参数的RN页面入口
     *
     * @param context
     * @param bundle  需要传递的参数
     */
    public static void enterReact(Context context, Bundle bundle) {
        // Every React entry here goes through RAEnterActivity with the caller's bundle as
        // "map_data". NEW_TASK is set because callers such as gotoCarmeramaSurvey pass an
        // application context.
        Intent intent = new Intent(context, RAEnterActivity.class);
        intent.putExtra("map_data", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the survey bundle from the house and login data and opens it through enterReact.
     * houseBean must be non-null; if it is null, the NullPointerException is caught and nothing
     * opens.
     */
    public static void gotoCarmeramaSurvey(BaseActivity context, ModelWrapper.LoginAllData loginData, HouseBean houseBean, ModelWrapper.HouseOperation operation, String sceneType) {
        try {
            Bundle bundle = new Bundle();//用来传递消息数据
            // Null login data leaves out the session, person and domain keys, while the house
            // fields are still sent.
            if (loginData != null) {
                bundle.putString("sessionId", loginData.sessionId);
                bundle.putString("personId", loginData.personId);
                bundle.putString("domain", BaseActivity.ip);

            }
            bundle.putString("houseId", houseBean.getId());
            bundle.putString("ownerId", houseBean.getHouseOwnerId());
            // Joined with single spaces; for example, garden "Park", building "3" and room "1201"
            // give "Park 3 1201". A null part shows up as the text "null".
            bundle.putString("houseName", houseBean.getGardenName() + " " + houseBean.getBuildingName() + " " + houseBean.getRoomNumber());
            bundle.putString("houseType", houseBean.getFormatHouse());
            // The area gets a square-metre unit appended, for example 89.5 becomes "89.5㎡".
            bundle.putString("buildArea", houseBean.getBuildArea() + "㎡");
            bundle.putString("roomCode", houseBean.getRoomCode());
            Gson gson = new Gson();
            ArrayList<OwnerBean> ownerList = houseBean.getOwnerList();
            // The owner list is sent as a JSON string, since a Bundle here holds only strings.
            // Gson turns a null list into the text "null".
            String json = gson.toJson(ownerList);
            bundle.putString("ownerList", json);
            // The appointment id is sent as "id" only when the operation, its survey info and a
            // non-empty appointment id all exist.
            if(operation !=null && operation.surveyInfo !=null && !TextUtils.isEmpty(operation.surveyInfo.appointmentId)){
                bundle.putString("id",operation.surveyInfo.appointmentId);
            }
            bundle.putString("sceneType", sceneType);
            // The application context is passed, which is why enterReact sets
            // FLAG_ACTIVITY_NEW_TASK.
            enterReact(context.getApplicationContext(), bundle);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
}
