package com.valtavan.common.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valtavan.common.util.MyLogger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * Volley请求: the response body (decoded with the charset of its headers) is handed to
 * onResponseJson and parsed with Gson into genParseType().
 */
public abstract class GsonBaseRequest<T> extends Request<T> {

    private final Response.Listener<T> mListener;
    private final Gson mGson = new Gson();

    public GsonBaseRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * @return the full type to parse the response into (with its generic arguments)
     */
    public abstract Type genParseType();

    /**
     * 原始JSON (called on the network thread, before parsing)
     */
    public void onResponseJson(String response) {
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            MyLogger.getLogger().i(json);
            onResponseJson(json);
            T result = mGson.fromJson(json, genParseType());
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
