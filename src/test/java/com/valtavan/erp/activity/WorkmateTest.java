package com.valtavan.erp.activity;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job "workmates": the address book lists the server's brokers and opens one in detail. */
public class WorkmateTest extends CustomerScreens {

    @Test
    public void workmatesAreListedAndOpenInDetail() {
        Activity main = login("13800000001", "123456", ERPMainActivity.class);
        click(main, "rl_addressbook");
        QFWorkmateListActivity list = host.runUntil(QFWorkmateListActivity.class, 10000);
        host.run(1500);
        // two rows fill the screen: the list's rows are read from its adapter
        for (String name : new String[]{"张伟", "李娜", "王强"}) {
            row(list, "lvResult", name);
        }
        itemClick(list, "lvResult", row(list, "lvResult", "李娜"));
        WorkmateDetailActivity detail = host.runUntil(WorkmateDetailActivity.class, 5000);
        host.run(1000);
        assertEquals("李娜", text(detail, "tvName"));
        assertEquals("13800000002", text(detail, "tvMobile"));
    }
}
