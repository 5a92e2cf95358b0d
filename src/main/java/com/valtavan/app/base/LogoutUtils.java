/*
 * Logs the user out. From a BaseActivity it first posts a request to the jpush_logout endpoint
 * and, whether that succeeds or fails, clears local session state and returns to the launch
 * screen; from any other Context it clears state and returns straight away. The clearing resets
 * the login timestamps and stored user info, optionally removes saved credentials, logs out of
 * RongIMClient and drops the new-house message count.
 */
package com.valtavan.app.base;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.constant.PortUrls;
import com.valtavan.constant.Preferences;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.tinker.util.QFTinkerApplicationContext;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.manager.UserManager;
import com.valtavan.xinpantong.util.SharedPrefUtil;

import fastdex.runtime.antilazyload.AntilazyLoad;

import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LogoutUtils {
    public LogoutUtils() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * When needClearPwd is true, the credentials saved in the broker preferences are also removed.
     */
    public static void logout(final Context context, final boolean needClearPwd) {
        if (context instanceof BaseActivity) {
            final BaseActivity baseContext = (BaseActivity) context;
            QFBaseOkhttpRequest<String> request = new QFBaseOkhttpRequest<String>(baseContext, BaseActivity.ip + PortUrls.jpush_logout, 0) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.str);
                    }
                }

                @Override
                public Map<String, String> getParams() {
                    // Returning null means the request carries no form fields.
                    return null;
                }

                @Override
                public Type genParseType() {
                    return new TypeToken<PortReturnResult<String>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.str);
                            }
                        }
                    }.getType();
                }

                @Override
                protected void onNormalResult(PortReturnResult<String> data) {
                    // Both the result path and the exception path lead to the same cleanup, so a
                    // failed network call never blocks logout.
                    gotoLanuchActivity(context, needClearPwd);
                }

                @Override
                protected void handleException(Exception ex) {
                    gotoLanuchActivity(context, needClearPwd);
                }
            };
            request.execute();
        } else {
            gotoLanuchActivity(context, needClearPwd);
        }
    }

    private static void gotoLanuchActivity(Context context, boolean needClearPwd) {
        if (needClearPwd) {
            PortUtil.clearUserPswd(BaseServiceUtil.getBrokerSharedPrefs());
        }

        // 清除User信息
        UserManager.getInstance().setUserInfo(QFTinkerApplicationContext.application, null);
        // Zeroing both timestamps undoes what LoginHelper records on a successful login.
        BaseServiceUtil.saveLong(Preferences.LOGIN_SERVER_DATE, 0);
        BaseServiceUtil.saveLong(Preferences.LOGIN_LOCAL_DATE, 0);
        BaseServiceUtil.save("userinfojsonstring", null);
        PortUtil.exitToLogin(context);
        // rongcloud断开连接
        RongIMClient.getInstance().logout();
        // 清除新房相关
        SharedPrefUtil.remove(context, UrlConstant.NEW_HOUSE_MSG_COUNT);

        Map<String, Serializable> parameters = new HashMap<String, Serializable>();
        parameters.put("needManualLogin", true);
        // The launch screen is started last, after all local state is cleared, with
        // needManualLogin set.
        SystemUtil.gotoLaunchUI(context, parameters);
    }
}
