/*
 * Stand-in for the Hisun (CCP) voice SDK (not served by a registry): only the members this app
 * calls.
 */
package com.hisun.phone.core.voice.util;

public class VoiceUtil {

    /** The part after the last dot ("a.amr" gives "amr"); "" when there is none. */
    public static String getExtensionName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? "" : fileName.substring(dot + 1);
    }
}
