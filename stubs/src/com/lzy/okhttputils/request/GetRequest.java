/*
 * Stand-in for okhttputils 1.x (com.lzy.okhttputils, not served by a registry) on the served okhttp3:
 * only the members this app calls.
 */
package com.lzy.okhttputils.request;

import okhttp3.Request;

/**
 * GET with the parameters in the query.
 */
public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return requestBuilder(urlWithParams()).get().build();
    }
}
