/*
 * Starts QFAnalysisService with the logged-in session when a broadcast arrives. LoadTask reads the
 * login data through PortUtil.getLoginAllData off the main thread. Only when it finds a non-empty
 * appsessionid and ERPHost does it send ACTION_ANALYSIS with those values as the "sessionId" and
 * "url" extras. A load failure is logged and handled like being logged out, so no service is
 * started.
 */
package com.valtavan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valtavan.common.util.MyLogger;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;

 /*
    *
    * 描述: 读取登录信息并启动统计服务
    */
    public class QFAnalysisReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // onReceive returns right away, and the task finishes later with the receiver's
            // context.
            new LoadTask(context).execute();
        }

        class LoadTask extends AsyncTask<Void, Context, ModelWrapper.LoginAllData> {

            private Context context;

            private LoadTask(Context context) {
                this.context = context;
            }

            @Override
            protected ModelWrapper.LoginAllData doInBackground(Void... params) {
                ModelWrapper.LoginAllData ret = null;
                try {
                    ret = PortUtil.getLoginAllData();
                } catch (Exception e) {
                    MyLogger.getLogger().error(e);
                }
                return ret;
            }

            @Override
            protected void onPostExecute(ModelWrapper.LoginAllData allData) {
                super.onPostExecute(allData);
                // The service needs both a session id and a host; missing either one skips the
                // start entirely.
                if (allData != null && !TextUtils.isEmpty(allData.appsessionid) && !TextUtils.isEmpty(allData.ERPHost)) {
                    Intent i = new Intent(QFAnalysisService.ACTION_ANALYSIS);
                    // Restricting the intent to this app's package makes it explicit. From Android
                    // 5.0 on, startService throws for implicit service intents.
                    i.setPackage(context.getPackageName());
                    i.putExtra("url", allData.ERPHost);
                    i.putExtra("sessionId", allData.appsessionid);
                    context.startService(i);
                }
            }
        }
    }
