package com.valtavan.port;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valtavan.app.base.LoginActivity;
import com.valtavan.app.base.RegisterActivity;
import com.valtavan.port.activity.AuthEditActivity;
import com.valtavan.port.activity.ChooseBranchsActivity;
import com.valtavan.port.activity.ChooseCityActivity;
import com.valtavan.port.activity.ChooseCompanyActivity;
import com.valtavan.port.activity.CropPicActivity;
import com.valtavan.port.activity.PortMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job "a new broker": he registers, fills in his authentication, submits it and reaches the port home. */
public class RegisterTest extends PortScreens {

    static final String NEW_PHONE = "13800000099";

    @Test
    public void aNewBrokerRegistersSubmitsHisAuthenticationAndReachesThePortHome() throws Exception {
        AuthEditActivity auth = register(NEW_PHONE);
        assertEquals("99", record("portBrokers", accountId()).get("auditStatus").getAsString());
        fillNameIdPicturesAndCompany(auth, "吴昊", "440301199001011234");
        click(auth, "shopLay");
        ChooseBranchsActivity branchs = host.runUntil(ChooseBranchsActivity.class, 5000);
        host.run(1000);
        clickRow((ListView) view(branchs, "listView1"), "科技园店");
        host.runUntil(AuthEditActivity.class, 5000);
        click(auth, "btnOk");

        host.runUntil(PortMainActivity.class, 15000);
        JsonObject broker = record("portBrokers", accountId());
        assertEquals("1", broker.get("auditStatus").getAsString());
        assertEquals("吴昊", broker.get("name").getAsString());
        assertEquals("科技园店", broker.get("branchName").getAsString());
    }

    @Test
    public void aShopTypedForAListedCompanyIsSubmittedAsHisBranch() throws Exception {
        AuthEditActivity auth = register("13800000098");
        fillNameIdPicturesAndCompany(auth, "郑凯", "440301199202021234");
        click(auth, "shopLay");
        typeOtherBranch("华强北店");
        host.runUntil(AuthEditActivity.class, 5000);
        click(auth, "areaLay");
        pickArea("南山", "科技园");
        host.runUntil(AuthEditActivity.class, 5000);
        type(auth, "etShopName", "华强北二店"); // the shop field shown for a typed branch
        click(auth, "btnOk");

        host.runUntil(PortMainActivity.class, 15000);
        assertEquals("华强北二店", record("portBrokers", server.store().account("13800000098").id).get("branchName").getAsString());
    }

    @Test
    public void aPhotoTheCameraLeftUnreadableEndsTheProcessingWithAMessage() throws Exception {
        AuthEditActivity auth = register("13800000097");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a picture that isn't one decodes to nothing, as on a phone
        click(auth, "headpicLay2");
        clickText(shadowOf(host.application()).getLatestPopupWindow().getContentView(), "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(auth).getNextStartedActivityForResult();
        new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).createNewFile(); // the camera saved an empty picture
        shadowOf(auth).receiveResult(camera.intent, Activity.RESULT_OK, null);
        host.run(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no "图片处理中..." left on screen
        assertEquals("图片处理失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoTakenWithoutTheStorageMountedIsRefusedWithAMessage() {
        AuthEditActivity auth = register("13800000096");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(auth, "headpicLay2");
        clickText(shadowOf(host.application()).getLatestPopupWindow().getContentView(), "拍照");
        assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
    }

    /** Fills the authentication form's name, ID number and three photos, and picks the company 鹏城置业. */
    private void fillNameIdPicturesAndCompany(AuthEditActivity auth, String name, String idNumber) throws Exception {
        type(auth, "etUserName", name);
        type(auth, "etIDNumber", idNumber);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage (the photos' temporary files)
        for (String slot : new String[]{"headpicLay2", "identitypicLay2", "cardpicLay2"}) {
            addPicture(auth, slot);
        }
        click(auth, "companyLay");
        ChooseCompanyActivity companies = host.runUntil(ChooseCompanyActivity.class, 5000);
        host.run(1000);
        clickRow((ListView) view(companies, "listView1"), "鹏城置业");
        host.runUntil(AuthEditActivity.class, 5000);
    }

    /** A broker registered with the phone, on the authentication form that follows. */
    private AuthEditActivity register(String phone) {
        host.launch();
        LoginActivity login = host.runUntil(LoginActivity.class, 15000);
        click(login, "tv_register_account");
        RegisterActivity register = host.runUntil(RegisterActivity.class, 5000);
        click(register, "cityLay");
        ChooseCityActivity cities = host.runUntil(ChooseCityActivity.class, 5000);
        host.run(1000);
        clickRow((ListView) view(cities, "listView1"), "深圳");
        host.runUntil(RegisterActivity.class, 5000);
        type(register, "etTelephone", phone);
        click(register, "btn_auth_code");
        Dialog imgCode = ShadowDialog.getLatestDialog();
        ((EditText) imgCode.findViewById(com.android.qfangjoin.R.id.et_img_code)).setText("8k2m");
        imgCode.findViewById(com.android.qfangjoin.R.id.btn_ok).performClick();
        host.run(1500);
        type(register, "etAuthCode", server.store().lastValidateCode(phone));
        type(register, "etPsw", "123456");
        click(register, "btnCommit");
        return host.runUntil(AuthEditActivity.class, 15000);
    }

    private static String accountId() {
        return server.store().account(NEW_PHONE).id;
    }

    /** A picture from the gallery into the slot: the slot's popup, the gallery, the crop screen, the upload. */
    private void addPicture(AuthEditActivity auth, String slot) throws Exception {
        int uploaded = Collections.frequency(host.texts(), "删除");
        click(auth, slot);
        clickText(shadowOf(host.application()).getLatestPopupWindow().getContentView(), "从相册选择");
        File photo = new File(host.application().getFilesDir(), slot + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CropPicActivity crop = host.runUntil(CropPicActivity.class, 5000);
        clickText(crop.getWindow().getDecorView(), "确定");
        host.runUntil(AuthEditActivity.class, 5000);
        for (int i = 0; i < 100 && Collections.frequency(host.texts(), "删除") < uploaded + 1; i++) {
            host.run(100); // the upload, then the slot shows the picture with its 删除
        }
    }
}
