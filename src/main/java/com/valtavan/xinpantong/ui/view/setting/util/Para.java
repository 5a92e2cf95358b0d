package com.valtavan.xinpantong.ui.view.setting.util;

/**
 * A named value shown by a setting row: key is its name (also its preference key), value what the
 * row shows or toggles.
 */
public class Para<T> {

	public final String key;
	public T value;

	public Para(String key, T value) {
		this.key = key;
		this.value = value;
	}
}
