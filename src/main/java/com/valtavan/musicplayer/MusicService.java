package com.valtavan.musicplayer;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Plays call recordings for the list and detail screens. Started with ACTION_PLAY (the recording's
 * URI as data; the same URI after ACTION_PAUSE resumes it), ACTION_PAUSE or ACTION_STOP. When a
 * recording ends, or cannot be played, ACTION_PLAY_COMPLETE is broadcast so the screens reset
 * their play buttons.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "MusicService";

    public static final String ACTION_PLAY = "com.android.qfangjoin.musicplayer.action.PLAY";
    public static final String ACTION_PAUSE = "com.android.qfangjoin.musicplayer.action.PAUSE";
    public static final String ACTION_STOP = "com.android.qfangjoin.musicplayer.action.STOP";
    public static final String ACTION_PLAY_COMPLETE = "com.zbore.example.play_complete";

    private MediaPlayer player;
    private Uri currentUri;
    private boolean paused;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_PLAY.equals(action)) {
            play(intent.getData());
        } else if (ACTION_PAUSE.equals(action)) {
            pause();
        } else if (ACTION_STOP.equals(action)) {
            release();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void play(Uri uri) {
        if (uri == null) {
            return;
        }
        if (player != null && paused && uri.equals(currentUri)) {
            paused = false;
            player.start();
            return;
        }
        release();
        currentUri = uri;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(this, uri);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + uri, e);
            finished();
        }
    }

    private void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == player) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finished();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "play error " + what + "/" + extra + " for " + currentUri);
        finished();
        return true;
    }

    /** Tells the screens and frees the player. */
    private void finished() {
        release();
        Intent done = new Intent(ACTION_PLAY_COMPLETE);
        done.setPackage(getPackageName());
        sendBroadcast(done);
    }

    private void release() {
        paused = false;
        currentUri = null;
        if (player != null) {
            try {
                player.reset();
            } catch (IllegalStateException ignored) {
                // a player in the error state cannot reset; release frees it anyway
            }
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
