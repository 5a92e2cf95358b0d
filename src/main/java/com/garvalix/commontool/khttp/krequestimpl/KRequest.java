package com.garvalix.commontool.khttp.krequestimpl;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.garvalix.commontool.khttp.KRequestQueueManager;
import com.garvalix.commontool.khttp.NetworkResponse;
import com.garvalix.commontool.khttp.Request;
import com.garvalix.commontool.khttp.Response;
import com.garvalix.commontool.khttp.cookiemassage.CookieStoreManager;
import com.garvalix.commontool.khttp.exception.VolleyError;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带请求头、参数、Cookie与缓存模式的请求.
 * <p>
 * Request modes: {@link #MODE_NETWORK} (1) always asks the server and caches nothing;
 * {@link #MODE_NETWORK_ELSE_CACHE} (2) asks the server and, when that fails, answers with the
 * last cached answer; {@link #MODE_CACHE_ELSE_NETWORK} (3) answers from the cache while the
 * cached answer is younger than the cache duration, else asks the server. Only answers that
 * a subclass hands on with a cache entry are cached.
 */
public abstract class KRequest<T> extends Request<T> {

    public static final int MODE_NETWORK = 1;
    public static final int MODE_NETWORK_ELSE_CACHE = 2;
    public static final int MODE_CACHE_ELSE_NETWORK = 3;

    //默认缓存时长: 一天
    private static final long DEFAULT_CACHE_DURATION = 24L * 60 * 60 * 1000;

    private final Map<String, String> mHeaders;
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;
    private int requestMode = MODE_NETWORK;
    private long cache_Duration = DEFAULT_CACHE_DURATION;
    private boolean shouldSaveCookies;
    private boolean shouldAddCookiesToRequest;

    public KRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                    Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mHeaders = headers;
        mParams = params;
        mListener = listener;
        setShouldCache(false);
    }

    public KRequest(int method, String url, Response.Listener<T> listener) {
        this(method, url, null, null, listener, null);
    }

    public KRequest(int method, String url, Map<String, String> headers, Map<String, String> params) {
        this(method, url, headers, params, null, null);
    }

    public KRequest(String url, Map<String, String> headers) {
        this(Method.GET, url, headers, null, null, null);
    }

    public KRequest(int method, String url, Map<String, String> params, Response.Listener<T> listener,
                    Response.ErrorListener errorListener) {
        this(method, url, null, params, listener, errorListener);
    }

    public KRequest(int method, String url, Map<String, String> params, Response.Listener<T> listener) {
        this(method, url, null, params, listener, null);
    }

    public KRequest(int method, String url, Map<String, String> params) {
        this(method, url, null, params, null, null);
    }

    public KRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, null, null, listener, errorListener);
    }

    public KRequest(String url, Response.Listener<T> listener) {
        this(Method.GET, url, null, null, listener, null);
    }

    public KRequest(String url, Map<String, String> params, Response.Listener<T> listener,
                    Response.ErrorListener errorListener) {
        this(Method.GET, url, null, params, listener, errorListener);
    }

    public KRequest(String url) {
        this(Method.GET, url, null, null, null, null);
    }

    /**
     * @param requestMode MODE_NETWORK, MODE_NETWORK_ELSE_CACHE or MODE_CACHE_ELSE_NETWORK
     */
    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
        setShouldCache(requestMode == MODE_NETWORK_ELSE_CACHE || requestMode == MODE_CACHE_ELSE_NETWORK);
    }

    public int getRequestMode() {
        return requestMode;
    }

    /**
     * @param duration how long (ms) a cached answer serves MODE_CACHE_ELSE_NETWORK
     */
    public void setCache_Duration(long duration) {
        this.cache_Duration = duration;
    }

    /**
     * 保存返回的Set-Cookie到CookieStoreManager
     */
    public void setShouldSaveCookies(boolean shouldSaveCookies) {
        this.shouldSaveCookies = shouldSaveCookies;
    }

    /**
     * 请求时带上CookieStoreManager中匹配的Cookie
     */
    public void setShouldAddCookiesToRequest(boolean shouldAddCookiesToRequest) {
        this.shouldAddCookiesToRequest = shouldAddCookiesToRequest;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        if (mHeaders != null) {
            headers.putAll(mHeaders);
        }
        if (shouldAddCookiesToRequest) {
            try {
                Map<String, List<String>> cookies = CookieStoreManager.getCookieManager()
                        .get(URI.create(getUrl()), new HashMap<String, List<String>>());
                List<String> values = cookies.get("Cookie");
                if (values != null && !values.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String value : values) {
                        if (sb.length() > 0) {
                            sb.append("; ");
                        }
                        sb.append(value);
                    }
                    String old = headers.get("Cookie");
                    headers.put("Cookie", old == null || old.length() == 0 ? sb.toString() : old + "; " + sb);
                }
            } catch (IOException e) {
                // no cookies to add
            } catch (IllegalArgumentException e) {
                // url that is no URI: no cookies to add
            }
        }
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    /**
     * Handles what every answer needs (headers hook, cookies); subclasses call it first and then
     * parse the body
     *
     * @return null (the subclass makes the result)
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        if (response.headers != null) {
            deliverHeaders(response.headers);
        }
        if (shouldSaveCookies && response.allHeaders != null) {
            List<String> setCookies = new ArrayList<String>();
            for (Header header : response.allHeaders) {
                if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                    setCookies.add(header.getValue());
                }
            }
            if (!setCookies.isEmpty()) {
                Map<String, List<String>> responseHeaders = new HashMap<String, List<String>>();
                responseHeaders.put("Set-Cookie", setCookies);
                try {
                    CookieStoreManager.getCookieManager().put(URI.create(getUrl()), responseHeaders);
                } catch (IOException e) {
                    // cookies not kept
                } catch (IllegalArgumentException e) {
                    // url that is no URI: cookies not kept
                }
            }
        }
        return null;
    }

    /**
     * 返回头 (called on the worker thread before the body is parsed)
     */
    protected void deliverHeaders(Map<String, String> headers) {
    }

    /**
     * A cached answer serves MODE_CACHE_ELSE_NETWORK for cache_Duration; in the other modes it is
     * already stale, so the server is always asked
     */
    @Override
    protected Cache.Entry onCacheEntry(Cache.Entry entry) {
        if (entry != null) {
            long now = System.currentTimeMillis();
            long expires = requestMode == MODE_CACHE_ELSE_NETWORK ? now + cache_Duration : now;
            entry.softTtl = expires;
            entry.ttl = expires;
        }
        return entry;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * In MODE_NETWORK_ELSE_CACHE a failed request answers with the cached answer, when there is one
     */
    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        if (requestMode == MODE_NETWORK_ELSE_CACHE) {
            Cache.Entry entry = KRequestQueueManager.getRequestQueue().getCache().get(getCacheKey());
            if (entry != null) {
                boolean saveCookies = shouldSaveCookies;
                shouldSaveCookies = false;
                Response<T> cached;
                try {
                    cached = parseNetworkResponse(new NetworkResponse(
                            new com.android.volley.NetworkResponse(200, entry.data, false, 0, entry.allResponseHeaders)));
                } finally {
                    shouldSaveCookies = saveCookies;
                }
                if (cached != null && cached.isSuccess()) {
                    deliverResponse(cached.result);
                    return;
                }
            }
        }
        super.deliverError(VolleyError.from(error));
    }
}
