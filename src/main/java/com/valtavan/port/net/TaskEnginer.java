/*
 * Decides where a task's runOnOtherThread work runs: with a dialog it is wrapped in a MyAsyncTask
 * started on the given context, otherwise it goes straight to MyAsyncTask's shared six-thread
 * pool.
 */
package com.valtavan.port.net;

import android.content.Context;

/**
 * 任务处理引擎，负责任务在UI及非UI线程中如何执行，如何通知任务处理结果等。
 *
 */
public abstract class TaskEnginer {
    boolean isShowDialog;

    /**
     * task其它后台线程处理。
     *
     * @param c
     */
    public void runOnOtherThread(Context c) {

    }

    public MyAsyncTask getMyAsyncTask(final Runnable runnable) {
        // 用异步线程处理，可加入等待对话框
        MyAsyncTask myAsyncTask = new MyAsyncTask() {
            @Override
            public Object onRun(Object object) {
                runnable.run();
                return null;
            }
        };
        return myAsyncTask;
    }

    /**
     * 开始任务处理，任务的处理发生在何线程中，由其子类决定。
     *
     * @param c 上下文对象，在异步线程中，一般是Activity类型。
     */
    public void start(final Context c, boolean isShowDialog) {
        // Stored before starting so reTryStart repeats the same dialog choice; with a dialog the
        // context must be a BaseActivity for the dialog to appear.
        this.isShowDialog = isShowDialog;
        // 无等待对话框时提交到线程池处理
        if (isShowDialog) {
            // 用异步线程处理，可加入等待对话框
            getMyAsyncTask(new Runnable() {
                @Override
                public void run() {
                    runOnOtherThread(c);
                }
            }).start(c, null);
        } else {
            MyAsyncTask.submitTaskNoDialog(new Runnable() {
                @Override
                public void run() {
                    runOnOtherThread(c);
                }
            });
        }
    }

    /**
     * 重试，相同配置，相同参数，相同结果回调。
     */
    public void reTryStart(Context c) {
        start(c, isShowDialog);
    }


}
