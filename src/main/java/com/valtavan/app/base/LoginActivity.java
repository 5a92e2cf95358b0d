/*
 * Login screen that prefills the username and password saved under the "prefs" preferences,
 * validates input when the login button is tapped, and passes the credentials to LoginHelper. The
 * LoginHelper listener either moves on through SystemUtil.onLoginNext, shows a reminder dialog, or
 * restores the button and toasts the reason. onCreate order matters: init creates the Volley queue
 * and preferences and binds the views, initData needs both, and the receiver registered last
 * closes this screen when registration succeeds. The queue started in init cancels requests tagged
 * with this activity in onStop and is stopped in onDestroy, where the receiver is also
 * unregistered.
 */
package com.valtavan.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.android.qfangjoin.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.ClearableEditText;
import com.valtavan.constant.Extras;
import com.valtavan.erp.dialog.LoginReminderDialog;
import com.valtavan.erp.qenum.LoginTypeEnum;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.service.RegisterSuccessReceiver;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

    private ClearableEditText etUname;
    private ClearableEditText etPwd;
    private ImageView imUname;
    private ImageView imPwd;

    ScrollView mScrollView;
    SharedPreferences spCache;
    String ip;

    RequestQueue mQueue;

    /**
     * The MainType default is overwritten in init by the intent extra, which is null when the
     * extra is absent.
     */
    LoginTypeEnum loginType = LoginTypeEnum.MainType;
    Button btnLogin;

    @SuppressLint("HandlerLeak")
    Handler h = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login);
        init();
        initData();
        setRecevier();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // hide keyboard
        Utils.hideKeyboard(this);
    }

    private RegisterSuccessReceiver receiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered unconditionally in onCreate, so it is always present to
        // unregister here.
        unregisterReceiver(receiver);
        mQueue.stop();
    }

    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView1);
        imUname = (ImageView) findViewById(R.id.im_name);
        imPwd = (ImageView) findViewById(R.id.im_passwd);
        etUname = (ClearableEditText) findViewById(R.id.etUname);
        etPwd = (ClearableEditText) findViewById(R.id.etPwd);
        etUname.setOnFocusChangeListener(this);
        etPwd.setOnFocusChangeListener(this);
        btnLogin = (Button) findViewById(R.id.btnLoad);
        btnLogin.setOnClickListener(this);
        findViewById(R.id.tv_register_account).setOnClickListener(this);
        findViewById(R.id.tv_forget_passwd).setOnClickListener(this);
    }

    /**
     * 初始化基本信息
     */
    private void init() {
        // The queue is built on the application context so that it does not hold a reference to
        // this activity.
        mQueue = Volley.newRequestQueue(getApplicationContext());
        mQueue.start();
        loginType = (LoginTypeEnum) getIntent().getSerializableExtra(Extras.ENUM_KEY);
        // PKTLaucherActivity reads the same "prefs" file and the same uname/pwd keys to decide
        // whether to send the user here or to the welcome screen.
        spCache = getSharedPreferences("prefs", MODE_PRIVATE);
        initView();
    }

    private void initData() {
        // Empty-string defaults mean setText never receives null. When a saved name exists, the
        // cursor is placed after its last character.
        String uname = spCache.getString("uname", "");
        String pwd = spCache.getString("pwd", "");
        etPwd.setText(pwd);
        etUname.setText(uname);
        if (!TextUtils.isEmpty(uname)) {
            etUname.setSelection(uname.length());
        }
    }

    /**
     * 注册的广播，接受到后，关闭当前activity
     */
    private void setRecevier() {
        receiver = new RegisterSuccessReceiver(new RegisterSuccessReceiver.RegisterSuccessListener() {
            @Override
            public void onRegisterSuccess() {
                finish();
            }
        });
        // The action string must match the one used by the sender of the register-success
        // broadcast, or this screen will not close.
        registerReceiver(receiver, new IntentFilter("com.android.qfangjoin.RegisterSuccess"));
    }

    public void onHideInputClick(View v) {
        Utils.hideKeyboard(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any queued requests tagged with this activity when the screen leaves the
        // foreground.
        mQueue.cancelAll(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoad:
                onLoginClick(v);
                break;
            case R.id.tv_register_account:
                gotoRegister(false);
                break;
            case R.id.tv_forget_passwd:
                gotoRegister(true);
                break;
            default:
                break;
        }
    }

    /**
     * One RegisterActivity serves both sign-up and password reset; the boolean sent as
     * "fromForgetPwd" tells it which flow to show.
     */
    private void gotoRegister(boolean forgetPwd){
        Map<String,Serializable> params = new HashMap<String, Serializable>();
        params.put("fromForgetPwd", forgetPwd);

        SystemUtil.gotoActivity(this, RegisterActivity.class, false, params);
    }


    /**
     * Checks run in order: empty name, then empty password, then no network. The first failure
     * shows a toast, and for the fields it also moves focus. Only when all checks pass is the
     * button disabled and relabelled, which blocks a second submission until a callback calls
     * setButtonOnFinish. Input is trimmed first, so a name of "  " counts as empty.
     */
    public void onLoginClick(View view) {
        Utils.hideKeyboard(this);
        final String uname = etUname.getText().toString().trim();
        final String pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            ToastHelper.ToastSht(R.string.phone_empty_alerm, getApplicationContext());
            etUname.requestFocus();
        } else if (TextUtils.isEmpty(pwd)) {
            ToastHelper.ToastSht(R.string.pwd_empty_alerm, getApplicationContext());
            etPwd.requestFocus();
        } else if (!Utils.isNetworkAvailable(getApplicationContext())) {
            ToastHelper.ToastSht(R.string.network_error, getApplicationContext());
        } else {
            btnLogin.setText("正在登录中...");
            btnLogin.setEnabled(false);
            doLogin(btnLogin, uname, pwd);
        }

    }

    /**
     * Restores the idle label and re-enables the button. The error callbacks and the
     * reminder-dialog path call this, but the success paths do not.
     */
    public void setButtonOnFinish() {
        btnLogin.setText("登录");
        btnLogin.setEnabled(true);
    }

    public void onError(String reason) {
        setButtonOnFinish();
        ToastHelper.ToastSht(reason, getApplicationContext());
    }

    private void doLogin(Button btnLogin, String phone, String passwd) {
        // LoginHelper shares this activity's request queue and preferences, so its requests are
        // subject to the cancel in onStop and the stop in onDestroy.
        LoginHelper loinHelper = new LoginHelper(LoginActivity.this, mQueue, spCache, phone, passwd, new LoginHelper.LoginListener() {
            @Override
            public void onQueryPortSuccess(AgentInfo2 agentInfo) {
                MyLogger.getLogger().i("登录查询端口用户信息成功");
                // The success path does not re-enable the button, because onLoginNext navigates
                // away with the queried agent info. onDirectEnterMain passes null instead.
                SystemUtil.onLoginNext(LoginActivity.this,true, agentInfo);

            }

            @Override
            public void onDirectEnterMain() {
                MyLogger.getLogger().i("onDirectEnterMain()");
                SystemUtil.onLoginNext(LoginActivity.this,true,null);
            }

            @Override
            public void onQueryPortError(String reason) {
                onError(reason);
            }

            @Override
            public void onQueryErpSucess() {
                // These two callbacks only log and leave the button disabled; the final outcome
                // arrives through the other callbacks.
                MyLogger.getLogger().i("登录查询erp信息成功");
            }

            @Override
            public void onQueryErpEror(String reason) {
                onError(reason);
            }

            @Override
            public void onLoginSuccess() {
                MyLogger.getLogger().i("登录成功");
            }

            @Override
            public void onLoginEror(String reason) {
                onError(reason);
            }

            @Override
            public void onQueryErpCode(String code, String reason, String phone) {
                // The code argument is not used. The dialog gets an empty title plus the reason
                // and phone, and the button is then restored because the login stops here.
                LoginReminderDialog dialog = new LoginReminderDialog(LoginActivity.this, "", reason, phone);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                setButtonOnFinish();
            }
        });
        loinHelper.login();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Swaps the field's icon to its focused variant while the field has focus, and back when
        // focus leaves.
        switch (v.getId()) {
            case R.id.etUname:
                imUname.setImageResource(hasFocus ? R.drawable.login_uname_focused
                        : R.drawable.login_uname);
                break;
            case R.id.etPwd:
                imPwd.setImageResource(hasFocus ? R.drawable.login_pwd_focused
                        : R.drawable.login_pwd);
                break;
            default:
                break;
        }

    }
}
