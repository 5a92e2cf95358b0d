package com.valtavan.erp.activity;

import android.app.Activity;
import android.widget.ListView;

/**
 * Test steps shared by the customer part's tests: reaching the screens and using their lists (and
 * the house part's, such as the store manager's to-do list).
 */
abstract class CustomerScreens extends HouseScreens {

    QFCustomerListActivity openCustomers() {
        Activity main = login("13800000001", "123456", ERPMainActivity.class);
        click(main, "rl_customer");
        QFCustomerListActivity list = host.runUntil(QFCustomerListActivity.class, 10000);
        host.run(1000);
        return list;
    }

    CustomerDetail openCustomer(String name) {
        QFCustomerListActivity list = openCustomers();
        itemClick(list, "lvResult", row(list, "lvResult", name));
        CustomerDetail detail = host.runUntil(CustomerDetail.class, 5000);
        host.run(1000);
        return detail;
    }

    static void itemClick(Activity activity, String list, int position) {
        ListView lv = (ListView) view(activity, list);
        lv.performItemClick(lv.getChildAt(0), position, position);
    }

    /** The list position (headers included) of the item whose getName() is the name. */
    static int row(Activity activity, String list, String name) {
        ListView lv = (ListView) view(activity, list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            try {
                if (item != null && name.equals(item.getClass().getMethod("getName").invoke(item))) {
                    return i;
                }
            } catch (ReflectiveOperationException ignored) {
                // a header or footer row
            }
        }
        throw new AssertionError("no row " + name + " in " + list);
    }
}
