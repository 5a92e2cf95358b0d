/*
 * Stand-in for the iFlytek speech SDK (not served by a registry): result codes.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech engine on this machine. */
    public static final int ERROR_ENGINE_NOT_FOUND = 1;
}
