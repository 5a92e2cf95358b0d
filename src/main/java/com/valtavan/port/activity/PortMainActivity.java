package com.valtavan.port.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseMainActivity;
import com.valtavan.erp.fragment.MyCenterFragmentNew;
import com.valtavan.erp.fragment.NotificationFragment;
import com.valtavan.erp.fragment.PortMainFragment;
import com.valtavan.erp.fragment.PortPrimaryFragment;

/**
 * 端口主页：首页、消息、我的三个标签。
 * 从"端口"入口 (SystemUtil.goToValtavanPort) 进入时只显示端口页 PortPrimaryFragment（发房、房源、曝光），
 * 没有底部标签，返回即关闭。
 */
public class PortMainActivity extends BaseMainActivity {

    /** 为 true 时打开端口页 */
    public static final String EXTRA_PORT_PAGE = "portPage";

    private boolean isPortPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        isPortPage = getIntent().getBooleanExtra(EXTRA_PORT_PAGE, false);
        if (isPortPage) {
            ((View) findViewById(R.id.btnMain).getParent()).setVisibility(View.GONE);
        }
        onSelectButton(findViewById(R.id.btnMain));
    }

    @Override
    public void onBackPressed() {
        if (isPortPage) {
            finish();
        } else {
            super.onBackPressed();
        }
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
                return isPortPage ? PortPrimaryFragment.newInstance() : PortMainFragment.newInstance();
            case 1:
                return NotificationFragment.newInstance();
            case 2:
                return MyCenterFragmentNew.newInstance();
        }
        return null;
    }
}
