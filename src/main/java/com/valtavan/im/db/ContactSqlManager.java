package com.valtavan.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.valtavan.common.util.Utils;
import com.valtavan.erp.model.VoipInfo;
import com.valtavan.im.model.ECContacts;
import com.valtavan.im.util.LogUtil;

/**
 * 联系人表 contacts：聊天对象的昵称、头像、位置，以及是否已添加为客户。
 */
public class ContactSqlManager extends AbstractSQLManager {

    private static ContactSqlManager instance = null;

    private ContactSqlManager() {
    }

    public static ContactSqlManager getInstance() {
        if (instance == null) {
            instance = new ContactSqlManager();
        }
        return instance;
    }

    public static boolean insertVoipInfo(VoipInfo voipInfo) {
        return insertVoipInfo(voipInfo, false);
    }

    /**
     * 保存聊天对象的信息。只写有内容的字段：空的名字、手机、头像、用户 id，不大于 0 的经纬度
     * 不会覆盖已保存的值；添加客户标记只会被置上（收到的消息资料不会清掉它）。
     *
     * @param blUpate 为 true 时已存在的记录不更新
     * @return 是否写入或记录已存在
     */
    public static boolean insertVoipInfo(VoipInfo voipInfo, boolean blUpate) {
        if (voipInfo == null || TextUtils.isEmpty(voipInfo.getVoipId())) {
            return false;
        }
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(voipInfo.getName())) {
            values.put(ContactsColumn.USERNAME, voipInfo.getName());
        }
        if (!TextUtils.isEmpty(voipInfo.getPhone())) {
            values.put(ContactsColumn.PHONE, voipInfo.getPhone());
        }
        if (!TextUtils.isEmpty(voipInfo.getPicurl())) {
            values.put(ContactsColumn.HEAD_URL, voipInfo.getPicurl());
        }
        if (!TextUtils.isEmpty(voipInfo.getUserid())) {
            values.put(ContactsColumn.USER_ID, voipInfo.getUserid());
        }
        if (voipInfo.getLatitude() > 0) {
            values.put(ContactsColumn.LATITUDE, voipInfo.getLatitude());
        }
        if (voipInfo.getLongitude() > 0) {
            values.put(ContactsColumn.LONGITUDE, voipInfo.getLongitude());
        }
        if (voipInfo.getIsAddServer() > 0) {
            values.put(ContactsColumn.IS_ADD_SERVER, voipInfo.getIsAddServer());
        }
        try {
            String[] whereArgs = new String[]{voipInfo.getVoipId()};
            if (getContact(voipInfo.getVoipId()) != null) {
                if (!blUpate && values.size() > 0) {
                    getInstance().sqliteDB().update("contacts", values, ContactsColumn.CONTACT_ID + "=?", whereArgs);
                }
                return true;
            }
            values.put(ContactsColumn.CONTACT_ID, voipInfo.getVoipId());
            return getInstance().sqliteDB().insert("contacts", null, values) != -1;
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
            return false;
        }
    }

    /**
     * @return 联系人，没有记录时为 null
     */
    public static ECContacts getContact(String contactId) {
        if (TextUtils.isEmpty(contactId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getInstance().sqliteDB().query("contacts", null, ContactsColumn.CONTACT_ID + "=?",
                    new String[]{contactId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ECContacts contacts = new ECContacts(contactId);
                contacts.setNickname(cursor.getString(cursor.getColumnIndex(ContactsColumn.USERNAME)));
                contacts.setPhone(cursor.getString(cursor.getColumnIndex(ContactsColumn.PHONE)));
                contacts.setHeadUrl(cursor.getString(cursor.getColumnIndex(ContactsColumn.HEAD_URL)));
                contacts.setContactUserId(cursor.getString(cursor.getColumnIndex(ContactsColumn.USER_ID)));
                contacts.setLititude(cursor.getDouble(cursor.getColumnIndex(ContactsColumn.LATITUDE)));
                contacts.setLongitude(cursor.getDouble(cursor.getColumnIndex(ContactsColumn.LONGITUDE)));
                return contacts;
            }
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @return 保存的昵称；没有记录时为 null
     */
    public static String isExistsVoipId(String voipId) {
        ECContacts contacts = getContact(voipId);
        return contacts == null ? null : contacts.getNickname();
    }

    /**
     * 是否已添加为客户；没有记录时为 false。
     */
    public static boolean isAddCustomer(String voipId) {
        if (TextUtils.isEmpty(voipId)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = getInstance().sqliteDB().query("contacts", new String[]{ContactsColumn.IS_ADD_SERVER},
                    ContactsColumn.CONTACT_ID + "=?", new String[]{voipId}, null, null, null);
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 显示用的昵称：有昵称用昵称，否则用手机号，都没有时为 "用户" 加账号的哈希（与聊天界面标题一致）。
     */
    public static String genChatNick(String contactId, String phone, String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        }
        return "用户" + Utils.genHashCode(contactId);
    }

    public static void reset() {
        getInstance().release();
    }

    @Override
    protected void release() {
        super.release();
        instance = null;
    }
}
