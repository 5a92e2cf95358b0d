package com.valtavan.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.valtavan.app.base.PKTLaucherActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.ERPMainActivity;

import org.junit.Test;

import java.util.List;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "push": a push message handed to the app's receiver shows a notification; its click opens
 * the screen the message names (the app's start, or the page of a pushed link).
 */
public class PushTest extends AppTest {

    @Test
    public void pushMessageShowsANotificationWhoseClickOpensTheMainScreen() throws Exception {
        ERPMainActivity main = login("13800000001", "123456", ERPMainActivity.class);
        new MyPushMessageReceiver().onMessage(host.application(), "福田花园有新房源", null);
        new MyPushMessageReceiver().onMessage(host.application(), "内部测试@test", null);

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        PendingIntent click = shown.get(0).contentIntent;
        assertEquals(PKTLaucherActivity.class.getName(), shadowOf(click).getSavedIntent().getComponent().getClassName());
        click.send();
        Activity target = main;
        for (long end = System.currentTimeMillis() + 10000; target == main && System.currentTimeMillis() < end; ) {
            target = host.run(100);
        }
        assertTrue(host.describe(), target instanceof ERPMainActivity);
        assertNotSame(main, target);
    }

    /** A clicked push that carries a link opens it in the app's web page screen. */
    @Test
    public void clickedPushWithALinkOpensIt() {
        login("13800000001", "123456", ERPMainActivity.class);
        String url = "http://" + server.address() + "/notice/1.html";
        new MyPushMessageReceiver().onNotificationClicked(host.application(), "通知", "新规", "{\"URL\":\"" + url + "\"}");
        Activity web = host.run(1000);
        assertEquals("com.valtavan.app.activity.CommonWebActivity", web.getClass().getName());
        assertEquals(url, web.getIntent().getStringExtra(Extras.STRING_KEY));
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) host.application().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
