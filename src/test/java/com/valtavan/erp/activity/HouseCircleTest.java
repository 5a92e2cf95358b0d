package com.valtavan.erp.activity;

import com.valtavan.erp.fragment.HouseCircleFragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Job "house circle": the feed lists the follow-ups and the operation records the server holds. */
public class HouseCircleTest extends ReportScreens {

    @Test
    public void theFeedListsFollowUpsAndOperations() {
        login("13800000001", "123456", ERPMainActivity.class);
        // no screen of the app hosts the house circle
        FragmentHost circle = show(HouseCircleFragment.newInstance());
        assertTrue(texts(circle).toString(), texts(circle).contains("业主同意降价到580万，周末可看房"));
        assertTrue(texts(circle).contains("租客已看房，意向较强"));
        click(circle, "rb_operate");
        host.run(1500);
        assertTrue(texts(circle).toString(), texts(circle).contains("业主电话已更新"));
    }
}
