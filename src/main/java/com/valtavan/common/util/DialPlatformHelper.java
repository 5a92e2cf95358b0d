/*
 * Sends dial requests to the server for several screens and turns each JSON reply into a listener
 * callback, sometimes placing a phone call on the way. dialConnect picks one of four private
 * request methods by DialTypeEnum; each posts form fields (the login session id, usually a
 * queryType and a "params" JSON string) through QFOkHttpClient and parses the reply with Gson in
 * an async callback. When BaseServiceUtil reports the BEELINE dial model, the inner data goes to
 * bilNext, which calls the returned SIM number and then reports the call's session id; other
 * replies go through handleDialReuslt. dialOwner448 is a separate entry point with a richer
 * listener. loadDailFinalResult and getDialResultByPost ask for a call's final status, the first
 * through a callback and the second by return value.
 */
package com.valtavan.common.util;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lzy.okhttputils.callback.StringCallback;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.DialModelEnum;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 电话平台拨号帮助类，为多个拨号渠道提供统一接口。
 */
public class DialPlatformHelper {



    /**
     * Receives the outcome of a dial request; the success object is a session id string on the
     * BEELINE and 448 paths, or the result field of a DialReuslt on the handleDialReuslt path.
     */
    public interface DialListener {
        void sucess(Object object);

        void onError(String error);
    }

    /**
     * Used only by loadDailFinalResult; sucess receives the session id that was passed in, not the
     * response body.
     */
    public interface DialFinalResultListener {
        void sucess(String resultData);

        void onError(String error);
    }

    /**
     * Used by dialOwner448, which adds two outcomes: directDial when the server returns a mobile
     * number, and needHearRecord, which gets the targetId and module values taken from the
     * request's dialParams.
     */
    public interface DialOwnerListener extends DialListener {
        void directDial(String mobTel);

        void needHearRecord(String targeId, String targeId1);

    }

    /**
     * Each target reads its own keys from dialParams: HouseDetail needs cornet and callModule plus
     * an optional houseId; CustomerDetail needs contactId and customerId; OnlineAppointment needs
     * valtavanCustomerId; Appointment needs appointmentId and appointmentProcessId plus an
     * optional Boolean operateFrom. Values are cast to String or Boolean, so a value of another
     * type throws ClassCastException before any request is sent. A null from throws
     * NullPointerException at the switch.
     */
    public static void dialConnect(Activity mActivity, DialTypeEnum from, Map<String, Serializable> dialParams, DialListener listener) {
        switch (from) {
            case HouseDetail://            房源详情or委托列表
                dialOwner(mActivity, dialParams, listener);
                break;
            case CustomerDetail:
                dialCustomer(mActivity, dialParams, listener);
                break;
            case OnlineAppointment:
                dialOnlineAppointment(mActivity, dialParams, listener);
                break;
            case Appointment:
                dialAppointment(mActivity, dialParams, listener);
                break;
            // Reached only by a constant not matched above; the listener is not called in that
            // case.
            default:
        }
    }

    /**
     * Null-safe so callers may pass no listener and still trigger the request and any phone call.
     */
    private static void goNext(DialListener listener, Object object) {
        if (listener != null) {
            listener.sucess(object);
        }
    }

    /**
     * Null-safe counterpart of goNext for error messages.
     */
    private static void showError(DialListener listener, String errMsg) {
        if (listener != null) {
            listener.onError(errMsg);
        }
    }

