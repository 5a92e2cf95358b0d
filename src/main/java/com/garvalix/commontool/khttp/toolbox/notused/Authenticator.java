package com.garvalix.commontool.khttp.toolbox.notused;

import com.garvalix.commontool.khttp.exception.AuthFailureError;

/**
 * An interface for retrieving auth tokens.
 * <p/>
 * 认证接口
 */
public interface Authenticator {
    /**
     * Synchronously retrieves an auth token.
     *
     * @throws com.garvalix.commontool.khttp.exception.AuthFailureError If authentication did not succeed
     */
    public String getAuthToken() throws AuthFailureError;

    /**
     * Invalidates the provided auth token.
     */
    public void invalidateAuthToken(String authToken);
}
