package com.valtavan.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valtavan.app.activity.CommonWebActivity;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.constant.Extras;
import com.valtavan.erp.qenum.WhatToMainEnum;
import com.valtavan.qservice.BaseServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送公共方法：厂商推送注册信息的保存键，通知点击后的跳转。
 */
public class PushUtils {

    /** 厂商推送的注册 id（BaseServiceUtil 中的键） */
    public static final String REGISTER_ID = "push_register_id";
    /** 手机类型，MobileTypeEnum.name() */
    public static final String MOBILE_TYPE = "push_mobile_type";
    /** 推送通道，PushTypeEnum.name()；也是点击上报时的 Intent 键 */
    public static final String PUSH_CHANNEL = "push_channel";
    /** 推送批次 id，点击上报时的 Intent 键，也是推送自定义内容中的键 */
    public static final String BATCH_ID = "batchId";

    public static final String MEIZU_APP_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEIZU_APP_KEY = "YOUR_MEIZU_APP_KEY";
    public static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";

    /** 百度云推送是否已绑定 */
    static final String KEY_BAIDU_BIND = "baidu_push_bind";

    public static void setBind(Context context, boolean flag) {
        BaseServiceUtil.saveBoolean(KEY_BAIDU_BIND, flag);
    }

    public static boolean hasBind(Context context) {
        return BaseServiceUtil.getBoolValueForKey(KEY_BAIDU_BIND, false);
    }

    /** 读取清单中 application 的 meta-data（如百度推送的 api_key），没有时返回 null */
    public static String getMetaValue(Context context, String metaKey) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 从通知进入应用：打开启动页，由它按登录状态进入首页。
     */
    public static void gotoLancher(Context context) {
        Map<String, Serializable> params = new HashMap<String, Serializable>();
        params.put(Extras.ENUM_KEY, WhatToMainEnum.FromNotification);
        Intent intent = SystemUtil.getLaunchIntent(context, params);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 用网页界面打开推送里的链接。
     */
    public static void gotoWebDetail(Context context, String url, Class<?> webActivity) {
        Intent intent = new Intent(context, webActivity);
        intent.putExtra(Extras.STRING_KEY, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 厂商通道（华为、魅族）通知点击：内容是推送的自定义 JSON。
     * 带 batchId 时先上报点击；带 URL 时打开网页（红包动作除外，红包不跳转）；其余打开启动页。
     */
    public static void goToTarget(Context context, String customContent) {
        if (!TextUtils.isEmpty(customContent)) {
            try {
                JSONObject json = new JSONObject(customContent);
                String batchId = json.optString(BATCH_ID, null);
                if (!TextUtils.isEmpty(batchId)) {
                    SystemUtil.clickPushMsg(context, batchId, BaseServiceUtil.getValueForKey(PUSH_CHANNEL));
                }
                String action = json.optString("ACTION", null);
                if (TextUtils.equals(action, BaiduYunPushActionType.REDPACKACTION.name())) {
                    return;
                }
                String url = json.optString("URL", null);
                if (!TextUtils.isEmpty(url)) {
                    gotoWebDetail(context, url, CommonWebActivity.class);
                    return;
                }
            } catch (JSONException e) {
                // not JSON: open the app
            }
        }
        gotoLancher(context);
    }
}