    /**
     * The listener must not be null: directDial and needHearRecord are called on it directly
     * rather than through goNext, and a null there throws inside the try and ends in the generic
     * error path.
     */
    public static void dialOwner448(final Activity mActivity, Map<String, Serializable> dialParams, final DialOwnerListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", PortUtil.getSessionId(PortUtil.getLoginAllData()));
        Map<String, Serializable> prsmsMap = new HashMap<>();
        prsmsMap.put("targetId", (String) dialParams.get("targetId"));
        prsmsMap.put("module", (String) dialParams.get("module"));
        // bypassRule goes into the params JSON as the string "true" only when the map holds
        // Boolean.TRUE; null or false leaves the key out entirely.
        Boolean bypassRule = (Boolean) dialParams.get("bypassRule");
        if (bypassRule != null && bypassRule) {
            prsmsMap.put("bypassRule", Boolean.TRUE.toString());
        }
        params.put("params", new Gson().toJson(prsmsMap));
        QFOkHttpClient.postRequest(BaseActivity.ip + ERPUrls.DIAL_OWNER_448, params, new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (TextUtils.isEmpty(s)) {
                    showError(listener, mActivity.getString(R.string.server_data_exception));
                } else {
                    try {
                        // The raw reply is turned into plain maps and cast to HashMap; a reply
                        // whose top level is not an object fails the cast and is reported as the
                        // generic server error by the catch below.
                        HashMap<String, Object> maps = (HashMap<String, Object>) new NaturalDeserializer().deserialize(new JsonParser().parse(s), Object.class, null);
                        Integer code = (Integer) maps.get("code");
                        // Only an Integer code equal to 1000 counts as success; any other code, or
                        // none, reports the server's msg or the generic message.
                        if (code != null && code == 1000) {
                            Object objData = maps.get("data");
                            Map<String, Object> dataMap = (HashMap<String, Object>) objData;
                            //【如果有手机号，直接走后续的拨打逻辑即可】没有手机号
                            if (dataMap.containsKey("mobileTel")) {
                                // A mobileTel key wins over every other field, even when its value
                                // is null, and no call is placed by this class.
                                listener.directDial((String) dataMap.get("mobileTel"));
                            } else {
                                String errorMessage = (String) dataMap.get("errorMessage");
                                // The "listenRecord" marker means the user must hear a recording
                                // before dialing, so the dial stops here and the caller gets
                                // targetId and module back.
                                if (!TextUtils.isEmpty(errorMessage) && TextUtils.equals(errorMessage, "listenRecord")) {
                                    listener.needHearRecord((String) dialParams.get("targetId"), (String) dialParams.get("module"));
                                } else {

                                    /**判断 result中包含的数据类型:【String--sessionId】【json】 */
                                    Object objResult = dataMap.get("result");
                                    // A bare string result is already the session id and is passed
                                    // on without placing a call.
                                    if (objResult instanceof String) {//【sessionId】
                                        goNext(listener, (String) objResult);
                                    } else {
                                        // Otherwise result is an object holding sessionId, while
                                        // the number to call sits one level up in data; for data
                                        // {simNumber:"n", result:{sessionId:"s"}} the phone dials
                                        // "n" and the listener gets "s".
                                        Map<String, Object> resultMap = (HashMap<String, Object>) objResult;

                                        if (!TextUtils.isEmpty((String) dataMap.get("simNumber"))) {
                                            TelephoneUtil.call(mActivity, (String) dataMap.get("simNumber"));
                                            goNext(listener, resultMap.get("sessionId"));
                                        } else {
                                            showError(listener, mActivity.getString(R.string.server_data_exception));
                                        }
                                    }
                                }

                            }
                        } else {
                            // The server's msg is preferred; a missing or empty msg falls back to
                            // the localized generic message.
                            String errMsg = maps.get("msg") != null ? (String) maps.get("msg") : "";
                            showError(listener, TextUtils.isEmpty(errMsg) ? mActivity.getString(R.string.server_data_exception) : errMsg);
                        }

                    } catch (Exception e) {
                        // Parse failures, failed casts and a null listener all end here with the
                        // generic message.
                        showError(listener, mActivity.getString(R.string.server_data_exception));
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Network or HTTP failures give only the generic message; the exception is not
                // passed on.
                super.onError(isFromCache, call, response, e);
                showError(listener, mActivity.getString(R.string.server_data_exception));
            }
        });
    }


