/*
 * Connects the Rong Cloud IM client with the stored chat token and records each outcome as a text
 * status in preferences. On start it reads the chat config and the login data; without both, it
 * records why and stops. Otherwise it starts an asynchronous connect. Its callbacks set up message
 * listeners on success, record the result and stop the service. Destruction also records a status
 * line.
 */
package com.valtavan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.PreferencesObjectUtils;
import com.valtavan.constant.Preferences;
import com.valtavan.im.util.RongCloudEvent;
import com.valtavan.im.util.RongCloudIMUtils;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;

import io.rong.imlib.RongIMClient;

/**
 * 连接融云IM，并保存连接状态。<br>
 */
public class QChatService extends Service {

    public QChatService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stores the status string under QCHAT_SERVICE_STATE through the application context.
     */
    protected final void saveServiceState(String status) {
        PreferencesObjectUtils.setObject(
                getApplicationContext(),
                Preferences.QCHAT_SERVICE_STATE,
                status);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLogger.getLogger().d("QChatService start !!!");

        String msg = null;
        int current_flags = START_FLAG_REDELIVERY;

        ModelWrapper.QChatConfig chatConfig = RongCloudIMUtils.getChatInfo();
        String token = null;
        if (chatConfig != null)
            token = chatConfig.rcToken;

        ModelWrapper.LoginAllData allData = PortUtil.getLoginAllData();

        // A connect is attempted only when login data exists and the token is non-empty. A missing
        // chat config leaves token null, which TextUtils treats as empty.
        if (allData != null && !TextUtils.isEmpty(token)) {
            try {
                // connect returns before its callbacks run, so the service stays started until one
                // of them calls stopSelf.
                RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        String msg = "连接融云失败 token不正确!";
                        MyLogger.getLogger().d("------ " + msg + " ---------------");
                        saveServiceState(msg);
                        stopSelf();
                    }

                    @Override
                    public void onSuccess(String s) {
                        // 连接成功后接收消息、连接状态和已读回执
                        RongCloudEvent.getInstance().setOtherListener();
                        String msg = "连接融云成功!";
                        MyLogger.getLogger().d("------ " + msg + " ---------------");
                        saveServiceState(msg);
                        stopSelf();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        String msg = "连接融云失败! code:" + errorCode.getValue() + " msg:" + errorCode.getMessage();
                        MyLogger.getLogger().d("------ " + msg + " ---------------");
                        saveServiceState(msg);
                        stopSelf();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                msg = "rongcloud im connect error!";
                msg += e.getMessage() + "\n";
                msg += android.util.Log.getStackTraceString(e);
                saveServiceState(msg);
            }
        } else {
            msg = "QChatService start but not login !!! ";
            // The reason names which check failed, and a null allData is reported ahead of a
            // missing token.
            if (allData == null)
                msg += "(allData null)";
            else if (TextUtils.isEmpty(token))
                msg += "(token null)";
            MyLogger.getLogger().d("------ " + msg + " ---------------");
            saveServiceState(msg);
            stopSelf();
        }

        // The return value comes from the base Service implementation, with current_flags passed
        // in as the incoming flags.
        return super.onStartCommand(intent,
                current_flags,
                startId);
    }

    @Override
    public void onDestroy() {
        String msg = "QChatService destory !!!";
        MyLogger.getLogger().d("------ " + msg + " ---------------");
        saveServiceState(msg);
        super.onDestroy();
    }

}
