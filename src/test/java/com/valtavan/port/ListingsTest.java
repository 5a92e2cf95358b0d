package com.valtavan.port;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.HouseCommentActivity;
import com.valtavan.port.activity.ChooseLabelActivity;
import com.valtavan.port.activity.ChooseO2OQFangPicLibsActivity;
import com.valtavan.port.activity.FangyuanDetailActivity;
import com.valtavan.port.activity.MyHousesActivity;
import com.valtavan.port.activity.PortMainActivity;
import com.valtavan.port.activity.ReleaseHomesMessageActivity;
import com.valtavan.port.activity.ReleaseHomesPictureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs "publishing a listing" and "my listings": a listing published from a house shows in my
 * listings and in its detail; refreshing and taking it down change it on the server.
 */
public class ListingsTest extends PortScreens {

    /** The publishing form of an ERP house, as the house list opens it for the port. */
    private ReleaseHomesMessageActivity openPublishForm(String houseId) {
        loginPort();
        Intent intent = new Intent(host.application(), ReleaseHomesMessageActivity.class);
        intent.putExtra("bizType", "sale");
        intent.putExtra("roomId", houseId);
        intent.putExtra(Extras.BOOLEAN_KEY_FROM_JOIN, true);
        host.start(intent);
        return host.runUntil(ReleaseHomesMessageActivity.class, 5000);
    }

    @Test
    public void publishedListingShowsInMyListingsAndItsDetail() {
        ReleaseHomesMessageActivity form = openPublishForm("H9001");
        host.run(1500);
        type(form, "inputFangyuanTitle", "满五唯一 采光好的三房");
        // the first comment row's text comes back from the comment screen
        click(form, "tvValue");
        HouseCommentActivity comment = host.runUntil(HouseCommentActivity.class, 5000);
        type(comment, "etHouseComment", "小区安静，物业好，步行到地铁站五分钟");
        click(comment, "btnSubmit");
        host.runUntil(ReleaseHomesMessageActivity.class, 5000);
        click(form, "rlayLabel");
        ChooseLabelActivity labels = host.runUntil(ChooseLabelActivity.class, 5000);
        host.run(1000);
        clickRow((ListView) view(labels, "listView2"), "近地铁");
        click(labels, "btnSubmit");
        host.runUntil(ReleaseHomesMessageActivity.class, 5000);
        click(form, "btnSubmit");
        ReleaseHomesPictureActivity pictures = host.runUntil(ReleaseHomesPictureActivity.class, 5000);
        // the add cell of the inner pictures, then "从Q房库选择"
        GridView inner = (GridView) view(pictures, "gridview_shinei");
        inner.performItemClick(inner.getChildAt(inner.getChildCount() - 1), inner.getCount() - 1, 0);
        host.run(300);
        clickText(popup(pictures, "shineiPopupWin").getContentView(), "从Q房库选择");
        ChooseO2OQFangPicLibsActivity library = host.runUntil(ChooseO2OQFangPicLibsActivity.class, 5000);
        host.run(1500);
        GridView libs = (GridView) view(library, "gridview_valtavan_piclibs");
        libs.performItemClick(libs.getChildAt(0), 0, 0);
        click(library, "btn_ok");
        host.runUntil(ReleaseHomesPictureActivity.class, 5000);
        click(pictures, "btnSubmit");
        host.run(1500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JsonObject kept = null;
        for (JsonObject r : server.store().table("portRooms").all()) {
            if ("H9001".equals(r.get("houseId").getAsString())) {
                kept = r;
            }
        }
        assertNotNull(kept);
        assertEquals("ENABLED", kept.get("status").getAsString());
        assertEquals("L02", kept.get("roomLable").getAsString());
        assertEquals(1, kept.getAsJsonArray("pictures").size());

        // newest first: the published listing is the first row of my online listings
        ListView online = (ListView) view(openMyListings(), "listViewShangjia");
        online.getAdapter().getView(online.getHeaderViewsCount(), null, online).performClick();
        FangyuanDetailActivity detail = host.runUntil(FangyuanDetailActivity.class, 5000);
        host.run(1500);
        assertEquals("满五唯一 采光好的三房", text(detail, "tvTitle"));
        assertTrue(host.texts().contains("近地铁"));
    }

    private MyHousesActivity openMyListings() {
        Intent intent = new Intent(host.application(), MyHousesActivity.class);
        intent.putExtra("roomType", "sale");
        host.start(intent);
        MyHousesActivity mine = host.runUntil(MyHousesActivity.class, 5000);
        host.run(1500);
        return mine;
    }

    @Test
    public void refreshingAndTakingDownChangeTheListingOnTheServer() {
        PortMainActivity page = openPortPage();
        press(page, "pktFangyuan");
        MyHousesActivity mine = host.runUntil(MyHousesActivity.class, 5000);
        host.run(1500);
        ListView online = (ListView) view(mine, "listViewShangjia");
        assertTrue(listShows(online, "香蜜湖一号"));
        String before = record("portRooms", "R1001").get("refreshTime").getAsString();
        click(row(online, "香蜜湖一号"), "tv_refresh"); // a listing published by another test may come first
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.run(1500);
        assertEquals(1, record("portBrokers", ACCOUNT).get("refreshed").getAsInt());
        assertTrue(!before.equals(record("portRooms", "R1001").get("refreshTime").getAsString()));

        clickRow(online, "香蜜湖一号");
        FangyuanDetailActivity detail = host.runUntil(FangyuanDetailActivity.class, 5000);
        host.run(1500);
        click(detail, "iBtnTopSearch");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(com.android.qfangjoin.R.id.tv_xiajia).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.run(1500);
        assertEquals("NEW", record("portRooms", "R1001").get("status").getAsString());
        record("portRooms", "R1001").addProperty("status", "ENABLED"); // online again for the other tests
    }

    @Test
    public void listingWithoutTitleIsRefusedWithTheFormsMessage() {
        ReleaseHomesMessageActivity form = openPublishForm("H9002");
        host.run(1500);
        click(form, "btnSubmit");
        host.run(300);
        assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof ReleaseHomesMessageActivity);
    }

    private static void click(android.view.View row, String idName) {
        row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName())).performClick();
    }

    /** A popup menu the screen keeps in a field. */
    private static android.widget.PopupWindow popup(Object screen, String field) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (android.widget.PopupWindow) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

}
