/*
 * Declares an empty public class with no fields or methods.
 */
package com.valtavan.xinpantong.loader;

public class NetLoaderUtils {
}
