/*
 * Static helpers for the port login session. They read the cached login JSON, turn its product
 * permission list into flags, build server URL prefixes and tear the session down on logout. Most
 * permission checks go through getPermission, which scans productPermissionList once and sets a
 * flag for each product id and status it accepts. Login data, credentials and per-phone login
 * hosts are written with commit under fixed keys ("login_data", "uname", "pwd",
 * "user_<phone>_loginIP"). Readers elsewhere in this class look values up by those keys. Agent
 * info and new-feature counters live in PortManager and the app's TinyDb, which other callers
 * share.
 */
package com.valtavan.port.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meizu.cloud.pushsdk.PushManager;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.valtavan.app.ValtaVanTinkerApplicationLike;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.react.RNEventListener;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.PortUrls;
import com.valtavan.im.util.CCPUtil;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.ModelWrapper.ADItem;
import com.valtavan.port.model.ModelWrapper.ActInfoItem;
import com.valtavan.port.model.ModelWrapper.LoginAllData;
import com.valtavan.port.model.ModelWrapper.LoginData;
import com.valtavan.port.model.ModelWrapper.Permission;
import com.valtavan.port.model.ModelWrapper.PermissionSet;
import com.valtavan.port.model.PortAgentBaseInfo;
import com.valtavan.push.PushUtils;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.tinker.util.TinkerManager;
import com.valtavan.xinpantong.manager.UserManager;
import com.umeng.analytics.MobclickAgent;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Type;
import java.util.Map;

public class PortUtil {

    /**
     * Copies an activity item into an ad item field by field, with the external link becoming the
     * URL; a null item gives null.
     */
    public static ADItem covertActInfo2AD(ActInfoItem actitem) {
        if (actitem == null) {
            return null;
        }
        ADItem adItem = new ADItem();
        adItem.TITLE = actitem.title;
        adItem.DESC = actitem.infoLead;
        adItem.THUMBNAILS = actitem.thumbnails;
        adItem.URL = actitem.externalInfo;

        return adItem;
    }

    /**
     * Reads the stored login data and returns its hasXPT flag; when nothing is stored,
     * getPermission receives null and returns an all-false set, so the result is false.
     */
    public static boolean hasXFTAuth() {
        LoginAllData loginData = getLoginAllData();
        PermissionSet permissionSet = getPermission(loginData);
        return permissionSet.hasXPT;
    }

