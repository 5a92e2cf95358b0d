package com.valtavan.autoupdate;

import android.app.Dialog;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.JsonObject;
import com.valtavan.erp.activity.ERPMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job "updates": the main screen asks the server for a newer version; the upgrade dialog is
 * offered only when the server keeps a newer one, and accepting it downloads that version.
 */
public class UpdateCheckTest extends AppTest {

    private JsonObject kept() {
        return server.store().table("app_version").get("android");
    }

    @After
    public void keepTheAppsOwnVersion() {
        kept().addProperty("newVersion", "4.0.0");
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
}
