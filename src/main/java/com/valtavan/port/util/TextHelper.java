/*
 * Normalizes possibly missing strings from server data, treating null, "" and the literal text
 * "null" as absent. replaceNullTOTarget holds the logic. The other overloads call it with an empty
 * fallback, suffix or prefix.
 */
package com.valtavan.port.util;

import android.text.TextUtils;

public class TextHelper {


    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    public static String replaceNullTOTarget(String text, String targetStr, String suffix, String prefix) {
        // "0" counts as absent here but not in isEmpty. For example, ("0", "暂无", "元", "") returns
        // "暂无", while ("12", "暂无", "元", "¥") returns "¥12元". The suffix argument comes before the
        // prefix.
        if (TextUtils.isEmpty(text) || "null".equals(text) || "0".equals(text)) {
            return targetStr;
        }
        return prefix + text + suffix;
    }


    /**
     * The prefix is fixed to "", so only the suffix is added to present text.
     */
    public static String replaceNullTOTarget(String text, String targetStr, String suffix) {

        return replaceNullTOTarget(text, targetStr, suffix, "");
    }

    public static String replaceNullTOEmpty(String text) {

        return replaceNullTOTarget(text, "", "", "");
    }

    public static String replaceNullTOEmpty(String text, String suffix) {

        return replaceNullTOTarget(text, "", suffix, "");
    }


    public static String replaceNullTOEmpty(String text, String suffix, String prefix) {

        return replaceNullTOTarget(text, "", suffix, prefix);
    }
}
