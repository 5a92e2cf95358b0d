package com.valtavan.port;

import com.valtavan.port.activity.PortMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "port main screen and broker info": a Port-only login reaches the port page and its counts. */
public class PortMainTest extends PortScreens {

    @Test
    public void portOnlyLoginReachesThePortPageWithTheBrokersCounts() {
        PortMainActivity page = openPortPage();
        assertTrue(host.describe(), host.texts().contains("Q房网端口"));
        // seeded: one sale listing online, the rent listing taken down
        assertEquals("1", text(page, "tvSaleCount"));
        assertEquals("0", text(page, "tvRentCount"));
    }
}
