/*
 * Logs in through a port login endpoint and then, from the permissions in the reply, makes one
 * follow-up query for ERP, XPT or port agent data. loginV4 posts the credentials along with
 * location and device details. On success it resolves the real session id, records the server and
 * local login times, stores the typed phone and password, and calls onLoginSuccess before the
 * follow-up query starts. The follow-up branches try ERP first, then XPT, then port. Each success
 * path (and the port path, before its query) merges the login data with any ERP data into one JSON
 * record in spCache through saveLoginAllData. Results are reported through the LoginListener given
 * at construction.
 */
package com.valtavan.app.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.activity.CommonWebActivity;
import com.valtavan.common.network.QFJsonCallback;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.common.util.EncryptUtils;
import com.valtavan.common.util.TelephoneUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.valtavan.constant.Preferences;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;
import com.valtavan.qservice.BaseServiceUtil;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录信息解析，包括crm、erp、选盘通
 */
@NBSInstrumented
public class LoginHelper {

    /**
     * Activity used for string resources and device lookups, and in the XPT path to start another
     * screen and finish itself.
     */
    private Activity context;

    /**
     * Phone number sent as the login name; it also helps pick the login URL prefix and is handed
     * back in onQueryErpCode.
     */
    private String phone;

    /**
     * Password; a null or empty value is sent by leaving the password key out, not as an empty
     * string.
     */
    private String passwd;

    /**
     * Preference store read to build the login URL and written with the saved credentials,
     * userType and the combined login record.
     */
    private SharedPreferences spCache;

    private LoginListener listener;

    /**
     * Optional value added to the ERP user-info request only when non-empty; the first constructor
     * leaves it null.
     */
    private String confirm;

    public LoginHelper(Activity context, RequestQueue queue, SharedPreferences spCache, String phone, String passwd, LoginListener listener) {
        // Delegates with confirm left null, so ERP requests built from this instance carry no
        // confirm field.
        this(context, spCache, phone, passwd, null, listener);
    }

