package com.valtavan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valtavan.app.react.RNEventListener;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.ui.activity.XPTReactFragmentActivity;

/**
 * 新房主页 (首页的新房磁贴 rl_xpt: SystemUtil.goToXPTMain / gotoXPTReactActity): 新房 bundle 的 RN 页面.
 * 页面参数 (sessionId, accountId, brokerId, companyType, commissionRate, reward, baseUrl, expandId,
 * gardenName, target...) 在 Bundle "map_data" 中, RN 页面通过 DataCallback.getData 取回.
 * RN 页面报备时打开选择客户页 (QFReactHelper.showPage "NEWHOUSE_ADDRESS", 请求码 1), 选中的客户通过
 * addressEvent 事件发回 RN 页面.
 */
public class XPTReactMainActivity extends XPTReactFragmentActivity {

    /** QFReactHelperModule 打开选择客户页的请求码 */
    private static final int REQUEST_PICK_CUSTOMER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RAEnterActivity.bundle2 = getIntent().getBundleExtra("map_data");
        super.onCreate(savedInstanceState);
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
