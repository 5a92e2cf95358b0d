package com.garvalix.commontool.khttp.krequestimpl;

import com.garvalix.commontool.khttp.NetworkResponse;
import com.garvalix.commontool.khttp.Response;
import com.garvalix.commontool.khttp.exception.ParseError;
import com.garvalix.commontool.khttp.krequestimpl.core.MultipartRequestParams;
import com.garvalix.commontool.khttp.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 上传文件 (multipart/form-data); the answer is parsed with Gson into the response type
 */
public class KGsonMultiPartRequest<T> extends KRequest<T> {

    private static final Gson sGson = new Gson();

    private final MultipartRequestParams multipartParams;
    private Type mType;

    public KGsonMultiPartRequest(int method, String url, Map<String, String> headers, MultipartRequestParams params,
                                 Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, headers, null, listener, errorListener);
        this.multipartParams = params;
    }

    public void setResponseType(Type type) {
        this.mType = type;
    }

    @Override
    public String getBodyContentType() {
        return multipartParams.getContentType();
    }

    @Override
    public byte[] getBody() {
        try {
            return multipartParams.getBody();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        super.parseNetworkResponse(response);
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            T result = sGson.fromJson(json, mType);
            return Response.success(result, null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
