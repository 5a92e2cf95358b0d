/*
 * Shows the startup screen, sets up analytics and asks the update service for a newer version
 * before deciding where the user goes next. The update listener either shows the update dialog or
 * calls goNextActivity, and the dialog listener then continues, finishes, or stops at a
 * forced-update prompt depending on the online "updateMode" value. goNextActivity sends first-time
 * users to the guide, sends users without stored credentials to SystemUtil.onLoginNext as not
 * logged in, and otherwise runs login(). login() drives a LoginHelper whose callbacks each end in
 * onLoginNext. spCache and mQueue are set in onCreate and read later, and startTime is shared
 * between onLoginSuccess and goToMain.
 */
package com.valtavan.app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.qfangjoin.R;
import com.android.volley.RequestQueue;
import com.valtavan.common.network.RequestManager;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.Extras;
import com.valtavan.erp.qenum.LoginTypeEnum;
import com.valtavan.port.model.AgentInfo2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class WelcomeActivity extends Activity {
    /**
     * Opened in onCreate on the private "prefs" file; goNextActivity and login read the guide flag
     * and the stored "uname" and "pwd" values from it.
     */
    private SharedPreferences spCache;
    RequestQueue mQueue;
    /**
     * Set only in onLoginSuccess and read in goToMain; if that callback has not run, it is still
     * 0, so the measured elapsed time is the whole epoch time and goToMain does not wait.
     */
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch only brings an existing task to the front, this instance finishes
        // without starting the update check, so none of the navigation below runs for it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //如果是从已经存在的话，就Finish掉
            finish();
        } else {
            setContentView(R.layout.activity_welcom);
            spCache = getSharedPreferences("prefs",
                    Context.MODE_PRIVATE);
            mQueue = RequestManager.getRequestQueue();
            // 集成统计分析
            MobclickAgent.setSessionContinueMillis(5 * 60 * 1000);
            // The session continuation set just above is 5 × 60 × 1000 = 300000 ms, so returning
            // within five minutes counts as the same analytics session; umengUpdate later reads
            // "updateMode" through getConfigParams.
            MobclickAgent.updateOnlineConfig(getApplicationContext());
            MobclickAgent.setAutoLocation(true);
            MobclickAgent.setDebugMode(false);
            // The update check is the only way onward from this screen: goNextActivity is reached
            // only from its listeners.
            umengUpdate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * 执行友盟的检查版本更新操作
     */
    protected void umengUpdate() {
        String updateModeStr = MobclickAgent.getConfigParams(getApplicationContext(), "updateMode");

        // A missing online parameter falls back to "S"; only the exact value "F" turns on
        // forced-update handling in the dialog listener, and any other value lets the user
        // continue.
        if (TextUtils.isEmpty(updateModeStr)) {
            updateModeStr = "S";
        }
        // Copied into a final local so the anonymous dialog listener can capture it.
        final String updateMode = updateModeStr;

        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setRichNotification(false);
        // Auto popup is off, so the dialog appears only through the explicit showUpdateDialog call
        // in the listener below.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                MyLogger.getLogger().d("umeng updateStatus : " + updateStatus);
                // Status codes outside 0 to 3 match no case and do nothing, leaving the user on
                // this screen.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(WelcomeActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                    case 2: // none wifi
                    case 3: // time out
                        goNextActivity();
                        break;
                }
            }
        });
        // 监听友盟回调
        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
            @Override
            public void onClick(int status) {
                MyLogger.getLogger().d("umeng update dialog click Status : " + status);
                // With updateMode "F", choosing update or ignore ends in the non-cancelable
                // force-update prompt instead of moving on; with any other mode both continue to
                // goNextActivity.
                switch (status) {
                    case 5://cancel
                        finish();
                        break;
                    case 6://update
                        if (!TextUtils.isEmpty(updateMode) && updateMode.equals("F")) {
                            needForceUpdate();
                        } else {
                            goNextActivity();
                        }
                        break;
                    case 7://ignore
                        if (!TextUtils.isEmpty(updateMode) && updateMode.equals("F")) {
                            needForceUpdate();
                        } else {
                            goNextActivity();
                        }
                        break;
                    // Any other click status acts only in forced mode; otherwise nothing happens.
                    default:
                        if (!TextUtils.isEmpty(updateMode) && updateMode.equals("F")) {
                            needForceUpdate();
                        }
                        break;
                }
            }
        });
        // Starts the check; its result arrives through the update listener set above.
        UmengUpdateAgent.update(getApplicationContext());

    }

    /**
     * 强制升级
     */
    public void needForceUpdate() {
        // The dialog cannot be cancelled, and its only button finishes the activity, so in forced
        // mode the user cannot get past this screen without updating.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您需要更新才能继续使用.");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    private void goNextActivity() {
        // The guide flag defaults to false when it was never stored, so a fresh install goes to
        // the guide first.
        if (!spCache.getBoolean("is_show_guide6", false)) {
            goToGuide();
        } else {
            String uname = spCache.getString("uname", null);
            String pwd = spCache.getString("pwd", null);
            // If either stored credential is missing or empty, the user is sent on with false and
            // no agent info, the same call every failure path in login makes.
            if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(pwd)) {
                SystemUtil.onLoginNext(this, false, null);
            } else {
                login();
            }
        }
    }

    /**
     * 系统第一次使用时候，需要下引导页
     */
    private void goToGuide() {
        Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
        // The guide receives LoginTypeEnum.MainType under Extras.ENUM_KEY, and this activity
        // finishes so that going back from the guide does not return here.
        intent.putExtra(Extras.ENUM_KEY, LoginTypeEnum.MainType);
        startActivity(intent);
        WelcomeActivity.this.finish();
    }

    /**
     * 登录
     */
    private void login() {

        // Without a network no request is made, and the user is sent on as not logged in.
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            MyLogger.getLogger().e("登录失败 : " + getString(R.string.network_error));
            SystemUtil.onLoginNext(this, false, null);

        } else {
            // goNextActivity has already checked that both values are non-empty, so the
            // empty-string defaults are not used on that path.
            String phone = spCache.getString("uname", "");
            String passwd = spCache.getString("pwd", "");
            LoginHelper loginHelper = new LoginHelper(this, mQueue, spCache, phone, passwd, new LoginHelper.LoginListener() {
                @Override
                public void onQueryPortSuccess(AgentInfo2 agentInfo) {
                    goToMain(agentInfo);
                }

                @Override
                public void onDirectEnterMain() {
                    MyLogger.getLogger().i("onDirectEnterMain()");
                    goToMain(null);
                }

                private void goToMain(AgentInfo2 agentInfo) {
                    MyLogger.getLogger().i("登录查询端口用户信息成功");
                    // 保证欢迎的页面至少停留2秒钟
                    try {
                        // Example: if login succeeds at time t and port info arrives at t+500 ms,
                        // loginTime is 500 and the thread sleeps 1500 ms; at 2000 ms or more there
                        // is no wait.
                        long loginTime = System.currentTimeMillis() - startTime;
                        if (loginTime < 2000) {
                            Thread.sleep(2000 - loginTime);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // This is the only path that passes true; agentInfo is null when it is reached
                    // from onDirectEnterMain.
                    SystemUtil.onLoginNext(WelcomeActivity.this, true, agentInfo);
                }

                @Override
                public void onQueryPortError(String reason) {
                    MyLogger.getLogger().e("查询端口信息失败 : " + reason);
                    SystemUtil.onLoginNext(WelcomeActivity.this, false, null);

                }

                @Override
                public void onQueryErpSucess() {
                    // This callback only logs; moving on is left to the port-query callbacks.
                    MyLogger.getLogger().i("登录查询erp信息成功");
                }

                @Override
                public void onQueryErpEror(String reason) {
                    MyLogger.getLogger().e("查询erp信息失败 : " + reason);
                    SystemUtil.onLoginNext(WelcomeActivity.this, false, null);

                }

                @Override
                public void onQueryErpCode(String resultCode, String desc, String phone) {
                    // Any result code reported by the ERP query is treated like a failure and
                    // sends the user on with false and no agent info.
                    SystemUtil.onLoginNext(WelcomeActivity.this, false, null);
                }

                @Override
                public void onLoginSuccess() {
                    MyLogger.getLogger().i("登录成功");
                    startTime = System.currentTimeMillis();
                }

                @Override
                public void onLoginEror(String reason) {
                    MyLogger.getLogger().e("登录失败 : " + reason);
                    SystemUtil.onLoginNext(WelcomeActivity.this, false, null);
                }
            });
            loginHelper.login();
        }
    }

    @Override
    public void onBackPressed() {
        //消息忽略
    }

}
