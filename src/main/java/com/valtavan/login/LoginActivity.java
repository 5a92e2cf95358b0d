/*
 * Signs a user in from a form in two chained POST requests: the first asks ERPUrls.get_city_uri
 * for a server address, and only a reply carrying a non-null address lets Login post to that
 * address plus PortUrls.LOGIN. Both requests send the same form built by getParameters and go
 * through one Volley queue, whose tagged requests onStop cancels and which onDestroy stops. Each
 * reply or network error is parsed with Gson. Success saves the typed credentials and the reply to
 * the private "prefs" file, stores the port fields, opens ERPMainActivity and registers for push;
 * the failure paths restore the button so the user can try again.
 */
package com.valtavan.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.bean.LoginBean;
import com.android.bean.PortLoginBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.qenum.LoginTypeEnum;
import com.valtavan.erp.activity.ERPMainActivity;
import com.valtavan.erp.qenum.WhatToMainEnum;
import com.android.qfangjoin.R;
import com.valtavan.push.PushUtils;
import com.valtavan.common.util.MyLogger;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.PreferencesObjectUtils;
import com.android.util.ToastHelper;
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
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {
    private static final String tag = LoginActivity.class.getSimpleName();
    private EditText etUname;
    private EditText etPwd;
    /**
     * Created in init and used for both requests; it runs until onDestroy stops it.
     */
    RequestQueue mQueue;
    /**
     * Private "prefs" file holding uname, pwd, ip and the login reply; initData reads it to
     * prefill the form.
     */
    private SharedPreferences spCache;

    /**
     * Server address from the first reply; Login appends PortUrls.LOGIN to it, so it must be set
     * before Login runs.
     */
    String ip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_login);

        // init must follow setContentView because initView looks the fields up by id in the
        // inflated layout.
        init();
    }

    private void initView() {
        etUname = (EditText) findViewById(R.id.etUname);
        etPwd = (EditText) findViewById(R.id.etPwd);
    }

    private void init(){
        mQueue = Volley.newRequestQueue(getApplicationContext());
        mQueue.start();

        // getSerializableExtra gives null when the intent has no such extra, and that null
        // replaces the MainType default set at the field.
        loginType = (LoginTypeEnum) getIntent().getSerializableExtra(Extras.ENUM_KEY);

        spCache = getSharedPreferences("prefs",MODE_PRIVATE);
        initView();
        // initData writes into the fields, so it must come after initView.
        initData();
    }

    private void initData() {
        String uname = spCache.getString("uname", "");
        String pwd = spCache.getString("pwd","");
        etPwd.setText(pwd);
        etUname.setText(uname);
        // Moves the cursor to the end of a prefilled name; an empty name leaves the cursor at the
        // start.
        if (!TextUtils.isEmpty(uname))
        etUname.setSelection(uname.length());
    }

    LoginTypeEnum loginType = LoginTypeEnum.MainType;
    /**
     * Hides the soft keyboard for the whole window, whichever view was clicked; before the window
     * has a decor view, peekDecorView returns null and nothing happens.
     */
    public void onHideInputClick(View v){
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The clicked view is cast to Button, so only the button may call this. Only an empty name
     * stops the login here; an empty password is allowed, and getParameters then leaves it out.
     */
    public void onLoginClick(View view){
        final Button btnLogin = (Button) view;

        String uname = etUname.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();

        if(TextUtils.isEmpty(uname)){
            Toast.makeText(this,"手机号码不能为空",Toast.LENGTH_LONG).show();
            etUname.requestFocus();
            return;
        }
        btnLogin.setText("正在登录中...");
        // The disabled button blocks a second tap until a reply path enables it again.
        btnLogin.setEnabled(false);
        ValtaVanLog.i(tag,"url:"+ERPUrls.get_city_uri);
        // Fetch the server address first, then log in against it
        StringRequest request = new StringRequest(Request.Method.POST, ERPUrls.get_city_uri , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ValtaVanLog.i(tag,response);
                // A reply that is not JSON of this shape gives null and is handled like a network
                // error.
                ReturnResult<String> resultBean = parseResult(response
                        , new TypeToken<ReturnResult<String>>() {
                }.getType());
                if (resultBean == null) {
                    ToastHelper.ToastSht("网络连接出错，请稍后重试",LoginActivity.this);
                    btnLogin.setText("登录");
                    btnLogin.setEnabled(true);
                    return;
                }

                if (resultBean.isSucceed()) {
                    if (resultBean.getData()!=null) {
                        ip = resultBean.getData();
                        // The address is saved to prefs and kept in the field before Login reads
                        // it.
                        spCache.edit().putString("ip",ip).commit();
                        Login(btnLogin);
                    }else{
                        ToastHelper.ToastSht("网络连接出错，请稍后重试",LoginActivity.this);

                        btnLogin.setText("登录");
                        btnLogin.setEnabled(true);
                    }
                } else {
                    resultBean.showPrompt(LoginActivity.this);
                    btnLogin.setText("登录");
                    btnLogin.setEnabled(true);
                }
            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                // Both error kinds become a failure-shaped reply through Utils.setFailStr and go
                // through parseData, so the button reset lives in one place.
                if (TimeoutError.class.isInstance(error)) {
                    parseData(btnLogin,Utils.setFailStr("读取数据超时"));
                } else {
                    parseData(btnLogin,Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley asks for the form when it builds the request body, so the fields are read
                // at send time, not at tap time.
                return getParameters();
            }
        };
        // 30 second timeout and zero retries, so each tap sends each request once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);

    }

    /**
     * Second step, reached only from the first request's success path with ip set. The URL is
     * plain string concatenation of ip and PortUrls.LOGIN; no separator is added.
     */
    private void Login(final Button btnLogin) {

        MyLogger.getLogger().d("请求地址  == "+ip);
        StringRequest request = new StringRequest(Request.Method.POST, ip+PortUrls.LOGIN , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               parseData(btnLogin,response);
            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                if (TimeoutError.class.isInstance(error)) {
                    parseData(btnLogin,Utils.setFailStr("读取数据超时"));
                } else {
                    parseData(btnLogin,Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getParameters();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        mQueue.add(request);

    }


    /**
     * Turns a login reply, real or built by Utils.setFailStr, into navigation or a prompt. The
     * button is enabled on every path, but its label is reset only on failure, because on success
     * the activity finishes.
     */
    private void parseData(final Button btnLogin, String response) {
        ValtaVanLog.i(tag, response);

        ReturnResult<LoginBean> resultBean = parseResult(response
                , new TypeToken<ReturnResult<LoginBean>>() {
        }.getType());
        btnLogin.setEnabled(true);
        if (resultBean == null) {
            ToastHelper.ToastSht("网络连接出错，请稍后重试",LoginActivity.this);
            btnLogin.setText("登录");
            return;
        }
        if (resultBean.isSucceed()){
            // saveUser stores the field text as typed, not the trimmed values that getParameters
            // sent.
            saveUser(resultBean.getData());

            LoginBean loginBean = resultBean.getData();
            PortLoginBean portBean = new PortLoginBean(loginBean.getValtavanJsessionId(),loginBean.getValtavanIpPort(), loginBean.getValtavanMode(), loginBean.getValtavanStatus(), loginBean.getDescription());
            // The port fields of the reply are copied into a PortLoginBean and stored as an object
            // under port_login_response.
            PreferencesObjectUtils.setObject(this, "port_login_response", portBean);

            Intent intent = new Intent(this,ERPMainActivity.class);
            intent.putExtra(Extras.ENUM_KEY, WhatToMainEnum.FromOther);
            // If an ERPMainActivity is already in the task, CLEAR_TOP clears the activities above
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            // These calls still run after finish, which only schedules the activity to close.
            MobclickAgent.onEvent(this, "UserLoad");
            PushManager.startWork(getApplicationContext(),
                    PushConstants.LOGIN_TYPE_API_KEY,
                    PushUtils.getMetaValue(this, "api_key"));
        }else {
            resultBean.showPrompt(this);
            btnLogin.setText("登录");
        }
    }



    /** The reply as a result, or null when it is not JSON of that type. */
    private <T> ReturnResult<T> parseResult(String response, Type type) {
        try {
            // Gson returns null for an empty reply, so that case also ends as null.
            return new Gson().fromJson(response, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Four separate synchronous commits; login_response and voip_info both get the bean's toString
     * text, so their content depends on LoginBean.toString.
     */
    private void saveUser(LoginBean bean) {
        spCache.edit().putString("uname",etUname.getText().toString()).commit();
        spCache.edit().putString("pwd",etPwd.getText().toString()).commit();
        spCache.edit().putString("login_response", bean.toString()).commit();
        spCache.edit().putString("voip_info", bean.toString()).commit();
    }



    /**
     * Builds the form for both requests from the trimmed fields plus device data. Example: name "
     * 138 " with an empty password gives userName=138, type=android, mobileType, version and
     * imeiCode, and no password key.
     */
    private Map<String, String> getParameters() {
        Map<String, String> parameters = new HashMap<String, String>();
        String uname = etUname.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();

        parameters.put("userName",uname);
        if (!TextUtils.isEmpty(pwd)){
            parameters.put("password", pwd);
        }
        parameters.put("type","android");
        parameters.put("mobileType",Build.MODEL);
        parameters.put("version",Utils.getLocalVersion(this));
        parameters.put("imeiCode", Utils.getUid(getBaseContext()));
        // Keep the password out of the log
        Map<String, String> loggedParameters = new HashMap<String, String>(parameters);
        loggedParameters.remove("password");
        ValtaVanLog.i(tag,"Main Login parameter:"+new Gson().toJson(loggedParameters));
        return  parameters;
    }

    /**
     * Same keyboard hiding as onHideInputClick, callable without a view.
     */
    protected void hideInput() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the requests in the queue whose tag is this activity.
        mQueue.cancelAll(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers; nothing here starts it again, so queued requests do not
        // run after this.
        mQueue.stop();
    }
}
