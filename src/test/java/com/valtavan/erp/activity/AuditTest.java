package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.NotificationBean;
import com.valtavan.im.db.ConversationSqlManager;
import com.valtavan.im.model.IMConversation;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job "notices and audits": the store manager sees the audit requests waiting for her on the
 * message tab (with the unread count on the tab) and approves or refuses them; an agent's
 * applications and uploaded pictures wait there.
 */
public class AuditTest extends HouseScreens {

    @Test
    public void approvingAHouseReleasesItAndTakesItOffTheToDoList() {
        ERPMainActivity main = login("13800000002", "123456", ERPMainActivity.class);
        host.run(2000);
        int waiting = count("audits", "approverPersonId", "P1002", "status", "WAIT");
        // the tab counts the phone's unread chats too (kept by the app across the logins of a run)
        int chats = ConversationSqlManager.getInstance().qureyAllSessionUnreadCount();
        assertEquals(String.valueOf(waiting + unreadNotices("P1002") + chats), text(main, "tv_unread_count"));

        click(main, "btnNotification");
        host.run(2000);
        ListView tab = (ListView) main.getSupportFragmentManager().findFragmentByTag("message").getView()
                .findViewById(R.id.lvResult);
        IMConversation todo = (IMConversation) tab.getItemAtPosition(row(tab, "待办事项"));
        assertEquals(String.valueOf(waiting), todo.getUnReadNum());
        tab.performItemClick(tab, row(tab, "待办事项"), 0);
        SystemNotificationActivity todoList = host.runUntil(SystemNotificationActivity.class, 5000);
        host.run(1000);
        ListView audits = (ListView) view(todoList, "lvResult");
        audits.performItemClick(audits, row(audits, "翠海花园 1栋1101 申请接盘"), 0);

        NoAuditHouse audit = host.runUntil(NoAuditHouse.class, 5000);
        host.run(1000);
        assertEquals("陈先生13900001111", text(audit, "tvOwnner"));
        click(audit, "btnOk");
        confirm();
        host.runUntil(SystemNotificationActivity.class, 5000);
        assertEquals("RELEASE", server.store().table("audits").get("A1001").get("status").getAsString());
        host.run(1500);
        assertEquals(waiting - 1, items(audits));
    }

    /** An approved 改为外售 request (it sends the changed fields only) changes the house and keeps its other fields. */
    @Test
    public void approvingASaleElsewhereChangesTheHouseOnTheServer() {
        NoAuditRentSale audit = managersAudit(NoAuditRentSale.class, "翠海花园 1栋1101 申请改为外售");
        JsonObject before = server.store().table("houses").get("H1001").deepCopy();
        try {
            click(audit, "btnOk");
            confirm();
            host.runUntil(SystemNotificationActivity.class, 5000);
            assertEquals("RELEASE", server.store().table("audits").get("A1006").get("status").getAsString());
            JsonObject house = server.store().table("houses").get("H1001");
            assertEquals("OUTSIDE_SALED", house.get("houseState").getAsString());
            assertEquals("其他中介", house.get("tradedCompaniesType").getAsString());
            assertEquals(before.get("buildArea"), house.get("buildArea"));
        } finally {
            server.store().table("houses").insert(before); // the other tests list the house on sale
        }
    }

