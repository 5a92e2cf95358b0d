/*
 * Checks the ERP server for an app update and acts on the reply. A required update shows the
 * custom update dialog; otherwise the first listed patch is applied, either as a React Native
 * bundle or through PatchManger. The optional listener gets noUpdate whenever no dialog is shown,
 * including empty or failed replies, and gets onError on request errors.
 */
package com.valtavan.erp.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;
import com.valtavan.app.react.QFRNHotPatch;
import com.valtavan.autoupdate.ValtaVanCustomUpdateDialog;
import com.valtavan.autoupdate.Update;
import com.valtavan.autoupdate.UpdateHelper;
import com.valtavan.common.network.QFJsonCallback;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.qfangpatch.PatchManger;
import com.valtavan.qfangpatch.bean.PatchInfo;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UmengUtil {


    public static void checkAppUpdate(final Context context, final ValtaVanCustomUpdateDialog.UpdateListener listener) {
        BaseRequest baseResquest = OkHttpUtils.post(ERPUrls.UPDATE_APP);
        // Connect, read and write timeouts are each 5000 ms, so a slow server falls through to
        // onError quickly.
        baseResquest.connTimeOut(5000);
        baseResquest.readTimeOut(5000);
        baseResquest.writeTimeOut(5000);
        // Only the update parameters from UpdateHelper are attached; the other request slots are
        // left null.
        QFOkHttpClient.setRequestProperty(baseResquest, null, null, UpdateHelper.getUpdateParms(context), null, null);
        baseResquest.execute(new QFJsonCallback<PortReturnResult<Update>>() {


            @Override
            public void onResponse(boolean isFromCache, PortReturnResult<Update> model, Request request, @Nullable Response response) {

                if (null != model && model.isSucceed() && null != model.getData()) {
                    Update update = model.getData();
                    MyLogger.getLogger().i("UmengUtil has update: " + update);
                    if (model.getData().needUpdate) {
                        // hasApk tells the dialog whether this version's APK is already stored
                        // locally.
                        boolean hasApk = UpdateHelper.hasLocalApk(context, update.newVersion);
                        ValtaVanCustomUpdateDialog.show(context, update, hasApk, listener);
                        // Returning here skips noUpdate, so the listener hears nothing more from
                        // this method.
                        return;
                    } else {
                        if (null!=update.patchs&&update.patchs.size()>0){
                            // Only the first patch in the list is applied.
                            PatchInfo patchInfo = update.patchs.get(0);
                            // URLs under a fixed internal upload prefix are rewritten to the same
                            // path under /test on PortUrls.BASE_URL, over http.
                            if (null!=patchInfo.patchFileUrl&&patchInfo.patchFileUrl.contains("https://192.168.0.42/upload/ftp")){
                                patchInfo.patchFileUrl = patchInfo.patchFileUrl.replace("https://192.168.0.42/upload/ftp","http://" + PortUrls.BASE_URL + "/test/upload/ftp");
                            }
                            // A "bundle" extension marks a React Native bundle; any other
                            // extension goes to the native patch manager.
                            if (com.valtavan.common.util.StringUtils.getExtensionName(patchInfo.patchFileUrl).equals("bundle")){
                                QFRNHotPatch.patchFile(context,patchInfo);
                            }else{
                                PatchManger.get().update(patchInfo);
                            }
                        }
                    }
                }
                // Also reached after a patch is applied, and when the model is null, unsuccessful
                // or has no data.
                if (null != listener) {
                    listener.noUpdate();
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                if (null != listener) {
                    listener.onError();
                }
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<Update>>() {
                }.getType();
            }

        });

    }
}
