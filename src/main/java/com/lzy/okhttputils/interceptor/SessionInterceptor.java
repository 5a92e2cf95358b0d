/*
 * An OkHttp interceptor that replaces the value of every sessionId parameter in an outgoing
 * request with the result of EncryptUtils.getEncryptSessionId, using the key loaded by the name
 * "sid_pub.key". For GET, the URL is rebuilt from its base URL and its query parameters. For POST
 * with a FormBody, a new form body is built. Other methods and body types, and URLs matching any
 * of the three listed fragments, are passed on unchanged; when encryption gives an empty result,
 * the plain value is kept.
 */
package com.lzy.okhttputils.interceptor;

import android.text.TextUtils;

import com.valtavan.common.util.EncryptUtils;
import com.valtavan.common.util.RegexUtil;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class SessionInterceptor implements Interceptor {

    public SessionInterceptor() {
        if (Boolean.FALSE) System.out.println(AntilazyLoad.str);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder httpUrlBuilder = null;
        Request.Builder requestBuilder = request.newBuilder();
        Response response = null;
        // The match is a substring test on the whole URL string, so a listed fragment found
        // anywhere, even inside a query value, skips all rewriting.
        if (request.url().toString().contains("xf.newhomes.example") || request.url().toString().contains("qrCode/validation")
                || request.url().toString().contains("qrCode/doLogin")) {
            response = chain.proceed(request);
        } else {
            // Replace the sessionId parameter with its encrypted form
            if (request.method().equals("GET")) {
                HttpUrl httpUrlurl = request.url();
                String orginUrl = httpUrlurl.toString();
                String baseUrl = RegexUtil.getBaseUrl(orginUrl);
                // The URL is rebuilt from the base URL plus every query parameter. Each name is
                // visited once, and every one of its values is added back in order.
                HttpUrl builder = HttpUrl.parse(baseUrl);
                // HttpUrl.parse returns null for a string that is not an http or https URL, so
                // this relies on RegexUtil giving back a parseable base.
                httpUrlBuilder = builder.newBuilder();
                Set<String> parameterNames = httpUrlurl.queryParameterNames();
                for (String param : parameterNames) {
                    // queryParameterNames keeps first-seen order, so repeated names end up
                    // grouped: a=1&b=2&a=3 is rebuilt as a=1&a=3&b=2.
                    for (String value : httpUrlurl.queryParameterValues(param)) {
                    if (TextUtils.equals("sessionId", param)) {
                        String oldValue = value;
                        // The key is loaded again for each sessionId value met; an empty or null
                        // result falls back to the old value, so the parameter is never dropped.
                        String newValue = EncryptUtils.getEncryptSessionId(oldValue,
                                EncryptUtils.loadKeyByName("sid_pub.key"));
                        if (TextUtils.isEmpty(newValue)) {
                            newValue = oldValue;
                        }
                        httpUrlBuilder.addQueryParameter("sessionId", newValue);
                    } else {
                        httpUrlBuilder.addQueryParameter(param, value);
                    }
                    }
                }
                requestBuilder = requestBuilder.url(httpUrlBuilder.build());
                request = requestBuilder.build();
            } else if (request.method().equals("POST") && request.body() instanceof FormBody) {
                FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
                FormBody oldFormBody = (FormBody) request.body();
                int paramSize = oldFormBody.size();
                // With zero fields the loop is skipped, and an empty FormBody still replaces the
                // old body.
                if (paramSize > 0) {
                    for (int i = 0; i < paramSize; i++) {
                        if (TextUtils.equals("sessionId", oldFormBody.name(i))) {
                            String oldValue = oldFormBody.value(i);
                            String newValue = EncryptUtils.getEncryptSessionId(oldValue,
                                    EncryptUtils.loadKeyByName("sid_pub.key"));
                            if (TextUtils.isEmpty(newValue)) {
                                newValue = oldValue;
                            }
                            // add encodes the new value itself, while the other fields are copied
                            // in their already-encoded form, so their encoding stays exactly as
                            // sent.
                            newFormBodyBuilder.add(oldFormBody.name(i), newValue);
                        } else {
                            newFormBodyBuilder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
                        }
                    }
                }
                // Headers and URL carried over by newBuilder are kept; only the body is swapped.
                requestBuilder.post(newFormBodyBuilder.build());
                request = requestBuilder.build();
            }
            // Both rewritten requests and those of other methods or body types reach the chain
            // here.
            response = chain.proceed(request);
        }
        return response;
    }

    /**
     * Returns true only for a non-null POST request whose body has a content type with subtype
     * x-www-form-urlencoded; each missing piece returns false.
     */
    private boolean canInjectIntoBody(Request request) {
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }
        RequestBody body = request.body();
        if (body == null) {
            return false;
        }
        MediaType mediaType = body.contentType();
        if (mediaType == null) {
            return false;
        }
        if (!TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded")) {
            return false;
        }
        return true;
    }

    /**
     * Appends each map entry as a query parameter to the given URL builder and returns the rebuilt
     * request; with an empty map it returns null and leaves both builders untouched, so the caller
     * must keep its own request then.
     */
    private Request injectParamsIntoUrl(
            HttpUrl.Builder httpUrlBuilder,
            Request.Builder requestBuilder,
            Map<String, String> paramsMap) {
        if (paramsMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            requestBuilder.url(httpUrlBuilder.build());
            return requestBuilder.build();
        }
        return null;
    }

    /**
     * Returns the body as UTF-8 text, "" for a null body, or "did not work" if writing fails.
     */
    private static String bodyToString(RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * The interceptor is created once in the constructor, so each build call on one Builder
     * returns that same instance.
     */
    public static class Builder {
        SessionInterceptor interceptor;

        public Builder() {
            interceptor = new SessionInterceptor();
            if (Boolean.FALSE) System.out.println(AntilazyLoad.str);
        }

        public SessionInterceptor build() {
            return interceptor;
        }

    }

}
