package com.valtavan.xinpantong;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valtavan.app.base.LoginActivity;
import com.valtavan.common.network.RequestManager;
import com.valtavan.xinpantong.ui.activity.FeedbackActivity;
import com.valtavan.xinpantong.ui.activity.ForgottenPasswordActivity;
import com.valtavan.xinpantong.ui.activity.SetNewPasswordActivity;
import com.valtavan.xinpantong.ui.activity.SettingFragmentActivity;
import com.valtavan.xinpantong.ui.view.setting.RowView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job "messages and settings": feedback typed on the settings' feedback page is kept by the server. */
public class SettingsTest extends NewHomeScreens {

    @Test
    public void feedbackTypedIsKeptByTheServer() throws Exception {
        loginNewHomes();
        SettingFragmentActivity settings = (SettingFragmentActivity) host.start(
                new Intent(host.application(), SettingFragmentActivity.class));
        clickRow(settings.getWindow().getDecorView(), "意见反馈");
        FeedbackActivity feedback = host.runUntil(FeedbackActivity.class, 5000);
        assertFalse(view(feedback, "feedback_submit_bt").isEnabled());
        type(feedback, "feedback_coutent_et", "希望增加地铁线路筛选");
        click(feedback, "feedback_submit_bt");
        host.runUntil(SettingFragmentActivity.class, 5000);

        Field f = BackendServer.class.getDeclaredField("store");
        f.setAccessible(true);
        boolean kept = false;
        for (JsonObject row : ((Store) f.get(server)).table("xpt_feedback").all()) {
            kept |= row.get("content").getAsString().equals("希望增加地铁线路筛选");
        }
        assertTrue(kept);
    }

    /** The new password set after the phone's code is sent to the server, and in no request's URL; the login screen then opens for it. */
    @Test
    public void newPasswordIsSetAndNotSentInTheUrl() {
        loginNewHomes();
        final List<String> urls = new ArrayList<>();
        RequestManager.getRequestQueue().addRequestFinishedListener(request -> urls.add(request.getUrl()));
        ForgottenPasswordActivity forgotten = (ForgottenPasswordActivity) host.start(
                new Intent(host.application(), ForgottenPasswordActivity.class));
        type(forgotten, "forgottenpassword_phonenumber", PHONE);
        click(forgotten, "get_verification_code_bt");
        host.run(1000);
        type(forgotten, "forgottenpassword_verifycode", server.lastValidateCode(PHONE));
        click(forgotten, "forgetten_next_bt");
        SetNewPasswordActivity set = host.runUntil(SetNewPasswordActivity.class, 5000);
        type(set, "newpassword_et", "123456");
        type(set, "confirm_newpassword_et", "123456");
        click(set, "submit_bt");
        host.run(1000);
        assertEquals("找回密码成功,请使用新密码登录", ShadowToast.getTextOfLatestToast());
        assertFalse(urls.toString(), urls.toString().contains("123456"));
        host.runUntil(LoginActivity.class, 5000);
    }

    /** Clicks the settings row that shows the title. */
    private static void clickRow(View v, String title) {
        RowView row = findRow(v, title, null);
        if (row == null) {
            throw new AssertionError("no row " + title);
        }
        row.performClick();
    }

    private static RowView findRow(View v, String title, RowView inRow) {
        RowView row = v instanceof RowView ? (RowView) v : inRow;
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
            return row;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RowView found = findRow(((ViewGroup) v).getChildAt(i), title, row);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
