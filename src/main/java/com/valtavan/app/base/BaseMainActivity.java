/*
 * Base activity for a bottom-tab home screen with three tab buttons (main, notification, my
 * center), each tied to a fragment tag in TAG_LIST. A tap goes through onSelectButton, which
 * resets every tab, hides all tagged fragments, highlights the tapped button and lets the subclass
 * hook showOrAddFragment show the matching fragment, all in one transaction. Two broadcast actions
 * trigger the setUnReadView hook. The back key needs a second press within 1.5 seconds to exit,
 * and the storage permission requested at creation gates file and preference setup.
 */
package com.valtavan.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.android.qfangjoin.R;
import com.valtavan.common.permission.EasyPermissions;
import com.valtavan.common.util.AlarmUtils;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.erp.qenum.WhatToMainEnum;
import com.valtavan.im.util.FileAccessor;
import com.valtavan.im.util.preference.ECPreferences;

import java.util.List;

/**
 * 带底部图标的主页界面
 */
public class BaseMainActivity extends BaseActivity implements EasyPermissions.PermissionCallback {

    protected FragmentManager fm;
    protected String[] TAG_LIST;

    WhatToMainEnum whatToMainEnum;

    /**
     * Time in milliseconds of the last back press that only showed the exit hint; it starts at 0,
     * so the first press always shows the hint.
     */
    private long mExitTime;

    SharedPreferences spCache;

    /**
     * Both listened actions lead to the same setUnReadView call; the receiver is registered in
     * onCreate and unregistered in onDestroy, so those two calls must stay paired.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.valtavan.agent.INTENT_IM_RECIVE")) {
                setUnReadView();
            } else if ("com.android.qfangjoin.newhousenotify".equals(action)) {
                setUnReadView();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBoradcastReceiver();
        spCache = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        fm = getSupportFragmentManager();
        // Order matters: positions 0, 1 and 2 line up with the indexes onSelectButton passes to
        // showOrAddFragment for the main, notification and my center buttons.
        TAG_LIST = new String[]{"main", "message", "mycenter"};
        //设置用于检查更新的Alarm
        AlarmUtils.setUpgradeAlarm(this);
        // Request code 127 is the one onRequestPermissionsResult filters on before handing the
        // answer to EasyPermissions.
        EasyPermissions.requestPermissions(self, 127,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 连按两次返回键才退出程序
     */
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms against the initial 0 shows the hint and stores 10000; a
        // press at 11200 ms (1200 ms later) exits, while one at 11600 ms shows the hint again and
        // restarts the window.
        if (System.currentTimeMillis() - mExitTime > 1500) {
            ToastHelper.ToastSht("再按一次退出程序", this);
            mExitTime = System.currentTimeMillis();
        } else {
            onExitApp(false);
            super.onBackPressed();
        }
    }

    /**
     * Empty here; subclasses override it to react to the two broadcast actions.
     */
    public void setUnReadView() {
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.valtavan.agent.INTENT_IM_RECIVE");
        myIntentFilter.addAction("com.android.qfangjoin.newhousenotify");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * With clearUser true, the login_data entry in prefs is set to null, which removes the key,
     * before the exit broadcast is sent and this activity finishes.
     */
    protected void onExitApp(boolean clearUser) {
        if (clearUser) {
            spCache.edit().putString("login_data", null).commit();
        }
        Intent mIntent = new Intent("com.android.qfangjoin.appExit");
        sendBroadcast(mIntent);
        finish();
    }

    /**
     * Does nothing for a hidden button. For a visible one, all tabs are reset and every tagged
     * fragment is hidden first, so only the tapped tab ends up highlighted. An id other than the
     * three tabs still commits, leaving all tabs unselected and all tagged fragments hidden.
     */
    public void onSelectButton(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            clearSelection();
            FragmentTransaction transaction = fm.beginTransaction();
            hideFragments(transaction);
            switch (view.getId()) {
                case R.id.btnMain:
                    onMainClick(view);
                    showOrAddFragment(transaction, 0);
                    break;
                case R.id.btnNotification:
                    onNotificationClick(view);
                    showOrAddFragment(transaction, 1);
                    break;
                case R.id.btnMyCenter:
                    onMyCenterClick(view);
                    showOrAddFragment(transaction, 2);
                    break;
                default:
                    break;
            }
            transaction.commit();
        }
    }

    public void onMainClick(View view) {
        setFocus((Button) view);
        ((Button) view).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_main_pressed_v400), null, null);
    }

    public void onNotificationClick(View view) {
        setFocus((Button) view);
        ((Button) view).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_notification_pressed_v400), null, null);
    }

    public void onMyCenterClick(View view) {
        UmengAnalysisUtil.onEvent(this, "MyCenter");
        setFocus((Button) view);
        ((Button) view).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_my_center_pressed_v400), null, null);
    }

    /**
     * Highlights a button with the settings icon; this button is not among those that
     * onSelectButton or clearSelection handle.
     */
    public void onSettingClick(View view) {
        setFocus((Button) view);
        ((Button) view).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_set_pressed), null, null);
    }

    private void setFocus(Button view) {
        view.setTextColor(getResources().getColor(R.color.tag_orange_dark));
    }

    /**
     * Gives all three tab buttons the normal text color and their unpressed icons, undoing
     * whichever tab click handler highlighted last.
     */
    private void clearSelection() {
        int unFocus = getResources().getColor(R.color.color_main_text_normal);
        ((Button) findViewById(R.id.btnMain)).setTextColor(unFocus);
        ((Button) findViewById(R.id.btnMain)).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_main_v400), null, null);
        ((Button) findViewById(R.id.btnNotification)).setTextColor(unFocus);
        ((Button) findViewById(R.id.btnNotification)).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_notification_v400), null, null);
        ((Button) findViewById(R.id.btnMyCenter)).setTextColor(unFocus);
        ((Button) findViewById(R.id.btnMyCenter)).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable
                .icon_my_center_v400), null, null);
    }

    /**
     * Only fragments added under a tag in TAG_LIST are found and hidden; a fragment added with
     * another tag stays visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        Fragment mFragment;
        for (String tag : TAG_LIST) {
            mFragment = fm.findFragmentByTag(tag);
            if (mFragment != null) {
                transaction.hide(mFragment);
            }
        }
    }

    /**
     * Empty here; the index is 0, 1 or 2 by the tapped tab, and a fragment a subclass adds needs
     * the TAG_LIST tag at that index for hideFragments to hide it on the next tap.
     */
    protected void showOrAddFragment(FragmentTransaction transaction, int index) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request of onCreate; the tabs' fragments get their own answers.
        if (requestCode == 127) {
            EasyPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /**
     * File access and the preference defaults are set up only on this path, after storage access
     * is granted.
     */
    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        FileAccessor.initFileAccess();
        ECPreferences.loadDefaults();
    }

    /**
     * Passes the denied permissions and the file rationale text to EasyPermissions for its
     * never-ask-again handling.
     */
    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.rationale_file),
                perms);
    }
}
