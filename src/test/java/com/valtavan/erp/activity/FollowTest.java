package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.Intent;

import com.valtavan.constant.Extras;
import com.valtavan.erp.qenum.FollowTypeEnum;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job "follow-ups": one written on a customer (from its detail, then shown in its 跟进 tab, with
 * blank rows under it) and one on a house.
 */
public class FollowTest extends CustomerScreens {

    @Test
    public void customerFollowUpShowsInItsList() {
        CustomerDetail detail = openCustomer("赵敏");
        click(detail, "btnFollow");
        FollowActivity follow = host.runUntil(FollowActivity.class, 5000);
        type(follow, "etContent", "客户周末看房");
        click(follow, "btnSave");
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("客户周末看房"));

        follow.onBackClick(null);
        host.runUntil(CustomerDetail.class, 5000);
        click(detail, "btnRecordFollow");
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("客户周末看房")); // the detail's 跟进 tab
        assertFalse(host.describe(), host.texts().contains("暂无跟进")); // the blank rows under it
    }

    @Test
    public void houseFollowUpShowsInItsList() {
        login("13800000001", "123456", ERPMainActivity.class);
        Intent intent = new Intent(host.application(), FollowHouseActivity.class);
        intent.putExtra(Extras.STRING_KEY, "H2001");
        intent.putExtra(Extras.ENUM_KEY, FollowTypeEnum.SaleFollow);
        Activity follow = host.start(intent);
        host.run(800);
        type(follow, "etContent", "业主同意降价");
        click(follow, "btnSave");
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("业主同意降价"));
    }
}
