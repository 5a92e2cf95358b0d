/*
 * Splash screen that logs in again with the credentials the login form saved in prefs, then opens
 * ERPMainActivity on each reply path. onCreate sets up the Volley queue and analytics, and init
 * posts to ERPUrls.get_city_uri. parseIp takes the address from that reply and, when it is
 * non-empty, saves it and calls login, which posts to that address plus PortUrls.LOGIN. parseData
 * pads the wait to two seconds from the start of login, then either stores the reply and registers
 * for push or shows the server prompt. Both requests are tagged with the activity, so onStop
 * cancels them and onRestart starts the chain again.
 */
package com.valtavan.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.bean.LoginBean;
import com.android.bean.PortLoginBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.activity.ERPMainActivity;
import com.valtavan.erp.qenum.WhatToMainEnum;
import com.android.qfangjoin.R;
import com.valtavan.push.PushUtils;
import com.valtavan.common.util.MyLogger;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.PreferencesObjectUtils;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valtavan.im.util.CCPUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends Activity {

    private static final String tag = WelcomeActivity.class.getSimpleName();
    /**
     * Set by login just before its request, and parseData measures the wait from it; before any
     * login it is 0.
     */
    long startTime;
    RequestQueue mQueue;
    /**
     * Address from the first reply; login appends PortUrls.LOGIN to it.
     */
    String ip;
    private SharedPreferences spCache;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_welcom);
        // The same private prefs file the login form writes; getParameters reads uname and pwd
        // from it.
        spCache = getSharedPreferences("prefs",MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(getApplicationContext());
        mQueue.start();

        // Sets the analytics session continuation interval to 300000 ms, five minutes.
        MobclickAgent.setSessionContinueMillis(300000L);
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setAutoLocation(true);
        MobclickAgent.setDebugMode(false);
        init();
    }

    /**
     * First step, asking for the server address. An error skips parseIp and goes straight to
     * parseData as a failure reply, which shows the prompt and opens the main screen without
     * logging in.
     */
    private void init() {

        StringRequest request = new StringRequest(Request.Method.POST, ERPUrls.get_city_uri , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseIp(response);
            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                if (TimeoutError.class.isInstance(error)) {
                    parseData(Utils.setFailStr("读取数据超时"));
                } else {
                    parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getParameters();
            }
        };
        // 10 second timeout and no retries, shorter than the login form's 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onStop's cancelAll(this) drop this request.
        request.setTag(this);
        mQueue.add(request);

    }

    /**
     * Second step; parseIp calls it only with a non-empty ip.
     */
    private void login() {

        CCPUtil.exitCCPDemo();
        // Starts the two-second minimum that parseData measures.
        startTime = System.currentTimeMillis();
        StringRequest request = new StringRequest(Request.Method.POST, ip+PortUrls.LOGIN , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseData(response);
            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                if (TimeoutError.class.isInstance(error)) {
                    parseData(Utils.setFailStr("读取数据超时"));
                } else {
                    parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getParameters();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(this);
        mQueue.add(request);
    }


    /**
     * Example: a reply 700 ms after login started sleeps for 1300 ms, and one after 2500 ms does
     * not sleep. When init's request fails before login has ever run, startTime is 0, so loginTime
     * is the full clock value and no sleep happens.
     */
    private void parseData( String response) {
        ValtaVanLog.i(tag,response);
        try {
            long loginTime = System.currentTimeMillis() - startTime;

            // Keep the splash screen up for at least two seconds
            if (loginTime < 2000L) {
                Thread.sleep(2000L - loginTime);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception in the timing step replaces the reply with a failure text.
            response = Utils.setFailStr("网络异常，请检查网络设置");
        }
        // This class's parseResult replaces bad or empty JSON with a failure reply, so isSucceed
        // is called without a null check.
        final ReturnResult<LoginBean> resultBean = parseResult(response
                , new TypeToken<ReturnResult<LoginBean>>() {
        }.getType());

        boolean isSucceed = resultBean.isSucceed();
        if(isSucceed) {
            LoginBean loginBean = resultBean.getData();

            PortLoginBean portBean = new PortLoginBean(loginBean.getValtavanJsessionId(),loginBean.getValtavanIpPort(), loginBean.getValtavanMode(), loginBean.getValtavanStatus(), loginBean.getDescription());
            PreferencesObjectUtils.setObject(this, "port_login_response", portBean);
            MyLogger.getLogger().d("保存获取到的登录返回的端口相关信息 ：： "+portBean);
                // Unlike the login form, only the reply is saved here; uname and pwd stay as the
                // form stored them.
                saveUser(resultBean.getData());
            MobclickAgent.onEvent(this, "UserLoad");
            //  已绑定pushapikey为空，则需要绑定，否则收不到推送
            if (!PushUtils.hasBind(getApplicationContext())) {
                PushManager.startWork(getApplicationContext(),
                        PushConstants.LOGIN_TYPE_API_KEY,
                        PushUtils.getMetaValue(this, "api_key"));
            }
        }else {
            resultBean.showPrompt(this);
        }
        // The main screen opens after both branches.
        skipToMain();

    }


    /**
     * Opens the login form and closes this screen.
     */
    private void skipToLogin(){
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Writes the reply's toString text under both login_response and voip_info.
     */
    private void saveUser(LoginBean bean) {

        spCache.edit().putString("login_response", bean.toString()).commit();
        spCache.edit().putString("voip_info", bean.toString()).commit();
    }

    /**
     * finish comes before startActivity here; both take effect, since finish only marks the
     * activity to close. No flags are set, unlike the CLEAR_TOP the login form uses.
     */
    private void skipToMain() {
        WelcomeActivity.this.finish();
            Intent intent = new Intent(this, ERPMainActivity.class);
            intent.putExtra(Extras.ENUM_KEY, WhatToMainEnum.FromOther);
            startActivity(intent);
    }

    /**
     * Empty override, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Posts the saved uname and pwd; a missing pwd goes as an empty string, where the login form
     * would omit it. phoneNumber is added only when Utils.getPhoneNumber returns non-empty text.
     */
    private Map<String, String> getParameters() {
        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("userName", spCache.getString("uname", ""));
        parameters.put("password",spCache.getString("pwd","") );
        parameters.put("type","android");
        parameters.put("mobileType", Build.MODEL);
        parameters.put("version",Utils.getLocalVersion(this));
        parameters.put("imeiCode", Utils.getUid(getBaseContext()));

        if (!TextUtils.isEmpty(Utils.getPhoneNumber(getBaseContext()))){
            parameters.put("phoneNumber",Utils.getPhoneNumber(getBaseContext()));
        }

        return parameters;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the requests tagged with this activity that are still queued or in flight.
        mQueue.cancelAll(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state starts the chain again from the address request,
        // since onStop cancelled the tagged requests.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mQueue.stop();
    }

    /**
     * When the reply is not JSON of the given type, or is empty, it parses a failure text from
     * Utils.setFailStr instead, so callers get a failure result rather than null.
     */
    private <T> ReturnResult<T> parseResult(String response, Type type) {
        ReturnResult<T> result = null;
        try {
            result = new Gson().fromJson(response, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (result == null) {
            result = new Gson().fromJson(Utils.setFailStr("网络异常，请检查网络设置"), type);
        }
        return result;
    }

    /**
     * Background login through NetHelper that posts to PortUrls.LOGIN alone, without the fetched
     * ip. It pads the wait to two seconds, then saves the reply or shows the prompt, and opens the
     * main screen.
     */
    class LoadAsyncTask extends AsyncTask<Void,Void,ReturnResult<LoginBean>> {

        private Context context;
        public LoadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected ReturnResult<LoginBean> doInBackground(Void... params) {
            ReturnResult<LoginBean> resultBean =null;
            long startTime = System.currentTimeMillis();
            try {
                NetHelper helper = new NetHelper();
                // getParameters reads the prefs, so it can be called from the background thread.
                String result = helper.getPostString(PortUrls.LOGIN,context, getParameters());
                ValtaVanLog.i(tag,"result:"+result);
 resultBean = new Gson().fromJson(result
                        , new TypeToken<ReturnResult<LoginBean>>() {
                }.getType());


                long loginTime = System.currentTimeMillis() - startTime;

                // Same two-second minimum as parseData, measured from the start of doInBackground.
                if (loginTime < 2000L) {
                    Thread.sleep(2000L - loginTime);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                ValtaVanLog.i(tag,"------------------");
            }
            return resultBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ReturnResult<LoginBean> result) {
            super.onPostExecute(result);
            if (!result.isSucceed()) {
                result.showPrompt(WelcomeActivity.this);
            }else{
                saveUser(result.getData());
            }

            skipToMain();
        }
    }


    /**
     * A successful reply with a non-empty address saves it as ip and starts login. An empty
     * address, or a failed reply, shows a message and opens the main screen without logging in.
     */
    private void parseIp( String response) {

    ValtaVanLog.i(tag,response);
        final ReturnResult<String> resultBean = parseResult(response
        , new TypeToken<ReturnResult<String>>() {
}.getType());

        boolean isSucceed = resultBean.isSucceed();
        if(isSucceed) {

            ip = resultBean.getData();
            ValtaVanLog.i(tag,"ip:"+ip);
            if (TextUtils.isEmpty(ip)){
                ValtaVanLog.i(tag,"ip 为null");
                Toast.makeText(this,"服务器连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
                skipToMain();
            }else{
                ValtaVanLog.i(tag,"ip 为 "+ip);
                // The address is saved to prefs before login, so it is stored even when the login
                // later fails.
                spCache.edit().putString("ip",ip).commit();
                login();
            }
        }else {
            resultBean.showPrompt(this);
            skipToMain();

        }
    }


}
