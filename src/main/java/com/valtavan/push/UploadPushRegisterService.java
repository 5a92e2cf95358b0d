/*
 * Uploads this device's push registration ids to the ERP server from an IntentService worker.
 * onHandleIntent reads the JPush id, plus the stored vendor register id, mobile type and channel,
 * from BaseServiceUtil's preferences; a live Meizu push id replaces the stored three values.
 * getParams packs the ids and the session id into a form map. That map is posted to the
 * save-push-register URL, which is built from the login data's host. The JSON reply is parsed into
 * a ReturnResult, and only its success flag is used, to choose the log message.
 */
package com.valtavan.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.common.util.OSUtils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.ModelWrapper.ItemsModel;
import com.valtavan.port.model.ModelWrapper.PlainModel;
import com.valtavan.port.model.ModelWrapper.PushRegisterItem;
import com.valtavan.port.util.PortUtil;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class UploadPushRegisterService extends IntentService {
    /**
     * The string passed to super names the IntentService worker thread.
     */
    public UploadPushRegisterService() {
        super("UploadPushRegisterService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String jpushId = JPushInterface.getRegistrationID(getApplicationContext());
        String registerId = BaseServiceUtil.getValueForKey(PushUtils.REGISTER_ID);
        String mobileType = BaseServiceUtil.getValueForKey(PushUtils.MOBILE_TYPE);
        String pushChannel = BaseServiceUtil.getValueForKey(PushUtils.PUSH_CHANNEL);
        // On a Meizu device with a non-empty Meizu push id, that id and the MEIZU type and channel
        // replace whatever was stored; an empty id keeps the stored values.
        if (MzSystemUtils.isBrandMeizu(getApplicationContext())) {
            String pushId = PushManager.getPushId(getApplicationContext());
            if (!TextUtils.isEmpty(pushId)) {
                registerId = pushId;
                mobileType = MobileTypeEnum.MEIZU.name();
                pushChannel = PushTypeEnum.MEIZU.name();
            }
        }

        // Nothing is sent when neither id exists; if only one of them is present, the upload still
        // runs.
        if (TextUtils.isEmpty(registerId) && TextUtils.isEmpty(jpushId)) {
            return;
        }

        Map<String, String> parmas = getParams(jpushId, registerId, mobileType, pushChannel);
        try {
            NetHelper netHelper = new NetHelper();
            ModelWrapper.LoginAllData loginAllData = PortUtil.getLoginAllData();
            String erpHost = loginAllData == null ? null : loginAllData.ERPHost;
            // With no login data or an empty host, the URL is only the SAVE_PUSH_REGISTER path
            // with no prefix.
            String targetUrl = (TextUtils.isEmpty(erpHost) ? "" : PortUtil.getUrlPrefix(erpHost))
                    + ERPUrls.SAVE_PUSH_REGISTER;
            String josnResult = netHelper.getPostString(targetUrl,
                    QFTinkerApplicationContext.application, parmas);
            Gson gson = new Gson();
            Type Type = new TypeToken<ReturnResult<PlainModel>>() {
            }.getType();
            ReturnResult<PlainModel> resultBean = gson.fromJson(josnResult, Type);
            // Log only the push items, never the session id
            if (resultBean.isSucceed()) {
                MyLogger.getLogger().d("UploadPushRegisterService sucess: ", parmas.get("params"));
            } else {
                MyLogger.getLogger().d("UploadPushRegisterService falil: ", parmas.get("params"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.getLogger().d("UploadPushRegisterService falil: ", parmas.get("params"));
        }
    }

    /**
     * The map has two keys: sessionId, and params, which holds the ItemsModel as JSON. For
     * example, jpushId "a" and registerId "b" on a channel other than VIVO give two items, JPUSH
     * first; on VIVO they give the JPUSH item only.
     */
    private Map<String, String> getParams(String jpushId, String registerId, String mobileType, String pushChannel) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", PortUtil.getSessionId(PortUtil.getLoginAllData()));
        List<PushRegisterItem> registerItemList = new ArrayList<>();
        if (!TextUtils.isEmpty(jpushId)) {
            registerItemList.add(new PushRegisterItem(jpushId, OSUtils.getRomType().name(), PushTypeEnum.JPUSH.name()));
        }
        if (!TextUtils.isEmpty(registerId)) {
            // A register id on the VIVO channel is left out, so with an empty jpushId the items
            // list is empty and "[]" is still sent.
            if (!TextUtils.equals(PushTypeEnum.VIVO.name(), pushChannel)) {
                registerItemList.add(new PushRegisterItem(registerId, mobileType, pushChannel));
            }
        }
        ItemsModel itemsModel = new ItemsModel();
        // items holds the list already serialized to a JSON string, so params is JSON whose items
        // field is itself a JSON-array string, encoded twice.
        itemsModel.items = new Gson().toJson(registerItemList);
        params.put("params", new Gson().toJson(itemsModel, ItemsModel.class));
        return params;
    }
}