    /**
     * Uses the shared query endpoint with code "dialOwner", and always sends grabDelegation
     * "true"; houseId is added only when non-empty.
     */
    private static void dialOwner(final Activity mActivity, Map<String, Serializable> dialParams, final DialListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", PortUtil.getSessionId(PortUtil.getLoginAllData()));
        params.put("code", "dialOwner");
        params.put("queryType", CommonQueryType.OBJECT.name());
        Map<String, String> prsmsMap = new HashMap<>();

        prsmsMap.put("cornet", (String) dialParams.get("cornet"));
        prsmsMap.put("callModule", (String) dialParams.get("callModule"));
        //拨打委托
        prsmsMap.put("grabDelegation","true");
        String houseId = (String) dialParams.get("houseId");
        if (!TextUtils.isEmpty(houseId)) {
            prsmsMap.put("houseId", houseId);
        }
        params.put("params", new Gson().toJson(prsmsMap));
        QFOkHttpClient.postRequest(BaseActivity.ip + ERPUrls.query_uri, params, new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (TextUtils.isEmpty(s)) {
                    showError(listener, mActivity.getString(R.string.server_data_exception));
                } else {
                    try {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<PortReturnResult<String>>() {
                        }.getType();
                        // data is itself a JSON string, so it is parsed a second time below into
                        // the shape the dial model expects.
                        PortReturnResult<String> result = gson.fromJson(s, type);
                        if (result != null && result.isSucceed() && !TextUtils.isEmpty(result.getData())) {
                            String dialModel = BaseServiceUtil.getDialModel();
                            // In BEELINE mode the AGENT_ENTRUST_MANAGER module uses the wrapper
                            // shape handled by bilNext; other modules are told apart by the inner
                            // JSON.
                            if (TextUtils.equals(dialModel, DialModelEnum.BEELINE.name())) {
                                if (TextUtils.equals((String) dialParams.get("callModule"), "AGENT_ENTRUST_MANAGER")) {
                                    bilNext(result.getData(), mActivity, listener);
                                } else {
                                    Map<String, Object> dataObjMap = (HashMap<String, Object>) new NaturalDeserializer().deserialize(new JsonParser().parse(result.getData()), Object.class, null);
                                    // A "status" key marks the DialReuslt shape; without it the
                                    // data is the flat BeelineDialResult shape.
                                    if (dataObjMap.containsKey("status")) {
                                        ModelWrapper.DialReuslt dialReuslt = gson.fromJson(result.getData(), ModelWrapper.DialReuslt.class);
                                        handleDialReuslt(dialReuslt, mActivity, listener);
                                    } else {
                                        // In this flat shape simNumber and sessionId sit at the
                                        // same level, unlike bilNext, where sessionId is nested
                                        // under result.
                                        ModelWrapper.BeelineDialResult beelineDialReuslt = gson.fromJson(result.getData(), ModelWrapper.BeelineDialResult.class);
                                        if (!TextUtils.isEmpty(beelineDialReuslt.simNumber)) {
                                            TelephoneUtil.call(mActivity, beelineDialReuslt.simNumber);
                                            goNext(listener, beelineDialReuslt.sessionId);
                                        } else {
                                            showError(listener, mActivity.getString(R.string.server_data_exception));
                                        }
                                    }
                                }
                            } else {
                                // Outside BEELINE mode every reply is read as DialReuslt, and no
                                // call is placed here.
                                ModelWrapper.DialReuslt dialReuslt = gson.fromJson(result.getData(), ModelWrapper.DialReuslt.class);
                                handleDialReuslt(dialReuslt, mActivity, listener);
                            }
                        } else {
                            // Unlike the other request methods, the server's desc is not shown
                            // here; every failure gives the generic message.
                            showError(listener, mActivity.getString(R.string.server_data_exception));
                        }
                    } catch (Exception e) {
                        showError(listener, mActivity.getString(R.string.server_data_exception));
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showError(listener, mActivity.getString(R.string.server_data_exception));
            }
        });
    }


