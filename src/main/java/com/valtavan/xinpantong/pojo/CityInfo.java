/*
 * Adds pinyin initial and full pinyin to AreaInfo; fullPinYin has a getter here but no setter.
 */
package com.valtavan.xinpantong.pojo;

public class CityInfo extends AreaInfo{
	private String firstLetter;// 拼音首字母
	private String fullPinYin;// 拼音全拼
	public String getFirstLetter() {
			return firstLetter;
	}
	public String getFullPinYin() {
		return fullPinYin;
	}
	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
	
}
