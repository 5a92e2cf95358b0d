package com.valtavan.im.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtavan.common.util.NetHelper;
import com.valtavan.common.util.PreferencesObjectUtils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Preferences;
import com.valtavan.im.model.UploadChatInfo;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;
import com.valtavan.qservice.BaseServiceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传Q聊（融云）调试信息：当前融云账号、Q聊状态、连接服务最后记录的状态、机型和版本。
 * 发出请求即记下时间（Preferences.QCHAT_LAST_DEBUG_INFO），RongCloudIMUtils 据此每两小时最多上传一次。
 */
public class UploaRongCloudTask extends AsyncTask<Void, Void, Boolean> {

    @Override
    protected Boolean doInBackground(Void... voids) {
        Context context = CCPAppManager.getContext();
        ModelWrapper.LoginAllData allData = PortUtil.getLoginAllData();
        if (context == null || allData == null || TextUtils.isEmpty(allData.ERPHost)) {
            return false;
        }
        Gson gson = new Gson();
        UploadChatInfo info = new UploadChatInfo();
        info.qchar_session = allData.sessionId;
        info.qchar_content = genDebugInfo(context);

        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionId", allData.sessionId);
        params.put("params", gson.toJson(info));
        BaseServiceUtil.saveLong(Preferences.QCHAT_LAST_DEBUG_INFO, System.currentTimeMillis());
        try {
            String result = new NetHelper().getPostString(
                    PortUtil.getUrlPrefix(allData.ERPHost) + ERPUrls.QCHAT_SEND_MSG, context, params);
            LogUtil.d("UploaRongCloudTask result: " + result);
            return !TextUtils.isEmpty(result);
        } catch (Exception e) {
            LogUtil.e("UploaRongCloudTask", e);
            return false;
        }
    }

    private static String genDebugInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        ModelWrapper.QChatConfig config = RongCloudIMUtils.getChatInfo();
        if (config != null) {
            sb.append("rcUserId:").append(config.rcUserId).append('\n');
            sb.append("status:").append(config.status).append('\n');
        }
        Object serviceState = PreferencesObjectUtils.getObject(context, Preferences.QCHAT_SERVICE_STATE, null);
        sb.append("serviceState:").append(serviceState).append('\n');
        sb.append("device:").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(" android ").append(Build.VERSION.RELEASE).append('\n');
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("version:").append(packageInfo.versionName).append('\n');
        } catch (Exception e) {
            // unknown version
        }
        sb.append("time:").append(System.currentTimeMillis());
        return sb.toString();
    }
}
