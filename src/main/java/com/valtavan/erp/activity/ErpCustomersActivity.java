package com.valtavan.erp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.erp.fragment.ErpCustomerFragmentFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户（V4）：我的客户、400线索、在线公客三个页签，页签的 Fragment 由
 * ErpCustomerFragmentFactory 按序号给出，每个页签只建一次。
 */
public class ErpCustomersActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private final Map<Integer, Fragment> tabs = new HashMap<Integer, Fragment>();
    private RadioGroup rgTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erp_customers);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("客户");
        rgTabs = (RadioGroup) findViewById(R.id.rg_tabs);
        rgTabs.setOnCheckedChangeListener(this);
        rgTabs.check(R.id.rb_my_customer);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = group.indexOfChild(group.findViewById(checkedId));
        Fragment fragment = tabs.get(index);
        if (fragment == null) {
            fragment = ErpCustomerFragmentFactory.getFragment(index);
            tabs.put(index, fragment);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    /** 一个数值的结果：400线索未转私的过期天数（cornet400Call/getNonPrivateCount）。 */
    public static class SingleModel implements Serializable {
        public int expireDay;
    }
}
