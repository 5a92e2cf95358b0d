/*
 * Reports a tapped push notification to the push server on the IntentService worker thread. The
 * intent gives a batch id and the push channel; the register id comes from a stored value for
 * vendor channels and from JPush otherwise. Both go into one click record posted as JSON, and the
 * server's answer is only logged.
 */
package com.valtavan.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class PushMessageClickService extends IntentService {

    public PushMessageClickService() {
        super("UploadPushRegisterService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String batchId = intent.getStringExtra(PushUtils.BATCH_ID);
        String pushChannel = intent.getStringExtra(PushUtils.PUSH_CHANNEL);
        String registerId;
        // Huawei, Meizu, Xiaomi, OPPO and Vivo channels use the id saved under REGISTER_ID; any
        // other channel value, including null or JPUSH, uses the JPush registration id.
        if (TextUtils.equals(PushTypeEnum.HUAWEI.name(), pushChannel)
                || TextUtils.equals(PushTypeEnum.MEIZU.name(), pushChannel)
                || TextUtils.equals(PushTypeEnum.XIAOMI.name(), pushChannel)
                || TextUtils.equals(PushTypeEnum.OPPO.name(), pushChannel)
                || TextUtils.equals(PushTypeEnum.VIVO.name(), pushChannel)) {
            registerId = BaseServiceUtil.getValueForKey(PushUtils.REGISTER_ID);
        } else {
            registerId = JPushInterface.getRegistrationID(getApplicationContext());
        }
        // The report is skipped only when both ids are empty; a single empty id is still sent.
        if (TextUtils.isEmpty(batchId) && TextUtils.isEmpty(registerId)) {
            return;
        }
        Map<String, String> parmas = getParams(batchId, registerId);
        try {
            NetHelper netHelper = new NetHelper();
            // the push platform's click callback, on the host of the setting PortUrls.BASE_URL
            String url = PortUtil.getUrlPrefix(PortUrls.BASE_URL) + "push-web/push/api/callback/click";
            String josnResult = netHelper.getPostString(url, QFTinkerApplicationContext.application, parmas);
            Gson gson = new Gson();
            Type type = new TypeToken<ReturnResult<ModelWrapper.PlainModel>>() {
            }.getType();
            // Success and failure are only logged; a reply that cannot be parsed, or that parses
            // to null, ends in the catch and is logged as a failure.
            ReturnResult<ModelWrapper.PlainModel> resultBean = gson.fromJson(josnResult, type);
            if (resultBean.isSucceed()) {
                MyLogger.getLogger().d("PushMessageClickService sucess: ", parmas.toString());
            } else {
                MyLogger.getLogger().d("PushMessageClickService falil: ", parmas.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.getLogger().d("PushMessageClickService falil: ", parmas.toString());
        }
    }

    /**
     * Wraps one record of batchId, registerId and "1" in a JSON array under the datas key.
     */
    private Map<String, String> getParams(String batchId, String registerId) {
        Map<String, String> params = new HashMap<>();
        List<ModelWrapper.PushMsgClickItem> registerItemList = new ArrayList<>();
        registerItemList.add(new ModelWrapper.PushMsgClickItem(batchId, registerId, "1"));
        Gson gson = new Gson();
        params.put("datas", gson.toJson(registerItemList));
        return params;
    }
}
