/*
 * Runs a subclass's onRun on an AsyncTask background thread while a cancelable loading dialog
 * showing tip sits over the calling BaseActivity. start stores the context before calling execute,
 * because onPreExecute runs inside execute and needs it to build the dialog. The static fixed pool
 * of six threads serves work submitted without a dialog.
 */
package com.valtavan.port.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.DialogHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 非常常用的一个AsyncTask扩展基类，在基类中已经封装了通常必做的事，具体子类只需实现onRun方法即可。
 *
 */
public abstract class MyAsyncTask extends AsyncTask<Object, Integer, Object> {
    public static ExecutorService executor = Executors
            .newFixedThreadPool(6);
    AsyncTask<Object, Integer, Object> asyncTask;

    public AsyncTask<Object, Integer, Object> getAsyncTask() {
        return asyncTask;
    }

    /**
     * Only the single param is passed, and doInBackground forwards params[0] to onRun; the value
     * returned is this task itself.
     */
    public AsyncTask<Object, Integer, Object> start(Context context, Object param) {
        this.context = context;
        asyncTask = execute(param);
        return this;
    }

    String tip = "正在努力加载";

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    private Context context;

    @Override
    protected Object doInBackground(Object... params) {
        return onRun(params[0]);
    }

    public abstract Object onRun(Object objects);

    private Dialog pdialog;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            pdialog = DialogHelper.creatRequestDialog(context,
                    getTip());
            // Cancelling the dialog cancels the task with interruption, so the thread running
            // onRun is interrupted.
            pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    MyAsyncTask.this.cancel(true);
                }
            });
            pdialog.setCancelable(true);
            pdialog.setCanceledOnTouchOutside(false);
            // The dialog is shown only while the activity is not finishing; a context that is not
            // a BaseActivity throws here and is swallowed by the catch, so no dialog appears.
            if (!((BaseActivity) context).isFinishing()) {
                pdialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            if (pdialog != null && pdialog.isShowing()) {
                pdialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static Future submitTaskNoDialog(Runnable runnable) {

        return executor.submit(runnable);
    }
}
