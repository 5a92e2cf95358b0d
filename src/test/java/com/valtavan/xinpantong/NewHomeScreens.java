package com.valtavan.xinpantong;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.garvalix.customview.progress.KProgressListView;
import com.valtavan.app.activity.XPTReactMainActivity;
import com.valtavan.xinpantong.manager.UserManager;
import com.valtavan.xinpantong.ui.activity.XPTMainActivity;
import com.valtavan.xinpantong.ui.fragment.MainTabFragment;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import testsupport.AppTest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps shared by the new-home part's tests: the login with the new-home permission, the new-home
 * screen of the home tile and its tabs, and picking rows of its lists.
 */
abstract class NewHomeScreens extends AppTest {

    static final String PHONE = "13800000004";

    /** As in a new process: no new-home broker kept (in memory or preferences) from an earlier test. */
    @Before
    public void noBrokerKept() {
        UserManager.getInstance().setUserInfo(host.application(), null);
    }

    /** Lets the app run until the condition holds, or 5 s are up. */
    void await(java.util.function.BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            host.run(50);
        }
    }

    /**
     * The phone's owner allows the permission when the screen asks for it (it isn't asked again once
     * granted): the system's dialog hands the answer back to the screen.
     */
    void allowPermission(final Activity screen, final String permission) {
        if (screen.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        await(() -> shadowOf(screen).getLastRequestedPermission() != null
                && Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions).contains(permission));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue("not asked for " + permission, asked != null && Arrays.asList(asked.requestedPermissions).contains(permission));
        shadowOf(host.application()).grantPermissions(asked.requestedPermissions);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.requestedPermissions.length]); // 0: granted
        shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
    }

    /** The 我的 tab: the storage asked for at the start and the phone state the tab asks for are allowed. */
    void openMeTab(Activity main) {
        allowPermission(main, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, "btnMyCenter");
        allowPermission(main, Manifest.permission.READ_PHONE_STATE);
    }

    XPTMainActivity loginNewHomes() {
        XPTMainActivity main = login(PHONE, "123456", XPTMainActivity.class);
        host.run(500);
        return main;
    }

    /** The new-home screen of the home tile, on the given tab (0 projects, 1 distribution, 2 customers). */
    XPTReactMainActivity openNewHomes(int tab) {
        click(loginNewHomes(), "rl_xpt");
        XPTReactMainActivity screen = host.runUntil(XPTReactMainActivity.class, 5000);
        host.run(1500);
        ((MainTabFragment) screen.getSupportFragmentManager().findFragmentByTag("maintab")).getTabHost().setCurrentTab(tab);
        host.run(1500);
        return screen;
    }


    /** The list of a list view, or of a progress list view. */
    static ListView list(Activity activity, String id) {
        View v = view(activity, id);
        return v instanceof KProgressListView ? ((KProgressListView) v).getListView() : (ListView) v;
    }

    /** The getName() of the list's items, in order. */
    static java.util.List<String> names(ListView lv) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            try {
                out.add(String.valueOf(item.getClass().getMethod("getName").invoke(item)));
            } catch (ReflectiveOperationException | NullPointerException ignored) {
                // a header or footer row
            }
        }
        return out;
    }

    /** Clicks the row (headers counted) whose item's getName() is the name. */
    static void clickRow(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            try {
                if (item != null && name.equals(item.getClass().getMethod("getName").invoke(item))) {
                    // a row that handles its own clicks is tapped, else the list's item click
                    View row = lv.getChildAt(i - lv.getFirstVisiblePosition());
                    if (row != null && row.hasOnClickListeners()) {
                        row.performClick();
                    } else {
                        lv.performItemClick(row, i, i);
                    }
                    return;
                }
            } catch (ReflectiveOperationException ignored) {
                // a header or footer row
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Whether a part of the view is on the screen: laid out with a size, and not cut away by its parents. */
    static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** Taps the clickable view (a row, a button) that shows the text. */
    static void clickText(View v, String text) {
        View hit = withText(v, text);
        while (hit != null && !hit.hasOnClickListeners()) {
            hit = hit.getParent() instanceof View ? (View) hit.getParent() : null;
        }
        if (hit == null) {
            throw new AssertionError("nothing clickable shows " + text);
        }
        hit.performClick();
    }

    private static View withText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the option with the text in the filter popup showing. */
    static void pickFilter(String text) {
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView options = findList(popup.getWindow().getDecorView());
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (options.getAdapter().getItem(i).toString().contains(text)
                    || text.equals(displayName(options.getAdapter().getItem(i)))) {
                options.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no filter option " + text);
    }

    private static String displayName(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getDisplayName").invoke(item));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
