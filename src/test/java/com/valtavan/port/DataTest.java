package com.valtavan.port;

import com.valtavan.port.activity.PortMainActivity;
import com.valtavan.port.activity.SFFlyIndexActivity;
import com.valtavan.port.activity.SFRankActivity;
import com.valtavan.port.activity.TDListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "SF data": the broker's rank among the port brokers by money, and the rank list. */
public class DataTest extends PortScreens {

    @Test
    public void flyIndexShowsTheBrokersRankAndTheRankList() {
        PortMainActivity page = openPortPage();
        click(page, "rl_fly");
        SFFlyIndexActivity fly = host.runUntil(SFFlyIndexActivity.class, 5000);
        host.run(1500);
        // seeded wallets: 10005 has 1000.00, the other port broker 300.00
        assertEquals("第1名", text(fly, "tv_sf_rank"));
        click(fly, "ll_sf_rank");
        SFRankActivity rank = host.runUntil(SFRankActivity.class, 5000);
        host.run(1500);
        assertEquals("1000.00元", text(rank, "tv_money"));
        assertTrue(host.texts().contains("张伟"));
    }

    @Test
    public void apprenticeListShowsTheBrokersWhoseMasterIsMe() {
        PortMainActivity page = openPortPage();
        click(page, "rl_fly");
        SFFlyIndexActivity fly = host.runUntil(SFFlyIndexActivity.class, 5000);
        host.run(1500);
        // seeded: 张伟 (10001) is the apprentice of 10005
        assertEquals("1", text(fly, "tv_td_count"));
        click(fly, "ll_my_td");
        TDListActivity apprentices = host.runUntil(TDListActivity.class, 5000);
        host.run(1500);
        assertTrue(PortScreens.listShows((android.widget.ListView) view(apprentices, "lv_td"), "张伟"));
    }
}
