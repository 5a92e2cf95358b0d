package com.valtavan.erp.activity;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.im.util.FileAccessor;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.io.File;
import java.io.IOException;

/**
 * 录音（手机没有系统录音应用时使用）：录成 .amr 文件，结束时发出 EventMessage.RecordSaveEvent（文件路径）。
 */
public class RecordVoiceActivity extends BaseActivity implements View.OnClickListener {

    private final Handler handler = new Handler();
    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;
    private TextView tvTime;
    private Button btnRecord;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tvTime.setText(DateTimeUtils.formatMillisecondsTime((int) (System.currentTimeMillis() - startTime)));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_voice);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("录音");
        findViewById(R.id.btnBack).setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.tv_time);
        btnRecord = (Button) findViewById(R.id.btn_record);
        btnRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btn_record) {
            if (recorder == null) {
                startRecord();
            } else {
                stopRecord();
            }
        }
    }

    private void startRecord() {
        File dir = new File(FileAccessor.APPS_ROOT_DIR, "audio");
        dir.mkdirs();
        audioFile = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            ToastSht("无法启动录音");
            return;
        }
        startTime = System.currentTimeMillis();
        handler.post(tick);
        btnRecord.setText("停止");
    }

    private void stopRecord() {
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停止时没有有效的录音
            recorder.release();
            recorder = null;
            audioFile.delete();
            ToastSht("录音时间太短");
            finish();
            return;
        }
        recorder.release();
        recorder = null;
        EventBus.getDefault().post(new EventMessage.RecordSaveEvent(audioFile.getAbsolutePath()));
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
