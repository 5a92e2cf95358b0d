package com.valtavan.port;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valtavan.port.activity.ChooseArea4RegisterActivity;
import com.valtavan.port.activity.ChooseBranchsActivity;
import com.valtavan.port.activity.PortMainActivity;

import testsupport.AppTest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the port part's tests: the login of the broker with the Port permission alone,
 * the port page of the home tile, pressing the port page's entries (they answer touches), and the
 * records the backend keeps.
 */
abstract class PortScreens extends AppTest {

    /** Broker with the Port permission alone (backend-data accounts.json), seeded with listings and a wallet. */
    static final String PHONE = "13800000005";
    static final String ACCOUNT = "10005";

    PortMainActivity loginPort() {
        PortMainActivity main = login(PHONE, "123456", PortMainActivity.class);
        host.run(500);
        return main;
    }

    /** The port page (publish, listings, exposure, data) opened from the home tile. */
    PortMainActivity openPortPage() {
        PortMainActivity main = loginPort();
        click(main, "rl_port");
        host.run(300);
        PortMainActivity page = (PortMainActivity) host.current();
        host.run(1500);
        return page;
    }

    /** The port page as the ERP agent 13800000001 (ERP and Port permissions) opens it from the ERP home tile. */
    PortMainActivity openPortPageOfErpAgent() {
        loginErpAgent();
        return portPageOfErpHome();
    }

    /** The ERP agent 13800000001 logged in: the ERP home. */
    void loginErpAgent() {
        login("13800000001", "123456", com.valtavan.erp.activity.ERPMainActivity.class);
        host.run(500);
    }

    /** The port page opened from the tile of the ERP home (shown again once the agent's screens are closed). */
    PortMainActivity portPageOfErpHome() {
        click(host.runUntil(com.valtavan.erp.activity.ERPMainActivity.class, 5000), "rl_port");
        PortMainActivity page = host.runUntil(PortMainActivity.class, 5000);
        host.run(1500);
        return page;
    }

    /** A tap on an entry of the port page: it acts when its press animation ends. */
    void press(Activity activity, String id) {
        View v = view(activity, id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        host.run(800);
    }

    /** Clicks the row of the list (headers counted) whose row view shows the text. */
    static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && shows(row, text)) {
                if (row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                }
                return;
            }
        }
        throw new AssertionError("no row showing " + text + " in " + describe(list));
    }

    /** True when a row of the list shows the text. */
    static boolean listShows(ListView list, String text) {
        return row(list, text) != null;
    }

    /** The row view of the list (headers counted) that shows the text, or null. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    private static String describe(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView) {
                b.append(((TextView) row).getText()).append('|');
            } else if (row instanceof android.view.ViewGroup) {
                b.append(texts(row)).append('|');
            }
        }
        return b.toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                b.append(texts(g.getChildAt(i)));
            }
        }
        return b.toString();
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup && !(v instanceof AdapterView)) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the view under root that shows exactly the text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text);
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** In the branch picker: 其他（手动输入）, a shop name typed in its popup, then OK. */
    void typeOtherBranch(String name) {
        ChooseBranchsActivity branchs = host.runUntil(ChooseBranchsActivity.class, 5000);
        clickText(branchs.getWindow().getDecorView(), "其他（手动输入）");
        View popup = shadowOf(host.application()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(com.android.qfangjoin.R.id.etName)).setText(name);
        popup.findViewById(com.android.qfangjoin.R.id.btnOK).performClick();
    }

    /** In the area picker: the area, then its sub-area. */
    void pickArea(String area, String subArea) {
        ChooseArea4RegisterActivity areas = host.runUntil(ChooseArea4RegisterActivity.class, 5000);
        host.run(1000);
        clickRow((ListView) view(areas, "listView1"), area);
        host.run(1000);
        clickRow((ListView) view(areas, "listView2"), subArea);
    }

    /** The record the backend keeps in the table. */
    static JsonObject record(String table, String id) {
        return server.store().table(table).get(id);
    }
}
