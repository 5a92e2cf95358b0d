package com.garvalix.commontool.khttp.krequestimpl;

import com.garvalix.commontool.khttp.NetworkResponse;
import com.garvalix.commontool.khttp.Response;
import com.garvalix.commontool.khttp.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 返回文本的请求 (body decoded with the charset of the answer)
 */
public class KStringRequest extends KRequest<String> {

    public KStringRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                          Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, headers, params, listener, errorListener);
    }

    public KStringRequest(int method, String url, Map<String, String> params,
                          Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    public KStringRequest(int method, String url, Map<String, String> params) {
        super(method, url, params);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        super.parseNetworkResponse(response);
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
