package com.valtavan.erp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.qfangjoin.R;
import com.google.gson.JsonObject;
import com.valtavan.erp.fragment.GardenSurroundFragment;
import com.valtavan.erp.fragment.ShenChaHouseFragment;
import com.valtavan.erp.fragment.ZhuDaHouseFragment;
import com.valtavan.erp.model.GardenBean;
import com.valtavan.im.model.IMConversation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "gardens": a house's garden opens in detail, with its houses for rent listed from there. */
public class GardenTest extends HouseScreens {

    @Test
    public void gardenDetailListsItsHouses() {
        QFHouseListActivity list = houseList("rl_rent");
        HouseDetail detail = openDetail(list, "1栋 201");
        detail.onGardenDetailClick(null);
        GardenDetail garden = host.runUntil(GardenDetail.class, 5000);
        host.run(1500);
        assertEquals("翠海花园", text(garden, "tvGardenName"));
        assertEquals(housesOf("G101", "RENT", 0, 100000).size() + "套", text(garden, "tvRentNum"));

        click(garden, "llRentNum");
        QFGardenHouseActivity houses = host.runUntil(QFGardenHouseActivity.class, 5000);
        host.run(1500);
        assertEquals("翠海花园", text(houses, "tvTopTitle"));
        assertEquals(new HashSet<String>(housesOf("G101", "RENT", 0, 100000)), new HashSet<String>(rows(houses)));
    }

    /** The 主打盘 tab of the daily report sets main gardens (SetMainGarden → SelectMainGarden), kept by the server. */
    @Test
    public void mainGardenChosenFromTheDailyReportIsKept() {
        TodayHouseReportActivity today = openDailyReport();
        ((ViewPager) view(today, "main_pager")).setCurrentItem(3);
        host.run(1500);
        for (Fragment f : today.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZhuDaHouseFragment) {
                f.getView().findViewById(R.id.btn_set_main).performClick();
            }
        }
        SetMainGarden set = host.runUntil(SetMainGarden.class, 5000);
        host.run(1000);
        click(set, "btn_add_main");
        SelectMainGarden select = host.runUntil(SelectMainGarden.class, 5000);
        type(select, "etKeyword", "金地");
        host.run(1500);
        ((CheckBox) ((ListView) view(select, "lvResult")).getChildAt(0).findViewById(R.id.cb_select)).setChecked(true);
        click(select, "btnSubmit");
        host.runUntil(SetMainGarden.class, 5000);
        host.run(1500);
        boolean kept = false;
        for (JsonObject m : server.store().table("mainGardens").all()) {
            kept |= "P1002".equals(m.get("personId").getAsString()) && "G102".equals(m.get("gardenId").getAsString());
        }
        assertTrue(kept);
        assertTrue(host.describe(), host.texts().contains("金地名峰"));
    }

    /** The 核查盘 tab of the daily report lists the same houses after the screen is recreated (rotated). */
    @Test
    public void checkedHousesTabListsTheSameAfterRecreation() {
        TodayHouseReportActivity today = openDailyReport();
        ((ViewPager) view(today, "main_pager")).setCurrentItem(1);
        host.run(1500);
        int before = checkedHouses(today);
        today.recreate();
        host.run(1500);
        assertEquals(before, checkedHouses((TodayHouseReportActivity) host.current()));
    }

    /** Opens 消息 → 每日盘源报告 → the first report. */
    private TodayHouseReportActivity openDailyReport() {
        ERPMainActivity main = login("13800000002", "123456", ERPMainActivity.class);
        host.run(2000);
        click(main, "btnNotification");
        host.run(2000);
        ListView tab = (ListView) main.getSupportFragmentManager().findFragmentByTag("message").getView()
                .findViewById(R.id.lvResult);
        for (int i = 0; i < tab.getCount(); i++) {
            Object row = tab.getItemAtPosition(i);
            if (row instanceof IMConversation && "每日盘源报告".equals(((IMConversation) row).getContact())) {
                tab.performItemClick(tab, i, 0);
            }
        }
        HouseReportListActivity reports = host.runUntil(HouseReportListActivity.class, 5000);
        host.run(1500);
        ((ListView) view(reports, "lv_house_report")).getChildAt(0).performClick();
        return host.runUntil(TodayHouseReportActivity.class, 5000);
    }

    /** The number of houses the 核查盘 tab lists. */
    private static int checkedHouses(TodayHouseReportActivity today) {
        for (Fragment f : today.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShenChaHouseFragment) {
                return ((ListView) f.getView().findViewById(R.id.lv_house)).getCount();
            }
        }
        return -1;
    }

    /** The surroundings' left arrow on the first tab, before any surroundings came, leaves the tabs as they are. */
    @Test
    public void leftArrowOnTheFirstSurroundTabIsHarmless() {
        login("13800000001", "123456", ERPMainActivity.class);
        GardenBean bean = new GardenBean();
        ReflectionHelpers.setField(bean, "id", "G101");
        ReportScreens.FragmentHost page = Robolectric.buildActivity(ReportScreens.FragmentHost.class).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, GardenSurroundFragment.newInstance(bean)).commitNow();
        assertTrue(view(page, "navigation_left").isEnabled());
        click(page, "navigation_left");
        host.run(1500);
    }
}
