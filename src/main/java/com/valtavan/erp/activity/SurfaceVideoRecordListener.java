/*
 * Receives recording callbacks from CameraSurfaceView. It shows the elapsed time and a blinking
 * dot on SurfaceVideoActivity, and ends recording through the activity when told to stop.
 */
package com.valtavan.erp.activity;

import android.view.View;

import com.valtavan.erp.widget.CameraSurfaceView;

class SurfaceVideoRecordListener implements CameraSurfaceView.OnRecordListener {
    final SurfaceVideoActivity activity;

    SurfaceVideoRecordListener(SurfaceVideoActivity activity) {
        this.activity = activity;
    }

    public void onRecordFinish() {
    }

    public void onRecordStop() {
        this.activity.stopRecord();
    }

    public void onRecordProgress(final int progress) {
        // The views are updated inside runOnUiThread so the change happens on the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // progress is shown as seconds: 7 shows "00:07", and 75 gives minute 1 and second
                // 15, shown as "01:15". The minute part always gets exactly one leading zero.
                if (progress < 60) {
                    SurfaceVideoRecordListener.this.
                            activity.tvTime.setText("00:" + (progress >= 10 ? progress : "0" +
                                    progress));
                } else {
                    int minute = progress / 60;
                    int second = progress % 60;
                    SurfaceVideoRecordListener.this.activity.tvTime.setText("0" + minute + ":" +
                            (second >= 10 ? second : "0" + second));
                }

                // The dot is hidden on even values and shown on odd ones, so it blinks as progress
                // advances.
                if (progress % 2 == 0) {
                    SurfaceVideoRecordListener.this.activity.ivPoint.setVisibility(View.INVISIBLE);
                } else {
                    SurfaceVideoRecordListener.this.activity.ivPoint.setVisibility(View.VISIBLE);
                }

            }
        });
    }
}
