package com.valtavan.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears MusicService's "play complete" broadcast (MusicService.ACTION_PLAY_COMPLETE), sent when a
 * recording has played to its end or could not be played.
 */
public class PlayCompleteReceiver extends BroadcastReceiver {

    public interface PlayCompleteListener {
        void onCompletion();
    }

    private final PlayCompleteListener listener;

    public PlayCompleteReceiver(PlayCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && MusicService.ACTION_PLAY_COMPLETE.equals(intent.getAction())) {
            listener.onCompletion();
        }
    }
}
