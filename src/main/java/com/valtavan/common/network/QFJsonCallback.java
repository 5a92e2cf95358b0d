/*
 * Turns an HTTP response body into an object of the type returned by getParseType, using Gson, for
 * the HTTP library's callbacks. Before parsing, it passes the raw JSON to onResponseJson.
 */
package com.valtavan.common.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okhttputils.callback.AbsCallback;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

import java.lang.reflect.Type;

import okhttp3.Response;

@NBSInstrumented
public abstract class QFJsonCallback<T> extends AbsCallback<T> {

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // A response body can be read only once, so it is kept as a string and used by both the
        // hook and the parser.
        final String body = response.body().string();
        T t = null;
        // An empty body returns null without calling onResponseJson or the parser.
        if (TextUtils.isEmpty(body)) {
            return t;
        }

        // 回调原始 JSON
        onResponseJson(body);

        try {
            Gson gson = new GsonBuilder().create();
            Type type = getParseType();
            t = (T) NBSGsonInstrumentation.fromJson(gson, body, type);
        } catch (Exception ex) {
            throw new HttpParseException(QFTinkerApplicationContext.application.getString(R.string.parse_error), ex);
        }

        return t;
    }

    public abstract Type getParseType();

    public void onResponseJson(@NonNull String json) {

    }
}
