package com.valtavan.erp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import host.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job "complaints and appeals", and the rules its forms rest on. */
public class ComplaintTest extends ReportScreens {

    /** Nothing in the app opens the complaints screen: it is started as its fragments' host. */
    private ComplainAccusationActivity openComplaints(String phone) {
        login(phone, "123456", ERPMainActivity.class);
        host.start(new Intent(host.application(), ComplainAccusationActivity.class));
        ComplainAccusationActivity hub = host.runUntil(ComplainAccusationActivity.class, 5000);
        host.run(1000);
        return hub;
    }

    private AddComplainActivity startComplaint(String type) {
        click(openComplaints("13800000001"), "btn_input_complain");
        AddComplainActivity add = host.runUntil(AddComplainActivity.class, 5000);
        click(add, "tv_complain_type");
        chooseInDialog(type);
        return add;
    }

    private static void openFirst(View parent, String list) {
        int id = parent.getResources().getIdentifier(list, "id", parent.getContext().getPackageName());
        ((RecyclerView) parent.findViewById(id)).findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** The list of the complaints tab showing now (both tabs use the same layout). */
    private static View shownTab(ComplainAccusationActivity hub) {
        for (android.support.v4.app.Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f.getView();
            }
        }
        throw new AssertionError("no complaints tab shows");
    }

    @Test
    public void aComplaintWithAPhotoShowsInMyComplaintsAndDetailAndItsAppealIsKept() throws Exception {
        AddComplainActivity add = startComplaint("房源无效");
        click(add, "tv_complain_reason");
        host.run(1000);
        chooseInDialog("房源已售");
        type(add, "et_house_id", "H1001");
        click(add, "tv_complain_person");
        host.run(1000);
        chooseInDialog("王强（福田一店）");
        // a photo from the gallery: the plus tile, then the popup's gallery entry
        shadowOf(host.application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openFirst(add.getWindow().getDecorView(), "snpl_photos");
        ViewGroup items = (ViewGroup) add.popupEvidentPic.getContentView().findViewById(R.id.popup_item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("从相册选择".equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
        File photo = new File(host.application().getFilesDir(), "evidence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.run(3000);
        click(add, "btn_submit");
        ComplainAccusationActivity hub = host.runUntil(ComplainAccusationActivity.class, 5000);
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("翠海花园 1栋 101"));
        openFirst(shownTab(hub), "mRecyclerView");
        ComplaintDetailActivity detail = host.runUntil(ComplaintDetailActivity.class, 5000);
        host.run(1000);
        assertEquals("房源无效 - 房源已售", text(detail, "tv_complaint_type_desc"));
        assertEquals(1, ((ViewGroup) view(detail, "ll_complaint_images")).getChildCount());

        // 王强, the broker complained about, appeals from his list of complaints against him
        host.application().getSharedPreferences("prefs", 0).edit().clear().commit();
        host = new AndroidHost();
        hub = openComplaints("13800000003");
        click(hub, "tv_other_complain");
        host.run(1500);
        openFirst(shownTab(hub), "mRecyclerView");
        detail = host.runUntil(ComplaintDetailActivity.class, 5000);
        host.run(1000);
        click(detail, "btn_appeal");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_appeal_content)).setText("房源仍在售，业主可作证");
        dialog.findViewById(R.id.btn_appeal).performClick();
        host.run(1500);
        assertEquals("待受理", text(detail, "tv_appeal_state_name"));
        assertEquals(View.GONE, view(detail, "btn_appeal").getVisibility());
    }

    @Test
    public void aComplaintWithoutReasonIsRefusedWithTheFormsMessage() {
        AddComplainActivity add = startComplaint("钥匙");
        click(add, "btn_submit");
        assertEquals("请填写投诉原因", toast());
        // the house complaint of the house detail: its reason is required too
        host.start(new Intent(host.application(), ComplainActivity.class));
        ComplainActivity complain = host.runUntil(ComplainActivity.class, 5000);
        click(complain, "btnSubmit");
        assertEquals("请输入投诉原因", toast());
    }
}
