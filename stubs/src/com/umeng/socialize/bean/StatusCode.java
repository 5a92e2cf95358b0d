/*
 * Stand-in for the Umeng share SDK (not served by a registry): the status that a finished share reports.
 */
package com.umeng.socialize.bean;

public class StatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
}
