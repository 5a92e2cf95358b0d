package com.valtavan.port;

import android.widget.GridView;
import android.widget.ListView;

import com.valtavan.port.activity.ChooseRecommendHouseActivity;
import com.valtavan.port.activity.ExposureActivity;
import com.valtavan.port.activity.PortMainActivity;

import host.AndroidHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "exposure": an exposure slot bought and given to a listing shows that listing. */
public class ExposureTest extends PortScreens {

    @Test
    public void exposureBoughtForAListingShowsOnIt() {
        PortMainActivity page = openPortPage();
        click(page, "rl_exposure");
        ExposureActivity exposure = host.runUntil(ExposureActivity.class, 5000);
        host.run(1500);
        GridView slots = (GridView) view(exposure, "gridview_exposure_time");
        slots.getChildAt(0).findViewById(com.android.qfangjoin.R.id.llayExposure).performClick();
        host.run(1500);
        assertEquals("推荐房源", text(exposure, "tvexposureRoom"));
        // the slot bought shows its time; its free seats are one fewer for the other brokers
        assertEquals("09:00-12:00", text(exposure, "tvExposureTime"));

        click(exposure, "tvexposureRoom");
        ChooseRecommendHouseActivity choose = host.runUntil(ChooseRecommendHouseActivity.class, 5000);
        host.run(1500);
        clickRow((ListView) view(choose, "listView1"), "香蜜湖一号");
        host.runUntil(ExposureActivity.class, 5000);
        host.run(1500);
        assertTrue(text(exposure, "tvexposureRoom").contains("香蜜湖一号 南北通透三房"));
        assertEquals("R1001", record("portBrokers", ACCOUNT).get("exposureRoom").getAsString());

        // another broker (ERP agent with the Port permission) sees one seat fewer in that slot
        host.application().getSharedPreferences("prefs", 0).edit().clear().commit();
        host = new AndroidHost();
        page = openPortPageOfErpAgent();
        click(page, "rl_exposure");
        exposure = host.runUntil(ExposureActivity.class, 5000);
        host.run(1500);
        slots = (GridView) view(exposure, "gridview_exposure_time");
        assertTrue(shows(slots.getChildAt(0), "还剩4个"));
        assertTrue(shows(slots.getChildAt(1), "还剩5个"));
    }
}