    /**
     * The dial model is read before parsing because it decides the reply shape: in BEELINE mode
     * data is a JSON string passed to bilNext, otherwise data is read directly as a DialReuslt
     * object.
     */
    private static void dialCustomer(final Activity mActivity, Map<String, Serializable> dialParams, final DialListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", PortUtil.getSessionId(PortUtil.getLoginAllData()));
        params.put("queryType", CommonQueryType.OBJECT.name());
        Map<String, String> prsmsMap = new HashMap<>();
        prsmsMap.put("contactId", (String) dialParams.get("contactId"));
        prsmsMap.put("customerId", (String) dialParams.get("customerId"));
        params.put("params", new Gson().toJson(prsmsMap));
        QFOkHttpClient.postRequest(BaseActivity.ip + ERPUrls.DIAL_CUSTOMER, params, new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (TextUtils.isEmpty(s)) {
                    showError(listener, mActivity.getString(R.string.server_data_exception));
                } else {
                    try {
                        String dialModel = BaseServiceUtil.getDialModel();
                        if (TextUtils.equals(dialModel, DialModelEnum.BEELINE.name())) {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<PortReturnResult<String>>() {
                            }.getType();
                            PortReturnResult<String> result = gson.fromJson(s, type);
                            if (result != null && result.isSucceed() && !TextUtils.isEmpty(result.getData())) {
                                bilNext(result.getData(), mActivity, listener);
                            } else {
                                // The server's desc is shown when present, else the generic
                                // message.
                                showError(listener, result != null && !TextUtils.isEmpty(result.getDesc()) ? result.getDesc() : mActivity.getString(R.string.server_data_exception));
                            }

                        } else {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<PortReturnResult<ModelWrapper.DialReuslt>>() {
                            }.getType();
                            PortReturnResult<ModelWrapper.DialReuslt> result = gson.fromJson(s, type);
                            // data may be null here; handleDialReuslt turns a null into the
                            // generic message.
                            if (result != null && result.isSucceed()) {
                                handleDialReuslt(result.getData(), mActivity, listener);
                            } else {
                                showError(listener, result != null && !TextUtils.isEmpty(result.getDesc()) ? result.getDesc() : mActivity.getString(R.string.server_data_exception));
                            }
                        }
                    } catch (Exception e) {
                        showError(listener, mActivity.getString(R.string.server_data_exception));
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showError(listener, mActivity.getString(R.string.server_data_exception));
            }
        });
    }


    /**
     * Unlike the other request methods, this one sends no params JSON at all.
     */
    private static void dialOnlineAppointment(final Activity mActivity, Map<String, Serializable> dialParams, final DialListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", PortUtil.getSessionId(PortUtil.getLoginAllData()));
        params.put("queryType", CommonQueryType.OBJECT.name());
        // Unlike the other dial requests, valtavanCustomerId is sent as a top-level form field rather
        // than inside the params JSON.
        params.put("valtavanCustomerId", (String) dialParams.get("valtavanCustomerId"));
        QFOkHttpClient.postRequest(BaseActivity.ip + ERPUrls.DIAL_APPOINT_CUSTOMER, params, new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (TextUtils.isEmpty(s)) {
                    showError(listener, mActivity.getString(R.string.server_data_exception));
                } else {
                    try {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<PortReturnResult<String>>() {
                        }.getType();
                        PortReturnResult<String> result = gson.fromJson(s, type);
                        // A reply with empty data counts as failure even when the server reports
                        // success.
                        if (result != null && result.isSucceed() && !TextUtils.isEmpty(result.getData())) {
                            String dialModel = BaseServiceUtil.getDialModel();
                            if (TextUtils.equals(dialModel, DialModelEnum.BEELINE.name())) {
                                bilNext(result.getData(), mActivity, listener);
                            } else {
                                ModelWrapper.DialReuslt dialReuslt = gson.fromJson(result.getData(), ModelWrapper.DialReuslt.class);
                                handleDialReuslt(dialReuslt, mActivity, listener);
                            }
                        } else {
                            showError(listener, result != null && !TextUtils.isEmpty(result.getDesc()) ? result.getDesc() : mActivity.getString(R.string.server_data_exception));
                        }
                    } catch (Exception e) {
                        showError(listener, mActivity.getString(R.string.server_data_exception));
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showError(listener, mActivity.getString(R.string.server_data_exception));
            }
        });
    }


