/*
 * Handles vivo push callbacks on top of the Rong Cloud vivo receiver. A successful registration id
 * is stored with the vivo phone type and channel, then uploaded. A notification click also starts
 * QChatService to connect the IM client.
 */
package com.valtavan.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valtavan.common.util.SystemUtil;
import com.valtavan.push.MobileTypeEnum;
import com.valtavan.push.PushUtils;
import com.valtavan.qservice.BaseServiceUtil;
import com.vivo.push.model.UPSNotificationMessage;

import io.rong.push.platform.vivo.VivoPushMessageReceiver;

public class VIVOPushMessageReceiver extends VivoPushMessageReceiver {
    public static final String TAG = VIVOPushMessageReceiver.class.getSimpleName();


    /**
     * TOKEN注册结果
     *
     * @param context
     * @param regId   success TOKEN值,fail null
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        super.onReceiveRegId(context, regId);
        String responseString = "onReceiveRegId regId = " + regId;
        Log.d(TAG, responseString);
        // The parent is called even on failure. A null id returns before anything is saved, so
        // previously stored values stay in place.
        if (regId == null) {
            return;
        }
        BaseServiceUtil.save(PushUtils.REGISTER_ID, regId);
        BaseServiceUtil.save(PushUtils.MOBILE_TYPE, MobileTypeEnum.VIVO.name());//保存当前手机类型
        BaseServiceUtil.save(PushUtils.PUSH_CHANNEL, MobileTypeEnum.VIVO.name());
        SystemUtil.uploadPushRegister(context.getApplicationContext());
    }

    /**
     * 系统通知点击事件
     *
     * @param context
     * @param message
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        super.onNotificationMessageClicked(context, message);
        // QChatService is started after the parent has handled the click, so an IM connection is
        // attempted on every tap.
        context.startService(new Intent(context, QChatService.class));
    }
}
