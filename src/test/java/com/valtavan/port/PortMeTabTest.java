package com.valtavan.port;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.JsonObject;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.LoginActivity;
import com.valtavan.erp.activity.PersonDataActivity;
import com.valtavan.erp.activity.PersonDataAuthenticationActivity;
import com.valtavan.erp.activity.PersonDataNameActivity;
import com.valtavan.erp.activity.SettingActivityNew;
import com.valtavan.port.activity.ChooseBranchsActivity;
import com.valtavan.port.activity.ChooseCompanyActivity;
import com.valtavan.port.activity.PersonDataCompanyActivity;
import com.valtavan.port.activity.PortMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job "the Port broker's me tab": it shows the broker, his name, company and typed shop edits are kept, his business card and ID card photos upload, settings log out. */
public class PortMeTabTest extends PortScreens {

    @Test
    public void meTabShowsTheBrokerWhoseNameEditIsKeptAndLogoutReturnsToLogin() {
        PortMainActivity main = loginPort();
        click(main, "btnMyCenter");
        host.run(1500);
        assertEquals("刘洋", text(main, "tv_my_center_name"));
        assertEquals("车公庙店", text(main, "tv_my_center_company_name"));
        assertTrue(view(main, "rl_person_data").getHeight() > 0);

        click(main, "rl_person_data");
        PersonDataActivity data = host.runUntil(PersonDataActivity.class, 5000);
        assertEquals("深圳安家地产-车公庙店", text(data, "tv_person_data_company"));
        click(data, "rl_person_data_authentication");
        host.runUntil(PersonDataAuthenticationActivity.class, 5000).finish();
        host.runUntil(PersonDataActivity.class, 5000);
        click(data, "rl_person_data_company");
        host.runUntil(PersonDataCompanyActivity.class, 5000).finish();
        host.runUntil(PersonDataActivity.class, 5000);
        try {
            click(data, "rl_person_data_name");
            PersonDataNameActivity name = host.runUntil(PersonDataNameActivity.class, 5000);
            type(name, "et_person_data_name", "刘洋帆");
            click(name, "btnSubmit");
            host.runUntil(PersonDataActivity.class, 5000);
            host.run(1500);
            assertEquals("刘洋帆", record("portBrokers", ACCOUNT).get("name").getAsString());
            assertEquals("刘洋帆", text(data, "tv_person_data_name"));
            data.onBackPressed();
            host.runUntil(PortMainActivity.class, 5000);
            assertEquals("刘洋帆", text(main, "tv_my_center_name"));
        } finally {
            record("portBrokers", ACCOUNT).addProperty("name", "刘洋");
        }

        click(main, "rl_setting");
        SettingActivityNew settings = host.runUntil(SettingActivityNew.class, 5000);
        click(settings, "btnExit");
        host.runUntil(LoginActivity.class, 15000);
    }

    @Test
    public void companyAndBranchPickedAreKeptAndShownInThePersonalData() {
        PersonDataActivity data = openPersonalData();
        click(data, "rl_person_data_company");
        PersonDataCompanyActivity company = host.runUntil(PersonDataCompanyActivity.class, 5000);
        try {
            click(company, "ll_person_data_company");
            host.run(1500);
            clickRow((ListView) view(host.runUntil(ChooseCompanyActivity.class, 5000), "listView1"), "鹏城置业");
            host.runUntil(PersonDataCompanyActivity.class, 5000);
            click(company, "ll_person_data_shop");
            host.run(1500);
            clickRow((ListView) view(host.runUntil(ChooseBranchsActivity.class, 5000), "listView1"), "科技园店");
            host.runUntil(PersonDataCompanyActivity.class, 5000);
            click(company, "btnSubmit");
            host.runUntil(PersonDataActivity.class, 5000);
            host.run(1500);
            assertEquals("鹏城置业-科技园店", text(data, "tv_person_data_company"));
        } finally {
            JsonObject broker = record("portBrokers", ACCOUNT);
            broker.addProperty("companyName", "深圳安家地产");
            broker.addProperty("branchName", "车公庙店");
            broker.remove("companyId");
            broker.remove("branchId");
        }
    }

    @Test
    public void shopTypedForATypedBranchIsKeptAsTheBranch() {
        PersonDataActivity data = openPersonalData();
        click(data, "rl_person_data_company");
        PersonDataCompanyActivity company = host.runUntil(PersonDataCompanyActivity.class, 5000);
        try {
            click(company, "ll_person_data_shop");
            typeOtherBranch("华强北店");
            host.runUntil(PersonDataCompanyActivity.class, 5000);
            click(company, "ll_person_data_area");
            pickArea("南山", "科技园");
            host.runUntil(PersonDataCompanyActivity.class, 5000);
            type(company, "et_person_data_shop2", "华强北二店"); // the shop field shown for a typed branch
            click(company, "btnSubmit");
            host.runUntil(PersonDataActivity.class, 5000);
            host.run(1500);
            assertEquals("深圳安家地产-华强北二店", text(data, "tv_person_data_company"));
        } finally {
            JsonObject broker = record("portBrokers", ACCOUNT);
            broker.addProperty("branchName", "车公庙店");
            broker.remove("areaName");
        }
    }

