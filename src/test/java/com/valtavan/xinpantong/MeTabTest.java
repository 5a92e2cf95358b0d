package com.valtavan.xinpantong;

import com.valtavan.app.base.LoginActivity;
import com.valtavan.erp.activity.PersonDataActivity;
import com.valtavan.erp.activity.SettingActivityNew;
import com.valtavan.xinpantong.ui.activity.XPTMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "the new-home broker's me tab": it shows the broker, and its settings log out. */
public class MeTabTest extends NewHomeScreens {

    @Test
    public void meTabShowsTheBrokerOnceThePermissionIsAllowedAndLogoutReturnsToLogin() {
        XPTMainActivity main = loginNewHomes();
        openMeTab(main); // the tab asks to read the phone state before the broker's data
        await(() -> "陈静".equals(text(main, "tv_my_center_name")));
        assertEquals("陈静", text(main, "tv_my_center_name"));
        assertTrue(view(main, "rl_setting").getHeight() > 0);
        click(main, "rl_person_data");
        PersonDataActivity data = host.runUntil(PersonDataActivity.class, 5000);
        assertEquals(PHONE, text(data, "tv_person_data_phone"));
        data.finish();
        host.runUntil(XPTMainActivity.class, 5000);

        click(main, "rl_setting");
        SettingActivityNew settings = host.runUntil(SettingActivityNew.class, 5000);
        click(settings, "btnExit");
        host.runUntil(LoginActivity.class, 15000);
    }
}
