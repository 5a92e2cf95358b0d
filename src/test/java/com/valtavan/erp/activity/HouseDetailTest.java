package com.valtavan.erp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.valtavan.common.model.LocalFile;
import com.valtavan.constant.Extras;
import com.valtavan.photopicker.activity.PhotoPickerActivity;


import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs "house detail" and "edit a house": a listed house opens with its values; an edit made
 * from the detail (a state change once approved) is kept by the server and shows when the house is
 * opened again; a price edit shows in the price record; the owner is called from the detail; 申请独家
 * opens its screen, whose 有效期 row sets a range.
 */
public class HouseDetailTest extends HouseScreens {

    @Test
    public void detailShowsTheHouseAndAnEditShowsOnReopening() {
        QFHouseListActivity list = houseList("rl_sale");
        HouseDetail detail = openDetail(list, "A座 1201");
        assertEquals("金地名峰", text(detail, "tvHouse"));
        assertEquals("118平米", text(detail, "tvHouseArea"));
        assertEquals("4室2厅2卫0厨", text(detail, "tvHouseFormat"));

        click(detail, "btnEdit");
        HouseEdit edit = host.runUntil(HouseEdit.class, 5000);
        type(edit, "etSalePrice", "580");
        click(edit, "btnSubmit");
        host.runUntil(HouseDetail.class, 5000);
        host.run(500); // the host hands the result back
        host.run(1500);
        assertEquals(580, house("H1003").get("price").getAsInt());
        assertEquals("580万元", text(detail, "tvPrice"));
    }

    /** A state change asked from the detail, once the store manager approves it, shows in the other list. */
    @Test
    public void stateChangedFromTheDetailShowsInTheOtherListOnceApproved() {
        JsonObject before = house("H1001").deepCopy();
        requestStateChange("RENT", "业主改为出租");
        try {
            NoAuditRentSale audit = managersAudit(NoAuditRentSale.class, "翠海花园 1栋 101 申请改为出租");
            click(audit, "btnOk");
            confirm();
            host.runUntil(SystemNotificationActivity.class, 5000).finish();
            assertEquals("RENT", house("H1001").get("houseState").getAsString());

            host.run(500);
            click(host.current(), "rl_rent");
            QFHouseListActivity rentList = host.runUntil(QFHouseListActivity.class, 5000);
            host.run(1500);
            assertTrue(rows(rentList).contains("1栋 101"));
            HouseDetail detail = openDetail(rentList, "1栋 101");
            assertEquals("租价", text(detail, "tvRentSalePrice"));
            assertEquals(View.GONE, view(detail, "llHouseProperty").getVisibility());
        } finally {
            server.store().table("houses").insert(before); // the other tests list the house on sale
        }
    }

    /** Rates beside each person, no "null"; a key added from the detail makes the broker its key person. */
    @Test
    public void detailShowsTheRatesAndTheKeyPersonOfAKeyAdded() {
        QFHouseListActivity list = houseList("rl_rent");
        HouseDetail detail = openDetail(list, "1栋 201");
        assertEquals("无", text(detail, "tvKeyManager"));
        assertEquals("10%", text(detail, "tvKeyRate"));
        for (String shown : host.texts()) {
            assertFalse(shown, shown.contains("null"));
        }

        click(detail, "tvKeyManagerProposer");
        SelectKey keys = host.runUntil(SelectKey.class, 5000);
        host.run(1500);
        ListView rows = (ListView) view(keys, "lvResult");
        for (int i = 0; i < rows.getChildCount(); i++) {
            RadioButton key = (RadioButton) rows.getChildAt(i).findViewById(com.android.qfangjoin.R.id.rdKeyNumber);
            if (key != null && "FT0019".equals(key.getText().toString())) {
                key.setChecked(true);
            }
        }
        click(keys, "btnSubmit");
        host.runUntil(HouseDetail.class, 5000);
        host.run(1500);
        assertEquals("FT0019", text(detail, "tvKeyNumber"));
        assertEquals("张伟 (福田一店)", text(detail, "tvKeyManager"));
    }

