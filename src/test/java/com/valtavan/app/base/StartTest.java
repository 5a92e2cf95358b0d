package com.valtavan.app.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.valtavan.erp.activity.ERPMainActivity;
import com.valtavan.im.util.FileAccessor;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void withNoSavedLoginTheAppShowsLoginAndAnErpAgentReachesTheErpMainScreen() {
        host.launch();
        Activity login = host.runUntil(LoginActivity.class, 15000);
        assertEquals("", text(login, "etUname"));

        type(login, "etUname", "13800000001");
        type(login, "etPwd", "123456");
        click(login, "btnLoad");
        host.runUntil(ERPMainActivity.class, 15000);
        // the login is kept: the next start goes straight to the main screen
        assertTrue(host.application().getSharedPreferences("prefs", 0).getString("login_data", "").contains("13800000001"));
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() {
        host.launch();
        Activity login = host.runUntil(LoginActivity.class, 15000);
        type(login, "etUname", "13800000001");
        type(login, "etPwd", "wrong");
        click(login, "btnLoad");
        host.run(2000);
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("登录", text(login, "btnLoad"));
    }

    /** Storage allowed when the main screen asks for it: the app's folders are set up. */
    @Test
    public void storageAllowedOnTheMainScreenSetsUpTheAppsFolders() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File help = new File(FileAccessor.HELP_DIR);
        help.delete(); // left by an earlier test of the run
        Activity main = login("13800000001", "123456", ERPMainActivity.class);
        answerStorage(main, PackageManager.PERMISSION_GRANTED);
        assertTrue(help.isDirectory());
    }

    /** Storage denied for good ("don't ask again": no more rationale from the system): the file prompt shows. */
    @Test
    public void storageDeniedForGoodOnTheMainScreenShowsTheFilePrompt() {
        Activity main = login("13800000001", "123456", ERPMainActivity.class);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        answerStorage(main, PackageManager.PERMISSION_DENIED);
        assertEquals(main.getString(com.android.qfangjoin.R.string.rationale_file),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The system's dialog hands the phone owner's answer to the storage request back to the screen. */
    private void answerStorage(Activity main, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(host.application()).grantPermissions(asked.requestedPermissions);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
    }

    /** The older screens take the kick-off broadcast, which ends the session, from the app alone. */
    @Test
    public void theOlderScreensKickOffReceiverIsNotExported() {
        host.start(new Intent(host.application(), com.valtavan.calc.CalcActivity.class));
        assertTrue(notExported("com.voice.demo.INTENT_KICKEDOFF"));
    }

    /** The main screen takes the kick-off broadcast, which logs the agent out, from the app alone. */
    @Test
    public void theMainScreensKickOffReceiverIsNotExported() {
        login("13800000001", "123456", ERPMainActivity.class);
        assertTrue(notExported("com.valtavan.agent.INTENT_KICKEDOFF"));
    }

    /** Whether the receivers of the action are registered, and all of them for the app's own broadcasts. */
    private boolean notExported(String action) {
        boolean found = false;
        for (ShadowApplication.Wrapper receiver : shadowOf(host.application()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(action)) {
                if ((receiver.flags & Context.RECEIVER_NOT_EXPORTED) == 0) {
                    return false;
                }
                found = true;
            }
        }
        return found;
    }
}
