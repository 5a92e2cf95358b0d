package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.widget.CameraSurfaceView;

import java.io.File;

/**
 * 拍摄视频：Extras.STRING_KEY 为视频保存目录；录制结束后以 RESULT_OK 返回，
 * 结果 Extras.STRING_KEY 为视频文件路径。
 */
public class SurfaceVideoActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTime;
    View ivPoint;
    private CameraSurfaceView surfaceView;
    private Button btnRecord;
    private String videoPath;
    private boolean recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surface_video);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivPoint = findViewById(R.id.iv_point);
        surfaceView = (CameraSurfaceView) findViewById(R.id.surface_view);
        surfaceView.setOnRecordListener(new SurfaceVideoRecordListener(this));
        btnRecord = (Button) findViewById(R.id.btn_record);
        btnRecord.setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btn_record) {
            if (recording) {
                stopRecord();
            } else {
                startRecord();
            }
        }
    }

    private void startRecord() {
        File dir = new File(getIntent().getStringExtra(Extras.STRING_KEY));
        dir.mkdirs();
        videoPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        if (surfaceView.startRecord(videoPath)) {
            recording = true;
            btnRecord.setText("停止");
        } else {
            ToastSht("无法启动相机录像");
        }
    }

    /**
     * 停止录制并返回视频路径
     */
    void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        surfaceView.stopRecord();
        Intent data = new Intent();
        data.putExtra(Extras.STRING_KEY, videoPath);
        setResult(RESULT_OK, data);
        finish();
    }
}
