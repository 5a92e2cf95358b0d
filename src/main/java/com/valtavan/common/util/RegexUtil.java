/*
 * Checks and changes strings with regular expressions. It masks an 18-character ID number,
 * validates emails, mobile numbers, ID numbers and signed integers, and cuts the query off a URL.
 * Each validator returns false for null or empty input before matching. Each uses matches, so the
 * whole string must fit the pattern.
 */
package com.valtavan.common.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * 身份证信息加密 保留前三位和后两位 中间用*代替
     *
     * @param str
     * @return
     */
    public static String getEncryptIdCard(String str) {
        String output = str;
        // Needs exactly 18 characters: three digits, thirteen digits, then two digits or a digit
        // and X. "110101199001011234" becomes "110*************34".
        String pattern = "(^\\d{3})(\\d{13})(\\d[x|X]|\\d{2})$";

        // create a Pattern object
        Pattern r = Pattern.compile(pattern);

        // now create matcher object.
        Matcher m = r.matcher(str);
        // A string that does not match is returned as it was.
        if (m.find()) {
            StringBuilder sb = new StringBuilder();
            sb.append(m.group(1));
            sb.append(m.group(2).replaceAll("\\d", "*"));
            sb.append(m.group(3));
            output = sb.toString();
        }
        return output;
    }

    /**
     * @Title: validateEmail
     * @Description: 邮箱较验
     */
    public static boolean validateEmail(String email) {
        boolean isValid = false;
        if (TextUtils.isEmpty(email)) {
            isValid = false;
        } else {
            String expression = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            CharSequence inputStr = email;
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(inputStr);
            if (matcher.matches()) {
                isValid = true;
            }
        }

        return isValid;
    }

    public static boolean validatePhoneNumber(String phoneNumber) {
        boolean isValid = false;
        if (TextUtils.isEmpty(phoneNumber)) {
            isValid = false;
        } else {
            // 去除空格
            phoneNumber = phoneNumber.replace(" ", "");
            // After spaces are removed, the number must be 11 digits starting with one of the
            // listed 13x, 147, 15x, 18x, 17x or 170x prefixes.
            String expression = "^(((13[0-9])|(147)|(15[0-9])|(18[0-9])|17[06-8])\\d{8})|((170[059])\\d{7})$";
            Pattern pattern = Pattern.compile(expression);
            CharSequence inputStr = phoneNumber;
            Matcher matcher = pattern.matcher(inputStr);
            if (matcher.matches()) {
                isValid = true;
            }
        }

        return isValid;
    }

    public static boolean vaildateIDCard(String IDCard) {
        // Accepts 15 digits, 18 digits, or 17 digits followed by X or x.
        return TextUtils.isEmpty(IDCard) ? false : Pattern.matches("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$", IDCard);
    }

    /**
     * 是否为整数
     *
     * @param str
     * @return
     */
    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // An optional leading + or - followed by at least one digit. Decimals and inner spaces
            // fail.
            Pattern pattern = Pattern.compile("^[-\\+]?\\d+$");
            return pattern.matcher(str).matches();
        }
    }

    /**
     * 获取url请求的url地址
     * @param url
     * @return
     */
    public static String getBaseUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String baseUrl = null;
            // Splits on '?' and keeps the part before the first one: "a/b?x=1" gives "a/b".
            String[] urlArray = url.split("[?]");
            if (urlArray.length > 1) {
                baseUrl = urlArray[0];
            }
            // When no split happened, or the part before '?' is empty, the whole URL is kept.
            // "a/b?" splits into one element, so it stays "a/b?".
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = url;
            }
            url = baseUrl;
        }
        return url;
    }
}