    public LoginHelper(Activity context, SharedPreferences spCache, String phone, String passwd, String confirm, LoginListener listener) {

        this.context = context;
        this.spCache = spCache;
        this.phone = phone;
        this.passwd = passwd;
        this.listener = listener;
        this.confirm = confirm;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public void login() {
        // Logs in without location: latitude and longitude go as empty strings and address is
        // null, so the address key is omitted.
        loginV4("", "", null);
    }

    public void loginV4(final String latitude, final String longitude, final String address) {
        // The host prefix comes from PortUtil using spCache and the phone, and the login path is
        // appended to it.
        String url = PortUtil.getEntryUrlPrefix(spCache, phone) + PortUrls.LOGIN;

        Map<String, String> params = getLoginParameters(phone, passwd, latitude, longitude, address);

        QFOkHttpClient.postRequest(url, params, new QFJsonCallback<PortReturnResult<ModelWrapper.LoginData>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            /**
             * 回调异常
             * @param call
             * @param response
             * @param e
             */
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // After the base handling, a transport failure is reported as the generic server
                // error string.
                listener.onLoginEror(context.getString(R.string.server_error));

            }

            /**
             * 返回成功 需自行对业务失败进行判断
             * @param data
             */
            @Override
            public void onResponse(boolean isFromCache, PortReturnResult<ModelWrapper.LoginData> data, Request request, @Nullable Response response) {
                if (data == null) {
                    // A null parsed body is reported as a data exception rather than a server
                    // error.
                    listener.onLoginEror(context.getString(R.string.server_data_exception));
                } else {
                    if (data.isSucceed()) {
                        if (data.getData() != null) {
                            ModelWrapper.LoginData loginData = data.getData();
                            String realSessionId;
                            long serverDate = 0;
                            // A non-empty sid takes priority over sessionId. Up to 36 characters
                            // it is used as is; a longer value is decrypted with the bundled
                            // sid_pri.key, which also yields the server date. Example: a
                            // 36-character sid is used directly and serverDate stays 0.
                            if (!TextUtils.isEmpty(loginData.sid)) {
                                if (loginData.sid.length() <= 36) {
                                    realSessionId = loginData.sid;
                                } else {
                                    // 解密
                                    ModelWrapper.EncryptSession encryptSession = EncryptUtils.getDecryptSession(loginData.sid, EncryptUtils.loadKeyByName("sid_pri.key"));
                                    realSessionId = encryptSession.realSessionId;
                                    serverDate = encryptSession.serverDate;
                                }
                            } else {
                                // Without sid the plain sessionId is kept, and serverDate stays 0.
                                realSessionId = loginData.sessionId;
                            }
                            // The resolved id is written back into loginData because the follow-up
                            // queries and saveLoginAllData all read loginData.sessionId.
                            loginData.sessionId = realSessionId;
                            // The server date (0 unless decrypted) and the device's current time
                            // in milliseconds are stored as the login timestamps; logout resets
                            // both to 0.
                            BaseServiceUtil.saveLong(Preferences.LOGIN_SERVER_DATE, serverDate);
                            BaseServiceUtil.saveLong(Preferences.LOGIN_LOCAL_DATE, Calendar.getInstance().getTime().getTime());
                            // 记录用户输入的user/pswd
                            PortUtil.saveUserPswd(spCache, phone, passwd);
                            // 登录成功
                            listener.onLoginSuccess();
                            // onLoginSuccess has already fired at this point, so an error callback
                            // from the follow-up step can still come after it. Only the first
                            // matching permission is used: an account with ERP and XPT goes to
                            // queryErpInfo only.
                            if (loginData.productPermissionList != null && loginData.productPermissionList.size() > 0) {
                                // 区分是否有erp权限
                                ModelWrapper.PermissionSet set = PortUtil.getPermission(loginData);
                                if (set.hasERP) {
                                    // 查询erp信息
                                    queryErpInfo(loginData);
                                } else if (set.hasXPT) {
                                    // 查询选盘通v2信息
                                    queryXPTInfoV2(loginData, null, latitude, longitude, address);
                                } else if (set.hasPORT) {
                                    // 查询端口经纪人信息
                                    queryPortInfo(loginData);
                                } else {
                                    // A non-empty permission list that matches none of the three
                                    // ends with this fixed message.
                                    listener.onLoginEror("你没有开通任何权限，暂不能登录");
                                }
                            } else {
                                // 没有权限
                                listener.onLoginEror(context.getString(R.string.server_error));
                            }
                        } else {
                            // A successful status with no data is treated like a server error.
                            listener.onLoginEror(context.getString(R.string.server_error));
                        }
                    } else {
                        // 登录失败
                        listener.onLoginEror(data.getDesc());
                    }
                }
            }

            @Override
            public Type getParseType() {
                // The anonymous TypeToken subclass captures the full generic type, so the parser
                // can build PortReturnResult with LoginData inside.
                return new TypeToken<PortReturnResult<ModelWrapper.LoginData>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
            }
        });
    }

    private Map<String, String> getLoginParameters(String phone, String passwd, String latitude, String longitude, String address) {
        // Null becomes empty here, and the empty value then makes the password key be skipped
        // below.
        passwd = TextUtils.isEmpty(passwd) ? "" : passwd;

        Map<String, String> parameters = new HashMap<String, String>();
        Map<String, Object> json = new HashMap<String, Object>();

        json.put("phone", phone);
        if (!TextUtils.isEmpty(passwd))
            json.put("password", passwd);

        // Latitude and longitude are always put, even when empty; address is added only when
        // non-empty.
        json.put("longitude", longitude);
        json.put("latitude", latitude);
        if (!TextUtils.isEmpty(address))
            json.put("address", address);
        TelephoneUtil.TeleInfo info = TelephoneUtil.getOverallIEME(context.getApplicationContext());
        // imeiCode and code both carry the same checked slot-1 IMEI; imeiCode2 is added only when
        // a second IMEI exists.
        json.put("imeiCode", Utils.checkIeme(context.getApplicationContext(), info.imei_1));
        json.put("code", Utils.checkIeme(context.getApplicationContext(), info.imei_1));
        if(!TextUtils.isEmpty(info.imei_2)) {
            json.put("imeiCode2", info.imei_2);
        }
        json.put("type", "android");
        json.put("version", Build.VERSION.RELEASE);
        json.put("mobileType", Build.MODEL);
        json.put("appVersion", Utils.getLocalVersion(context.getApplicationContext()));
        json.put("brandName", Build.BRAND);
        Gson gson = new Gson();
        // The whole map is sent as one JSON string under the single form key params. The
        // instanceof test is false for this Gson, so NBSGsonInstrumentation.toJson does the
        // serializing.
        parameters.put("params", !(gson instanceof Gson) ? gson.toJson(json) : NBSGsonInstrumentation.toJson(gson, json));

        return parameters;
    }

    /**
     * 获取erp相关信息
     *
     * @param loginData
     */
    public void queryErpInfo(final ModelWrapper.LoginData loginData) {

        // Without an ERP host there is nowhere to send the query, so it fails at once with an
        // identity error.
        if (TextUtils.isEmpty(loginData.ERPHost)) {
            listener.onQueryErpEror("身份信息出错!");
        } else {
            // The ERP host from the login reply becomes the prefix, and the session id resolved in
            // loginV4 goes in the form fields.
            String url = PortUtil.getUrlPrefix(loginData.ERPHost) + ERPUrls.QUERY_USER_INFO;
            QFOkHttpClient.postRequest(url, getERPParameters(loginData.sessionId), new QFJsonCallback<ReturnResult<ModelWrapper.ERPData>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.str);
                    }
                }

                @Override
                public Type getParseType() {
                    return new TypeToken<ReturnResult<ModelWrapper.ERPData>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.str);
                            }
                        }
                    }.getType();
                }

                /**
                 * 回调异常
                 * @param call
                 * @param response
                 * @param e
                 */
                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(isFromCache, call, response, e);
                    listener.onQueryErpEror(context.getString(R.string.server_error));
                }

                /**
                 * 返回成功 需自行对业务失败进行判断
                 * @param resultBean
                 */
                @Override
                public void onResponse(boolean isFromCache, ReturnResult<ModelWrapper.ERPData> resultBean, Request request, @Nullable Response response) {
                    if (resultBean == null) {
                        listener.onQueryErpEror(context.getString(R.string.server_data_exception));
                    } else {
                        if (resultBean.isSucceed()) {
                            // Analytics reporting needs both name and cell; if either is missing
                            // it is skipped.
                            if (!TextUtils.isEmpty(resultBean.getData().name) && !TextUtils.isEmpty(resultBean.getData().cell)) {
                                ERPUtil.umengAnalysis(context, resultBean.getData().name, resultBean.getData().cell);
                            }
                            // 查询成功, 返回主页面
                            listener.onQueryErpSucess();
                            // 保存信息
                            saveLoginAllData(loginData, resultBean.getData());
                            // This comes after saveLoginAllData, so the stored record already
                            // holds the ERP fields when the listener is told to enter the main
                            // screen.
                            listener.onDirectEnterMain();
                        } else if (TextUtils.equals("5000", resultBean.getCode()) || TextUtils.equals("8000", resultBean.getCode()) || TextUtils.equals("8001", resultBean.getCode())) {
                            // For codes 5000, 8000 and 8001, a reply that has data gives the
                            // listener the code, message and phone to act on; without data it
                            // falls back to a plain error.
                            if (resultBean.getData() != null) {
                                listener.onQueryErpCode(resultBean.getCode(), resultBean.getDesc(), phone);
                            } else {
                                listener.onQueryErpEror(resultBean.getDesc());
                            }
                        } else {
                            listener.onQueryErpEror(resultBean.getDesc());
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取v2选盘通信息
     *
     * @param loginData
     */
    private void queryXPTInfoV2(final ModelWrapper.LoginData loginData, final ModelWrapper.ERPData data, String latitude, String longitude, String address) {
        // XPTUserHelper stores or clears the XPT user itself; this listener only maps its outcomes
        // onto LoginListener.
        XPTUserHelper.queryXPTUserInfoV430(context, loginData.sessionId, latitude, longitude, address, new XPTUserHelper.XPTUserListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onSuccess(ModelWrapper.XPTUserData userData) {
                // The only caller passes null for data, so the saved record has no ERP fields and
                // cityMode stays PORT.
                saveLoginAllData(loginData, data);
                listener.onDirectEnterMain();
            }

            @Override
            public void onFail(String msg) {
                // XPT failures are reported through the ERP error callback.
                listener.onQueryErpEror(msg);
            }

            @Override
            public void handleSpecialCode(String code) {
                // Only E00024 is acted on: it opens a web page flagged outReachDenied and finishes
                // the current activity. Other special codes produce no callback.
                if(TextUtils.equals("E00024", code)) {
                    // 跳转外勤
                    Intent intent = new Intent(context, CommonWebActivity.class);
                    intent.putExtra(Extras.STRING_KEY, "http://outreach.example/resources/mobile/index.html");
                    intent.putExtra("outReachDenied", true);
                    context.startActivity(intent);
                    context.finish();
                }
            }
        });
    }

    /**
     * 获取端口经纪人信息（先保存登录信息，端口请求要用其中的会话和地址）
     *
     * @param loginData
     */
    private void queryPortInfo(ModelWrapper.LoginData loginData) {
        saveLoginAllData(loginData, null);
        // The static BaseActivity.portIp is set from ERPHost, the same host field the ERP path
        // uses, before the background call runs.
        BaseActivity.portIp = PortUtil.getUrlPrefix(loginData.ERPHost);
        // The agent lookup runs on a background thread, and onPostExecute delivers the result on
        // the main thread.
        new AsyncTask<Void, Void, AgentInfo2>() {
            @Override
            protected AgentInfo2 doInBackground(Void... params) {
                return new PortService().getAgentInfo2();
            }

            @Override
            protected void onPostExecute(AgentInfo2 agentInfo) {
                // Null means no usable reply. C0000 is the only code treated as success; any other
                // code reports the server's description.
                if (agentInfo == null) {
                    listener.onQueryPortError(context.getString(R.string.server_error));
                } else if ("C0000".equals(agentInfo.getCode())) {
                    listener.onQueryPortSuccess(agentInfo);
                } else {
                    listener.onQueryPortError(agentInfo.getDesc());
                }
            }
        }.execute();
    }

    /**
     * These are plain form fields, unlike the single JSON field of the login request. They repeat
     * the login device fields except code, and add confirm only when it is set.
     */
    private Map<String, String> getERPParameters(String sessionid) {

        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("sessionId", sessionid);
        parameters.put("type", "android");
        parameters.put("mobileType", Build.MODEL);
        parameters.put("version", Build.VERSION.RELEASE);
        TelephoneUtil.TeleInfo info = TelephoneUtil.getOverallIEME(context.getApplicationContext());
        parameters.put("imeiCode", Utils.checkIeme(context.getApplicationContext(), info.imei_1));
        if (!TextUtils.isEmpty(info.imei_2)) {
            parameters.put("imeiCode2",info.imei_2);
        }
        parameters.put("appVersion", Utils.getLocalVersion(context.getApplicationContext()));
        parameters.put("brandName", Build.BRAND);
        if (!TextUtils.isEmpty(confirm)) {
            parameters.put("confirm", confirm);
        }
        return parameters;
    }

    /**
     * 保存erp相关信息
     * @param loginData
     * @param erpData
     */
    public void saveLoginAllData(ModelWrapper.LoginData loginData, ModelWrapper.ERPData erpData) {

        // Builds a fresh record from the login fields; appsessionid duplicates sessionId.
        ModelWrapper.LoginAllData loginAllData = new ModelWrapper.LoginAllData();

        loginAllData.ERPHost = loginData.ERPHost;
        loginAllData.QFPortHost = loginData.QFPortHost;
        loginAllData.accountLinkId = loginData.accountLinkId;
        loginAllData.productPermissionList = loginData.productPermissionList;
        loginAllData.qchatAccount = loginData.qchatAccount;
        loginAllData.valtavanStatus = loginData.valtavanStatus;
        loginAllData.valtavanStatusDesc = loginData.valtavanStatusDesc;
        loginAllData.region = loginData.region;
        loginAllData.city = loginData.city;
        loginAllData.cityName = loginData.cityName;
        loginAllData.sessionId = loginData.sessionId;
        loginAllData.appsessionid = loginData.sessionId;
        // PORT is the default city mode. ERP data, when given, overwrites it along with the
        // personal and organisation fields.
        loginAllData.cityMode = "PORT";

        if (erpData != null) {
            loginAllData.personId = erpData.personId;
            loginAllData.name = erpData.name;
            loginAllData.cell = erpData.cell;
            loginAllData.orgId = erpData.orgId;
            loginAllData.bizType = erpData.bizType;
            loginAllData.photoUrl = erpData.photoUrl;
            loginAllData.cityMode = erpData.cityMode;

        }

        Gson gson = new Gson();
        String saveData;
        if (!(gson instanceof Gson)) {
            saveData = gson.toJson(loginAllData, ModelWrapper.LoginAllData.class);
        } else {
            saveData = NBSGsonInstrumentation.toJson(gson, loginAllData, ModelWrapper.LoginAllData.class);
        }
        // 保存用户类型
        int userType = PortUtil.hasERPPermission(loginData) ? 1 : 2;
        // userType is 1 with ERP permission and 2 otherwise, judged from loginData, not from
        // whether erpData was passed. commit writes synchronously before the JSON record is saved.
        spCache.edit().putInt("userType", userType).commit();
        PortUtil.saveLoginInfo(spCache, saveData);
    }

    /**
     * One login can fire onLoginSuccess and then one follow-up outcome; XPT results arrive through
     * onDirectEnterMain or onQueryErpEror.
     */
    public interface LoginListener {

        void onQueryErpEror(String msg);

        void onQueryPortSuccess(AgentInfo2 agentInfo);

        void onQueryPortError(String reason);

        void onQueryErpSucess();

        void onDirectEnterMain();

        void onLoginSuccess();

        void onLoginEror(String msg);

        void onQueryErpCode(String code, String msg, String phone);

    }

}
