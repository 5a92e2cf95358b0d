/*
 * Settings screen that toggles push and new-house display options, clears caches, checks for app
 * updates and logs the user out. Permissions are read from the login data in onCreate before
 * initView runs, because initView uses them to show or hide the two new-house rows. Every toggle
 * writes its state straight to the private prefs file through spCache. Logging out clears the
 * stored password and disconnects the chat client. Users with port permission also unregister push
 * on the server before the app returns to the launch screen.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.util.DataCleanManager;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;
import com.valtavan.xinpantong.util.XptCacheUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import io.rong.imlib.RongIMClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SettingActivityNew extends BaseActivity implements View.OnClickListener {

    private LinearLayout llUpdate;
    private LinearLayout llClearCache;
    private TextView tvCacheSize;
    /**
     * Static, so it is shared by every instance of this class; it is reassigned on each onCreate.
     */
    static SharedPreferences spCache;
    private boolean hasERPPermission;
    private boolean hasXPTPermission;
    private LinearLayout llXPTDKJ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_new);
        UmengAnalysisUtil.onEvent(this, "ucenter_setting");
        // 初始化权限数据
        hasERPPermission = PortUtil.hasERPPermission(self.loginData);
        hasXPTPermission = PortUtil.getPermission(self.loginData).hasXPT;
        // Must be set before initView, which reads the toggle defaults and the exit handler's
        // target from this preferences file.
        spCache = getSharedPreferences("prefs", MODE_PRIVATE);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.llAbout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(self, AboutActivity.class);
                startActivity(intent);
            }
        });
        ((TextView) findViewById(R.id.tvTopTitle)).setText("设置");
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(this);
        llUpdate = (LinearLayout) findViewById(R.id.llUpdate);
        llClearCache = (LinearLayout) findViewById(R.id.ll_setting_clear_cache);
        llUpdate.setOnClickListener(this);
        llClearCache.setOnClickListener(this);
        tvCacheSize = (TextView) findViewById(R.id.tv_setting_cache_size);
        llXPTDKJ = (LinearLayout) findViewById(R.id.ll_XPTDKJ);

        // 新盘通
        LinearLayout llXPTCommision = (LinearLayout) findViewById(R.id.ll_XPTCommision);
        // Both new-house rows appear only with the XPT permission, and each toggle defaults to on
        // when its key has never been written.
        if (hasXPTPermission) {
            llXPTCommision.setVisibility(View.VISIBLE);
            ((ToggleButton) findViewById(R.id.tBtnXPTCommision)).setChecked(spCache.getBoolean("XPTCommision", true));
            ((ToggleButton) findViewById(R.id.tBtnXPTCommision)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // commit writes synchronously, so the value is stored before the listener
                    // returns.
                    spCache.edit().putBoolean("XPTCommision", b).commit();
                }
            });

            llXPTDKJ.setVisibility(View.VISIBLE);
            ((ToggleButton) findViewById(R.id.tBtnXPTdkj)).setChecked(spCache.getBoolean("XPTDaiKanJang", true));
            ((ToggleButton) findViewById(R.id.tBtnXPTdkj)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    UmengAnalysisUtil.onEvent(SettingActivityNew.this, b ? "ucenter_set_showNewHouseBrokerage" : "ucenter_set_hideNewHouseBrokerage");
                    spCache.edit().putBoolean("XPTDaiKanJang", b).commit();
                }
            });
        } else {
            llXPTCommision.setVisibility(View.GONE);
            llXPTDKJ.setVisibility(View.GONE);
        }

        ToggleButton tBtnPush = (ToggleButton) findViewById(R.id.tBtnPush);
        // Defaults to on when the push key has never been stored.
        tBtnPush.setChecked(spCache.getBoolean("push", true));
        // A click listener fires only on user taps, and by then the ToggleButton has already
        // flipped, so isChecked gives the new state.
        tBtnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean push = (((ToggleButton) view).isChecked());
                UmengAnalysisUtil.onEvent(SettingActivityNew.this, push ? "ucenter_set_openPush" : "ucenter_set_closePush");
                spCache.edit().putBoolean("push", push).commit();
                ((ToggleButton) view).setChecked(push);
                if (!push) {
                    // An empty weekday set allows delivery on no day, which silences pushes
                    // without unregistering. The null in the other branch lifts the weekday
                    // restriction for hours 0 through 23.
                    Set<Integer> weekDays = new HashSet<>();
                    JPushInterface.setPushTime(SettingActivityNew.this, weekDays, 0, 23);
                } else {
                    JPushInterface.setPushTime(SettingActivityNew.this, null, 0, 23);
                }
            }
        });
        findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is cleared and the local session left before any server call, so
                // local logout happens even if the call below fails.
                PortUtil.clearUserPswd(spCache);
                PortUtil.exitToLogin(self);
                //融云退出
                RongIMClient.getInstance().logout();
                // With port permission, the launch screen is reached through clearRegisterid's
                // callbacks; without it, the code goes there directly.
                if (PortUtil.hasPortPermission(loginData)) {
                    clearRegisterid(PortUtil.getUrlPrefix(loginData.QFPortHost, false), sessionId);
                } else {
                    SystemUtil.gotoLaunchUI(SettingActivityNew.this, null);
                }

            }
        });


    }

    /**
     * Posts to the push-logout path on the given port host with no body parameters. A normal
     * result and an exception both navigate to the launch screen, so logout finishes whatever the
     * server answers.
     */
    public void clearRegisterid(String portIp, String sessionId) {
        QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(this, -1, portIp + PortUrls.jpush_logout) {
            @Override
            public void onNormalResult(PortReturnResult<String> data) {
                SystemUtil.gotoLaunchUI(SettingActivityNew.this, null);
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                }.getType();
            }

            @Override
            protected void handleException(Exception ex) {
                SystemUtil.gotoLaunchUI(SettingActivityNew.this, null);
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        request.execute();
    }


    private void initData() {
        try {
            // A failure while sizing the cache is printed and leaves the previous text in place.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            tvCacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                SystemUtil.goBack(self);
                break;
            case R.id.llUpdate:
                umengUpdate();
                break;
            case R.id.llAbout:
                Intent intent = new Intent(self, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_clear_cache:
                UmengAnalysisUtil.onEvent(this, "ucenter_set_clearCache");
                // Clears the image memory and disk caches and the new-house cache, then initData
                // recomputes the size shown.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                XptCacheUtils.clearCache();
                initData();
                break;
            default:
                break;
        }
    }

    private void umengUpdate() {
        // Resets the agent settings, then allows checks on any network, uses a plain notification
        // and turns off the automatic popup, so the listener below decides what to show.
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setRichNotification(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(SettingActivityNew.this,
                                updateInfo);
                        break;
                    case 1: // has no update
                        ToastHelper.ToastSht("当前已是最新版本!", SettingActivityNew.this.getApplicationContext());
                        break;
                    case 3: // time out
                        ToastHelper.ToastSht("超时!", SettingActivityNew.this.getApplicationContext());
                        break;
                    default:
                        break;
                }
            }
        });
        // Starts the check. The outcome arrives in the listener registered above, which has to be
        // set before this call.
        UmengUpdateAgent.forceUpdate(self);
    }
}
