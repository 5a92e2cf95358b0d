/*
 * Adds voice dictation with the iFlytek SpeechRecognizer to an activity and writes the recognized
 * text into a field chosen by the subclass. showSpeechView asks for audio recording and storage
 * permission. A grant leads to onAfterGainPerms, which hides the keyboard, sets the recognizer
 * parameters, starts listening and shows speechView. Each recognizer result is parsed and inserted
 * at the field's caret, and the last result or an error hides speechView and reopens the keyboard
 * on that field. Subclasses assign voiceView and speechView and override getInputEdit, which the
 * callbacks use directly.
 */
package com.valtavan.app.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.permission.EasyPermissions;
import com.valtavan.common.util.IflytekJsonParser;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.widget.IflytekVoiceView;
import com.valtavan.im.util.FileAccessor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此界面为了实现Xunfei语音功能
 */
public class IflytekBaseActivity extends BaseActivity implements EasyPermissions.PermissionCallback {
    //语音听写对象
    protected SpeechRecognizer mIat;
    /**
     * Rescaled from the microphone volume on every volume callback, so the subclass must set it
     * before listening starts.
     */
    protected IflytekVoiceView voiceView;
    /**
     * Shown while listening and hidden again on the last result or on an error.
     */
    protected View speechView;
    //初始化回调
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            MyLogger.getLogger().d("SpeechRecognizer init() code = " + code);
            // A failed init is only logged, and later calls still go to the same mIat.
            if (code != ErrorCode.SUCCESS) {
                MyLogger.getLogger().e("SpeechRecognizer init error, case by code = " + code);
            }
        }
    };
    //识别回调
    protected RecognizerListener mRecognitionListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            MyLogger.getLogger().d("开始说话...");
        }

        @Override
        public void onError(SpeechError error) {
            // Any recognition error shows its description as a short toast and then closes the
            // speech view.
            doError(error.getErrorDescription());
        }

        @Override
        public void onEndOfSpeech() {
            MyLogger.getLogger().d("结束说话...");
        }

        //语音识别的结果
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);//打印语音识别的结果
            // Partial results are already inserted by printResult, and only the last one ends the
            // session and hands the keyboard back to the input field.
            if (isLast) {
                MyLogger.getLogger().d("onResult last");
                mIat.stopListening();
                doEndOfSpeech();
            }
        }

        //实时录音音量
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            MyLogger.getLogger().d("当前正在说话，音量大小：" + volume);
            doVolumeChanged(volume, data);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per activity and freed in onDestroy, and every other method here assumes it
        // exists.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any running session is cancelled before the recognizer is freed.
        mIat.cancel();
        mIat.destroy();
    }

    /**
     * 参数设置
     *
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎,引擎为在线
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点:静音超时时间
        mIat.setParameter(SpeechConstant.VAD_BOS, "5000");
        // 设置语音后端点:后端点静音检测时间
        mIat.setParameter(SpeechConstant.VAD_EOS, "3000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The recording is written as a wav file under FileAccessor.IFLYTEK_DIR, which needs the
        // storage permission requested alongside the microphone.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, FileAccessor.IFLYTEK_DIR + "/iat.wav");

        // Runs after all the defaults, so a subclass override can add parameters or set a default
        // key again.
        setOtherParmter();
    }

    /**
     * 函数功能描述:子类可根据需要覆盖
     */
    protected void setOtherParmter() {

    }

    private void printResult(RecognizerResult results) {
        if (results == null) {
            return;
        }
        // Nothing is inserted when the parsed text is empty.
        String text = IflytekJsonParser.parseIatResult(results.getResultString());

        if (TextUtils.isEmpty(text)) {
            return;
        }
        // sn stays null if the result string is not valid JSON, and the text is then dropped
        // below.
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Text reaches onVoiceData only when the result carries a non-empty sn, and since the map
        // holds that one entry, the buffer equals text.
        if (!TextUtils.isEmpty(sn)) {
            HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
            mIatResults.put(sn, text);
            StringBuffer resultBuffer = new StringBuffer();
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }
            onVoiceData(resultBuffer.toString());
        }
    }

    protected void showSpeechView() {
        // Listening does not start here; it begins only once the permission callback reports a
        // grant.
        EasyPermissions.requestPermissions(this, 130, new String[]{
                Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        });

    }

    /**
     * 函数功能描述:权限获取成功之后执行
     */
    protected void onAfterGainPerms() {
        // The keyboard stays closed during capture, and setParam must come before startListening
        // so the session uses the fresh parameters.
        hideInput();
        setParam();
        mIat.startListening(mRecognitionListener);
        speechView.setVisibility(View.VISIBLE);
    }

    /**
     * 函数功能描述:隐藏语音采集框
     */
    protected void hideSpeechView(View edit) {
        // showInput reopens the keyboard on edit about 200 ms later.
        speechView.setVisibility(View.GONE);
        showInput(edit);
    }

    /**
     * Returns null by default, so a subclass that uses dictation returns the field that receives
     * the recognized text.
     */
    protected EditText getInputEdit() {
        return null;
    }

    protected void doVolumeChanged(int volume, byte[] data) {
        // The volume is divided by 60 to get the view scale; for example, a volume of 30 gives
        // 0.5.
        float f = volume / 60.0f;
        voiceView.setScale(f);
    }

    /**
     * 函数功能描述:此处是语音识别出文本输出的地方
     */
    protected void onVoiceData(String data) {
        // The text goes in at the caret when the caret lies inside the existing text, and is
        // appended otherwise.
        Editable orginEdit = getInputEdit().getText();
        int start = getInputEdit().getSelectionStart();
        // For example, "abc" with the caret at 1 and data "de" gives "adebc", while a caret at 3
        // (the end) appends to give "abcde".
        if (start >= 0 && start < orginEdit.length()) {
            orginEdit.insert(start, data);
        } else {
            orginEdit.append(data);
        }
        // Puts the caret after the new text: the caret moves from 1 to 3 in the first example and
        // from 3 to 5 in the second.
        getInputEdit().setSelection(data.length() + start);
    }

    /**
     * 函数功能描述:结束听写，接口回调说话结束
     */
    private void doEndOfSpeech() {
        mIat.stopListening();
        // onResult has already called stopListening before this, and here the view is hidden and
        // the keyboard restored.
        hideSpeechView(getInputEdit());
    }

    /**
     * 函数功能描述:提示错误并隐藏语音采集框
     *
     * @param error: 错误描述
     */
    private void doError(String error) {
        ToastHelper.ToastSht(error,getApplicationContext());
        hideSpeechView(getInputEdit());
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // requestCode is not checked, so any grant reported here starts dictation.
        onAfterGainPerms();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // A denial never starts listening, and the denied permissions go with the audio rationale
        // string to EasyPermissions' never-ask-again check.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.rationale_audio),
                perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, passing this activity, which implements
        // its PermissionCallback.
        EasyPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
