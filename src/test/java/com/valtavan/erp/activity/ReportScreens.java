package com.valtavan.erp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.valtavan.app.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** Test steps shared by the report part's tests: lists, dialogs, toasts, fragments without a host screen. */
abstract class ReportScreens extends AppTest {

    /** Clicks the list row at the position (headers included). */
    static void itemClick(Activity activity, String list, int position) {
        ListView lv = (ListView) view(activity, list);
        lv.performItemClick(lv.getChildAt(0), position, position);
    }

    /** Picks the entry of the dialog list showing now. */
    void chooseInDialog(String entry) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lv = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                lv.performItemClick(null, i, i);
                host.run(300);
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " in the dialog");
    }

    /** The texts the activity shows (visible text views). */
    static java.util.List<String> texts(Activity activity) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(android.view.View view, java.util.List<String> out) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Whether one of the texts the host shows contains the part. */
    boolean shows(String part) {
        for (String text : host.texts()) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** An app screen with nothing on it, to show a fragment that no screen of the app hosts. */
    public static class FragmentHost extends BaseActivity {
    }

    /** Shows the fragment in a FragmentHost (after a login, so the host has the session). */
    FragmentHost show(Fragment fragment) {
        FragmentHost activity = Robolectric.buildActivity(FragmentHost.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.run(1500);
        return activity;
    }
}
