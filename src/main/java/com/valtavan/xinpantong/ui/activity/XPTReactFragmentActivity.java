package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.valtavan.app.react.XPTReactNativeHost;
import com.valtavan.xinpantong.ui.fragment.MainTabFragment;

/**
 * 新房 React Native 页面的容器: 显示期间运行新房 bundle (XPTReactNativeHost.getXPTNativeHost) 的 React
 * 实例, 页面是新房的三个标签 (楼盘, 分销, 客户: MainTabFragment, 参数为 intent 的 "map_data").
 * RN 页面通过 QFReactHelper.showMainTabbar 显示或隐藏下方的标签栏.
 */
public class XPTReactFragmentActivity extends BaseActivity {

    private static final String TAB_TAG = "maintab";

    protected ReactInstanceManager mReactInstanceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactInstanceManager = XPTReactNativeHost.getXPTNativeHost().getReactInstanceManager();
        mReactInstanceManager.createReactContextInBackground();
        if (savedInstanceState == null) {
            Fragment tabs = Fragment.instantiate(getApplicationContext(), MainTabFragment.class.getName(),
                    getIntent().getBundleExtra("map_data"));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tabs, TAB_TAG).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactInstanceManager.onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReactInstanceManager.onHostPause();
    }

    @Override
    protected void onDestroy() {
        mReactInstanceManager.onHostDestroy();
        mReactInstanceManager.destroy();
        super.onDestroy();
    }

    /**
     * 显示或隐藏标签栏
     */
    public void showTabBar(boolean flag) {
        MainTabFragment tabs = (MainTabFragment) getSupportFragmentManager().findFragmentByTag(TAB_TAG);
        if (tabs != null && tabs.getTabHost() != null) {
            tabs.getTabHost().getTabWidget().setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }
}
