package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "enter a house": from the sale list's 录盘 button, a house typed in with its garden,
 * building, room, area, price and owner is kept by the server and shows in the sale list; an
 * empty required field is refused with the form's own message.
 */
public class HouseEntryTest extends AppTest {

    /**
     * A device id and a named network, as a phone has (the ERP login reads the id for its
     * statistics, NetHelper the network's type name).
     */
    @Before
    public void device() {
        Settings.Secure.putString(host.application().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) host.application().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    @Test
    public void enteredHouseIsKeptAndShowsInTheSaleList() {
        QFHouseListActivity list = saleList();
        HouseEntryActivity entry = openEntry(list);

        click(entry, "llGardenName");
        SearchGardenActivity gardens = host.runUntil(SearchGardenActivity.class, 5000);
        type(gardens, "etKeyword", "翠海");
        host.run(1500);
        ListView found = (ListView) view(gardens, "lvResult");
        found.performItemClick(found, 0, 0);
        returnResult(entry, gardens);
        assertEquals("翠海花园", text(entry, "tvGardenName"));

        pick(entry, "llUseType");
        pick(entry, "llBuilding");
        click(entry, "llNumber");
        RoomNumberModelingActivity rooms = host.runUntil(RoomNumberModelingActivity.class, 5000);
        host.run(1500);
        AdapterView<?> grid = (AdapterView<?>) view(rooms, "gvRoomNumber");
        grid.performItemClick(grid.getChildAt(1), 1, 1); // 102 is free, 101 holds H1001
        returnResult(entry, rooms);
        assertEquals("102", text(entry, "tvNumber"));

        type(entry, "etSalePrice", "350");
        type(entry, "etHouseArea", "95");
        pick(entry, "llRoomFormat");
        pick(entry, "llOrientation");
        pick(entry, "llHouseProperty");
        type(entry, "etName", "周先生");
        type(entry, "etMobileTel", "13700005555");
        click(entry, "btnSubmit");
        host.runUntil(QFHouseListActivity.class, 10000);

        JsonObject house = houseInRoom("R1012");
        assertEquals("SALE", house.get("houseState").getAsString());
        assertEquals(350, house.get("price").getAsInt());
        assertEquals(95, house.get("buildArea").getAsInt());
        assertEquals("周先生", house.getAsJsonArray("ownerList").get(0).getAsJsonObject().get("name").getAsString());
        returnResult(list, entry);
        host.run(1500);
        assertTrue(host.texts().contains("1栋 102"));
    }

    @Test
    public void emptyRequiredFieldsAreRefusedWithTheFormsMessage() {
        HouseEntryActivity entry = openEntry(saleList());
        click(entry, "btnSubmit");
        host.run(300);
        assertEquals("请选择小区", ShadowToast.getTextOfLatestToast());
        assertTrue(!entry.isFinishing());
        assertNull(houseInRoom("R1022"));
    }

    private QFHouseListActivity saleList() {
        ERPMainActivity main = login("13800000001", "123456", ERPMainActivity.class);
        host.run(500);
        click(main, "rl_sale");
        QFHouseListActivity list = host.runUntil(QFHouseListActivity.class, 5000);
        host.run(1500);
        return list;
    }

    private HouseEntryActivity openEntry(QFHouseListActivity list) {
        click(list, "cb_fangyuan_fabu");
        return host.runUntil(HouseEntryActivity.class, 5000);
    }

    /** Opens a wheel of the form (loading its choices first when it needs them) and takes its first choice. */
    private void pick(HouseEntryActivity entry, String row) {
        click(entry, row);
        host.run(1500);
        click(entry, "btnOk");
        host.run(200);
    }

    private static JsonObject houseInRoom(String roomId) {
        for (JsonObject h : server.store().table("houses").all()) {
            if (roomId.equals(h.get("roomId").getAsString())) {
                return h;
            }
        }
        return null;
    }

    /** Hands the finished picker's result to the screen that started it, as the system does. */
    static void returnResult(Activity caller, Activity picker) {
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(caller).getNextStartedActivityForResult();
        } while (request != null && !request.intent.getComponent().getClassName().equals(picker.getClass().getName()));
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
