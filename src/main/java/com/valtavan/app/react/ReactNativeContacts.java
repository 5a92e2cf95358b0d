package com.valtavan.app.react;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Arrays;
import java.util.List;

/**
 * RN 页面读取手机通讯录 (报备时选择客户): Contacts.getAll
 */
public class ReactNativeContacts implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new ContactsModule(reactContext));
    }

    public static class ContactsModule extends ReactContextBaseJavaModule {

        public ContactsModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            return "Contacts";
        }

        /**
         * 回调 (error, contacts): contacts 为 [{name, phone}], 读取失败时 error 为原因
         */
        @ReactMethod
        public void getAll(Callback callback) {
            ContentResolver resolver = getReactApplicationContext().getContentResolver();
            Cursor cursor = null;
            try {
                cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                WritableArray contacts = Arguments.createArray();
                while (cursor != null && cursor.moveToNext()) {
                    WritableMap contact = Arguments.createMap();
                    contact.putString("name", cursor.getString(0));
                    contact.putString("phone", cursor.getString(1));
                    contacts.pushMap(contact);
                }
                callback.invoke(null, contacts);
            } catch (RuntimeException e) {
                callback.invoke(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
