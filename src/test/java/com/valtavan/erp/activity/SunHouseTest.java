package com.valtavan.erp.activity;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Job "recommended houses and cooperation": listed from the me tab, opened, commented. */
public class SunHouseTest extends ReportScreens {

    @Test
    public void recommendationsListFromTheMeTabAndACommentIsKept() {
        Activity main = login("13800000001", "123456", ERPMainActivity.class);
        click(main, "btnMyCenter");
        host.run(1000);
        click(main, "rl_sunpan");
        SunPanListActivity list = host.runUntil(SunPanListActivity.class, 5000);
        host.run(1500);
        assertTrue(host.describe(), shows("翠海花园三房急售"));
        itemClick(list, "lvResult", 1);
        SunHouseDetailActivity detail = host.runUntil(SunHouseDetailActivity.class, 5000);
        host.run(1000);
        type(detail, "et_comment", "还在售吗？");
        click(detail, "btn_send");
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("还在售吗？"));
    }
}
