package com.valtavan.xinpantong.ui.view.setting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtavan.xinpantong.ui.view.setting.annomotion.IsPara;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Keeps the values of @IsPara fields in the preferences. The value a field is declared with is the
 * default; a saved value replaces it.
 */
public class SettingsUtil {

	private static final String PREFS_NAME = "xpt_setting_para";

	/** Loads the saved values of all @IsPara fields of the given class. */
	public static void initPrar(Context context, Class<?> paraClass) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		for (Field field : paraClass.getDeclaredFields()) {
			if (!field.isAnnotationPresent(IsPara.class) || !Modifier.isStatic(field.getModifiers())
					|| !Para.class.isAssignableFrom(field.getType())) {
				continue;
			}
			try {
				field.setAccessible(true);
				load(sp, (Para<?>) field.get(null));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void load(SharedPreferences sp, Para<?> para) {
		if (para == null || !sp.contains(para.key)) {
			return;
		}
		Object value = para.value;
		if (value instanceof Boolean) {
			((Para<Boolean>) para).value = sp.getBoolean(para.key, (Boolean) value);
		} else if (value instanceof Integer) {
			((Para<Integer>) para).value = sp.getInt(para.key, (Integer) value);
		} else if (value instanceof Long) {
			((Para<Long>) para).value = sp.getLong(para.key, (Long) value);
		} else if (value instanceof Float) {
			((Para<Float>) para).value = sp.getFloat(para.key, (Float) value);
		} else if (value instanceof String) {
			((Para<String>) para).value = sp.getString(para.key, (String) value);
		}
	}

	/** Saves the current value of a para. */
	public static void save(Context context, Para<?> para) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		Object value = para.value;
		if (value instanceof Boolean) {
			editor.putBoolean(para.key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(para.key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(para.key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(para.key, (Float) value);
		} else if (value != null) {
			editor.putString(para.key, value.toString());
		} else {
			editor.remove(para.key);
		}
		editor.apply();
	}
}
