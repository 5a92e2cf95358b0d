package com.valtavan.xinpantong;

import com.valtavan.app.activity.XPTReactMainActivity;
import com.valtavan.xinpantong.ui.activity.CustomerAddOrEditActivity;
import com.valtavan.xinpantong.ui.activity.CustomerDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "customers": a customer added shows in the customer list and its detail. */
public class CustomersTest extends NewHomeScreens {

    @Test
    public void addedCustomerShowsInListAndDetail() {
        XPTReactMainActivity screen = openNewHomes(2);
        click(screen, "titlebar_right2");
        CustomerAddOrEditActivity add = host.runUntil(CustomerAddOrEditActivity.class, 5000);
        type(add, "addcustomer_name", "周晓");
        type(add, "addcustomer_mobile", "13922223333");
        click(add, "titlebar_right_textview");
        host.runUntil(XPTReactMainActivity.class, 5000);
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("周晓"));

        clickRow(list(screen, "customer_fragment_listview"), "周晓");
        CustomerDetailsActivity detail = host.runUntil(CustomerDetailsActivity.class, 5000);
        host.run(1500);
        assertEquals("周晓", text(detail, "customer_name"));
        assertEquals("13922223333", text(detail, "customer_tel"));
        assertTrue("the detail's content is laid out 0 high", onScreen(view(detail, "customer_tel")));
    }

    @Test
    public void customerWithoutNameIsRefusedWithTheFormsMessage() {
        click(openNewHomes(2), "titlebar_right2");
        CustomerAddOrEditActivity add = host.runUntil(CustomerAddOrEditActivity.class, 5000);
        type(add, "addcustomer_mobile", "13922224444");
        click(add, "titlebar_right_textview");
        host.run(300);
        assertEquals("请填写客户姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof CustomerAddOrEditActivity);
    }
}
