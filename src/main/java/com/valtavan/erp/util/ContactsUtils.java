package com.valtavan.erp.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.valtavan.port.model.CallRecords;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The phone's call log (CallLogFragment): the calls, newest first, and their numbers joined for
 * the server's match of private customers.
 */
public class ContactsUtils {

    /** The calls of the phone's call log, newest first (needs READ_CALL_LOG). */
    public static List<CallRecords> getCallRecords(Context context) {
        List<CallRecords> records = new ArrayList<CallRecords>();
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE},
                null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return records;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            while (cursor.moveToNext()) {
                CallRecords record = new CallRecords();
                String name = cursor.getString(0);
                record.setContactsName(name);
                record.setName(TextUtils.isEmpty(name) ? cursor.getString(1) : name);
                record.setPhoneNumber(cursor.getString(1));
                record.setDate(cursor.getLong(2));
                record.setCallDate(format.format(new Date(cursor.getLong(2))));
                record.setType(cursor.getInt(3));
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /** The numbers of the calls joined with ",", e.g. "13800000001,13800000002". */
    public static String getContactsPhone(List<CallRecords> records) {
        StringBuilder phones = new StringBuilder();
        for (CallRecords record : records) {
            if (phones.length() > 0) {
                phones.append(",");
            }
            phones.append(record.getPhoneNumber());
        }
        return phones.toString();
    }
}
