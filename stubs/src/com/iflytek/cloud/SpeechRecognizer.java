/*
 * Stand-in for the iFlytek speech SDK (not served by a registry): only the members this app calls.
 * There is no recognition engine on this machine: initialising reports ERROR_ENGINE_NOT_FOUND and
 * startListening() reports it to the listener as a SpeechError, both on the main thread, so the
 * callers take their error paths.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final String NO_ENGINE = "没有可用的语音识别引擎";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.ERROR_ENGINE_NOT_FOUND);
                }
            });
        }
        return recognizer;
    }

    /** PARAMS with null clears all parameters; another key with null clears that one. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(ErrorCode.ERROR_ENGINE_NOT_FOUND, NO_ENGINE));
            }
        });
        return ErrorCode.ERROR_ENGINE_NOT_FOUND;
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean destroy() {
        parameters.clear();
        return true;
    }
}
