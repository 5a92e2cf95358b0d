package com.valtavan.erp.activity;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs "deal reports" and "trade reports". */
public class ReportTest extends ReportScreens {

    @Test
    public void dealReportsListAndOpenInDetailWhereACommentIsKept() {
        Activity main = login("13800000001", "123456", ERPMainActivity.class);
        click(main, "rl_kaidan_report");
        QFClinchRecordActivity list = host.runUntil(QFClinchRecordActivity.class, 10000);
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("恭喜王强成交碧云天2栋803出租，月租6500元！"));
        itemClick(list, "lvResult", 2); // newest first, after the list header
        ClinchRecordDetailActivity detail = host.runUntil(ClinchRecordDetailActivity.class, 5000);
        host.run(1000);
        assertEquals("王强", text(detail, "tvName"));
        type(detail, "etComment", "恭喜恭喜");
        click(detail, "btnSave");
        host.run(1500);
        assertEquals("1条评论", text(detail, "tvCommentCount"));
        assertTrue(host.describe(), host.texts().contains("恭喜恭喜"));
    }

    @Test
    public void overdueTradeReportsListFromTheMeTabAndOpenInDetail() {
        Activity main = login("13800000001", "123456", ERPMainActivity.class);
        click(main, "btnMyCenter");
        host.run(1000);
        click(main, "llTradeReport");
        TradeReportActivity list = host.runUntil(TradeReportActivity.class, 5000);
        host.run(1500);
        // T1 is unpaid for years; T2 is paid, T3 is another broker's
        assertTrue(host.describe(), host.texts().contains("翠海花园3栋1201"));
        assertFalse(host.texts().contains("碧云天2栋803"));
        click(list, "ll_item");
        TradeReportDetailActivity detail = host.runUntil(TradeReportDetailActivity.class, 5000);
        host.run(1000);
        assertEquals("收佣:  逾期未收佣", text(detail, "tv_brokerage"));
    }
}
