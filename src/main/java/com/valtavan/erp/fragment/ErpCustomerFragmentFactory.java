/*
 * Maps a tab index to a new customer-list fragment, building a fresh instance on each call.
 */
package com.valtavan.erp.fragment;

import android.support.v4.app.Fragment;

import com.valtavan.erp.activity.ErpCustomersFragment;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class ErpCustomerFragmentFactory {
    private static final String TAG = "ErpCustomerFragmentFactory";

    public ErpCustomerFragmentFactory() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * 0, 1 and 2 each give a new fragment of their type, and any other index returns null, which
     * callers must handle.
     */
    public static Fragment getFragment(int checkedId) {
        Fragment fragment = null;
        switch (checkedId) {
            case 0:// ----我的客户-----------
                fragment = new ErpCustomersFragment();
                break;
            case 1:// ----400线索--------------
                fragment = new FourHundredFragment();
                break;
            case 2:// ----在线公客-------------
                fragment = new OnlinePublicFragment();
                break;
            default:
                break;
        }
        return fragment;
    }
}
