/*
 * Holds an OkHttpClient given by the caller, exposed to subclasses; adds nothing else.
 */
package com.garvalix.easyandroid.http;

import com.squareup.okhttp.OkHttpClient;

/**
 * request
 */
public class OkHttpUtils {
    protected final OkHttpClient client;

    public OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }


}
