/*
 * Stand-in for the Baidu cloud push SDK (not served by a registry): only the members this app calls.
 */
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
}
