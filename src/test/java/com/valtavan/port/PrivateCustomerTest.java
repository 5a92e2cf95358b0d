package com.valtavan.port;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.valtavan.port.activity.ChooseRequestActivity;
import com.valtavan.port.activity.PortMainActivity;
import com.valtavan.port.activity.RemindActivity;
import com.valtavan.port.activity.SikeAddActivity;
import com.valtavan.port.activity.SikeInfoActivity;
import com.valtavan.port.activity.SikeManager;
import com.valtavan.port.model.GuestRemind;
import com.valtavan.port.util.RemindUtil;
import com.valtavan.service.RemindReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job "private customers": a customer added shows in the list, and its reminder fires at its time. */
public class PrivateCustomerTest extends PortScreens {

    @Test
    public void customerAddedShowsInTheListAndItsReminderFires() {
        PortMainActivity main = loginPort();
        click(main, "rl_customer");
        SikeManager manager = host.runUntil(SikeManager.class, 5000);
        click(manager, "btnSubmit");
        SikeAddActivity add = host.runUntil(SikeAddActivity.class, 5000);
        type(add, "inputName", "孙丽");
        type(add, "inputPhone", "13912345678");
        click(add, "request");
        ChooseRequestActivity request = host.runUntil(ChooseRequestActivity.class, 5000);
        host.run(1000);
        clickRow((ListView) view(request, "listView1"), "求购");
        host.runUntil(SikeAddActivity.class, 5000);
        click(add, "btnSubmit");
        host.runUntil(SikeManager.class, 8000);
        host.run(1500);
        ListView list = (ListView) view(manager, "listView1");
        assertTrue(listShows(list, "孙丽"));

        clickRow(list, "孙丽");
        SikeInfoActivity info = host.runUntil(SikeInfoActivity.class, 5000);
        host.run(1000);
        click(info, "remindView");
        RemindActivity remind = host.runUntil(RemindActivity.class, 5000);
        long at = System.currentTimeMillis() + 120000;
        type(remind, "etRemindContent", "约看香蜜湖一号");
        type(remind, "etRemindTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(at)));
        click(remind, "btnSubmit");
        host.runUntil(SikeInfoActivity.class, 5000);
        assertEquals("约看香蜜湖一号", text(info, "tv_remindcontent"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.application().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(at / 60000 * 60000, alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new RemindReceiver().onReceive(host.application(), fired);
        NotificationManager notices = (NotificationManager) host.application().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notices).size());
    }

    @Test
    public void eachReminderNoticeOpensItsOwnCustomer() {
        loginPort();
        Context app = host.application();
        long at = System.currentTimeMillis() + 120000;
        RemindUtil.addRemind(app, new GuestRemind("101", "孙丽", "约看香蜜湖一号", at));
        RemindUtil.addRemind(app, new GuestRemind("102", "周强", "签约", at));
        for (String pid : new String[]{"101", "102"}) {
            new RemindReceiver().onReceive(app, new Intent(RemindReceiver.ACTION_SEND).putExtra("pid", pid));
        }
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(notices).size());
        Intent opens = shadowOf(shadowOf(notices).getNotification(101).contentIntent).getSavedIntent();
        assertEquals("101", opens.getStringExtra("guestId"));
    }
}
