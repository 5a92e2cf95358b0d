/*
 * Stand-in for okhttputils 1.x (com.lzy.okhttputils, not served by a registry) on the served okhttp3:
 * only the members this app calls.
 */
package com.lzy.okhttputils.cache;

/**
 * How a request uses the response cache. This stand-in keeps no cache of its own: DEFAULT and
 * NO_CACHE (and null) all go to the network, so isFromCache is always false.
 */
public enum CacheMode {
    DEFAULT, NO_CACHE
}
