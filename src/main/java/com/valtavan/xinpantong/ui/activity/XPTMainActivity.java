package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseMainActivity;
import com.valtavan.erp.fragment.MyCenterFragmentNew;
import com.valtavan.erp.fragment.NotificationFragment;
import com.valtavan.port.util.PortUtil;
import com.valtavan.xinpantong.ui.fragment.XPTMainFragment;
import com.valtavan.xinpantong.ui.fragment.XPTPortMainFragment;

/**
 * 新房通主页：首页、消息、我的三个标签
 */
public class XPTMainActivity extends BaseMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        onSelectButton(findViewById(R.id.btnMain));
    }

    @Override
    protected void showOrAddFragment(FragmentTransaction transaction, int index) {
        Fragment fragment = fm.findFragmentByTag(TAG_LIST[index]);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            fragment = newTab(index);
            if (fragment != null) {
                transaction.add(R.id.main_content, fragment, TAG_LIST[index]);
            }
        }
    }

    protected Fragment newTab(int index) {
        switch (index) {
            case 0:
                // 同时有经纪人端口 (Port) 权限的账号, 首页带端口入口
                if (PortUtil.getPermission(PortUtil.getLoginAllData()).hasPORT) {
                    return XPTPortMainFragment.newInstance();
                }
                return XPTMainFragment.newInstance();
            case 1:
                return NotificationFragment.newInstance();
            case 2:
                return MyCenterFragmentNew.newInstance();
        }
        return null;
    }
}
