/*
 * Receives Huawei push callbacks on top of the Rong Cloud HMS receiver. A new token is stored as
 * the register id, together with the Huawei phone type and push channel, and is then uploaded
 * through SystemUtil. Raw messages are only logged before the parent class gets them. A
 * notification event is routed to a target screen from its payload, or else opens the app's launch
 * screen.
 */
package com.valtavan.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.constant.Extras;
import com.valtavan.erp.qenum.WhatToMainEnum;
import com.valtavan.push.MobileTypeEnum;
import com.valtavan.push.PushUtils;
import com.valtavan.qservice.BaseServiceUtil;

import io.rong.push.common.RLog;
import io.rong.push.platform.hms.HMSReceiver;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler that handles all Huawei Push messages.
 */
@NBSInstrumented
public class HuaweiPushRevicer extends HMSReceiver {
    public static final String TAG = "HuaweiPushRevicer";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        RLog.d(TAG, "get token succsessful, token = " + token);
        BaseServiceUtil.save(PushUtils.REGISTER_ID, token);//保存华为的chanelid
        BaseServiceUtil.save(PushUtils.MOBILE_TYPE, MobileTypeEnum.HUAWEI.name());//保存当前手机类型
        BaseServiceUtil.save(PushUtils.PUSH_CHANNEL, MobileTypeEnum.HUAWEI.name());
        SystemUtil.uploadPushRegister(context);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // The decoded text is used only for the log line, and the parent receives the original
        // bytes. A decoding failure leaves message empty but does not stop delivery.
        String message = "";
        try {
            message = new String(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RLog.d(TAG, "onPushMsg." + "message content:" + message);

        return super.onPushMsg(context, msg, bundle);
    }


    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        RLog.d(TAG, "onEvent " + event + " extras " + extras);
        // The payload is read as a JSON array whose first object describes the target. A missing
        // key gives an empty string, which goes straight to the launch fallback.
        String pushMsg = extras.getString("pushMsg", "");
        if (!TextUtils.isEmpty(pushMsg)) {
            try {
                JSONArray pushJsonArray = new JSONArray(pushMsg);
                JSONObject pushJsonObject = pushJsonArray.getJSONObject(0);
                PushUtils.goToTarget(context, pushJsonObject instanceof JSONObject ? pushJsonObject.toString() : pushJsonObject.toString());
                // Returning here keeps a routed event from also opening the launch screen.
                return;
            } catch (JSONException e) {
            }
        }
        // This is reached when pushMsg is empty, is not valid JSON, is an empty array, or has a
        // first element that is not an object. FLAG_ACTIVITY_NEW_TASK is needed because the
        // receiver's context is not an Activity.
        Map<String, Serializable> params = new HashMap<>();
        params.put(Extras.ENUM_KEY, WhatToMainEnum.FromNotification);
        Intent launchIntent = SystemUtil.getLaunchIntent(context, params);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }
}
