/*
 * Typed response carrying three lists of filter options: average price, property type and sell
 * status. Each getter puts a fresh option whose desc is "不限" at the front of a non-empty list
 * before returning it.
 */
package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.AvgPriceInfo;
import com.valtavan.xinpantong.pojo.PropertyTypeInfo;
import com.valtavan.xinpantong.pojo.SellStatusInfo;

import java.util.List;

public class FilterParasListResult extends JsonResult{
	private FilterParasInfo data;

	public FilterParasInfo getData() {
		return data;
	}

	public void setData(FilterParasInfo data) {
		this.data = data;
	}
	
	/**
	 * A non-static inner class, so creating one with new needs an enclosing FilterParasListResult.
	 */
	public class FilterParasInfo{
		private List<AvgPriceInfo> avgPrice;
		private List<PropertyTypeInfo> propertyType;
		private List<SellStatusInfo> sellStatus;
		/**
		 * When the list has entries, this call inserts a new AvgPriceInfo with desc "不限" at index
		 * 0 of the stored list, then returns that list. A null or empty list is returned
		 * unchanged. The list set here must support add, or this throws
		 * UnsupportedOperationException.
		 */
		public List<AvgPriceInfo> getAvgPrice() {
			if(avgPrice != null && avgPrice.size() > 0){
				AvgPriceInfo avgPriceInfo = new AvgPriceInfo();
				avgPriceInfo.setDesc("不限");
				avgPrice.add(0, avgPriceInfo);
			}
			return avgPrice;
		}
		public void setAvgPrice(List<AvgPriceInfo> avgPrice) {
			this.avgPrice = avgPrice;
		}
		/**
		 * Works like getAvgPrice on the property-type list, inserting a PropertyTypeInfo with desc
		 * "不限" at index 0 when the list is non-empty.
		 */
		public List<PropertyTypeInfo> getPropertyType() {
			if(propertyType != null && propertyType.size() > 0){
				PropertyTypeInfo avgPriceInfo = new PropertyTypeInfo();
				avgPriceInfo.setDesc("不限");
				propertyType.add(0, avgPriceInfo);
			}
			return propertyType;
		}
		public void setPropertyType(List<PropertyTypeInfo> propertyType) {
			this.propertyType = propertyType;
		}
		/**
		 * Works like getAvgPrice on the sell-status list, inserting a SellStatusInfo with desc
		 * "不限" at index 0 when the list is non-empty.
		 */
		public List<SellStatusInfo> getSellStatus() {
			if(sellStatus != null && sellStatus.size() > 0){
				SellStatusInfo avgPriceInfo = new SellStatusInfo();
				avgPriceInfo.setDesc("不限");
				sellStatus.add(0, avgPriceInfo);
			}
			return sellStatus;
		}
		public void setSellStatus(List<SellStatusInfo> sellStatus) {
			this.sellStatus = sellStatus;
		}
		
		
	}
}
