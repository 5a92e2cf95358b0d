package com.valtavan.xinpantong;

import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.valtavan.app.activity.XPTReactMainActivity;
import com.valtavan.xinpantong.ui.activity.BaoBeiAddActivity;
import com.valtavan.xinpantong.ui.activity.BaoBeiDetailActivity;
import com.valtavan.xinpantong.ui.activity.LouPanDetailsActivity;
import com.valtavan.xinpantong.ui.activity.SelectBaoBeiCustomeractivity;
import com.valtavan.xinpantong.ui.activity.XPTMainActivity;
import com.valtavan.xinpantong.ui.fragment.FenXiaoFragmentTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job "distribution reports": a report of a customer to a project, its pending tab, detail and state. */
public class DistributionTest extends NewHomeScreens {

    @Test
    public void reportShowsPendingOpensInDetailAndMovesWithItsState() throws Exception {
        BaoBeiAddActivity add = openReportForm();
        click(add, "pickGuest");
        SelectBaoBeiCustomeractivity pick = host.runUntil(SelectBaoBeiCustomeractivity.class, 5000);
        host.run(1500);
        clickRow(list(pick, "shouchang_listveiw"), "孙丽");
        host.run(500); // the host hands the result back
        host.runUntil(BaoBeiAddActivity.class, 5000);
        assertEquals("孙丽", text(add, "guestName"));
        click(add, "btnCommit");
        host.runUntil(LouPanDetailsActivity.class, 5000).finish();

        XPTReactMainActivity screen = host.runUntil(XPTReactMainActivity.class, 5000);
        ((com.valtavan.xinpantong.ui.fragment.MainTabFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("maintab")).getTabHost().setCurrentTab(1);
        host.run(1500);
        ListView pending = list(screen, "main_tab_listview");
        pending.performItemClick(null, reportRow(pending, "孙丽"), 0);
        BaoBeiDetailActivity detail = host.runUntil(BaoBeiDetailActivity.class, 5000);
        host.run(1000);
        assertEquals("珠江御景湾", text(detail, "loupanname_tv"));
        assertEquals("报备中", text(detail, "baobeistate"));
        assertTrue("the detail's content is laid out 0 high", onScreen(view(detail, "baobeistate")));
        detail.finish();

        setStage("孙丽", "GUIDED");
        host.runUntil(XPTReactMainActivity.class, 5000);
        pages(screen).getViewPager().setCurrentItem(1);
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("孙丽"));
    }

    /** Shown again after the projects tab, each page of 分销 lists its report of the server (xpt_reports.json). */
    @Test
    public void distributionTabShownAgainListsTheReportsOfEachPage() {
        XPTReactMainActivity screen = openNewHomes(1);
        TabHost tabs = ((com.valtavan.xinpantong.ui.fragment.MainTabFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("maintab")).getTabHost();
        tabs.setCurrentTab(0);
        host.run(1000);
        tabs.setCurrentTab(1);
        String[] customers = {"周凯", "吴芳", "郑强", "王磊"}; // 待处理, 已带看, 已成交, 已过期
        for (int page = 0; page < customers.length; page++) {
            pages(screen).getViewPager().setCurrentItem(page);
            long end = System.currentTimeMillis() + 5000;
            while (!host.texts().contains(customers[page]) && System.currentTimeMillis() < end) {
                host.run(100);
            }
            assertTrue(customers[page] + " on page " + page + ": " + host.describe(), host.texts().contains(customers[page]));
        }
    }

    /**
     * A broker with no report to handle (13800000007) leaves 分销 at once: a to-do list answered after the
     * screen is closed is not handed to its page (the answer races the close, so it comes late only in some runs).
     */
    @Test
    public void distributionLeftBeforeItsToDoListIsAnsweredReturnsHome() {
        XPTMainActivity main = login("13800000007", "123456", XPTMainActivity.class);
        host.run(500);
        click(main, "rl_xpt");
        XPTReactMainActivity screen = host.runUntil(XPTReactMainActivity.class, 5000);
        host.run(1500);
        ((com.valtavan.xinpantong.ui.fragment.MainTabFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("maintab")).getTabHost().setCurrentTab(1);
        screen.onBackPressed();
        host.run(1500);
        assertSame(main, host.current());
    }

    @Test
    public void reportWithoutCustomerIsRefusedWithTheScreensMessage() {
        BaoBeiAddActivity add = openReportForm();
        click(add, "btnCommit");
        host.run(300);
        assertEquals("客户姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof BaoBeiAddActivity);
    }

    /** The report form of the project 珠江御景湾, from its detail page. */
    private BaoBeiAddActivity openReportForm() {
        XPTReactMainActivity screen = openNewHomes(0);
        clickRow(list(screen, "loupan_fragment_listveiw"), "珠江御景湾");
        LouPanDetailsActivity detail = host.runUntil(LouPanDetailsActivity.class, 5000);
        host.run(1500);
        click(detail, "addBaoBeiBtn");
        BaoBeiAddActivity add = host.runUntil(BaoBeiAddActivity.class, 5000);
        assertEquals("珠江御景湾", text(add, "baobeiadd_loupanname_tv"));
        return add;
    }

    private static FenXiaoFragmentTab pages(XPTReactMainActivity screen) {
        return (FenXiaoFragmentTab) screen.getSupportFragmentManager().findFragmentByTag("maintab").getChildFragmentManager()
                .findFragmentByTag("fenxiao").getChildFragmentManager().findFragmentById(com.android.qfangjoin.R.id.fenxiao_tab);
    }

    private static int reportRow(ListView lv, String customer) throws Exception {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof com.valtavan.xinpantong.pojo.FenxiaoInfo
                    && customer.equals(((com.valtavan.xinpantong.pojo.FenxiaoInfo) item).getCustomerName())) {
                return i;
            }
        }
        throw new AssertionError("no report of " + customer);
    }

    /** The project's side changes the report's stage on the server. */
    private static void setStage(String customer, String stage) throws Exception {
        Field f = BackendServer.class.getDeclaredField("store");
        f.setAccessible(true);
        for (JsonObject r : ((Store) f.get(server)).table("xpt_reports").all()) {
            if (customer.equals(r.get("customerName").getAsString())) {
                r.addProperty("stage", stage);
            }
        }
    }
}
