/*
 * Schedules and cancels wake-up alarms that broadcast a given intent, and stores, reads and
 * deletes GuestRemind rows. The two alarm methods must get a matching intent and request code,
 * because cancelAlarm rebuilds the PendingIntent instead of keeping it. Each database method
 * borrows the OrmLite helper from OpenHelperManager, runs one DAO call and releases the helper in
 * finally. Any exception is printed and turned into false or null.
 */
package com.valtavan.port.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.valtavan.db.OrmLiteDatabaseHelper;
import com.valtavan.port.model.GuestRemind;

import java.util.Date;

public class RemindUtil {
    public static void setAlarm(Context Hcontext, Intent mIntent, int pid, Date mDate) {
        // mIntent和pid需要与取消Alarm的mIntent和pid对应才能取消成功
        // 当有多个Alarm的时候，pid要保证唯一

        PendingIntent sender = PendingIntent.getBroadcast(Hcontext, pid, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) (Hcontext.getSystemService(Context.ALARM_SERVICE));

        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. Setting again with the
        // same pid and an equal intent replaces the earlier alarm instead of adding a second one.
        am.set(AlarmManager.RTC_WAKEUP, mDate.getTime(), sender);
    }

    public static void cancelAlarm(Context Hcontext, Intent mIntent, int pid) {
        // Android matches PendingIntents by request code and Intent.filterEquals, which ignores
        // extras. An intent that differs only in extras therefore still cancels the alarm.
        PendingIntent sender = PendingIntent.getBroadcast(Hcontext, pid, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) (Hcontext.getSystemService(Context.ALARM_SERVICE));

        am.cancel(sender);
    }

    public static boolean addRemind(Context Hcontext, GuestRemind guestRemind) {
        OrmLiteDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = OpenHelperManager.getHelper(Hcontext, OrmLiteDatabaseHelper.class);
            Dao<GuestRemind, String> guestRemindDao = databaseHelper.getGuestRemindDao();
            // createOrUpdate inserts a new row or overwrites the row with the same id, so adding
            // an existing reminder twice leaves a single row.
            guestRemindDao.createOrUpdate(guestRemind);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // releaseHelper runs only after getHelper succeeded, which keeps OpenHelperManager's
            // use count balanced.
            if (databaseHelper != null) {
                OpenHelperManager.releaseHelper();
            }
        }
        return true;
    }

    public static GuestRemind queryForId(Context Hcontext, String fid) {
        GuestRemind remind = null;
        OrmLiteDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = OpenHelperManager.getHelper(Hcontext, OrmLiteDatabaseHelper.class);
            Dao<GuestRemind, String> guestRemindDao = databaseHelper.getGuestRemindDao();
            // queryForId returns null when no row matches, the same value returned on failure, so
            // callers cannot tell the two apart.
            remind = guestRemindDao.queryForId(fid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (databaseHelper != null) {
                OpenHelperManager.releaseHelper();
            }
        }
        return remind;
    }

    public static boolean removeGuestRemindById(Context Hcontext, String fid) {
        OrmLiteDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = OpenHelperManager.getHelper(Hcontext, OrmLiteDatabaseHelper.class);
            Dao<GuestRemind, String> guestRemindDao = databaseHelper.getGuestRemindDao();
            // The deleted-row count is ignored, so true is returned whether or not a row with this
            // id existed.
            guestRemindDao.deleteById(fid);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (databaseHelper != null) {
                OpenHelperManager.releaseHelper();
            }
        }
        return true;
    }
}
