package com.valtavan.xinpantong.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索历史等小列表的本地缓存: 每个 key 一个列表 (JSON), 最新的在最前, 最多 MAX_COUNT 条.
 */
public class Cachemanager {

	public static final String CACHE_FILE = "xpt_cache";
	public static final int MAX_COUNT = 10;

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * 把 object 放到 key 对应列表的最前面; 列表中相同的条目 (JSON 相同) 先移除
	 *
	 * @param listType 列表的类型, 如 LinkedList&lt;LouPanInfo&gt;
	 */
	@SuppressWarnings("unchecked")
	public static <T> void saveObject(Context context, T object, Type listType, String key) {
		Gson gson = new Gson();
		List<T> list = (List<T>) getObjects(context, listType, key);
		if (list == null) {
			list = new LinkedList<T>();
		}
		String json = gson.toJson(object);
		Iterator<T> iterator = list.iterator();
		while (iterator.hasNext()) {
			if (json.equals(gson.toJson(iterator.next()))) {
				iterator.remove();
			}
		}
		list.add(0, object);
		while (list.size() > MAX_COUNT) {
			list.remove(list.size() - 1);
		}
		prefs(context).edit().putString(key, gson.toJson(list, listType)).apply();
	}

	/**
	 * key 对应的列表, 没有缓存或无法解析时为 null
	 */
	public static Object getObjects(Context context, Type listType, String key) {
		String json = prefs(context).getString(key, null);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, listType);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void clearCache(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}

	/**
	 * 清除全部缓存
	 */
	public static void clearAll(Context context) {
		prefs(context).edit().clear().apply();
	}
}