    /** Pictures uploaded on a house (album, type, save), once approved, open in its photo screen from the detail, each under its type. */
    @Test
    public void uploadedPhotosShowInThePhotoScreen() throws IOException {
        QFHouseListActivity list = houseList("rl_sale");
        HouseDetail detail = openDetail(list, "A座 1201");
        click(detail, "btnMore");
        host.run(500);
        view(detail, "llTopOperate").findViewWithTag("UPLOADPIC").performClick();
        HouseEditPicture upload = host.runUntil(HouseEditPicture.class, 5000);
        host.run(1000);
        addPhoto(upload, 0); // 客厅
        addPhoto(upload, 1); // 卧室
        assertFalse(host.describe(), host.texts().contains("加载中")); // the uploaded pictures show
        click(upload, "btnSubmit");
        host.runUntil(HouseDetail.class, 5000);

        decidePictures("金地名峰 A座 1201 上传图片", "iBtnAgree", "iBtnAgree");
        restart();
        openDetail(houseList("rl_sale"), "A座 1201");
        click(host.current(), "iv_house_detail_image1");
        QFPHousePhotoActivity photos = host.runUntil(QFPHousePhotoActivity.class, 5000);
        host.run(500);
        ViewPager pager = (ViewPager) view(photos, "vp_photo");
        int n = pager.getAdapter().getCount(); // the house's pictures, ours last
        assertEquals("其他图(" + n + ")", ((CheckBox) view(photos, "cb_other")).getText().toString());
        pager.setCurrentItem(n - 2);
        assertEquals("客厅", text(photos, "tvTopTitle"));
        pager.setCurrentItem(n - 1);
        assertEquals("卧室", text(photos, "tvTopTitle"));
        assertTrue(host.describe(), host.texts().contains(n + "/" + n));
    }

