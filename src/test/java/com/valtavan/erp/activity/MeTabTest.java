package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.valtavan.app.base.LoginActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.model.WorkmateBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "me and settings": the me tab shows the logged-in agent, the profile edit is kept, logout. */
public class MeTabTest extends SelfScreens {

    @Test
    public void meTabShowsTheAgentAndLogoutReturnsToLogin() {
        Activity main = main();
        click(main, "btnMyCenter");
        host.run(1500);
        assertEquals("张伟", text(main, "tv_my_center_name"));
        assertEquals("福田一店", text(main, "tv_my_center_company_name"));

        click(main, "rl_person_data");
        PersonDataActivity data = host.runUntil(PersonDataActivity.class, 5000);
        assertEquals("13800000001", text(data, "tv_person_data_phone"));
        data.finish();
        host.runUntil(ERPMainActivity.class, 5000);

        click(main, "rl_setting");
        SettingActivityNew settings = host.runUntil(SettingActivityNew.class, 5000);
        click(settings, "btnExit");
        host.runUntil(LoginActivity.class, 15000);
    }

    /**
     * MyCenterEdit (person/editBaseInfo) is opened with the agent's WorkmateBean and photos, as its
     * caller WorkmateDetailActivity starts it; the server keeps the edit in the agent's data.
     */
    @Test
    public void profileEditIsKeptAndAnEmptyWorkYearIsRefused() {
        main();
        WorkmateBean bean = new Gson().fromJson(post("query", "getPersonBaseInfo", "{\"id\":\"P1001\"}"), Envelope.class).data;
        Intent intent = new Intent(host.application(), MyCenterEdit.class);
        intent.putExtra(Extras.OBJECT_KEY, bean);
        intent.putExtra(Extras.LIST_KEY, new PersonImageBean[0]);
        MyCenterEdit edit = (MyCenterEdit) host.start(intent);
        type(edit, "etWorkYear", "");
        click(edit, "btnSubmit");
        assertEquals("工作年限不能为空", ShadowToast.getTextOfLatestToast());

        type(edit, "etWorkYear", "6");
        type(edit, "etWeixin", "zhangwei_wx");
        click(edit, "btnSubmit");
        host.run(1500);
        String kept = post("query", "getPersonBaseInfo", "{\"id\":\"P1001\"}");
        assertTrue(kept, kept.contains("\"workYear\":\"6\"") && kept.contains("\"wexin\":\"zhangwei_wx\""));
    }

    static class Envelope {
        WorkmateBean data;
    }
}
