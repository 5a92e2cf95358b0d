/*
 * Serves as the main screen and holds MainTabFragment, which fills the whole window. On creation
 * it reads the percentage-display preference into the shared SettingParaSetting flag and registers
 * with EventBus. It then attaches the tab fragment with the launching intent's extras. While the
 * activity is alive, any StartLoginActivityEvent posted on EventBus opens the login screen.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.valtavan.xinpantong.constant.SettingParaSetting;
import com.valtavan.xinpantong.event.StartLoginActivityEvent;
import com.valtavan.xinpantong.result.LoginResult;
import com.valtavan.xinpantong.ui.fragment.MainTabFragment;
import com.valtavan.xinpantong.util.LoginUtil;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {

    View header;

    KSimpleNetWorkPresenter<LoginResult> presenter = new KSimpleNetWorkPresenter<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_main);
        SharedPreferences preferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The "XPTCommision" flag defaults to true when it has never been saved, and is copied
        // into a static setting that other code can read.
        SettingParaSetting.DISPALY_PERCENTAGE.value = preferences.getBoolean("XPTCommision", true);
        EventBus.getDefault().register(this);
        initView();
        loadingData();
    }

    private void initView() {
        attFragmentToActivity(getIntent().getExtras());
    }


    private void loadingData() {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls return it; the fragment is not rebuilt
        // here, because initView runs only from onCreate.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void attFragmentToActivity(Bundle args) {
        // The fragment is replaced into android.R.id.content under the tag "maitab", so it can be
        // looked up later by that tag.
        Fragment followfragment = Fragment.instantiate(this.getApplicationContext(), MainTabFragment.class
                .getName(), args);
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(android.R.id.content, followfragment, "maitab").commit();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Delivered on the main thread for each posted StartLoginActivityEvent; the event's contents
     * are ignored.
     */
    public void onEventMainThread(StartLoginActivityEvent eventBus) {
        LoginUtil.startLoginActivity(this);
    }
}
