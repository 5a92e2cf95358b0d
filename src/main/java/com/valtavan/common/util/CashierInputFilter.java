package com.valtavan.common.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Restricts input to an amount: digits and one point, at most maxPointLength decimals, and no
 * value above maxValue. Returning "" drops the typed text.
 */
public class CashierInputFilter implements InputFilter {
	private double maxValue;
	private int maxPointLength;
	Pattern mPattern;
	private static final String POINTER = ".";
	private static final String ZERO = "0";
	
	public CashierInputFilter(int maxPointLength, double maxValue){
		this.maxPointLength = maxPointLength;
		this.maxValue = maxValue;
		// 数字字符和小数点正则（可为空）
		mPattern=Pattern.compile("([0-9]|\\.)*");
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String sourceText = source.toString();
		String destText = dest.toString();
		if(TextUtils.isEmpty(sourceText)){
			return "";
		}else{
			Matcher matcher = mPattern.matcher(source);
			if(destText.contains(POINTER)){
				// 目标字串中已经包含小数点
				if(!matcher.matches()){
					// 用户输入非数字、非小数点
					return "";
				}else{
					// 用户输入的是数字或者小数点
					if(POINTER.equals(source.toString())){
						// 用户输入的是小数点
						return "";
					}else{
						// 用户输入的是数字
						int index = destText.indexOf(POINTER);
						// Decimals up to the end of the typed text. With dest "12.34", the point
						// at 2 and one digit typed at 5, length is 3 and exceeds a
						// maxPointLength of 2.
						int length = dstart - index - 1 + sourceText.length();
						if(length > maxPointLength){
							// 超过小数点精度，直接丢弃
							return dest.subSequence(dstart, dend);
						}
					}
				}
			}else{
				// 目标字串不包含小数点
				if(!matcher.matches()){
					// 用户输入非数字、非小数点
					return "";
				}else{
					// 用户输入数字或者小数点
					if(POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)){
						// 用户第一个输入小数点，直接丢弃
						return "";
					}else if(!POINTER.equals(source.toString()) && ZERO.equals(destText)){
						// 已输入0时再输入数字，直接丢弃
						return "";
					}
				}
			}
			// 验证是否超过金额最大值
			String resultText = destText.substring(0, dstart) + sourceText + destText.substring(dend);
			double sumText;
			try {
				sumText = Double.parseDouble(resultText);
			} catch (NumberFormatException e) {
				return dest.subSequence(dstart, dend);
			}
			// The value checked is dest with the typed text in place: "99" then "9" at the end
			// gives 999, which is refused when maxValue is 100.
			if(sumText > maxValue) {
				// 超过金额最大值，直接丢弃
				return dest.subSequence(dstart, dend);
			}
			// Accepted: the typed text replaces any selected text.
			return null;
		}
	}
}
