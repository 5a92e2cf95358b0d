package com.valtavan.im.base;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.qfangjoin.BaseActivity;
import com.google.gson.Gson;
import com.hisun.phone.core.voice.Device;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.Constant;
import com.valtavan.erp.model.VoipInfo;
import com.valtavan.im.CCPHelper;
import com.valtavan.im.model.IMMessage;

/**
 * 容联(CCP)单聊界面的基类：取 CCP 的 Device，提示音、振动、收起键盘。
 * (融云版的同名基类是 com.valtavan.im.activity.ChatBaseActivity。)
 */
public class ChatBaseActivity extends BaseActivity {

    /** 提示音音量（最大 100） */
    private static final int TONE_RELATIVE_VOLUME = 80;

    /** 是否已连接到云通讯服务器，由连接、断开广播更新 */
    protected boolean connectCpp = false;

    private ToneGenerator mToneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, TONE_RELATIVE_VOLUME);
        } catch (RuntimeException e) {
            mToneGenerator = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mToneGenerator != null) {
            mToneGenerator.release();
            mToneGenerator = null;
        }
    }

    /** IM 是否可用：已建好 CCP 的 Device */
    public static boolean checkeDeviceHelper() {
        return CCPHelper.getInstance().getDevice() != null;
    }

    public static Device getDeviceHelper() {
        return CCPHelper.getInstance().getDevice();
    }

    /**
     * 把自己的资料（名字、用户 id、当前位置）作为 type 3 的消息发给对方，对方只保存不显示。
     */
    protected void sendVoipInfoMsg(String name, String userId, String voipId) {
        if (TextUtils.isEmpty(voipId) || !checkeDeviceHelper()) {
            return;
        }
        VoipInfo voipInfo = new VoipInfo(name, Utils.genLatitudeOrLongitude(Constant.latitude),
                Utils.genLatitudeOrLongitude(Constant.longitude), userId);
        IMMessage imMessage = new IMMessage();
        imMessage.setType(3);
        imMessage.setUserInfo(voipInfo);
        getDeviceHelper().sendInstanceMessage(voipId, new Gson().toJson(imMessage), null, voipId);
    }

    protected void playTone(int tone, int durationMs) {
        if (mToneGenerator != null) {
            mToneGenerator.startTone(tone, durationMs);
        }
    }

    protected void stopTone() {
        if (mToneGenerator != null) {
            mToneGenerator.stopTone();
        }
    }

    protected void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    /** 收起软键盘 */
    protected void HideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().peekDecorView();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
