package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppTest;

import static org.robolectric.Shadows.shadowOf;

/** The steps the house tests share: the device, the way to the house lists, the server's houses. */
abstract class HouseScreens extends AppTest {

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

    /** Logs in as a salesman and opens a house list from its home tile (rl_sale or rl_rent). */
    QFHouseListActivity houseList(String tile) {
        ERPMainActivity main = login("13800000001", "123456", ERPMainActivity.class);
        host.run(500);
        click(main, tile);
        QFHouseListActivity list = host.runUntil(QFHouseListActivity.class, 5000);
        host.run(1500);
        return list;
    }

    /** The building and room of each house the list shows. */
    static List<String> rows(Activity list) {
        ListView lv = (ListView) view(list, "lvResult");
        int tvRoom = list.getResources().getIdentifier("tvRoom", "id", list.getPackageName());
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView room = (TextView) lv.getChildAt(i).findViewById(tvRoom);
            if (room != null) {
                rows.add(room.getText().toString());
            }
        }
        return rows;
    }

    /** Opens the detail of the listed house whose row shows the building and room. */
    HouseDetail openDetail(Activity list, String buildingAndRoom) {
        ListView lv = (ListView) view(list, "lvResult");
        for (int i = 0; i < 50 && !rows(list).contains(buildingAndRoom); i++) {
            host.run(100); // a list shown again reloads its rows
        }
        lv.getChildAt(lv.getHeaderViewsCount() + rows(list).indexOf(buildingAndRoom)).performClick();
        HouseDetail detail = host.runUntil(HouseDetail.class, 5000);
        if (view(detail, "rl_guide").getVisibility() == View.VISIBLE) {
            click(detail, "rl_guide");
        }
        host.run(1500);
        return detail;
    }

    /**
     * Building and room of the server's houses of the garden (null: all) in the state (SALE and RENT
     * lists take RENT_SALE too) whose area lies in the range.
     */
    static List<String> housesOf(String gardenId, String state, double minArea, double maxArea) {
        List<String> out = new ArrayList<String>();
        for (JsonObject h : server.store().table("houses").all()) {
            String s = h.get("houseState").getAsString();
            if ((gardenId == null || gardenId.equals(h.get("gardenId").getAsString()))
                    && (s.equals(state) || s.equals("RENT_SALE"))
                    && h.get("buildArea").getAsDouble() >= minArea && h.get("buildArea").getAsDouble() <= maxArea) {
                out.add(server.store().table("buildings").get(h.get("buildingId").getAsString()).get("name").getAsString()
                        + " " + server.store().table("rooms").get(h.get("roomId").getAsString()).get("name").getAsString());
            }
        }
        return out;
    }

    static JsonObject house(String id) {
        return server.store().table("houses").get(id);
    }

    static JsonObject houseInRoom(String roomId) {
        for (JsonObject h : server.store().table("houses").all()) {
            if (roomId.equals(h.get("roomId").getAsString())) {
                return h;
            }
        }
        return null;
    }

}