    /** Approving a 改为外售 request whose details did not load asks to try again. */
    @Test
    public void approvingARequestWhoseDetailsDidNotLoadAsksToTryAgain() {
        login("13800000002", "123456", ERPMainActivity.class);
        JsonObject gone = server.store().table("audits").get("A1006").deepCopy();
        gone.addProperty("id", "A9006"); // not on the server, so its details fail to load
        Intent intent = new Intent(host.application(), NoAuditRentSale.class);
        intent.putExtra(Extras.OBJECT_KEY, new Gson().fromJson(gone, NotificationBean.class));
        host.start(intent);
        NoAuditRentSale audit = host.runUntil(NoAuditRentSale.class, 5000);
        host.run(1000);
        click(audit, "btnOk");
        confirm();
        assertEquals("数据未加载，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** A refused key change is refused on the server; an audit already decided is not decided again. */
    @Test
    public void refusingDecidesOnceAndTheServerRejectsASecondDecision() {
        login("13800000002", "123456", ERPMainActivity.class);
        NoAuditKey key = open(NoAuditKey.class, "A1002");
        click(key, "btnCance");
        confirm();
        host.run(1500);
        assertEquals("REJECTED", server.store().table("audits").get("A1002").get("status").getAsString());

        key = open(NoAuditKey.class, "A1002");
        click(key, "btnOk");
        confirm();
        host.run(1500);
        assertEquals("该申请已处理", ShadowToast.getTextOfLatestToast());
        assertFalse(key.isFinishing());
        assertEquals("REJECTED", server.store().table("audits").get("A1002").get("status").getAsString());
    }

    /** Pictures are decided one by one; the audit is done when none waits any more. */
    @Test
    public void pictureAuditIsDoneWhenEveryPictureIsDecided() {
        login("13800000002", "123456", ERPMainActivity.class);
        NoAuditImage images = open(NoAuditImage.class, "A1004");
        assertEquals("2张", text(images, "tvCount"));
        for (String button : new String[]{"iBtnAgree", "iBtnRefusal"}) {
            assertEquals("WAIT", server.store().table("audits").get("A1004").get("status").getAsString());
            GridView grid = (GridView) view(images, "gvResult");
            grid.getChildAt(0).findViewById(images.getResources().getIdentifier(button, "id",
                    images.getPackageName())).performClick();
            confirm();
            host.run(1500);
        }
        assertEquals("RELEASE", server.store().table("audits").get("A1004").get("status").getAsString());
    }

    /** An agent's 改为外售 waits for the manager with its reason (asked again, it is refused); refused, the house stays. */
    @Test
    public void agentsSaleElsewhereWaitsForTheManagerAndRefusedLeavesTheHouse() {
        HouseDetail detail = requestStateChange("OUTSIDE_SALED", "业主已自行售出");
        assertEquals("SALE", house("H1001").get("houseState").getAsString());
        click(detail, "btnMore");
        host.run(500);
        view(detail, "llTopOperate").findViewWithTag("CHANGESTATE").performClick();
        host.run(1500);
        assertEquals("该房源已有相同的申请在审核中", ShadowToast.getTextOfLatestToast());

        NoAuditRentSale audit = managersAudit(NoAuditRentSale.class, "翠海花园 1栋 101 申请改为外售");
        assertEquals("业主已自行售出", text(audit, "tvReason"));
        assertEquals("外售", text(audit, "tvHouseStatus"));
        click(audit, "btnCance");
        confirm();
        host.runUntil(SystemNotificationActivity.class, 5000);
        assertEquals("SALE", house("H1001").get("houseState").getAsString());
    }

    /** An agent's 改为资料盘 opens on the manager's screen as 资料盘; approved, the house becomes 资料盘. */
    @Test
    public void agentsDataRequestApprovedMakesTheHouseData() {
        JsonObject before = house("H1001").deepCopy();
        try {
            requestStateChange("DATA", "业主暂不出售");
            NoAuditRentSale audit = managersAudit(NoAuditRentSale.class, "翠海花园 1栋 101 申请改为资料盘");
            assertEquals("资料盘", text(audit, "tvHouseStatus"));
            click(audit, "btnOk");
            confirm();
            host.runUntil(SystemNotificationActivity.class, 5000);
            assertEquals("DATA", house("H1001").get("houseState").getAsString());
        } finally {
            server.store().table("houses").insert(before); // the other tests list the house on sale
        }
    }

    /** An agent's 改钥匙人 waits for the manager with its reason; approved, the agent keeps the key. */
    @Test
    public void agentsKeyPersonChangeApprovedMakesTheAgentTheKeyPerson() {
        HouseDetail detail = openDetail(houseList("rl_sale"), "1栋 101");
        click(detail, "btnMore");
        host.run(500);
        view(detail, "llTopOperate").findViewWithTag("CHANGEKEYPERSON").performClick();
        ProcessOperateActivity apply = host.runUntil(ProcessOperateActivity.class, 5000);
        type(apply, "etContent", "原钥匙人已调店");
        click(apply, "btnSubmit");
        host.runUntil(HouseDetail.class, 5000);
        assertFalse(house("H1001").has("keyPersonId"));

        NoAuditKey audit = managersAudit(NoAuditKey.class, "翠海花园 1栋 101 申请改接钥匙人");
        assertEquals("原钥匙人已调店", text(audit, "tvReason"));
        click(audit, "btnOk");
        confirm();
        host.runUntil(SystemNotificationActivity.class, 5000);
        assertEquals("P1001", house("H1001").get("keyPersonId").getAsString());
    }

    /** Pictures an agent uploads on a house wait in the manager's picture audit; the house shows an approved one, never a refused one. */
    @Test
    public void agentsUploadedPicturesShowOnTheHouseOnlyOnceApproved() throws IOException {
        HouseDetail detail = openDetail(houseList("rl_sale"), "1栋 101");
        click(detail, "btnMore");
        host.run(500);
        view(detail, "llTopOperate").findViewWithTag("UPLOADPIC").performClick();
        HouseEditPicture upload = host.runUntil(HouseEditPicture.class, 5000);
        host.run(1000);
        addPhoto(upload, 0); // 客厅
        addPhoto(upload, 1); // 卧室
        click(upload, "btnSubmit");
        host.runUntil(HouseDetail.class, 5000).finish();
        click(openDetail(host.runUntil(QFHouseListActivity.class, 5000), "1栋 101"), "iv_house_detail_image1");
        host.run(500);
        assertFalse(host.current() instanceof QFPHousePhotoActivity); // no picture on the house yet

        NoAuditImage images = decidePictures("翠海花园 1栋 101 上传图片", "iBtnAgree", "iBtnRefusal");
        assertEquals("2张", text(images, "tvCount"));
        assertEquals("张伟", text(images, "tvName"));
        restart();
        click(openDetail(houseList("rl_sale"), "1栋 101"), "iv_house_detail_image1");
        QFPHousePhotoActivity photos = host.runUntil(QFPHousePhotoActivity.class, 5000);
        host.run(500);
        assertEquals("其他图(1)", ((CheckBox) view(photos, "cb_other")).getText().toString());
        assertEquals("客厅", text(photos, "tvTopTitle"));
    }

    /** Opens an audit screen of the seeded request as the to-do list does. */
    private <T extends Activity> T open(Class<T> screen, String id) {
        NotificationBean bean = new Gson().fromJson(server.store().table("audits").get(id), NotificationBean.class);
        Intent intent = new Intent(host.application(), screen);
        intent.putExtra(Extras.OBJECT_KEY, bean);
        host.start(intent);
        T activity = host.runUntil(screen, 5000);
        host.run(1000);
        return activity;
    }

    private static int items(ListView lv) {
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static int count(String table, String key, String value, String key2, String value2) {
        int n = 0;
        for (JsonObject r : server.store().table(table).all()) {
            if (value.equals(r.get(key).getAsString()) && value2.equals(r.get(key2).getAsString())) {
                n++;
            }
        }
        return n;
    }

    private static int unreadNotices(String personId) {
        int n = 0;
        for (JsonObject r : server.store().table("notices").all()) {
            String type = r.get("mType").getAsString();
            if (personId.equals(r.get("personId").getAsString()) && !"DAILYHOUSEREPORT".equals(type)
                    && !(r.has("read") && r.get("read").getAsBoolean())) {
                n++;
            }
        }
        return n;
    }
}
