package com.valtavan.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.react.ReactNativeConstants;
import com.valtavan.app.react.XPTReactNativeHost;
import com.valtavan.erp.model.OwnerBean;

import java.util.List;

/**
 * React Native 页面的容器 (实勘、VR 拍摄): SystemUtil.enterReact opens it with the page's data in
 * the Bundle "map_data", which the RN page reads back through DataCallback.getData (bundle2).
 * It runs the broker bundle's React instance while it is shown; QFReactHelperModule.callOwnerList
 * dials the owner through dialPhone.
 */
public class RAEnterActivity extends BaseActivity {

    /** 传给 RN 页面的数据 (DataCallbackModule.getData) */
    public static Bundle bundle2;

    private ReactInstanceManager mReactInstanceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle2 = getIntent().getBundleExtra("map_data");
        ReactRootView rootView = new ReactRootView(this);
        setContentView(rootView);
        mReactInstanceManager = XPTReactNativeHost.getBrokerOldHost().getReactInstanceManager();
        mReactInstanceManager.createReactContextInBackground();
        rootView.startReactApplication(mReactInstanceManager, ReactNativeConstants.BROKER_MAIN_COMPONENT_OLD, null);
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
     * 拨打业主电话: the first owner's mobile number, else its short number, in the phone's dialer.
     */
    public void dialPhone(List<OwnerBean> owners) {
        if (owners == null || owners.isEmpty()) {
            return;
        }
        OwnerBean owner = owners.get(0);
        String number = TextUtils.isEmpty(owner.getMobileTel()) ? owner.getCornet() : owner.getMobileTel();
        if (!TextUtils.isEmpty(number)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }
}
