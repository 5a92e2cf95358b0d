package com.valtavan.xinpantong.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class TextHelper {

	/**
	 * null 转为空字符串
	 */
	public static String replaceNullTOEmpty(String text) {
		return text == null ? "" : text;
	}

	/**
	 * 去掉数字末尾无意义的 0 和小数点, 如 "5.0" 为 "5", "2.50" 为 "2.5"; 不是数字时原样返回
	 */
	public static String numberWithoutPoint(String number) {
		if (TextUtils.isEmpty(number)) {
			return number;
		}
		try {
			return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return number;
		}
	}

	/**
	 * 价格取整并加单位, 如 ("12345.6", "元/㎡") 为 "12346元/㎡"; 为空或不是数字时为空字符串
	 */
	public static String formatPriceForInt(String price, String unit) {
		if (TextUtils.isEmpty(price)) {
			return "";
		}
		try {
			return new BigDecimal(price.trim()).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + unit;
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
