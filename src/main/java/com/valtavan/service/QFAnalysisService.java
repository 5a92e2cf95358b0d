/*
 * Posts the logged-in user's session and device details to the ERP user-info endpoint and passes
 * the returned name and cell to ERPUtil.umengAnalysis. Each start command reads the "url" and
 * "sessionId" extras and runs one PollTask. The first start also acquires a partial wake lock,
 * which onDestroy releases. Every task ends by calling stopSelf with the start id it captured, so
 * the service stops only after the task for its most recent start has finished.
 */
package com.valtavan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;

import java.util.HashMap;
import java.util.Map;

/*
*
* 描述: 统计友盟
*/
public class QFAnalysisService extends Service {

    public static final String ACTION_ANALYSIS = "com.android.qfangjoin.analysis";

    /**
     * Created and acquired on the first start only; later starts while the service is alive reuse
     * the held lock.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Holds the id of the latest start; each PollTask copies it when the task is constructed.
     */
    private int mStartId;

    @Override
    public IBinder onBind(Intent intent) {
        // The service does not support binding; it is used only through startService.
        return null;
    }

    private void handleIntent(Intent intent) {
        //得到PowerManager实例
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

        if (mWakeLock == null) {
            //新建一个WakeLock标志。
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PlanRemindService");

            //没有获取mWakeLock之前不能休眠
            mWakeLock.acquire();
        }

        // Either extra may be absent; PollTask turns an empty value into a failure message instead
        // of making a request.
        final String url = intent.getStringExtra("url");
        final String sessionId = intent.getStringExtra("sessionId");
        PollTask task = new PollTask(url, sessionId);
        task.execute();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mStartId = startId;
        handleIntent(intent);
        // Not sticky, so a killed service is not restarted unless start requests are still
        // pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //release mWakeLock 。用完要释放
        mWakeLock.release();
    }

    private class PollTask extends AsyncTask<Void, Void, String> {

        private String url;
        private String sessionId;
        /**
         * Initialized when the task is constructed, after onStartCommand has set mStartId, so it
         * equals this start's id. A task from an older start then calls stopSelf with a stale id,
         * which leaves the service running while a newer start is pending.
         */
        private final int startId = mStartId;

        private PollTask(String url, String sessionId) {
            this.url = url;
            this.sessionId = sessionId;
        }

        /**
         * The request sends the session id, the fixed type "android", the device model, the OS
         * release and Utils.getUid's value as "imeiCode".
         */
        private Map<String, String> getParms(String sessionId) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("sessionId", sessionId);
            parameters.put("type", "android");
            parameters.put("mobileType", Build.MODEL);
            parameters.put("version", Build.VERSION.RELEASE);
            parameters.put("imeiCode", Utils.getUid(getApplicationContext()));
            return parameters;
        }

        @Override
        protected String doInBackground(Void... params) {
            MyLogger.getLogger().i("开始统计");
            MyLogger.getLogger().i("url: " + url);
            String s = "";
            // The checks run in order: network, then session, then URL. Each failure yields a
            // Utils.setFailStr message instead of a request, so onPostExecute and stopSelf still
            // run.
            if (!Utils.isNetworkAvailable(getApplicationContext())) {
                s = Utils.setFailStr("网络连接出错，请检查网络后重试");
            } else {
                if (TextUtils.isEmpty(sessionId)) {
                    s = Utils.setFailStr("没有登陆");
                } else if (TextUtils.isEmpty(url)) {
                    s = Utils.setFailStr("ERP访问地址不能为空");
                } else {
                    // The prefix from PortUtil.getUrlPrefix is joined directly with
                    // ERPUrls.QUERY_USER_INFO to form the endpoint.
                    String ip = PortUtil.getUrlPrefix(url, true);
                    try {
                        NetHelper netHelper = new NetHelper();
                        s = netHelper.getPostString(ip + ERPUrls.QUERY_USER_INFO,
                                getApplicationContext(), getParms(sessionId));
                    } catch (Exception e) {
                        MyLogger.getLogger().error(e);
                        s = Utils.setFailStr("统计 - 获取个人信息失败!");
                    }
                }
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result skips parsing but still reaches stopSelf.
            if (!TextUtils.isEmpty(result)) {
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type
                    // ReturnResult<ERPData>, which a plain class literal would lose to erasure.
                    ReturnResult<ModelWrapper.ERPData> resultBean = gson.fromJson(result, new TypeToken<ReturnResult<ModelWrapper.ERPData>>() {
                    }.getType());
                    if (resultBean.isSucceed()) {
                        MyLogger.getLogger().i("统计 - 个人信息成功  " + result);
                        // Analysis runs only when both name and cell are non-empty; for example, a
                        // missing cell skips it even when the call succeeded.
                        if (!TextUtils.isEmpty(resultBean.getData().name) && !TextUtils.isEmpty(resultBean.getData().cell)) {
                            ERPUtil.umengAnalysis(QFAnalysisService.this, resultBean.getData().name, resultBean.getData().cell);
                        }
                    } else {
                        MyLogger.getLogger().e(resultBean.getDesc());
                    }
                } catch (Exception e) {
                    MyLogger.getLogger().error(e);
                }
            }
            // Ending the service after its latest start triggers onDestroy, which releases the wake lock.
            stopSelf(startId);
        }
    }
}
