package com.valtavan.xinpantong.ui.fragment.selectbaobeicustomer;

import android.content.Context;

import com.valtavan.xinpantong.adapter3.CustomerListViewAdapter;

/**
 * 选择报备客户时的客户列表 (姓名, 意向, 最近跟进)
 */
public class MyCustomerListViewAdapter extends CustomerListViewAdapter {

    public MyCustomerListViewAdapter(Context context) {
        super(context);
    }
}
