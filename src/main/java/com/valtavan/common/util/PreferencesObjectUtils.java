package com.valtavan.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把对象序列化后存入SharedPreferences: the object (Serializable) is written with Java
 * serialization and kept as Base64 text in the preference file "object_prefs".
 */
public class PreferencesObjectUtils {

    private static final String FILE_NAME = "object_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the object under key; null removes the key.
     */
    public static void setObject(Context context, String key, Object object) {
        if (object == null) {
            prefs(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            MyLogger.getLogger().error(e);
        }
    }

    /**
     * @return the object stored under key, defaultValue when none is stored or it can't be read
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(Context context, String key, T defaultValue) {
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return defaultValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                return (T) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            MyLogger.getLogger().error(e);
            return defaultValue;
        }
    }
}
