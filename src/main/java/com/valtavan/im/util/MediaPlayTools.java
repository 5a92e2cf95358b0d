package com.valtavan.im.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音消息播放器，同一时间只播放一条。
 */
public class MediaPlayTools {

    public interface OnVoicePlayCompletionListener {
        void OnVoicePlayCompletion();
    }

    private static MediaPlayTools instance;

    private MediaPlayer mediaPlayer;
    private OnVoicePlayCompletionListener completionListener;

    private MediaPlayTools() {
    }

    public static synchronized MediaPlayTools getInstance() {
        if (instance == null) {
            instance = new MediaPlayTools();
        }
        return instance;
    }

    public void setOnVoicePlayCompletionListener(OnVoicePlayCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * 停止正在播放的语音，开始播放 path（本地文件或网址）。
     *
     * @param speakerOn true 用媒体音量从扬声器播放，false 用通话音量从听筒播放
     * @return 是否已开始准备播放
     */
    public boolean playVoice(String path, boolean speakerOn) {
        stop();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(speakerOn ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                    if (completionListener != null) {
                        completionListener.OnVoicePlayCompletion();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.w("MediaPlayTools play error " + what + "/" + extra);
                    stop();
                    if (completionListener != null) {
                        completionListener.OnVoicePlayCompletion();
                    }
                    return true;
                }
            });
            mediaPlayer = player;
            player.prepareAsync();
            return true;
        } catch (Exception e) {
            LogUtil.e("MediaPlayTools playVoice " + path, e);
            player.release();
            mediaPlayer = null;
            return false;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
