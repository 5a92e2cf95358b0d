package com.valtavan.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析讯飞听写(IAT)的结果JSON: {"ws":[{"cw":[{"w":"词"}, ...]}, ...]}; the first candidate of each
 * word is joined into the text
 */
public class IflytekJsonParser {

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (Exception e) {
            MyLogger.getLogger().error(e);
        }
        return text.toString();
    }
}
