package com.valtavan.erp.activity;

import com.valtavan.app.base.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "cooperation": a request made from a customer's detail shows in its cooperation records and
 * in the detail's 合作 tab, and waits for the store manager's decision.
 */
public class CooperationTest extends CustomerScreens {

    @Test
    public void cooperationRequestShowsInTheRecords() {
        CustomerDetail detail = requestCooperation("赵敏");
        click(detail, "btnCooperateBootom");
        host.run(300);
        click(detail, "btnDetail");
        CooperateRecordActivity records = host.runUntil(CooperateRecordActivity.class, 5000);
        host.run(1000);
        assertTrue(host.describe(), host.texts().contains("王强"));

        records.finish();
        host.runUntil(CustomerDetail.class, 5000);
        click(detail, "btnRecordCooperation");
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("王强")); // the detail's 合作 tab
    }

    /** The request waits in the store manager's to-do list; her decision shows in the customer's 合作 tab. */
    @Test
    public void cooperationRequestWaitsForTheManagerAndHerDecisionShowsInTheTab() {
        requestCooperation("钱进");
        NoAuditCooperation audit = managersAudit(NoAuditCooperation.class, "客户 钱进 的合作申请");
        assertEquals("钱进", text(audit, "tvCustomerName"));
        click(audit, "btnCance");
        confirm();
        host.runUntil(SystemNotificationActivity.class, 5000);

        restart();
        CustomerDetail detail = openCustomer("钱进");
        click(detail, "btnRecordCooperation");
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("不同意"));
    }

    /** A server that takes the save but never answers ends it with a read timeout, not a spinner forever. */
    @Test
    public void aSaveTheServerNeverAnswersTimesOut() throws Exception {
        try (ServerSocket stalled = new ServerSocket(0)) {
            CooperateAddActivity add = cooperationForm("钱进");
            BaseActivity.ip = "http://127.0.0.1:" + stalled.getLocalPort() + "/";
            click(add, "btnSubmit");
            for (long end = System.currentTimeMillis() + 20000; !"读取数据超时".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
                host.run(100);
            }
            assertEquals("读取数据超时", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The agent asks 王强 to cooperate on the customer (30%) from its detail. */
    private CustomerDetail requestCooperation(String customer) {
        click(cooperationForm(customer), "btnSubmit");
        return host.runUntil(CustomerDetail.class, 5000);
    }

    /** The cooperation form of the customer, with 王强 and 30% filled in. */
    private CooperateAddActivity cooperationForm(String customer) {
        CustomerDetail detail = openCustomer(customer);
        click(detail, "btnCooperateBootom");
        host.run(300);
        click(detail, "btnCooperate");
        CooperateAddActivity add = host.runUntil(CooperateAddActivity.class, 5000);
        click(add, "llObject");
        CooperateObject partners = host.runUntil(CooperateObject.class, 5000);
        host.run(1000);
        itemClick(partners, "lvResult", row(partners, "lvResult", "王强"));
        host.runUntil(CooperateAddActivity.class, 5000);
        type(add, "etBalance", "30");
        return add;
    }

    @Test
    public void onlyTheCustomersOwnerMayAskForCooperation() {
        CustomerDetail detail = openCustomer("孙丽");
        click(detail, "btnCooperateBootom");
        host.run(300);
        click(detail, "btnCooperate");
        host.run(1500);
        assertEquals("客户所有人才能进行客户合作!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof CustomerDetail);
    }
}
