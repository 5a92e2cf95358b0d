/*
 * Fetches XPT broker info for a session and keeps the app's stored user in step with the reply. A
 * successful reply that carries a broker saves it as the current UserInfo. A reply without a
 * broker, or with a failure status, clears the stored user; a transport error leaves it untouched.
 * The outcome goes to an optional XPTUserListener: onSuccess with the broker data,
 * handleSpecialCode for E00024, or onFail with a message.
 */
package com.valtavan.app.base;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.common.network.QFJsonCallback;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.XPTReturnResult;
import com.valtavan.tinker.util.QFTinkerApplicationContext;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.manager.UserManager;
import com.valtavan.xinpantong.pojo.UserInfo;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class XPTUserHelper {

    public XPTUserHelper() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Every listener call is null-checked, so with a null listener the call only updates the
     * stored user.
     */
    public static void queryXPTUserInfoV430(Activity context, String sessionId, String latitude, String longitude, String address, final XPTUserListener listener) {
        QFOkHttpClient.postRequest(UrlConstant.GET_BROKER_INFO, UrlConstant.genCommonParamsV4(context, sessionId, latitude, longitude, address), new QFJsonCallback<XPTReturnResult<ModelWrapper.XPTBrokerInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public Type getParseType() {
                return new TypeToken<XPTReturnResult<ModelWrapper.XPTBrokerInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
            }

            /**
             * 回调异常
             *
             * @param call
             * @param response
             * @param e
             */
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Transport errors report the generic server error and leave the stored user info
                // unchanged.
                super.onError(isFromCache, call, response, e);
                if (listener != null) {
                    listener.onFail(QFTinkerApplicationContext.application.getString(R.string.server_error));
                }
            }

            /**
             * 返回成功 需自行对业务失败进行判断
             *
             * @param resultBean
             */
            @Override
            public void onResponse(boolean isFromCache, XPTReturnResult<ModelWrapper.XPTBrokerInfo> resultBean, Request request, @Nullable Response response) {
                if (resultBean == null) {
                    if (listener != null) {
                        listener.onFail(QFTinkerApplicationContext.application.getString(R.string.server_data_exception));
                    }
                } else {
                    if (resultBean.isSucceed()) {
                        ModelWrapper.XPTUserData xptUserData = null;
                        // Success needs both result and result.broker; if either is missing, the
                        // reply counts as a data exception and the stored user is cleared.
                        if (resultBean.result != null) {
                            xptUserData = resultBean.result.broker;
                        }
                        if (xptUserData != null) {
                            UserInfo userInfo = new UserInfo(xptUserData);
                            // 保存User信息
                            UserManager.getInstance().setUserInfo(QFTinkerApplicationContext.application, userInfo);
                            if (listener != null) {
                                listener.onSuccess(xptUserData);
                            }
                        } else {
                            // 清除User信息
                            UserManager.getInstance().setUserInfo(QFTinkerApplicationContext.application, null);
                            if (listener != null) {
                                listener.onFail(QFTinkerApplicationContext.application.getString(R.string.server_data_exception));
                            }
                        }
                    } else {
                        // 清除User信息
                        UserManager.getInstance().setUserInfo(QFTinkerApplicationContext.application, null);
                        if (listener != null) {
                            // E00024 goes to handleSpecialCode instead of onFail; the stored user
                            // has already been cleared either way.
                            if (TextUtils.equals("E00024", resultBean.status)) {
                                listener.handleSpecialCode(resultBean.status);
                            } else {
                                listener.onFail(resultBean.message);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * With a listener given, each reply leads to exactly one of these three calls.
     */
    public interface XPTUserListener {
        void onSuccess(ModelWrapper.XPTUserData userData);

        void onFail(String msg);

        void handleSpecialCode(String status);
    }
}
