/*
 * Stand-in for okhttputils 1.x (com.lzy.okhttputils, not served by a registry) on the served okhttp3:
 * only the members this app calls.
 */
package com.lzy.okhttputils.request;

import okhttp3.Request;

/**
 * DELETE with the parameters in the query.
 */
public class DeleteRequest extends BaseRequest {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return requestBuilder(urlWithParams()).delete().build();
    }
}
