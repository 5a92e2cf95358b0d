package com.valtavan.im.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 语音播放时在听筒和扬声器之间切换，播放结束后恢复切换前的状态。
 */
public class CCPAudioManager {

    private static CCPAudioManager instance;

    private boolean saved = false;
    private int savedMode;
    private boolean savedSpeakerOn;

    private CCPAudioManager() {
    }

    public static synchronized CCPAudioManager getInstance() {
        if (instance == null) {
            instance = new CCPAudioManager();
        }
        return instance;
    }

    private static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * @param isEarpiece true 走听筒（通话模式、关扬声器），false 走扬声器
     */
    public void switchSpeakerEarpiece(Context context, boolean isEarpiece) {
        AudioManager am = getAudioManager(context);
        if (am == null) {
            return;
        }
        if (!saved) {
            savedMode = am.getMode();
            savedSpeakerOn = am.isSpeakerphoneOn();
            saved = true;
        }
        am.setMode(isEarpiece ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        am.setSpeakerphoneOn(!isEarpiece);
    }

    /**
     * 恢复第一次切换前的模式和扬声器状态；没有切换过时什么也不做。
     */
    public void resetSpeakerState(Context context) {
        if (!saved) {
            return;
        }
        AudioManager am = getAudioManager(context);
        if (am != null) {
            am.setMode(savedMode);
            am.setSpeakerphoneOn(savedSpeakerOn);
        }
        saved = false;
    }
}
