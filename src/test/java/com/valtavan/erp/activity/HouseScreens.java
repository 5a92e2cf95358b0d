package com.valtavan.erp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.JsonObject;
import com.valtavan.common.model.LocalFile;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.NotificationBean;
import com.valtavan.im.model.IMConversation;
import com.valtavan.photopicker.activity.PhotoPickerActivity;

import org.junit.Before;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import host.AndroidHost;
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

    /** The building and room of each house the list holds, in its order (rows off the screen too). */
    static List<String> rows(Activity list) {
        int tvRoom = list.getResources().getIdentifier("tvRoom", "id", list.getPackageName());
        List<String> rows = new ArrayList<String>();
        for (View row : houseRows(list)) {
            rows.add(((TextView) row.findViewById(tvRoom)).getText().toString());
        }
        return rows;
    }

    /** The row view of each house the list holds, as its adapter makes them. */
    private static List<View> houseRows(Activity list) {
        ListView lv = (ListView) view(list, "lvResult");
        int tvRoom = list.getResources().getIdentifier("tvRoom", "id", list.getPackageName());
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < lv.getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (row.findViewById(tvRoom) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Opens the detail of the listed house whose row shows the building and room. */
    HouseDetail openDetail(Activity list, String buildingAndRoom) {
        for (int i = 0; i < 50 && !rows(list).contains(buildingAndRoom); i++) {
            host.run(100); // a list shown again reloads its rows
        }
        houseRows(list).get(rows(list).indexOf(buildingAndRoom)).performClick();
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

    /** The agent asks from the detail of 1栋 101 to change its state (the tag of the state), with the reason. */
    HouseDetail requestStateChange(String state, String reason) {
        HouseDetail detail = openDetail(houseList("rl_sale"), "1栋 101");
        click(detail, "btnMore");
        host.run(500);
        view(detail, "llTopOperate").findViewWithTag("CHANGESTATE").performClick();
        HouseStatusEdit status = host.runUntil(HouseStatusEdit.class, 5000);
        ((RadioButton) ((RadioGroup) view(status, "rgStatus")).findViewWithTag(state)).setChecked(true);
        type(status, "etComplain", reason);
        click(status, "btnSubmit");
        return host.runUntil(HouseDetail.class, 5000);
    }

    /** The app started anew with no login kept. */
    void restart() {
        host.application().getSharedPreferences("prefs", 0).edit().clear().commit();
        host = new AndroidHost();
    }

    /** The store manager (the app started anew) opens the audit of the title from her 待办事项. */
    <T extends Activity> T managersAudit(Class<T> screen, String title) {
        restart();
        ERPMainActivity main = login("13800000002", "123456", ERPMainActivity.class);
        host.run(2000);
        click(main, "btnNotification");
        host.run(2000);
        ListView tab = (ListView) main.getSupportFragmentManager().findFragmentByTag("message").getView()
                .findViewById(R.id.lvResult);
        tab.performItemClick(tab, row(tab, "待办事项"), 0);
        SystemNotificationActivity todoList = host.runUntil(SystemNotificationActivity.class, 5000);
        host.run(1000);
        ListView audits = (ListView) view(todoList, "lvResult");
        audits.performItemClick(audits, row(audits, title), 0);
        T audit = host.runUntil(screen, 5000);
        host.run(1000);
        return audit;
    }

    /** The store manager decides the pictures of the audit of the title in turn, by their buttons (iBtnAgree, iBtnRefusal). */
    NoAuditImage decidePictures(String title, String... buttons) {
        NoAuditImage images = managersAudit(NoAuditImage.class, title);
        for (String button : buttons) {
            ((AdapterView<?>) view(images, "gvResult")).getChildAt(0).findViewById(images.getResources()
                    .getIdentifier(button, "id", images.getPackageName())).performClick();
            confirm();
            host.run(1500);
        }
        return images;
    }

    /** Presses the positive button of the dialog shown. */
    void confirm() {
        host.run(200);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
    }

    /** The list position (headers included) of the conversation or audit row that shows the text. */
    static int row(ListView lv, String text) {
        for (int i = 0; i < lv.getCount(); i++) {
            Object item = lv.getItemAtPosition(i);
            if (item instanceof IMConversation && text.equals(((IMConversation) item).getContact())
                    || item instanceof NotificationBean && text.equals(((NotificationBean) item).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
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

    /** Picks one photo from the album for the upload screen and gives it the type at that place of the list. */
    void addPhoto(HouseEditPicture upload, int type) throws IOException {
        AdapterView<?> grid = (AdapterView<?>) view(upload, "gvPicture");
        int before = grid.getCount();
        click(upload, "llAlbum");
        PhotoPickerActivity picker = host.runUntil(PhotoPickerActivity.class, 5000);
        File photo = File.createTempFile("room", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<LocalFile> chosen = new ArrayList<LocalFile>();
        chosen.add(new LocalFile(photo.toURI().toString(), photo.getPath(), photo.getName(), photo.getParent()));
        picker.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Extras.INTENT_EXTRA_IMAGES, chosen));
        picker.finish();
        host.runUntil(HouseEditPicture.class, 5000);
        for (int i = 0; i < 50 && grid.getChildCount() <= before; i++) {
            host.run(100); // the upload
        }
        grid.getChildAt(before).findViewById(com.android.qfangjoin.R.id.rlSelectType).performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(com.android.qfangjoin.R.id.lvHouseEditPicType);
        types.performItemClick(null, type, 0);
    }
}
