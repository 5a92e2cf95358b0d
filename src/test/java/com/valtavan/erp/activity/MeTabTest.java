package com.valtavan.erp.activity;

import com.valtavan.constant.ERPUrls;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.valtavan.app.base.LoginActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.model.WorkmateBean;
import com.valtavan.erp.adatper.MyCenterDragAdapter;
import com.valtavan.erp.widget.DragGridView;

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
        WorkmateBean bean = new Gson().fromJson(post(ERPUrls.query_uri, "getPersonBaseInfo", "{\"id\":\"P1001\"}"), Envelope.class).data;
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
        String kept = post(ERPUrls.query_uri, "getPersonBaseInfo", "{\"id\":\"P1001\"}");
        assertTrue(kept, kept.contains("\"workYear\":\"6\"") && kept.contains("\"wexin\":\"zhangwei_wx\""));
    }

    /** A photo dragged to the first slot and then tapped opens the viewer on that photo. */
    @Test
    public void aDraggedPhotoOpensInTheViewer() {
        main();
        WorkmateBean bean = new Gson().fromJson(post(ERPUrls.query_uri, "getPersonBaseInfo", "{\"id\":\"P1001\"}"), Envelope.class).data;
        String a = "http://" + server.address() + "/a.jpg";
        String b = "http://" + server.address() + "/b.jpg";
        Intent intent = new Intent(host.application(), MyCenterEdit.class);
        intent.putExtra(Extras.OBJECT_KEY, bean);
        intent.putExtra(Extras.LIST_KEY, new PersonImageBean[]{new PersonImageBean(a), new PersonImageBean(b)});
        MyCenterEdit edit = (MyCenterEdit) host.start(intent);
        DragGridView grid = (DragGridView) view(edit, "dragGridView");
        MyCenterDragAdapter adapter = (MyCenterDragAdapter) grid.getAdapter();
        // What the grid does when photo b is dropped on the first slot.
        adapter.reorderItems(1, 0);
        View cell = adapter.getView(0, null, grid);
        cell.findViewById(R.id.imgListitem).performClick();
        PersonalPictures viewer = host.runUntil(PersonalPictures.class, 5000);
        Intent shown = viewer.getIntent();
        assertEquals(b, shown.getStringArrayListExtra(Extras.LIST_KEY).get(shown.getIntExtra("IMAGE_POSITION", -1)));
    }

    static class Envelope {
        WorkmateBean data;
    }
}
