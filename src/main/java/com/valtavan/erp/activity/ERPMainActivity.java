package com.valtavan.erp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.android.qfangjoin.R;
import com.valtavan.erp.fragment.MainFragment;
import com.valtavan.erp.fragment.MyCenterFragmentNew;
import com.valtavan.erp.fragment.NotificationFragment;

/**
 * ERP主页：首页、消息、我的三个标签
 */
public class ERPMainActivity extends ERPMainActivityV400 {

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
                return MainFragment.newInstance();
            case 1:
                return NotificationFragment.newInstance();
            case 2:
                return MyCenterFragmentNew.newInstance();
        }
        return null;
    }
}
