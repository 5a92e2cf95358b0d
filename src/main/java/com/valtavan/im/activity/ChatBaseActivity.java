package com.valtavan.im.activity;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.permission.EasyPermissions;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.Constant;
import com.valtavan.erp.model.VoipInfo;
import com.valtavan.im.model.IMMessage;
import com.valtavan.im.util.LogUtil;
import com.valtavan.im.util.RongCloudIMUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * 聊天界面基类：发送自己的资料、录音提示音与振动、收起软键盘、录音权限申请，以及快捷回复的发送。
 */
public abstract class ChatBaseActivity extends BaseActivity implements EasyPermissions.PermissionCallback {

    /** 录音权限的请求码 */
    private static final int REQUEST_CODE_RECORD_PERMS = 131;
    /** 提示音音量（最大 100） */
    private static final int TONE_RELATIVE_VOLUME = 80;

    /** 是否已连接到融云服务器，由连接、断开广播更新 */
    protected boolean connectCpp = false;

    private ToneGenerator mToneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, TONE_RELATIVE_VOLUME);
        } catch (RuntimeException e) {
            // The device refused a tone generator; recording then starts without the beep.
            LogUtil.e("ChatBaseActivity ToneGenerator", e);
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

    /**
     * 能否收发 IM 消息：已取得 Q聊（融云）账号。
     */
    public static boolean checkeDeviceHelper() {
        return !TextUtils.isEmpty(RongCloudIMUtils.getQChatCurrentUserId());
    }

    /**
     * 把自己的资料（名字、用户 id、头像、当前位置）作为 type 3 的消息发给对方。对方收到后只保存资料
     * （RongCloudEvent.saveUserInfo 读取消息的 extra），不显示、不提醒。
     */
    protected void sendVoipInfoMsg(String name, String userId, String photoUrl, String voipId) {
        if (TextUtils.isEmpty(voipId) || !checkeDeviceHelper()) {
            return;
        }
        VoipInfo voipInfo = new VoipInfo(name, Utils.genLatitudeOrLongitude(Constant.latitude),
                Utils.genLatitudeOrLongitude(Constant.longitude), userId);
        voipInfo.picurl = photoUrl;
        IMMessage imMessage = new IMMessage();
        imMessage.setType(3);
        imMessage.setUserInfo(voipInfo);
        String json = new Gson().toJson(imMessage);

        TextMessage textMessage = new TextMessage(json);
        textMessage.setExtra(json);
        Message message = new Message();
        message.setContent(textMessage);
        message.setSenderUserId(RongCloudIMUtils.getQChatCurrentUserId());
        message.setTargetId(voipId);
        message.setConversationType(Conversation.ConversationType.PRIVATE);
        message.setSentTime(System.currentTimeMillis());
        message.setMessageDirection(Message.MessageDirection.SEND);
        RongIMClient.getInstance().sendMessage(message, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer messageId) {
                LogUtil.d("sendVoipInfoMsg success");
            }

            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                LogUtil.w("sendVoipInfoMsg failed: " + errorCode);
            }
        });
    }

    /**
     * 播放提示音。
     *
     * @param tone       ToneGenerator 的音调
     * @param durationMs 时长（毫秒）
     */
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

    /**
     * 收起软键盘。
     */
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

    /**
     * 发送文字消息，由聊天界面实现。
     */
    public abstract void onSendTextMesage(String content);

    /**
     * 录音按钮在没有录音、存储权限时回调：申请这两个权限。
     */
    public void onRecordReqPerms() {
        EasyPermissions.requestPermissions(this, REQUEST_CODE_RECORD_PERMS, new String[]{
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 快捷回复：点击后直接发送该条回复。
     */
    public void quickReply1(String reply) {
        onSendTextMesage(reply);
    }

    public void quickReply2(String reply) {
        onSendTextMesage(reply);
    }

    public void quickReply3(String reply) {
        onSendTextMesage(reply);
    }

    /**
     * 编辑快捷回复。本程序中没有快捷回复的编辑界面，所以不做任何事。
     */
    public void editQuickReply() {
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // Recording starts the next time the record button is pressed.
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.rationale_audio), perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