    /**
     * Returns null when the "login_data" cache entry is absent or empty; otherwise Gson parses the
     * JSON through the instrumentation wrapper. saveLoginInfo writes this key and exitToLogin
     * clears it.
     */
    public static LoginAllData getLoginAllData() {
        //读取本地loginData
        String loginDataStr = ((ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike()).getSpCache().getString("login_data", null);
        LoginAllData loginData = null;
        if (!TextUtils.isEmpty(loginDataStr)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<LoginAllData>() {
            }.getType();
            loginData = (LoginAllData) NBSGsonInstrumentation.fromJson(gson,loginDataStr, listType);
        }

        return loginData;
    }

    /**
     * Returns false for null data or a null permission list before delegating to getPermission.
     */
    public static boolean hasERPPermission(LoginData loginData) {
        boolean bRet = false;
        if (null == loginData || null == loginData.productPermissionList) {
            return bRet;
        }

        PermissionSet permissionSet = getPermission(loginData);
        return permissionSet.hasERP;
    }

    /**
     * Same guard as hasERPPermission; this returns the hasPORT flag, which only an ACTIVATED
     * QFP003 entry sets.
     */
    public static boolean hasPortPermission(LoginData loginData) {
        boolean bRet = false;
        if (null == loginData || null == loginData.productPermissionList) {
            return bRet;
        }

        PermissionSet permissionSet = getPermission(loginData);
        return permissionSet.hasPORT;
    }

    /**
     * True when ERP is absent but port or XPT is present. For example, a list holding only QFP003
     * ACTIVATED gives true, and adding QFP001 TO_ACTIVATE makes it false.
     */
    public static boolean hasOnlyPortPermission(LoginData loginData) {
        boolean bRet = false;
        if(null == loginData || loginData.productPermissionList == null)
            return bRet;
        PermissionSet permissionSet = getPermission(loginData);
        if(!permissionSet.hasERP && (permissionSet.hasPORT || permissionSet.hasXPT)){
            bRet = true;
        }
        return bRet;
    }

    /**
     * Joins product ids with commas and trims the trailing one, so ids A and B give "A,B"; a null
     * or empty list gives "". loginData itself must not be null.
     */
    public static String getPermissionStr(LoginData loginData) {
        StringBuilder retStr = new StringBuilder();
        if (null != loginData.productPermissionList && loginData.productPermissionList.size() > 0) {
            for (Permission permisson : loginData.productPermissionList) {
                retStr.append(permisson.productId);
                retStr.append(",");
            }
        }
        if (retStr.length() > 0) {
            return retStr.substring(0, retStr.length() - 1);
        }
        return retStr.toString();
    }

    /**
     * Flags start false and are only ever set to true, so entry order and duplicates cannot clear
     * a flag. QFP001 and QFP002 count when ACTIVATED or TO_ACTIVATE, while QFP003 counts only when
     * ACTIVATED. Each entry's productId and status must be non-null, since equals is called on
     * them.
     */
    public static PermissionSet getPermission(LoginData loginData) {
        PermissionSet mPermission = new PermissionSet();
        if (null != loginData && null != loginData.productPermissionList && loginData.productPermissionList.size() > 0) {
            for (Permission permisson : loginData.productPermissionList) {
                if (permisson.productId.equals("QFP001")) {
                    if (permisson.status.equals("ACTIVATED") || permisson.status.equals("TO_ACTIVATE"))
                        mPermission.hasERP = true;
                }
                if (permisson.productId.equals("QFP003")) {
                    if (permisson.status.equals("ACTIVATED"))
                        mPermission.hasPORT = true;
                }
                if (permisson.productId.equals("QFP002")) {
                    if (permisson.status.equals("ACTIVATED") || permisson.status.equals("TO_ACTIVATE"))
                        mPermission.hasXPT = true;
                }
            }
        }
        return mPermission;
    }


    /**
     * 是否该冻结端口
     *
     * @param loginData
     * @return
     */
    public static boolean isPortPermissionFrozen(LoginData loginData) {

        // Stops at the first QFP003 entry whose status is FROZEN. Such an entry never sets hasPORT
        // in getPermission, so a frozen port reads as both frozen and not permitted.
        boolean isFrozen = false;

        if (null != loginData && null != loginData.productPermissionList && loginData.productPermissionList.size() > 0) {
            for (Permission permisson : loginData.productPermissionList) {
                if (permisson.productId.equals("QFP003") && permisson.status.equals("FROZEN")) {
                    isFrozen = true;
                    break;
                }
            }
        }
        return isFrozen;
    }

    /**
     * commit writes synchronously. A null loginInfo removes the key, which is how exitToLogin logs
     * out.
     */
    public static void saveLoginInfo(SharedPreferences sp, String loginInfo) {
        sp.edit().putString("login_data", loginInfo).commit();
    }

    /**
     * The phone and password go under "uname" and "pwd"; clearUserPswd drops only "pwd", so the
     * phone stays available for the next login.
     */
    public static void saveUserPswd(SharedPreferences sp, String phone, String pswd) {
        sp.edit().putString("uname", phone).commit();
        sp.edit().putString("pwd", pswd).commit();
    }

    public static void clearUserPswd(SharedPreferences sp) {
        sp.edit().putString("pwd", null).commit();
    }

    /**
     *  跳到登录界面
     * @param context
     */
    public static void exitToLogin(Context context) {
        // Login data is cleared first, then the chat session ends, then stored push registration
        // values are reset, each push SDK is unregistered, and in-memory user state is dropped.
        SharedPreferences sharedPreferences = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        saveLoginInfo(sharedPreferences, null);
        CCPUtil.exitCCPDemo();

        //清除sp
        BaseServiceUtil.save("qchatAccount", null);
        // The push registration id, mobile type and channel are cleared together with the chat
        // account.
        BaseServiceUtil.save(PushUtils.REGISTER_ID, null);

        BaseServiceUtil.save(PushUtils.MOBILE_TYPE, null);
        BaseServiceUtil.save(PushUtils.PUSH_CHANNEL, null);


        //注销小米Push
        MiPushClient.unregisterPush(context.getApplicationContext());

        //注销魅族push
        PushManager.unRegister(context.getApplicationContext(), PushUtils.MEIZU_APP_ID, PushUtils.MEIZU_APP_KEY);

        //注销oppo push
        if (com.coloros.mcssdk.PushManager.isSupportPush(context.getApplicationContext())) {
            // Unregisters only when the SDK reports that this device supports it.
            com.coloros.mcssdk.PushManager.getInstance().unRegister();
        }

        //注销vivo push

        if (PushClient.getInstance(context.getApplicationContext()).isSupport()) {
            // The state callback is empty, so the outcome of turning push off is not checked.
            PushClient.getInstance(context.getApplicationContext()).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int i) {
                }
            });
        }

        // Clears both in-memory user holders so getPortUserName and onPortAnalysis no longer see
        // agent data.
        PortManager.getInstance().setPortUserInfo(null);
        UserManager.getInstance().setUserInfo(context, null);

        RNEventListener.reactContext = null;
    }


    public static String getUrlPrefix(String host) {
        StringBuilder urlPrefix = new StringBuilder();

        if (host != null && !(host.startsWith("http:") || host.startsWith("https://"))) {
            urlPrefix.append("http://");
        }

        urlPrefix.append(host);
        urlPrefix.append("/");

        return urlPrefix.toString();

    }

    /**
     * @param http true 时前缀总用 http (host 自带的 https 也改为 http), false 时同 getUrlPrefix(host)
     */
    public static String getUrlPrefix(String host, boolean http) {
        if (http && host != null && host.startsWith("https://")) {
            host = "http://" + host.substring("https://".length());
        }
        return getUrlPrefix(host);
    }

    /**
     * @param phone 登录手机号，根据此对应的IP登录
     * @return
     */
    public static String getEntryUrlPrefix(SharedPreferences sp, String phone) {
        StringBuilder urlPrefix = new StringBuilder();
        urlPrefix.append("http://");

        String mIp = PortUrls.BASE_URL;
        boolean hasIP = false;
        if (!TextUtils.isEmpty(phone)) {
            String userIp = sp.getString(PortUtil.genUserLoginIPKey(phone), "");
            if (!TextUtils.isEmpty(userIp)) {
                mIp = userIp;
                hasIP = true;
            }
        }

        urlPrefix.append(mIp);


        if (hasIP) {
            urlPrefix.append("/");
        } else {
            urlPrefix.append(PortUrls.PORT_CONTEXT_URL);
        }

        return urlPrefix.toString();

    }

    /**
     * The key comes from genUserLoginIPKey, so getEntryUrlPrefix finds this host for the same
     * phone.
     */
    public static void saveLoginIP(SharedPreferences sp, String phone, String host) {
        sp.edit().putString(PortUtil.genUserLoginIPKey(phone), host).commit();
    }

    /**
     * Falls back to the general description when the audit description is empty; mAgentinfo must
     * not be null.
     */
    public static String getAuthFailReason(AgentInfo2 mAgentinfo) {
        String auditStr = mAgentinfo.getAuditDesc();
        if (TextUtils.isEmpty(auditStr)) {
            auditStr = mAgentinfo.getDesc();
        }
        return auditStr;
    }

    /**
     * 是否需要审核认证信息
     * @param info
     * @return
     */
    public static boolean needAppendInfo(AgentInfo2 info) {
        // True only when the audit status is "99" and the name is empty; null info or an empty
        // status gives false.
        if (null == info || TextUtils.isEmpty(info.getAuditStatus())) {
            return false;
        }

        if ("99".equals(info.getAuditStatus())) {
            return TextUtils.isEmpty(info.getName());
        }

        return false;
    }

    /**
     * Case-sensitive match against "O2O"; a null bean or an empty mode gives false.
     */
    public static boolean isO2OCity(LoginAllData portBean) {
        if (portBean == null || TextUtils.isEmpty(portBean.cityMode)) {
            return false;
        }
        return TextUtils.equals("O2O", portBean.cityMode);
    }

    public static boolean isO2O_36() {
        return true;
    }

    /**
     * agentinfo must not be null; only the status "2" counts as success.
     */
    public static boolean isAuditSuccess(AgentInfo2 agentinfo) {
        return "2".equals(agentinfo.getAuditStatus());
    }

    /**
     * 获取sessionId
     *
     * @param loginData
     * @return
     */
    public static String getSessionId(LoginData loginData) {
        // An empty sessionId is returned as null, so callers only need a null check.
        if (loginData != null && !TextUtils.isEmpty(loginData.sessionId)) {
            return loginData.sessionId;
        } else {
            return null;
        }
    }

    /**
     * 添加sessionId参数
     *
     * @param params
     * @param loginData
     */
    public static void addSessionIdParms(Map<String, String> params, ModelWrapper.LoginData loginData) {
        // params is left unchanged when there is no session id; otherwise it must accept put.
        String sessionId = getSessionId(loginData);
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);

        }
    }

    public static void saveAgentInfo(String userId, String name, String phone, String city, String headerImage, String status, String auditStatus) {
        // Replaces the shared PortManager user info that getPortUserName and onPortAnalysis read.
        PortAgentBaseInfo portUserInfo = new PortAgentBaseInfo(userId, name, phone, city, headerImage, status, auditStatus);
        PortManager.getInstance().setPortUserInfo(portUserInfo);
    }

    public static String getPortUserName(String accountLinkName) {

        String result = accountLinkName;
        // A non-empty stored agent name wins over the passed accountLinkName.
        if (PortManager.getInstance().getPortUserInfo() != null && !TextUtils.isEmpty(PortManager.getInstance().getPortUserInfo().name)) {
            return PortManager.getInstance().getPortUserInfo().name;
        }
        return result;
    }

    public static String getAgentId(Context context) {
        String agentId;
        // BaseActivity contexts use the activity's loginData; any other context reads the
        // persisted login data.
        if (context instanceof BaseActivity) {
            agentId = getAgentId((BaseActivity)context);
        } else {
            ModelWrapper.LoginAllData loginData = getLoginAllData();
            agentId = loginData == null ? null : loginData.accountLinkId;
        }
        return agentId;
    }

    public static String getAgentId(BaseActivity activity) {
        String agentId = null;
        // A non-null activity without loginData yields null and does not fall back to stored data;
        // only a null activity reads persisted data.
        if (activity != null) {
            if (activity.loginData != null) {
                agentId = activity.loginData.accountLinkId;
            }
        } else {
            LoginAllData  loginData = getLoginAllData();
            if(loginData != null) {
                agentId = loginData.accountLinkId;
            }
        }
        return agentId;
    }

    public static String getShowGuideKey(Context context) {
        // The key includes the value from Utils.getLocalVersion, so a flag saved under it applies
        // to one app version only.
        return "isShow_guide_" + Utils.getLocalVersion(context);
    }

    public static String getGuideImgageKey(Context context, String index) {
        // The key depends only on index.
        return "image_guide_" + index;
    }


    public static String genUserLoginIPKey(String phone) {
        return "user_" + phone + "_loginIP";
    }

    public static String genPortUserBindKey(String agentId) {
        return "portBaiduPushHasBind_" + agentId;
    }

    /**
     * True only when the counter kept by putNewFeatureStatus is exactly 3. The third put makes it
     * true and a fourth makes it false again.
     */
    public static boolean getNewFeatureStatus(String key) {
        return ((ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike()).getTinyDb().getInt(key, 0) == 3;
    }

    public static void putNewFeatureStatus(String key) {
        // Missing counters start at 0, so the first call stores 1.
        int times = ((ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike()).getTinyDb().getInt(key, 0);
        times++;
        ((ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike()).getTinyDb().putInt(key, times);
    }

    /**
     * 端口友盟统计
     */
    public static void onPortAnalysis(Activity context) {
        // Sends the event "qf_broker_" plus the agent's city; nothing is sent without agent info
        // or a city.
        if (PortManager.getInstance().getPortUserInfo() != null && !TextUtils.isEmpty(PortManager.getInstance().getPortUserInfo().city)) {
            MobclickAgent.onEvent(context, "qf_broker_" + PortManager.getInstance().getPortUserInfo().city);
        }
    }


}
