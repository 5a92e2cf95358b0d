package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "customers": entry from the customer list, list, search, detail and edit; the V4 list. */
public class CustomerTest extends CustomerScreens {

    @Test
    public void enteredCustomerIsListedFoundShownAndEdited() {
        QFCustomerListActivity list = openCustomers();
        click(list, "iBtnTopAdd");
        CustomerEntryActivity entry = host.runUntil(CustomerEntryActivity.class, 5000);
        type(entry, "etCustomerName", "周杰");
        type(entry, "etTel", "13712345678");
        pick(entry, "llSource", 0);
        pick(entry, "llUseType", 0);
        pick(entry, "llHouseArea", 2);
        pick(entry, "llPrice", 3);
        click(entry, "llHouseFormat");
        CustomerHouseFormatActivity format = host.runUntil(CustomerHouseFormatActivity.class, 5000);
        itemClick(format, "lvParent", 0);
        itemClick(format, "lvResult", 2);
        click(format, "btnSubmit");
        host.runUntil(CustomerEntryActivity.class, 5000);
        click(entry, "btnSubmit");
        list = host.runUntil(QFCustomerListActivity.class, 10000);
        host.run(1000);
        assertTrue(host.describe(), host.texts().contains("周杰"));

        click(list, "iBtnTopSearch");
        SearchCustomerActivity search = host.runUntil(SearchCustomerActivity.class, 5000);
        host.run(1000); // the search history loads first (and shows when it comes)
        type(search, "etKeyword", "13712345678");
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("周杰"));
        itemClick(search, "lvResult", row(search, "lvResult", "周杰"));
        CustomerDetail detail = host.runUntil(CustomerDetail.class, 5000);
        host.run(1000);
        assertEquals("周杰", text(detail, "tvCustomerName"));
        assertEquals("13712345678", text(detail, "tvTel"));
        assertEquals("100-120万", text(detail, "tvPrice")); // the price wheel's 4th: HouseSaleEnum D
        assertEquals("住宅:二房", text(detail, "tvRoomFormat"));

        click(detail, "btnSubmit");
        CustomerEdit edit = host.runUntil(CustomerEdit.class, 5000);
        type(edit, "etCustomerName", "周杰伦");
        click(edit, "btnSubmit");
        detail = host.runUntil(CustomerDetail.class, 10000);
        host.run(1000);
        assertEquals("周杰伦", text(detail, "tvCustomerName"));
    }

    @Test
    public void entryWithoutPhoneIsRefusedWithTheFormsMessage() {
        click(openCustomers(), "iBtnTopAdd");
        CustomerEntryActivity entry = host.runUntil(CustomerEntryActivity.class, 5000);
        type(entry, "etCustomerName", "吴用");
        click(entry, "btnSubmit");
        host.run(300);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof CustomerEntryActivity);
    }

    /** A buy price picked before switching to 租房 is dropped, so the form asks for a price again. */
    @Test
    public void switchingToRentAsksForThePriceAgain() {
        click(openCustomers(), "iBtnTopAdd");
        CustomerEntryActivity entry = host.runUntil(CustomerEntryActivity.class, 5000);
        type(entry, "etCustomerName", "林冲");
        type(entry, "etTel", "13712340000");
        pick(entry, "llSource", 0);
        pick(entry, "llUseType", 0);
        pick(entry, "llHouseArea", 2);
        pick(entry, "llPrice", 3);
        click(entry, "IntentionTypeRent");
        click(entry, "btnSubmit");
        host.run(300);
        assertEquals("请选择意向价格", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof CustomerEntryActivity);
    }

    /** The customers V4 screen (which nothing opens yet) lists the agent's customers. */
    @Test
    public void customersScreenListsTheCustomers() {
        login("13800000001", "123456", ERPMainActivity.class);
        host.start(new Intent(host.application(), ErpCustomersActivity.class));
        host.run(1500);
        assertTrue(host.current() instanceof ErpCustomersActivity);
        assertTrue(host.describe(), host.texts().contains("孙丽"));
    }

    /** A buy customer switched to rent needs a new price; the buy range is not saved as rent. */
    @Test
    public void switchingToRentWithoutANewPriceAsksForOne() {
        CustomerDetail detail = openCustomer("赵敏");
        click(detail, "btnSubmit");
        CustomerEdit edit = host.runUntil(CustomerEdit.class, 5000);
        click(edit, "IntentionTypeRent");
        click(edit, "btnSubmit");
        host.run(300);
        assertEquals("请选择意向价格", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof CustomerEdit);
    }

    /** Opens a wheel picker of the form, turns it to the index and confirms. */
    private void pick(Activity form, String row, int index) {
        click(form, row);
        host.run(800);
        ((WheelView) view(form, "wv")).setCurrentItem(index);
        click(form, "btnOk");
        host.run(200);
    }
}
