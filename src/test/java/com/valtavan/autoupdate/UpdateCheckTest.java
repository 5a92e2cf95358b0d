package com.valtavan.autoupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.JsonObject;
import com.valtavan.erp.activity.ERPMainActivity;
import com.valtavan.erp.activity.SettingActivityNew;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "updates": the main screen asks the server for a newer version; the upgrade dialog is
 * offered only when the server keeps a newer one, and accepting it downloads that version.
 * Settings' 检查更新 (the Umeng update check) offers the version the server keeps when its code
 * is above the app's.
 */
public class UpdateCheckTest extends AppTest {

    private JsonObject kept() {
        return server.store().table("app_version").get("android");
    }

    @After
    public void keepTheAppsOwnVersion() {
        kept().addProperty("newVersion", "4.0.0");
        kept().addProperty("versionCode", 400);
    }

    @Test
    public void newerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
        kept().addProperty("newVersion", "4.1.0");
        ERPMainActivity main = login("13800000001", "123456", ERPMainActivity.class);
        host.run(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(kept().get("updateTips").getAsString(), ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());

        dialog.findViewById(R.id.tvRight).performClick();
        File apk = new File(StorageUtils.getCacheDirectory(main), UpdateHelper.getUpgradeApkName("4.1.0"));
        for (int i = 0; i < 100 && !apk.exists(); i++) {
            host.run(50);
        }
        assertEquals("valtavan agent 4.1.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sameVersionOnTheServerOffersNothing() {
        login("13800000001", "123456", ERPMainActivity.class);
        host.run(1500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsCheckOffersANewerVersionAndSaysLatestOtherwise() {
        Activity main = login("13800000001", "123456", ERPMainActivity.class);
        host.run(1500);
        click(main, "btnMyCenter");
        host.run(500);
        click(main, "rl_setting");
        SettingActivityNew settings = host.runUntil(SettingActivityNew.class, 5000);

        kept().addProperty("newVersion", "4.1.0");
        kept().addProperty("versionCode", 410);
        click(settings, "llUpdate");
        host.run(1500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(kept().get("updateTips").getAsString(), shadowOf(dialog).getMessage().toString());
        assertEquals("更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(300);
        assertFalse(dialog.isShowing());

        kept().addProperty("newVersion", "4.0.0");
        kept().addProperty("versionCode", 400);
        click(settings, "llUpdate");
        host.run(1500);
        assertEquals("当前已是最新版本!", ShadowToast.getTextOfLatestToast());
    }
}