    @Test
    public void businessCardPickedFromTheGalleryIsUploadedUnderItsDialog() throws Exception {
        click(openPersonalData(), "rl_person_data_company");
        PersonDataCompanyActivity company = host.runUntil(PersonDataCompanyActivity.class, 5000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the photo's temporary file
        click(company, "ll_person_data_company_card");
        clickText(shadowOf(host.application()).getLatestPopupWindow().getContentView(), "从相册选择");
        File photo = new File(host.application().getFilesDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(company).getNextStartedActivityForResult();
        shadowOf(company).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.run(2000);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("正在上传图片...", ((TextView) shown.findViewById(R.id.tvLoad)).getText().toString());
        assertFalse(shown.isShowing());
    }

    /** The identity screen's camera photo goes to the upload under the upload's dialog. */
    @Test
    public void theIdCardPhotoIsUploadedUnderTheUploadDialog() throws IOException {
        PersonDataAuthenticationActivity auth = openAuthentication();
        Intent camera = takeIdCardPhoto(auth);
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        host.run(2000);
        boolean shown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView tip = (TextView) d.findViewById(com.android.qfangjoin.R.id.tvLoad);
            shown |= tip != null && "正在上传图片...".equals(tip.getText().toString());
        }
        assertTrue(shown);
    }

    /** The ID card photo the camera wrote to the shared storage is gone once its upload has failed. */
    @Test
    public void theIdCardPhotoIsNotLeftInTheSharedStorageWhenItsUploadFails() throws IOException {
        PersonDataAuthenticationActivity auth = openAuthentication();
        Intent camera = takeIdCardPhoto(auth);
        String backend = BaseActivity.portIp;
        BaseActivity.portIp = "http://127.0.0.1:1/"; // the network is down
        try {
            shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
            host.run(2000);
        } finally {
            BaseActivity.portIp = backend;
        }
        assertFalse(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).exists());
    }

    /** The screen recreated while the camera is open still takes its photo on. */
    @Test
    public void theIdCardPhotoIsTakenOnByTheRecreatedScreen() throws IOException {
        PersonDataAuthenticationActivity auth = openAuthentication();
        Intent camera = takeIdCardPhoto(auth);
        auth.recreate();
        host.run(500);
        auth = (PersonDataAuthenticationActivity) host.current();
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        host.run(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the photo's processing has ended
    }

    /** 拍照 of the ID card with no storage mounted opens no camera and says so. */
    @Test
    public void idCardCameraWithoutStorageSaysSo() {
        PersonDataAuthenticationActivity auth = openAuthentication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(auth, "rl_authentication_upload_identityCard");
        clickText(shadowOf(host.application()).getLatestPopupWindow().getContentView(), "拍照");
        assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
    }

    /** An ID card photo the camera left unreadable ends its processing with a tip. */
    @Test
    public void idCardPhotoLeftUnreadableEndsItsProcessing() throws IOException {
        PersonDataAuthenticationActivity auth = openAuthentication();
        Intent camera = takeIdCardPhoto(auth);
        new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).close(); // an empty picture
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a picture that isn't one decodes to nothing, as on a phone
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        host.run(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no "图片处理中..." left on screen
        assertEquals("图片处理失败", ShadowToast.getTextOfLatestToast());
    }

    private PersonDataAuthenticationActivity openAuthentication() {
        click(openPersonalData(), "rl_person_data_authentication");
        return host.runUntil(PersonDataAuthenticationActivity.class, 5000);
    }

    /** Takes the ID card's photo on the screen: returns the camera's request, its photo written. */
    private Intent takeIdCardPhoto(PersonDataAuthenticationActivity auth) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(auth, "rl_authentication_upload_identityCard");
        clickText(shadowOf(host.application()).getLatestPopupWindow().getContentView(), "拍照");
        Intent camera = shadowOf(auth).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return camera;
    }

    /** The broker's 个人资料, opened from his me tab. */
    private PersonDataActivity openPersonalData() {
        PortMainActivity main = loginPort();
        click(main, "btnMyCenter");
        host.run(1500);
        click(main, "rl_person_data");
        return host.runUntil(PersonDataActivity.class, 5000);
    }
}
