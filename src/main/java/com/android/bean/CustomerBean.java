/*
 * Holds one customer lead: contact details, need, area, intended price and floor-area ranges,
 * layout and property type. It also turns those raw fields into display strings. Each format
 * method builds its text in a StringBuffer and returns an empty string when the relevant field is
 * missing or zero. Price formatting picks its unit and cap from intentionType: "BUY" means a
 * purchase in 万, and any other value a rental in 元.
 */
package com.android.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 客源对象
 *
 */
public class CustomerBean implements Serializable {

	private static final long serialVersionUID = 8648526483440579238L;
	/**
	 * id
	 */
	private String id;
	/**
	 * 客源姓名
	 */
	private String name;
	/**
	 * 客户电话
	 */
	private String cell;
	/**
	 * 客户需要描述
	 */
	private String need;
	/**
	 * 最新跟进时间
	 */
	private String lastUpdateTime;
	/**
	 * 母账号
	 */
	private String tel;
	/**
	 * 经纪人id
	 */
	private String customerSourceId;
	/**
	 * 意向类型
	 */
	private String intentionType;
	/**
	 * 客源类型
	 */
	private String type;
	/**
	 * qcode
	 */
	private String qtalkAccount;
	/**
	 * 区域
	 */
	private String areaName;
	/**
	 * 板块
	 */
	private String subArea;
	/**
	 * 业主来源/客户来源
	 */
	private String customerSource;
	/**
	 * 客源用户类型
	 */
	private String customerUserType;
	/**
	 * 客源房源类型
	 */
	private String layout;
	/**
	 * 户型的中文描述
	 */
	private String layoutStr;
	/**
	 * 房源类型
	 */
	private String propertyType;
	/**
	 * 房源类型的中文描述
	 */
	private String propertyTypeStr;
	/**
	 * 最高意向值
	 */
	private double priceTo;
	/**
	 * 最低意向值
	 */
	private double priceFrom;
	/**
	 * 最小面积
	 */
	private int areaFrom;
	/**
	 * 最大面积
	 */
	private int areaTo;
	/**
	 * 联系人id
	 */
	private String contactId;

	public String getFormatDistrict() {
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(areaName)) {
			sb.append(areaName);
		}
		if (!TextUtils.isEmpty(subArea)) {
			// Example: areaName "A" and subArea "B" give "A B"; with no areaName the result starts
			// with the space, " B".
			sb.append(" ").append(subArea);
		}
		return sb.toString();
	}

	public String getFormatPrice() {
		StringBuffer sb = new StringBuffer();
		// A priceTo of zero or less means no price range, giving an empty string even if priceFrom
		// is set.
		if(priceTo > 0){
			if("BUY".equals(intentionType)){
				// Purchase example: priceFrom 200 and priceTo 350.5 give "200-350.5万". A priceTo
				// of 1500 or more gives "1500万以上" and ignores priceFrom.
				if(priceTo >= 1500){
					sb.append("1500万以上");
					return sb.toString();
				}
				// The "#.#" pattern keeps at most one decimal and drops a trailing .0, so 300.0
				// prints as "300".
				sb.append(new DecimalFormat("#.#").format(priceFrom)).append("-").append(new DecimalFormat("#.#").format(priceTo));
				sb.append("万");
			}else{
				// Rental example: priceFrom 3000 and priceTo 5000 give "3000-5000元". A priceTo of
				// 15000 or more gives "15000元以上".
				if(priceTo >= 15000){
					sb.append("15000元以上");
					return sb.toString();
				}
				sb.append(new DecimalFormat("#.#").format(priceFrom)).append("-").append(new DecimalFormat("#.#").format(priceTo));
				sb.append("元");
			}

		}
		return sb.toString();
	}

	public String getFormatArea(){
		StringBuffer sb = new StringBuffer();
		if(areaTo > 0){
			// Example: areaFrom 80 and areaTo 120 give "80-120平米". An areaTo of 500 or more gives
			// "500平米以上", and an areaTo of 0 gives an empty string.
			if(areaTo >= 500){
				sb.append("500平米以上");
				return sb.toString();
			}
			sb.append(areaFrom).append("-").append(areaTo).append("平米");
		}
		return sb.toString();
	}

	public String getFormatHouseFormat(){
		StringBuffer sb = new StringBuffer();
		if(!TextUtils.isEmpty(propertyTypeStr)){
			sb.append(propertyTypeStr);
		}
		if(!TextUtils.isEmpty(layoutStr)){
			// Example: propertyTypeStr "A" and layoutStr "B" give "A:B"; with only a layout the
			// colon still leads, ":B".
			sb.append(":").append(layoutStr);
		}
		return sb.toString();
	}

	public String getFormatIntentionType(){
		// Returns null rather than an empty string when no intention is set, unlike the other
		// format methods. Any non-empty value other than "BUY" is shown as renting.
		if(TextUtils.isEmpty(intentionType)){
			return null;
		}
		return "BUY".equals(intentionType) ? "买房" : "租房";
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCell() {
		return cell;
	}

	public String getNeed() {
		return need;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getTel() {
		return tel;
	}

	public String getCustomerSourceId() {
		return customerSourceId;
	}

	public String getIntentionType() {
		return intentionType;
	}

	public String getType() {
		return type;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getSubArea() {
		return subArea;
	}
	public String getCustomerSource() {
		return customerSource;
	}

	public void setCustomerSource(String customerSource) {
		this.customerSource = customerSource;
	}

	public String getCustomerUserType() {
		return customerUserType;
	}

	public String getLayout() {
		return layout;
	}

	public String getContactId() {
		return contactId;
	}

	public String getQtalkAccount() {
		return qtalkAccount;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getLayoutStr() {
		return layoutStr;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public double getPriceTo() {
		return priceTo;
	}

	public void setPriceTo(double priceTo) {
		this.priceTo = priceTo;
	}

	public double getPriceFrom() {
		return priceFrom;
	}

	public void setPriceFrom(double priceFrom) {
		this.priceFrom = priceFrom;
	}

	public int getAreaFrom() {
		return areaFrom;
	}

	public void setAreaFrom(int areaFrom) {
		this.areaFrom = areaFrom;
	}

	public int getAreaTo() {
		return areaTo;
	}

	public void setAreaTo(int areaTo) {
		this.areaTo = areaTo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCell(String cell) {
		this.cell = cell;
	}

	public void setNeed(String need) {
		this.need = need;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setIntentionType(String intentionType) {
		this.intentionType = intentionType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPropertyTypeStr() {
		return propertyTypeStr;
	}
}
