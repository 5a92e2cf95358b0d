/*
 * Handles sensitive-word checks on user text. verfiySensitive posts the text to a server endpoint
 * and reports the flagged words, or an error, through a SensitiveListener. setSensitiveHighlight
 * takes such a list of words and colours every occurrence of each word red in a SpannableString.
 * The two work on their own and share no state: callers pass the keys from onSensitive into the
 * highlighter.
 */
package com.valtavan.erp.biz;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFJsonCallback;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.common.util.MyLogger;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SensitiveFilterBiz{


    /**
     * Each entry in sensitvies is compiled as a regular expression, not matched as literal text.
     * All matches are collected first, then each one gets its own red span. For example, "abcab"
     * with ["ab"] gives spans at 0–2 and 3–5. An empty list returns the text with no spans.
     */
    public static SpannableString setSensitiveHighlight(String fullStr, List<String> sensitvies){
        SpannableString spanableInfo = new SpannableString(fullStr);
        List<SensitiviePosition> list = new ArrayList<>();
        for (String tmp : sensitvies) {
            Pattern pattern = Pattern.compile(tmp);
            Matcher matcher = pattern.matcher(fullStr);
            while (matcher.find()) {
                SensitiviePosition sp = new SensitiviePosition(matcher.start(), matcher.end());
                list.add(sp);
            }
        }

        for (SensitiviePosition position : list) {
            // A new span object is made for each match, because a single span instance can only be
            // attached at one range.
            Object span = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources().getColor(R.color.red));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match from taking
            // the red colour.
            spanableInfo.setSpan(span, position.start, position.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanableInfo;
    }

    /**
     * Start and end offsets of one regex match, end exclusive, as returned by Matcher.
     */
    private static class SensitiviePosition {
        int start;
        int end;

        public SensitiviePosition(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }


    /**
     * Sends toVaild as "sensitiveText". When a login is present, it also sends that login's
     * session id and city. The listener gets the flagged keys, an empty list when the server
     * succeeds with no keys, a ServerDataExcepton when the result is null or not successful, and
     * the transport exception on network failure. Each callback is skipped when listener is null.
     */
    public static void verfiySensitive(String url, String toVaild, final SensitiveListener listener) {
        MyLogger.getLogger().i("sensitives start" + toVaild);
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("sensitiveText", toVaild);
        ModelWrapper.LoginAllData allData = PortUtil.getLoginAllData();
        if (allData != null) {
            parms.put("sessionId", PortUtil.getSessionId(PortUtil.getLoginAllData()));
            parms.put("city", allData.city);
        }
        QFOkHttpClient.postRequest(url, parms, new QFJsonCallback<PortReturnResult<SensitiveResult>>() {

            @Override
            public void onResponse(boolean isFromCache, PortReturnResult<SensitiveResult> result, Request request, @Nullable Response response) {
                if (result != null && result.isSucceed()) {
                    boolean hasSensitive;
                    // Treats missing data, missing keys and an empty key list alike, so
                    // onSensitive never receives null.
                    if (result.getData() != null && result.getData().keys != null && result.getData().keys.size() > 0) {
                        hasSensitive = true;
                    } else {
                        hasSensitive = false;
                    }
                    if (listener != null) {
                        listener.onSensitive(hasSensitive ? result.getData().keys : new ArrayList<String>());
                    }
                } else {
                    if (listener != null) {
                        listener.onError(new ServerDataExcepton("服务器返回出错!!!"));
                    }
                }
            }

            // The TypeToken subclass keeps the full generic type, which erasure would otherwise
            // lose, so the JSON parser can build PortReturnResult<SensitiveResult>.
            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<SensitiveResult>>() {
                }.getType();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }


    public interface SensitiveListener {
        void onError(Exception e);

        void onSensitive(List<String> keys);
    }

    /**
     * Parsed body of a successful response; keys holds the sensitive words found, and the outer
     * class reads it directly.
     */
    public static class SensitiveResult {

        private List<String> keys;

    }
}
