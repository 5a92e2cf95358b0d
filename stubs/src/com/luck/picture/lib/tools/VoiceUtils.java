/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by a registry): only the members this app calls.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.media.AudioManager;

/**
 * The click sound of a selection.
 */
public final class VoiceUtils {

    private VoiceUtils() {
    }

    /** Plays the system click sound when enableVoice is set. */
    public static void playVoice(Context context, boolean enableVoice) {
        if (!enableVoice) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
