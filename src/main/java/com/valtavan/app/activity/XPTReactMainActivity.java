package com.valtavan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.valtavan.app.react.RNEventListener;
import com.valtavan.app.react.XPTReactNativeHost;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.ui.activity.BaseActivity;

/**
 * 新房主页 (首页的新房磁贴 rl_xpt: SystemUtil.goToXPTMain / gotoXPTReactActity): 新房 bundle
 * (XPTReactNativeHost.getXPTNativeHost) 的 RN 页面, 显示期间运行它的 React 实例. 页面参数 (sessionId,
 * accountId, brokerId, companyType, commissionRate, reward, baseUrl, expandId, gardenName, target...)
 * 在 Bundle "map_data" 中, RN 页面通过 DataCallback.getData 取回.
 * RN 页面报备时打开选择客户页 (QFReactHelper.showPage "NEWHOUSE_ADDRESS", 请求码 1), 选中的客户通过
 * addressEvent 事件发回 RN 页面.
 */
public class XPTReactMainActivity extends BaseActivity {

    /** QFReactHelperModule 打开选择客户页的请求码 */
    private static final int REQUEST_PICK_CUSTOMER = 1;

    protected ReactInstanceManager mReactInstanceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RAEnterActivity.bundle2 = getIntent().getBundleExtra("map_data");
        setContentView(new FrameLayout(this));
        mReactInstanceManager = XPTReactNativeHost.getXPTNativeHost().getReactInstanceManager();
        mReactInstanceManager.createReactContextInBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactInstanceManager.onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        mReactInstanceManager.onHostDestroy();
        mReactInstanceManager.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_CUSTOMER && resultCode == Activity.RESULT_OK && data != null) {
            CustomerInfo customer = (CustomerInfo) data.getSerializableExtra("CustomerInfo");
            if (customer != null) {
                RNEventListener.setCustomerAndSend(customer.getName(), customer.getMobile());
            }
        }
    }
}
