package com.valtavan.countdowntimer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as hh:mm:ss and counts it down once a second. When it reaches zero the
 * OnTimeToListener is told.
 */
public class CountDownTimerView extends TextView {

    public interface OnTimeToListener {
        void handleTimeToEvent();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remainingSeconds;
    private boolean running;
    private OnTimeToListener onTimeToListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remainingSeconds--;
            showTime();
            if (remainingSeconds <= 0) {
                running = false;
                if (onTimeToListener != null) {
                    onTimeToListener.handleTimeToEvent();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        showTime();
    }

    public void setOnTimeToListener(OnTimeToListener listener) {
        this.onTimeToListener = listener;
    }

    /** Time left, in seconds. */
    public void setTime(int seconds) {
        if (seconds < 0) {
            throw new IllegalArgumentException("negative time: " + seconds);
        }
        remainingSeconds = seconds;
        showTime();
    }

    public void startCountDown() {
        stopCountDown();
        if (remainingSeconds <= 0) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void stopCountDown() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void showTime() {
        TimeForm form = Utils.getTimeForm(remainingSeconds);
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", form.hour, form.minute, form.second));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }
}