    /**
     * Sends the appointment ids in the params JSON, and posts to ERPUrls.dial_appoint_customer, a
     * different constant from the DIAL_APPOINT_CUSTOMER used by dialOnlineAppointment.
     */
    private static void dialAppointment(final Activity mActivity, Map<String, Serializable> dialParams, final DialListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", PortUtil.getSessionId(PortUtil.getLoginAllData()));
        params.put("queryType", CommonQueryType.OBJECT.name());
        Map<String, String> prsmsMap = new HashMap<>();
        // Only Boolean.TRUE adds operateFrom, and then as the fixed value "onlineBooking"; null or
        // false sends no operateFrom key.
        Boolean operateFrom = (Boolean) dialParams.get("operateFrom");
        if (operateFrom != null && operateFrom) {
            prsmsMap.put("operateFrom", "onlineBooking");
        }

        prsmsMap.put("appointmentId", (String) dialParams.get("appointmentId"));
        prsmsMap.put("appointmentProcessId", (String) dialParams.get("appointmentProcessId"));
        params.put("params", new Gson().toJson(prsmsMap));
        QFOkHttpClient.postRequest(BaseActivity.ip + ERPUrls.dial_appoint_customer, params, new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (TextUtils.isEmpty(s)) {
                    showError(listener, mActivity.getString(R.string.server_data_exception));
                } else {
                    try {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<PortReturnResult<String>>() {
                        }.getType();
                        PortReturnResult<String> result = gson.fromJson(s, type);
                        if (result != null && result.isSucceed() && !TextUtils.isEmpty(result.getData())) {
                            String dialModel = BaseServiceUtil.getDialModel();
                            if (TextUtils.equals(dialModel, DialModelEnum.BEELINE.name())) {
                                bilNext(result.getData(), mActivity, listener);
                            } else {
                                ModelWrapper.DialReuslt dialReuslt = gson.fromJson(result.getData(), ModelWrapper.DialReuslt.class);
                                handleDialReuslt(dialReuslt, mActivity, listener);
                            }
                        } else {
                            showError(listener, result != null && !TextUtils.isEmpty(result.getDesc()) ? result.getDesc() : mActivity.getString(R.string.server_data_exception));
                        }
                    } catch (Exception e) {
                        showError(listener, mActivity.getString(R.string.server_data_exception));
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showError(listener, mActivity.getString(R.string.server_data_exception));
            }
        });
    }

    /**
     * Success needs three things: status equal to the SUCCESS constant name, and both a non-empty
     * result.sessionId and a non-empty simNumber. With status "SUCCESS", simNumber "n" and
     * result.sessionId "s", the phone dials "n" and the listener receives "s".
     */
    private static void bilNext(String data, Activity mActivity, DialListener listener) {
        Gson gson = new Gson();
        ModelWrapper.BeelineDialResultWrapper bilReuslt = gson.fromJson(data, ModelWrapper.BeelineDialResultWrapper.class);
        if (bilReuslt != null && !TextUtils.isEmpty(bilReuslt.status) && TextUtils.equals(ModelWrapper.CommonStatus.SUCCESS.name(), bilReuslt.status)) {
            // The call is placed before the listener is told, so a listener error cannot stop a
            // call that has already started.
            if (bilReuslt.result != null && !TextUtils.isEmpty(bilReuslt.result.sessionId) && !TextUtils.isEmpty(bilReuslt.simNumber)) {
                TelephoneUtil.call(mActivity, bilReuslt.simNumber);
                goNext(listener, bilReuslt.result.sessionId);
            } else {
                // The status was SUCCESS but the virtual number or session id is missing, so this
                // fixed message is shown instead of the server's.
                showError(listener, "获取不到虚拟号码");
            }
        } else {
            // Prefers the server's errorMessage; a null wrapper or an empty message gives the
            // generic text.
            showError(listener, bilReuslt != null && !TextUtils.isEmpty(bilReuslt.errorMessage) ? bilReuslt.errorMessage : mActivity.getString(R.string.server_data_exception));
        }
    }

    /**
     * Only checks the status; on SUCCESS the result field is passed to the listener as is, and no
     * phone call is placed here.
     */
    private static void handleDialReuslt(ModelWrapper.DialReuslt dialReuslt, Activity mActivity, DialListener listener) {
        if (dialReuslt != null && !TextUtils.isEmpty(dialReuslt.status) && TextUtils.equals(ModelWrapper.CommonStatus.SUCCESS.name(), dialReuslt.status)) {
            goNext(listener, dialReuslt.result);
        } else {
            showError(listener, dialReuslt != null && !TextUtils.isEmpty(dialReuslt.errorMessage) ? dialReuslt.errorMessage : mActivity.getString(R.string.server_data_exception));
        }
    }

