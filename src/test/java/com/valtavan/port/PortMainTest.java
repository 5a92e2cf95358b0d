package com.valtavan.port;

import com.google.gson.JsonObject;
import com.valtavan.port.activity.PortMainActivity;
import com.valtavan.port.util.PortManager;
import com.valtavan.xinpantong.ui.activity.XPTMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "port main screen and broker info": a Port-only login reaches the port page and its counts. */
public class PortMainTest extends PortScreens {

    @Test
    public void portOnlyLoginReachesThePortPageWithTheBrokersCounts() {
        PortMainActivity page = openPortPage();
        assertTrue(host.describe(), host.texts().contains("Q房网端口"));
        // seeded: one sale listing online, the rent listing taken down (other tests may change them)
        assertEquals(online("SALE"), text(page, "tvSaleCount"));
        assertEquals(online("RENT"), text(page, "tvRentCount"));
    }

    /** A broker with new homes and Port (13800000007) opens the port page from the new-home home's port tile. */
    @Test
    public void aNewHomesAndPortBrokerOpensThePortPageFromTheNewHomeHome() {
        PortManager.getInstance().setPortUserInfo(null); // a fresh process: no broker of an earlier login
        XPTMainActivity main = login("13800000007", "123456", XPTMainActivity.class);
        host.run(500);
        click(main, "rl_port");
        host.run(1500);
        assertTrue(host.describe(), host.current() != main && host.current() instanceof PortMainActivity);
        assertTrue(host.describe(), host.texts().contains("Q房网端口"));
    }

    /** How many of the broker's listings of the kind the server keeps online. */
    private static String online(String bizType) {
        int n = 0;
        for (JsonObject r : server.store().table("portRooms").all()) {
            if (ACCOUNT.equals(r.get("account").getAsString()) && bizType.equals(r.get("bizType").getAsString())
                    && "ENABLED".equals(r.get("status").getAsString())) {
                n++;
            }
        }
        return String.valueOf(n);
    }
}
