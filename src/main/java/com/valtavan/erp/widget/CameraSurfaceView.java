package com.valtavan.erp.widget;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview that records video into a file. While recording, the OnRecordListener gets the
 * seconds recorded (onRecordProgress) every second; at the maximum duration it is asked to stop
 * (onRecordStop). After stopRecord has closed the file it gets onRecordFinish.
 */
@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraSurfaceView";

    public interface OnRecordListener {
        void onRecordFinish();

        void onRecordStop();

        void onRecordProgress(int progress);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private MediaRecorder recorder;
    private OnRecordListener onRecordListener;
    private int maxDuration = 180;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            seconds++;
            if (onRecordListener != null) {
                onRecordListener.onRecordProgress(seconds);
            }
            if (seconds >= maxDuration) {
                if (onRecordListener != null) {
                    onRecordListener.onRecordStop();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.onRecordListener = listener;
    }

    /** Longest recording, in seconds. */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera not available", e);
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRecord();
        releaseCamera();
    }

    /** Starts recording into outputPath; false if the camera or recorder cannot start. */
    public boolean startRecord(String outputPath) {
        if (camera == null || recorder != null) {
            return false;
        }
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            recorder.setOrientationHint(90);
            recorder.setOutputFile(outputPath);
            recorder.setPreviewDisplay(getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot record", e);
            releaseRecorder();
            return false;
        }
        seconds = 0;
        handler.postDelayed(tick, 1000);
        return true;
    }

    /** Stops a running recording and closes its file. */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop right after start leaves no valid file
            Log.e(TAG, "stop failed", e);
            releaseRecorder();
            return;
        }
        releaseRecorder();
        if (onRecordListener != null) {
            onRecordListener.onRecordFinish();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
                // the camera was not unlocked
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
