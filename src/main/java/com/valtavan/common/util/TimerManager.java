package com.valtavan.common.util;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {
    private static final String TAG = TimerManager.class.getSimpleName();

    private Timer timer = null;
    private TimerTask timerTask = null;
    private TimerProcessor timerProcessor;
    private int mDelay;             //延时开始
    private int mPeriod;            //执行周期
    private int mTimes = -1;           //执行次数 默认用负数
    private int mTimerId = 0;          //执行标记


    /**
     * @param delay          0：立即开始，其他：延时开始
     * @param period         间隔周期
     * @param times          定时器的执行次数 (小于1时按1次)
     * @param timerProcessor 定时到时任务处理函数，定时执行意图在里面编写
     */
    public TimerManager(int delay, int period,
                        int times, TimerProcessor timerProcessor) {
        this.mDelay = delay;
        this.mPeriod = period;
        // Times below 1 become 1, so the task always stops by itself after mTimes runs.
        this.mTimes = times < 1 ? 1 : times;
        if (timerProcessor != null) {
            this.timerProcessor = timerProcessor;
        } else {
            throw new IllegalArgumentException("timerProcessor can not null");
        }
    }

    public synchronized void startTimer() {
        // One task at a time: further startTimer calls are ignored until closeTimer clears it.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    // Runs on the Timer thread. Ids start at 1, so times 3 gives process(1),
                    // process(2), process(3), then close.
                    // The lock is not held while process runs, as process may block on the
                    // network and closeTimer is called from the main thread.
                    int timerId;
                    synchronized (TimerManager.this) {
                        if (timerTask != this) {
                            return;
                        }
                        timerId = ++mTimerId;
                    }
                    timerProcessor.process(timerId);

                    synchronized (TimerManager.this) {
                        if (timerTask == this && mTimes != -1) {
                            if (timerId == mTimes) {
                                closeTimer();
                            }
                        }
                    }


                }
            };

            timer = new Timer();
            // Timer.schedule throws IllegalArgumentException for a negative delay or a period of
            // zero or less.
            timer.schedule(timerTask, mDelay, mPeriod);
        }
    }

    public synchronized void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask = null;
        }

        // The counter resets, so a later startTimer counts from 1 again. The processor's close()
        // runs even if the timer never started.
        mTimerId = 0;
        timerProcessor.close();
    }

    public interface TimerProcessor {
        public void process(int timerId);

        public void close();
    }
}
