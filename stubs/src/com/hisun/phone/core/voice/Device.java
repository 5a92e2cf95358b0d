/*
 * Stand-in for the Hisun (CCP) voice SDK (not served by a registry): only the members this app
 * calls. The local parts do the real work (recording to an AMR file, reading a file's duration,
 * playing it back); there is no CCP server, so an instant message can't be sent: sending returns
 * no message id, which the app treats as a failed send.
 */
package com.hisun.phone.core.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

public class Device {

    private final Context context;
    private MediaRecorder recorder;
    private String recordingPath;
    private MediaPlayer player;

    public Device(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts recording to path; returns the id of the voice message, null when the recorder fails. */
    public String startVoiceRecording(String receiver, String path, boolean chunked, String userData) {
        releaseRecorder();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            recordingPath = path;
            return UUID.randomUUID().toString();
        } catch (Exception e) {
            releaseRecorder();
            return null;
        }
    }

    public void stopVoiceRecording() {
        releaseRecorder();
    }

    /** Stops recording and deletes the file. */
    public void cancelVoiceRecording() {
        String path = recordingPath;
        releaseRecorder();
        if (path != null) {
            new File(path).delete();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio was taken
            }
            recorder.release();
            recorder = null;
        }
        recordingPath = null;
    }

    /** Duration of an audio file in milliseconds, 0 when it can't be read. */
    public long getVoiceDuration(String path) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            return Math.max(0, mp.getDuration());
        } catch (Exception e) {
            return 0;
        } finally {
            mp.release();
        }
    }

    /** No CCP server: nothing is sent and no message id is given. */
    public String sendInstanceMessage(String receiver, String text, String filePath, String userData) {
        return null;
    }

    public void playVoiceMsg(String path, boolean speakerOn) {
        stopVoiceMsg();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(speakerOn);
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            stopVoiceMsg();
        }
    }

    public void stopVoiceMsg() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
