/*
 * Entry router that runs on create and again for each new intent, and starts either a login screen
 * or one of the main screens. login reads the cached login data from PortUtil and an optional
 * WhatToMainEnum extra. Without either, it falls through to skipToWelCome; otherwise gotoMain
 * picks the ERP, XPT, auth-edit or port main screen from the user's permissions. An exit broadcast
 * receiver registered in onCreate finishes this activity and is unregistered in onDestroy.
 */
package com.valtavan.app.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.ERPMainActivity;
import com.valtavan.erp.qenum.WhatToMainEnum;
import com.valtavan.port.activity.AuthEditActivity;
import com.valtavan.port.activity.PortMainActivity;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;
import com.valtavan.service.AppExitReceiver;
import com.valtavan.xinpantong.ui.activity.XPTMainActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PKTLaucherActivity extends Activity {

    SharedPreferences spCache;
    /**
     * These are null when nothing is stored; skipToWelCome reloads them before use.
     */
    String uname;
    String pwd;
    WhatToMainEnum whatToMainEnum;
    private ModelWrapper.LoginAllData loginData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        setRecevier();
        spCache = getSharedPreferences("prefs", MODE_PRIVATE);
        getUnameAndPwd();
        // The same routing runs again in onNewIntent with the new intent, because the activity can
        // be reused.
        login(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        login(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
    }


    private AppExitReceiver exitReceiver;

    private void setRecevier() {
        exitReceiver = new AppExitReceiver(new AppExitReceiver.AppExitListener() {
            @Override
            public void onAppExit() {
                finish();
            }
        });
        registerReceiver(exitReceiver, new IntentFilter("com.android.qfangjoin.appExit"));
    }

    private void getUnameAndPwd() {
        uname = spCache.getString("uname", null);
        pwd = spCache.getString("pwd", null);
    }


    private void login(Intent intent) {
        // The cached login data is read fresh on each routing pass.
        loginData = PortUtil.getLoginAllData();
        whatToMainEnum = (WhatToMainEnum) intent.getSerializableExtra(Extras.ENUM_KEY);

        // If there is no enum and no login data, the user goes to the login flow using the
        // "needManualLogin" extra (false when absent). If there is no enum but login data exists,
        // the user goes to main. If an enum is present, gotoMain is called, and it still falls
        // back to a forced manual login when the data is null.
        if (null == whatToMainEnum) {
            if (null == loginData) {
                boolean needManualLogin = intent.getBooleanExtra("needManualLogin", false);
                skipToWelCome(needManualLogin);
            } else {
                MyLogger.getLogger().i("has loginBean 后台切入？");
                gotoMain(intent);
            }
        } else {
            gotoMain(intent);
        }
    }

    private void gotoMain(Intent intent) {
        /* 处理主页面跳转的逻辑 */
        if (null == loginData) {
            skipToWelCome(true);
        } else {
            Map<String, Serializable> params = new HashMap<String, Serializable>();
            // The enum is forwarded unchanged and may be null when routing came from cached login
            // data.
            params.put(Extras.ENUM_KEY, whatToMainEnum);
            // 1. 有ERP权限的，直接进ERP之地
            // 2. 有新房普：拥有XPT权限的，直接进入
            // 3. 有经纪人权限的（PORT），需要判断是否需要引导完善信息页
            ModelWrapper.PermissionSet set = PortUtil.getPermission(loginData);
            // The order gives ERP priority over XPT, and XPT over port, so a user with both ERP
            // and XPT lands on the ERP screen.
            if (set.hasERP) {
                MyLogger.getLogger().d("直接进入ERP首页");
                SystemUtil.gotoMainUI(this, ERPMainActivity.class, params);
            } else if (set.hasXPT) {
                MyLogger.getLogger().d("直接进入新房通首页");
                SystemUtil.gotoMainUI(this, XPTMainActivity.class, params);
            } else {
                // Agent info comes only from the "mAgentinfo" extra. If it is missing, or
                // needAppendInfo returns false, the user goes to PortMainActivity.
                AgentInfo2 agentInfo = (AgentInfo2) intent.getSerializableExtra("mAgentinfo");
                if (null != agentInfo && PortUtil.needAppendInfo(agentInfo)) {
                    params.put("mAgentinfo", agentInfo);
                    params.put("fromLogin", intent.getBooleanExtra("fromLogin", false));
                    SystemUtil.gotoMainUI(this, AuthEditActivity.class, params);
                } else {
                    SystemUtil.gotoMainUI(this, PortMainActivity.class, params);
                }
            }
        }
    }

    /**
     * Stored credentials are reloaded first. With both name and password stored, needManualLogin
     * chooses between LoginActivity and WelcomeActivity; for example, false with both stored opens
     * WelcomeActivity. If either is missing, LoginActivity always opens. Every branch finishes
     * this activity.
     */
    public void skipToWelCome(boolean needManualLogin) {
        getUnameAndPwd();
        Intent intent;
        if (!TextUtils.isEmpty(uname) && !TextUtils.isEmpty(pwd)) {
            intent = new Intent(this, needManualLogin ? LoginActivity.class : WelcomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
