package com.valtavan.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * @return the last path segment of a path or url without its extension ("a/b/c.zip" → "c")
     */
    public static String getFileNameWithOutExt(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * @return the extension of the file name ("c.bundle" → "bundle"), "" when there is none
     */
    public static String getExtensionName(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    /**
     * URL-encodes str with the charset; str unchanged when it can't be encoded
     */
    public static String encodeStr(String str, String charset) {
        if (str == null) {
            return null;
        }
        try {
            return URLEncoder.encode(str, charset);
        } catch (UnsupportedEncodingException e) {
            MyLogger.getLogger().error(e);
            return str;
        }
    }

    /**
     * 去掉所有空白字符
     */
    public static String delSpace(String str) {
        return str == null ? null : str.replaceAll("\\s", "");
    }
}