    /**
     * Selects the request method in dialConnect; each constant carries a short label that is read
     * only through getDesc.
     */
    public static enum DialTypeEnum {
        HouseDetail("房源详情or委托"),
        CustomerDetail("客户详情"),
        OnlineAppointment("进线公客"),
        Appointment("客户预约");

        private String desc;

        DialTypeEnum(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

    }


    /**
     * 根据通话id，构造查询拨打结果的请求参数
     */
    public static Map<String, String> getDialMapParams(String sessionId) {
        // Two different ids travel here: "sessionId" is the login session, while the call's own
        // session id goes into the params JSON as "callId".
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", PortUtil.getSessionId(PortUtil.getLoginAllData()));
        params.put("queryType", CommonQueryType.OBJECT.name());

        Map<String, String> prsmsMap = new HashMap<>();
        prsmsMap.put("callId", sessionId);

        params.put("params", new Gson().toJson(prsmsMap));
        return params;
    }

    /**
     * The listener must not be null, since it is called directly. Text comes from the application
     * context because no Activity is passed in.
     */
    public static void loadDailFinalResult(final String sessionId, final DialFinalResultListener listener) {
        Map<String, String> params = getDialMapParams(sessionId);
        QFOkHttpClient.postRequest(BaseActivity.ip + ERPUrls.GET_DIAL_STATUS, params, new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (TextUtils.isEmpty(s)) {
                    listener.onError(QFTinkerApplicationContext.application.getString(R.string.server_data_exception));
                } else {
                    try {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<PortReturnResult<ModelWrapper.DialFinalResult>>() {
                        }.getType();
                        PortReturnResult<ModelWrapper.DialFinalResult> result = gson.fromJson(s, type);
                        if (result == null) {
                            listener.onError(QFTinkerApplicationContext.application.getString(R.string.server_data_exception));
                        } else {
                            // A failed status shows the server's desc when present; it returns
                            // early so the data checks below do not run.
                            if (!result.isSucceed()) {
                                listener.onError(TextUtils.isEmpty(result.getDesc()) ? QFTinkerApplicationContext.application.getString(R.string.server_data_exception) : result.getDesc());
                                return;
                            }
                            if (result.getData() == null) {
                                listener.onError(QFTinkerApplicationContext.application.getString(R.string.server_data_exception));
                                return;
                            }


                            ModelWrapper.DialFinalResult finalData = result.getData();
                            // When the call is not yet connected, neither sucess nor onError is
                            // called, so the caller hears nothing for that request.
                            if (finalData.isDialConnect()) {
                                listener.sucess(sessionId);
                            }
                        }
                    } catch (Exception e) {
                        listener.onError(QFTinkerApplicationContext.application.getString(R.string.server_data_exception));

                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                listener.onError(QFTinkerApplicationContext.application.getString(R.string.server_data_exception));
            }
        });
    }

    /**
     * Any exception from NetHelper is printed and swallowed, so a failure returns the empty
     * string; the body never lets the declared IOException escape.
     */
    public static String reqNetworkData(String url, final Map<String, String> params) throws IOException {
        String messageContent = "";
        try {
            NetHelper netHelper = new NetHelper();
            messageContent = netHelper.getPostString(url, QFTinkerApplicationContext.application, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageContent;
    }


    /**
     * Returns the raw reply JSON only when the server succeeded, data is present and isDialConnect
     * is true; every other case, including empty replies and parse errors, returns null.
     */
    public static String getDialResultByPost(String sessionId) {
        String json = null;
        try {
            String url = BaseActivity.ip + ERPUrls.GET_DIAL_STATUS;
            Map<String, String> params = getDialMapParams(sessionId);
            json = reqNetworkData(url, params);
            // The empty string that reqNetworkData returns on failure skips parsing and falls
            // through to the final null.
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<PortReturnResult<ModelWrapper.DialFinalResult>>() {
                }.getType();
                PortReturnResult<ModelWrapper.DialFinalResult> result = gson.fromJson(json, type);
                if (result == null || !result.isSucceed() || result.getData() == null) {
                    return null;
                }
                ModelWrapper.DialFinalResult finalData = result.getData();
                if (finalData.isDialConnect()) {
                    // The whole reply is returned rather than the parsed data, so callers must
                    // parse it again if they need fields.
                    return json;
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

}
