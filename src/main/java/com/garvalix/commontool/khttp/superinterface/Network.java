package com.garvalix.commontool.khttp.superinterface;

import com.garvalix.commontool.khttp.NetworkResponse;
import com.garvalix.commontool.khttp.Request;
import com.garvalix.commontool.khttp.exception.VolleyError;

/**
 * An interface for performing requests.
 * <p/>
 * 获取网络资源
 */
public interface Network {
    /**
     * Performs the specified request.
     *
     * @param request Request to process
     * @return A {@link com.garvalix.commontool.khttp.NetworkResponse} with data and caching metadata
     * @throws com.garvalix.commontool.khttp.exception.VolleyError on errors
     */
    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
