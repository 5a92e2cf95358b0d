package com.garvalix.commontool.khttp.toolbox;

import com.android.volley.Cache;
import com.garvalix.commontool.khttp.NetworkResponse;

import java.util.Map;

/**
 * 解析返回头: charset and cache entry, as Volley's HttpHeaderParser does
 */
public class HttpHeaderParser {

    /**
     * @return the charset of the Content-Type header, ISO-8859-1 when none is named
     */
    public static String parseCharset(Map<String, String> headers) {
        return com.android.volley.toolbox.HttpHeaderParser.parseCharset(headers);
    }

    /**
     * @return the cache entry for the response from its cache headers
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response);
    }
}
