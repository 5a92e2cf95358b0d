/*
 * Holds the building-list filter choices (area id, sell status, average price and property type)
 * plus a city name, and turns the set choices into a URL query string. clear resets only the four
 * filters.
 */
package com.valtavan.xinpantong.pojo;

import android.text.TextUtils;

public class LouPanFilterPara {

	private String cityName;
	private int areaId;
	private String sellStatus;
	private String avgPrice;
	private String propertyType;
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public String getSellStatus() {
		return sellStatus;
	}
	public void setSellStatus(String sellStatus) {
		this.sellStatus = sellStatus;
	}
	public String getAvgPrice() {
		return avgPrice;
	}
	public void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}
	public String getPropertyType() {
		return propertyType;
	}
	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}
	
	/**
	 * Resets the filters to the values that getUrlParaString skips, 0 and empty strings. cityName
	 * is left as it was and is never put into the query string.
	 */
	public void clear(){
		 areaId = 0;
		 sellStatus = "";
		 avgPrice = "";
		 propertyType = "";
	}
	
	/**
	 * Appends each set filter as key=value& in a fixed order, skipping an areaId of 0 and null or
	 * empty strings, then drops the trailing ampersand. For example, areaId 5 and sellStatus "1"
	 * give "areaId=5&sellStatus=1", and with nothing set the result is an empty string.
	 */
	public String getUrlParaString(){
		StringBuilder stringBuilder = new StringBuilder();
		if(areaId != 0){
			stringBuilder.append("areaId=").append(areaId).append("&");
		}
		if(!TextUtils.isEmpty(sellStatus)){
			stringBuilder.append("sellStatus=").append(sellStatus).append("&");
		}if(!TextUtils.isEmpty(avgPrice)){
			stringBuilder.append("avgPrice=").append(avgPrice).append("&");
		}if(!TextUtils.isEmpty(propertyType)){
			stringBuilder.append("propertyType=").append(propertyType).append("&");
		}
		// Any appended pair is longer than one character, so this removes the final & whenever at
		// least one filter was written.
		if(stringBuilder.length() > 1){
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
		return stringBuilder.toString();
	}
}
