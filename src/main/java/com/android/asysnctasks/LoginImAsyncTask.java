/*
 * Starts IM registration and reports the outcome through the CCPHelper registration callback, not
 * through the AsyncTask result. onPreExecute registers only when CCPHelper has no device yet,
 * passing this task as the callback. The SDK then calls onRegistResult, which switches to the
 * activity's UI thread, logs the outcome by reason code and finally detaches the callback.
 */
package com.android.asysnctasks;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.valtavan.app.CCPApplication;
import com.android.qfangjoin.R;
import com.android.util.ValtaVanLog;
import com.hisun.phone.core.voice.util.Log4Util;
import com.valtavan.im.CCPHelper;

/**
 * 登录IM
 *
 */
public class LoginImAsyncTask extends AsyncTask<Void, Void, Boolean> implements CCPHelper.RegistCallBack {

    /**
     * 日志标签
     */
    private static final String tag = LoginImAsyncTask.class.getSimpleName();
    /**
     * context对象
     */
    private Activity mContext;
    /**
     * 共享对象
     */
    SharedPreferences spCache;

    public LoginImAsyncTask(Activity context){
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // A non-null device means registration already happened, so the task only logs and
            // does not register again.
            if(CCPHelper.getInstance().getDevice() == null) {
                // Runs on the UI thread, so registration starts there; any exception is caught and
                // only logged.
                CCPApplication.getInstance().setDeveloperMode(true); //开发者模式
                CCPHelper.getInstance().registerCCP(this);
            } else {
                ValtaVanLog.i(tag, "im device is not null");
            }
        } catch (Exception e) {
            ValtaVanLog.i(tag, "im 注册失败");
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    @Override
    public void onRegistResult(final int reason, final String msg) {
        // Posting to the activity's UI thread means getString and the logging run there, whatever
        // thread delivers the callback.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                // 回调结果
                try {
                    // 8192 is the only code handled as success. 8193 and 8202 log the init error
                    // text with the code appended, so reason 8202 ends in "(8202)". Any other code
                    // is logged as unhandled.
                    if(reason == 8192) {
                        // 登陆成功
                        ValtaVanLog.i(tag, "login im success");
                        ValtaVanLog.i(tag, "IM注册成功");

                    } else if(reason == 8193 || reason == 8202) {
                        // 注册失败
                        ValtaVanLog.i(tag, mContext.getString(R.string.str_dialog_init_error_message)
                                + "(" + reason + ")");
                    } else {
                        Log4Util.d("=================", "Sorry , can't handle a message " + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Detaches this task as the callback after every result, including when the
                // handling above threw.
                CCPHelper.getInstance().setRegistCallback(null) ;
            }
        });
    }
}