    /** Houses opened in detail show in 我的 → 浏览记录, newest first, and open again with their price. */
    @Test
    public void openedHouseShowsInTheBrowsingHistory() {
        QFHouseListActivity list = houseList("rl_rent");
        openDetail(list, "1栋 201").finish();
        list.finish();
        host.run(500);
        click(host.current(), "rl_sale");
        list = host.runUntil(QFHouseListActivity.class, 5000);
        openDetail(list, "A座 1201").finish();
        list.finish();
        host.run(500);
        click(host.current(), "btnMyCenter");
        host.run(1000);
        click(host.current(), "rl_browser_history");
        BrowserHistoryActivity history = host.runUntil(BrowserHistoryActivity.class, 5000);
        host.run(1500);
        ListView rows = (ListView) view(history, "lv_history");
        assertEquals("金地名峰", ((android.widget.TextView) rows.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        HouseDetail detail = host.runUntil(HouseDetail.class, 5000);
        host.run(1500);
        assertEquals("售价", text(detail, "tvRentSalePrice"));
        assertEquals(house("H1003").get("price").getAsInt() + "万元", text(detail, "tvPrice"));
        detail.finish();
        host.runUntil(BrowserHistoryActivity.class, 5000);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        detail = host.runUntil(HouseDetail.class, 5000);
        host.run(1500);
        assertEquals("租价", text(detail, "tvRentSalePrice"));
        assertEquals(house("H1002").get("rent").getAsInt() + "元/月", text(detail, "tvPrice"));
    }

    @Test
    public void priceEditShowsInThePriceRecord() {
        HouseDetail detail = openDetail(houseList("rl_sale"), "A座 1201");
        click(detail, "btnEdit");
        HouseEdit edit = host.runUntil(HouseEdit.class, 5000);
        type(edit, "etSalePrice", "352");
        click(edit, "btnSubmit");
        host.runUntil(HouseDetail.class, 5000);
        for (int i = 0; i < 50 && !"352万元".equals(text(detail, "tvPrice")); i++) {
            host.run(100); // the detail loads the edited house again
        }
        click(detail, "ll_rentSalePrice");
        host.run(500);
        Dialog record = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) record.findViewById(detail.getResources().getIdentifier(
                "lv_change_price_record", "id", detail.getPackageName()));
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("352万", ((TextView) first.findViewById(detail.getResources().getIdentifier(
                "tv_change_price_record_item_price", "id", detail.getPackageName()))).getText().toString());
    }

    /** With the house's call switch on, the owner is called through the platform's dial screen. */
    @Test
    public void callingAnOwnerWithTheSwitchOnReachesTheDialScreen() {
        HouseDetail detail = openDetail(houseList("rl_rent"), "1栋 201");
        int calls = server.store().table("dials").all().size();
        click(detail, "btnCall");
        host.run(1500);
        ListView owners = (ListView) view(detail, "lvYezhu");
        owners.performItemClick(null, 0, 0);
        DialingActivity dialing = host.runUntil(DialingActivity.class, 5000);
        host.run(1000);
        assertEquals("系统即将回拨到13800000001，请注意接听", text(dialing, "tv_dail_back"));
        assertEquals(calls + 1, server.store().table("dials").all().size());
    }

    /** Without it, the phone's dialer gets the owner's number, and the call is recorded. */
    @Test
    public void callingAnOwnerWithTheSwitchOffHandsTheNumberToTheDialer() {
        HouseDetail detail = openDetail(houseList("rl_sale"), "A座 1201");
        click(detail, "btnCall");
        host.run(1500);
        ListView owners = (ListView) view(detail, "lvYezhu");
        owners.performItemClick(null, 0, 0);
        Intent call = shadowOf(host.application()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700003333", call.getDataString());
        host.run(1000);
        boolean recorded = false;
        for (JsonObject c : server.store().table("houseCalls").all()) {
            recorded |= "H1003".equals(c.get("houseId").getAsString()) && "O1003".equals(c.get("ownerId").getAsString());
        }
        assertTrue(recorded);
    }

    @Test
    public void applyingForExclusiveOpensItsScreen() {
        HouseDetail detail = openDetail(houseList("rl_sale"), "A座 1201");
        ArrayList<View> found = new ArrayList<View>();
        detail.getWindow().getDecorView().findViewsWithText(found, "申请独家", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AddSoleActivity sole = host.runUntil(AddSoleActivity.class, 5000);
        assertTrue(host.describe(), host.texts().contains("房产证（0）"));

        ((View) view(sole, "tvValidTime").getParent()).performClick(); // the 有效期 row
        pickDate("下一步", 2027, 0, 10);
        pickDate("完成", 2027, 0, 5);
        assertEquals("时间选择不正确", ShadowToast.getTextOfLatestToast());
        pickDate("完成", 2027, 5, 30);
        assertEquals("2027-1-10 至 2027-6-30", text(sole, "tvValidTime"));
    }

    /** Sets the date dialog shown and presses its button (the text it shows). */
    private void pickDate(String button, int year, int month, int day) {
        host.run(200);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(host.describe(), shown instanceof DatePickerDialog && shown.isShowing());
        DatePickerDialog dialog = (DatePickerDialog) shown;
        dialog.getDatePicker().updateDate(year, month, day);
        assertEquals(button, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
    }

    /** A photo taken for a house joins its pictures, though the upload screen is recreated while the camera is open. */
    @Test
    public void photoTakenJoinsThePicturesOfTheRecreatedUploadScreen() throws IOException {
        HouseEditPicture upload = openUpload();
        Intent camera = takePhoto(upload);
        upload.recreate();
        host.run(1000);
        upload = (HouseEditPicture) host.current();
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        host.run(2000);
        assertEquals(1, ((AdapterView<?>) view(upload, "gvPicture")).getCount());
    }

    /** A photo taken for a house is uploaded under the upload's dialog. */
    @Test
    public void photoTakenIsUploadedUnderTheUploadDialog() throws IOException {
        HouseEditPicture upload = openUpload();
        shadowOf(upload).receiveResult(takePhoto(upload), Activity.RESULT_OK, null);
        host.run(2000);
        boolean shown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView tip = (TextView) d.findViewById(com.android.qfangjoin.R.id.tvLoad);
            shown |= tip != null && "正在上传图片...".equals(tip.getText().toString());
        }
        assertTrue(shown);
    }

    /** 拍照 with no storage mounted opens no camera and says so. */
    @Test
    public void cameraWithoutStorageSaysSo() {
        HouseEditPicture upload = openUpload();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(upload, "llCamera");
        assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
    }

    /** A camera that returns without writing its photo ends the processing dialog with a tip. */
    @Test
    public void photoNotWrittenEndsTheProcessingDialog() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone, no file decodes to no bitmap
        HouseEditPicture upload = openUpload();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(upload, "llCamera");
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        host.run(2000);
        assertEquals("图片处理失败", ShadowToast.getTextOfLatestToast());
        assertFalse(requestDialogShowing());
    }

    /** An album picture gone from the phone by the time it is uploaded ends the upload dialog. */
    @Test
    public void goneAlbumPictureEndsTheUploadDialog() {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        HouseEditPicture upload = openUpload();
        click(upload, "llAlbum");
        PhotoPickerActivity picker = host.runUntil(PhotoPickerActivity.class, 5000);
        File gone = new File(System.getProperty("java.io.tmpdir"), "gone.jpg");
        ArrayList<LocalFile> chosen = new ArrayList<LocalFile>();
        chosen.add(new LocalFile(gone.toURI().toString(), gone.getPath(), gone.getName(), gone.getParent()));
        picker.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Extras.INTENT_EXTRA_IMAGES, chosen));
        picker.finish();
        host.runUntil(HouseEditPicture.class, 5000);
        host.run(1000);
        assertFalse(requestDialogShowing());
    }

    /** Whether a request dialog (its tip in tvLoad) is still shown. */
    private static boolean requestDialogShowing() {
        boolean showing = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            showing |= d.isShowing() && d.findViewById(com.android.qfangjoin.R.id.tvLoad) != null;
        }
        return showing;
    }

    private HouseEditPicture openUpload() {
        HouseDetail detail = openDetail(houseList("rl_sale"), "A座 1201");
        click(detail, "btnMore");
        host.run(500);
        view(detail, "llTopOperate").findViewWithTag("UPLOADPIC").performClick();
        HouseEditPicture upload = host.runUntil(HouseEditPicture.class, 5000);
        host.run(1000);
        return upload;
    }

    /** Takes a photo on the upload screen: returns the camera's request, its photo written. */
    private Intent takePhoto(HouseEditPicture upload) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(upload, "llCamera");
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return camera;
    }
}
