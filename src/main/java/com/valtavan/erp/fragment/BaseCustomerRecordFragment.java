package com.valtavan.erp.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;

/**
 * Base of the record tabs of a customer's detail (follow-ups, cooperation): the detail tells the
 * tab when its page is selected, handing it the app bar, and switches its pull-to-refresh.
 */
public abstract class BaseCustomerRecordFragment extends Fragment {

    /** The tab's page was selected in the detail, whose app bar is given. */
    public abstract void setOnPageSelected(AppBarLayout appBarLayout);

    /** Switches the tab's pull-to-refresh; a tab without one ignores it. */
    public void setEnableRefresh(boolean enableRefresh) {
    }
}
