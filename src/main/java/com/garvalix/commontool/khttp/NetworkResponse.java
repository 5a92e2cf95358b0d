package com.garvalix.commontool.khttp;

/**
 * 网络返回 (status, body, headers): Volley's NetworkResponse as khttp requests see it
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    public NetworkResponse(com.android.volley.NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
    }
}
