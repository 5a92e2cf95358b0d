/*
 * Helpers built around a chat account config that is cached as JSON under the "qchatAccount" key
 * through BaseServiceUtil. When that cache is empty, queryQChatInfo fetches the config from an ERP
 * endpoint, stores it and starts QChatService. getChatInfo parses the cached config back, and the
 * user id, frozen check and agent info helpers all read from it. handleDatabase names its target
 * file after the cached user id, so it only does anything once a config with an rcUserId has been
 * stored. The remaining helpers classify message strings and throttle a debug upload task.
 */
package com.valtavan.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.ValtaVanTinkerApplicationLike;
import com.valtavan.common.network.QFJsonCallback;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Preferences;
import com.valtavan.erp.model.VoipInfo;
import com.valtavan.im.model.IMMessage;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.service.QChatService;
import com.valtavan.tinker.util.TinkerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云工具类
 */

public class RongCloudIMUtils {
    /*
    融云查询配置信息监听
     */
    public interface QChatConfigListener {
        /**
         * queryQChatInfo calls this on every early return and from both network callbacks, whether
         * or not a config was stored, so callers can continue no matter what the outcome was.
         */
        void onNext();
    }

    /**
     * Returns true only when the text parses as a JSON object that has an "rc" or "objectName"
     * key. For example, {"objectName":"x"} gives true, while "hello" throws JSONException and
     * gives false. Empty or null text gives false without parsing.
     */
    public static boolean isRongMessage(String mesage){
        boolean isRongMessage = false;
        if (TextUtils.isEmpty(mesage)){
            isRongMessage=  false;
        }else{
            try {
                JSONObject jsonObject = new JSONObject(mesage);
                if (jsonObject.has("rc") || jsonObject.has("objectName")){
                    isRongMessage=  true;
                }else {
                    isRongMessage= false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isRongMessage = false;
            }
        }
        return isRongMessage;
    }

    public static void queryQChatInfo(final Activity context,final QChatConfigListener configListener){
        // When a config is already cached, the service is started and the network request is
        // skipped entirely.
        if (!TextUtils.isEmpty(BaseServiceUtil.getValueForKey("qchatAccount"))){
            context.startService(new Intent(context.getApplicationContext(), QChatService.class));
            configListener.onNext();
            return;
        }
        ModelWrapper.LoginAllData allData = PortUtil.getLoginAllData();
        String sessionId = PortUtil.getSessionId(allData);
        if(TextUtils.isEmpty(sessionId)){
            configListener.onNext();
            return;
        }
        String phone = BaseServiceUtil.getValueForKey("uname");
        if(TextUtils.isEmpty(phone)){
            configListener.onNext();
            return;
        }
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("sessionId", sessionId);
        Map<String, String> jsonParms = new HashMap<>();
        jsonParms.put("phone", phone);
        Gson gson = new Gson();
        // The phone number travels as a JSON string inside the "params" header, for example
        // {"phone":"..."}, not in a request body.
        headerParams.put("params", gson.toJson(jsonParms));
        String url = null;
        if (!TextUtils.isEmpty(allData.ERPHost)) {
            url = PortUtil.getUrlPrefix(allData.ERPHost) + ERPUrls.QCHAT_QUERY_INFO;
        }
        QFOkHttpClient.postRequest(url, null, headerParams, new QFJsonCallback<PortReturnResult<ModelWrapper.QChatConfig>>() {
            @Override
            public void onResponse(boolean isFromCache, PortReturnResult<ModelWrapper.QChatConfig> result, Request request, @Nullable Response response) {
                // The config is saved only when a non-empty rcToken comes back. On any other
                // result nothing is cached, so the next call sends the request again.
                if (result != null && result.isSucceed() && result.getData() !=null && !TextUtils.isEmpty(result.getData().rcToken)) {
                    Gson gson = new Gson();
                    BaseServiceUtil.save("qchatAccount", gson.toJson(result.getData(), ModelWrapper.QChatConfig.class));
                    context.startService(new Intent(context.getApplicationContext(), QChatService.class));
                }
                configListener.onNext();
            }

            @Override
            public Type getParseType() {
                // TypeToken keeps the generic argument, so the parser can build
                // PortReturnResult<QChatConfig> instead of a raw type.
                return new TypeToken<PortReturnResult<ModelWrapper.QChatConfig>>() {
                }.getType();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                configListener.onNext();
            }
        });
    }

    /**
     * Returns null when nothing is cached or the stored JSON fails to parse. Parse exceptions are
     * swallowed.
     */
    public static ModelWrapper.QChatConfig getChatInfo() {
        ModelWrapper.QChatConfig qChatConfig = null;
        String rcInfo = BaseServiceUtil.getValueForKey("qchatAccount");
        if (!TextUtils.isEmpty(rcInfo)) {
            try {
                Gson gson = new Gson();
                qChatConfig = gson.fromJson(rcInfo, ModelWrapper.QChatConfig.class);
            } catch (Exception e) {

            }
        }
        return qChatConfig;
    }

    public static String getQChatCurrentUserId() {
        String rcUserId = null;
        ModelWrapper.QChatConfig chatConfig = getChatInfo();
        if (chatConfig != null) {
            rcUserId = chatConfig.rcUserId;
        }
        return rcUserId;
    }

    public static boolean isQChatForzen() {
        ModelWrapper.QChatConfig chatConfig = getChatInfo();
        // The status match against "FROZEN" is exact and case-sensitive, and a missing config
        // counts as not frozen.
        return null != chatConfig && TextUtils.equals("FROZEN", chatConfig.status);
    }


    /**
     * loginData must be non-null. A non-empty viewId in the cached config replaces accountLinkId
     * as the agent id. The result is an IMMessage of type 3 serialized to JSON, carrying name,
     * coordinates, agent id and photo URL.
     */
    public static String genAgentInfo(ModelWrapper.LoginAllData loginData) {
        double latitude = Utils.genLatitudeOrLongitude(com.valtavan.constant.Constant.latitude);
        double longitude = Utils.genLatitudeOrLongitude(com.valtavan.constant.Constant.longitude);
        String agentId = loginData.accountLinkId;
        ModelWrapper.QChatConfig chatConfig = getChatInfo();
        if(null != chatConfig && !TextUtils.isEmpty(chatConfig.viewId)) {
            agentId = chatConfig.viewId;
        }
        VoipInfo voipInfo = new VoipInfo(loginData.name, latitude, longitude, agentId);
        voipInfo.picurl = loginData.photoUrl;
        IMMessage imMessage = new IMMessage();
        imMessage.setType(3);
        imMessage.setUserInfo(voipInfo);
        Gson gson = new Gson();
        return gson.toJson(imMessage);
    }

    public static void postQChatDebugInfo(final Context context) {
        // Defaults to -1 when no time is stored, so the elapsed value is now + 1 and always passes
        // the check below.
        long lastPostTime = ((ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike()).getSpCache().getLong(Preferences.QCHAT_LAST_DEBUG_INFO, -1);
        // 2 * 60 * 60 * 1000 = 7,200,000 ms, so a post stored 3,600,000 ms ago is skipped.
        if ((new Date().getTime() - lastPostTime) > (2 * 60 * 60 * 1000)) {//2小时检测一次
            ModelWrapper.QChatConfig qChatConfig = getChatInfo();
            if (null != qChatConfig) {
                new UploaRongCloudTask().execute();
            }
        }
    }


    /*
    处理数据库名称
     */
    public static void handleDatabase(Context context) throws IOException {
        //按UserId 生成不同的数据库，将旧数据库内容复制过去
        String userId = getQChatCurrentUserId();
        if (TextUtils.isEmpty(userId)) return;
        String desDBName = userId + "_ECSDK_Msg.db";
        // Messages are copied from the fixed "null_ECSDK_Msg.db" into "<userId>_ECSDK_Msg.db", for
        // example "42_ECSDK_Msg.db".
        File originDatabase = context.getDatabasePath("null_ECSDK_Msg.db");
        File desDataBase = context.getDatabasePath(desDBName);
        // An existing destination ends the method, so the copy runs at most once per user id and
        // never overwrites a database already in use.
        if (!originDatabase.exists() || desDataBase.exists()) return;//源文件不存在 或 新的数据库已经存在直接跳出
        // Opening and closing the database creates the file and its directory through the
        // platform, and the raw copy then overwrites its contents.
        context.openOrCreateDatabase(desDBName, Context.MODE_PRIVATE, null).close();
        InputStream is = new FileInputStream(originDatabase);
        FileOutputStream fos = new FileOutputStream(desDataBase);
        byte[] buffer = new byte[8192];
        int count = 0;
        //开始复制
        while ((count = is.read(buffer)) != -1) {
            fos.write(buffer, 0, count);
        }
        fos.flush();
        fos.close();
        is.close();
    }
}
