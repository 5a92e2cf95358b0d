package com.valtavan.port;

import android.widget.ListView;

import com.valtavan.port.activity.PortCenterActivityNew;
import com.valtavan.port.activity.PortMainActivity;
import com.valtavan.port.activity.PortMessageListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job "the broker centre": the port notice of the message tab opens it, with the broker's set meal. */
public class BrokerCentreTest extends PortScreens {

    @Test
    public void thePortNoticeOpensTheBrokerCentreWithTheSetMeal() {
        PortMainActivity main = loginPort();
        click(main, "btnNotification");
        host.run(2000);
        clickRow((ListView) view(main, "lvResult"), "端口通知");
        PortMessageListActivity notices = host.runUntil(PortMessageListActivity.class, 5000);
        host.run(1500);
        clickRow((ListView) view(notices, "lv_message"), "深圳已开通端口套餐");
        PortCenterActivityNew centre = host.runUntil(PortCenterActivityNew.class, 5000);
        host.run(1500);
        // seeded: 刘洋 has the 高级版 meal; the levels of backend-data portSetMeals.json
        assertEquals("高级版", text(centre, "tv_package_version"));
        assertEquals("VIP版", text(centre, "tv_Next_Package"));
    }
}
