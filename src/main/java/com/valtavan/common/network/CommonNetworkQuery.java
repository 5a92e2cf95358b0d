/*
 * Sends a form POST through QFOkHttpClient with the login session id added, parses the reply as a
 * PortReturnResult of a type the caller gives, and turns it into one of two listener callbacks.
 * addSessionParams builds the parameter map from the stored login data. query then sends transport
 * errors, an empty parse result and a server-side failure to onEror, and only a succeeded result
 * reaches onSuccess with its data.
 */
package com.valtavan.common.network;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CommonNetworkQuery {

    /**
     * Returns a new map holding a copy of params plus "sessionId"; the input map is never
     * modified. With no session id it returns params unchanged.
     */
    public static Map<String, String> addSessionParams(Map<String, String> params) {
        // When the session id is empty this alias is what gets returned, so a null params map
        // stays null.
        Map<String, String> retParms = params;
        String sessionId = PortUtil.getSessionId(PortUtil.getLoginAllData());
        if (!TextUtils.isEmpty(sessionId)) {
            if (params == null) {
                retParms = new HashMap<>();
            } else {
                retParms = new HashMap<>(params);
            }
            retParms.put("sessionId", sessionId);
        }
        return retParms;
    }


    /**
     * parseType is handed to the JSON callback and decides how the body is parsed; it should
     * describe PortReturnResult of T, since onResponse treats the parse result as that type. Each
     * callback checks the listener for null, so a null listener means the outcome is dropped.
     */
    public static <T> void query(String url, Map<String, String> jsonParms, final Type parseType, final LoadDataListener<T> listener) {
        Map<String, String> sessionParams = addSessionParams(jsonParms);
        QFOkHttpClient.postRequest(url, sessionParams,
                new QFJsonCallback<PortReturnResult<T>>() {
                    @Override
                    public Type getParseType() {
                        return parseType;
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (listener != null) {
                            // e is declared nullable in this callback, so onEror may receive null.
                            listener.onEror(e);
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, PortReturnResult<T> tPortReturnResult, Request request, @Nullable Response response) {
                        if (tPortReturnResult == null) {
                            if (listener != null) {
                                listener.onEror(new ServerDataExcepton("null"));
                            }
                        } else {
                            if (tPortReturnResult.isSucceed()) {
                                if (listener != null) {
                                    listener.onSuccess(tPortReturnResult.getData());
                                }
                            } else {
                                if (listener != null) {
                                    // A result that parsed but is not marked succeeded never
                                    // reaches onSuccess; the server's description becomes the
                                    // exception message.
                                    listener.onEror(new ServerDataExcepton(tPortReturnResult.getDesc()));
                                }
                            }
                        }
                    }
                });
    }

    public interface LoadDataListener<T> {
        void onSuccess(T data);

        void onEror(Exception e);
    }

}
