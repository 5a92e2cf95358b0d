/*
 * Uploads a push registration id to an ERP server as a one-shot started service. Each start reads
 * the server address, session id, registration id and a permission flag from the intent extras.
 * Only the ERP permission leads to a POST of the session id, app type and registration id. The
 * service stops itself once that request finishes, or at once when nothing is sent.
 */
package com.valtavan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.valtavan.common.network.QFJsonCallback;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.constant.ERPUrls;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 推送注册id上传服务
 */
public class JpushSendRegisterIdService extends Service {

    public final static String ACTION_ANALYSIS = "com.android.qfangjoin.JpushSendRegisterId";


    @Override
    public IBinder onBind(Intent intent) {
        // This is a start-only service, so binding is not supported.
        return null;
    }

    /**
     * An upload happens only when the "permision" extra equals "ERP". For any other value nothing
     * is sent, and the service stops itself.
     */
    private void handleIntent(Intent intent) {
        String erpIP = intent.getStringExtra("erpIp");
        String sessionId = intent.getStringExtra("sessionId");
        String id = intent.getStringExtra("registrationId");
        String permision = intent.getStringExtra("permision");
        if ("ERP".equals(permision))
            commitRegistrationIdToErpServer(id, erpIP, sessionId);
        else
            stopSelf();
    }

    private void commitRegistrationIdToErpServer(String id, String erpIP, String sessionId) {
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", sessionId);
        map.put("appType", "Android");
        map.put("registrationId", id);//注册id
        // The target URL is the erpIp extra with the send_JPushInfo path appended.
        QFOkHttpClient.postRequest(erpIP + ERPUrls.send_JPushInfo, map,
                new QFJsonCallback<PortReturnResult<String>>() {
                    @Override
                    public void onResponse(boolean isFromCache, PortReturnResult<String> bankPortReturnResult, Request request, @Nullable Response response) {
                    }

                    @Override
                    public Type getParseType() {
                        return new TypeToken<PortReturnResult<String>>() {
                        }.getType();
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable PortReturnResult<String> bankPortReturnResult, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Stopping from onAfter keeps the service alive while the request is in
                        // flight. Its arguments may carry either a result or an exception, and
                        // both cases end the service.
                        stopSelf();
                    }
                });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_NOT_STICKY means the system does not recreate the service after it is killed, so
        // an interrupted upload is not retried here.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
