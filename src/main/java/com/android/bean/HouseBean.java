/*
 * Holds one property listing and turns its raw fields into display text. Only roomCode, path and
 * canPublish have setters; every other field is read-only from outside. Each getFormat method
 * builds a fresh string and returns an empty string when its source field is empty or not
 * positive. Orientation, fitment, property type and room pattern are stored as enum constant names
 * and are resolved through valueOf only when they are formatted.
 */
package com.android.bean;

import com.valtavan.erp.model.OwnerBean;

import android.text.TextUtils;

import com.android.qenum.DecorationEnum;
import com.valtavan.erp.qenum.HouseState;
import com.android.qenum.PropertyTypeSubclassEnum;
import com.valtavan.erp.qenum.RoomPatternEnum;
import com.valtavan.erp.qenum.TowardsEnum;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class HouseBean implements Serializable {
	private static final long serialVersionUID = 355327041356068184L;
	private String id;
	private String gardenName;
	private String buildingName;
	private String floorNum;
	private int bedRoom;
	private int livingRoom;
	private int bathRoom;
	private int balcony;
	private String totalFloor;
	private double buildArea;
	private String area;
	private double price;
	private double priceUnit;
	private double rent;
	private double rentUnit;
	private String roomPattern;
	private String propertyType;
	private String fitmentStandard;
	private String necessaryData;
	private String propertyState;
	private String year5;
	private String exclusive;
	private String towardname;
	private String keyNumber;
	private String buildingId;
	private String favoriteId;
	private String roomId;
	private boolean favorite;
	private ArrayList<OwnerBean> ownerList;
	private boolean callOwnerSwitch;
	private String floorId;
	/**
	 * Gson fills this field from the JSON key orgName, not from receiveorgName, so only changing
	 * the annotation value breaks the mapping.
	 */
	@SerializedName("orgName")
	private String receiveorgName;
	private String receivePerson;
	private String receivePersonId;
	private String roomNumber;
	private boolean canEditHouse;//是否能修改钥匙，归属等
	private String gardenId;
	private String roomCode;
	private String path;
	private ArrayList<String> medias;
	private boolean canPublish;//是否已经被流向相关人
	/**
	 * Joins the floor and the total floor: floorNum 5 and totalFloor 18 give 5/18层. With only
	 * totalFloor set the result starts with the slash (/18层), and with neither set it is empty.
	 */
	public String getFormatFloor(){
		StringBuffer sb=new StringBuffer();
		if(!TextUtils.isEmpty(floorNum)){
			sb.append(floorNum);
		}
		if(!TextUtils.isEmpty(totalFloor)){
			sb.append("/").append(totalFloor).append("层");
		}
		return sb.toString();
	}
	public String getFormatTowardname(){
		StringBuffer sb=new StringBuffer();
		if(!TextUtils.isEmpty(towardname)){
			// valueOf needs towardname to match a TowardsEnum constant name exactly, and any other
			// non-empty value throws IllegalArgumentException. The fitment, property type and room
			// pattern formatters follow the same rule.
			sb.append(TowardsEnum.valueOf(towardname).getName());
		}
		return sb.toString();
	}
	public String getTowardname() {
		return towardname;
	}
	public String getPropertyState() {
		return propertyState;
	}
	public int getBedRoom() {
		return bedRoom;
	}
	public int getBathRoom() {
		return bathRoom;
	}
	public int getLivingRoom() {
		return livingRoom;
	}
	public int getBalcony() {
		return balcony;
	}
	public boolean isCanEditHouse() {
		return canEditHouse;
	}
	
	public String getFormatFitmentStandard() {
		StringBuffer sb=new StringBuffer();
		if(!TextUtils.isEmpty(fitmentStandard)){
			sb.append(DecorationEnum.valueOf(fitmentStandard).getName());
		}
		return sb.toString();
	}
	public String getFormatPropertyType() {
		StringBuffer sb=new StringBuffer();
		if(!TextUtils.isEmpty(propertyType)){
			sb.append(PropertyTypeSubclassEnum.valueOf(propertyType).getDesc());
		}
		return sb.toString();
	}
	/**
	 * Puts the receiving person before the org name with one space between them, so if only the
	 * org name is set the result starts with that space.
	 */
	public String getFormatRecive() {
		StringBuffer sb=new StringBuffer();
		if(!TextUtils.isEmpty(receivePerson)){
			sb.append(receivePerson);
		}
		if(!TextUtils.isEmpty(receiveorgName)){
			sb.append(" ").append(receiveorgName);
		}
		return sb.toString();
	}
	//是否是单间
	public boolean isRoom(){
		// Returns true for necessaryData room or an empty roomPattern. In that second case
		// getFormatHouse returns an empty string.
		return "room".equals(necessaryData)||TextUtils.isEmpty(roomPattern);
	}
	/**
	 * In room mode the three counts are always printed: 2, 1, 1 give 2室1厅1卫, and all zeros give
	 * 0室0厅0卫. Otherwise the roomPattern description is used.
	 */
	public String getFormatHouse() {
		StringBuffer sb=new StringBuffer();
		if("room".equals(necessaryData))//单间
		{
			sb.append(bedRoom).append("室");
			sb.append(livingRoom).append("厅");
			sb.append(bathRoom).append("卫");
		}else{
			if(!TextUtils.isEmpty(roomPattern)){
				sb.append(RoomPatternEnum.valueOf(roomPattern).getDesc());
			}
		}
		
		return sb.toString();
	}
	public String getFormatHouse1() {
		StringBuffer sb=new StringBuffer();
		sb.append(bedRoom).append("室");
		sb.append(livingRoom).append("厅");
		sb.append(bathRoom).append("卫");
	
		
		return sb.toString();
	}
	public String getFormatArea(){
		StringBuffer sb=new StringBuffer();
		// Shows at most two decimals and drops trailing zeros: 89.456 gives 89.46平米 and 90.0 gives
		// 90平米. An area of zero or below gives an empty string.
		if(buildArea>0){
			sb.append(new DecimalFormat("#.##").format(buildArea)).append("平米");
		}
		return sb.toString();
	}
	/**
	 * RENT formats rent per month, and every other state, null included, formats price with 万元.
	 * Math.round runs first, so rent 2500.6 gives 2501元/月 and price 123.4 gives 123万元.
	 */
	public String getFormatPrice(HouseState state){
		StringBuffer sb=new StringBuffer();
		DecimalFormat dcfr=new DecimalFormat("#");
		if(state==HouseState.RENT){
			if(rent>0){
				sb.append(dcfr.format(Math.round(rent))).append("元/月");
			}
		}else{
			if(price>0){
				sb.append(dcfr.format(Math.round(price))).append("万元");
			}
		}
		
		return sb.toString();
	}
	public String getFormatUnitPrice(){
		StringBuffer sb=new StringBuffer();
		// price is in units of 10000, so it is scaled back before dividing: price 150 and
		// buildArea 100 give 150*10000/100 = 15000, shown as (15000元/平米). Requiring both values to
		// be positive also keeps the divisor above zero.
		if(price>0&&buildArea>0){
			sb.append("(").append(new DecimalFormat("#").format(price*10000/buildArea)).append("元/平米").append(")");
		}
		return sb.toString();
	}
	public String getReceivePersonId() {
		return receivePersonId;
	}
	public String getReceivePerson() {
		return receivePerson;
	}
	public String getReceiveorgName() {
		return receiveorgName;
	}
	public String getGardenId() {
		return gardenId;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getFloorNum() {
		return floorNum;
	}
	public String getTotalFloor() {
		return totalFloor;
	}
	public String getPropertyType() {
		return propertyType;
	}
	public String getFitmentStandard() {
		return fitmentStandard;
	}
	public boolean isFavorite() {
		return favorite;
	}
	public String getRoomId() {
		return roomId;
	}
	public String getRoomCode() {
		return roomCode;
	}
	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}
	public String getPath() {
		return path;
	}
	public String getBuildingId() {
		return buildingId;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public boolean isCallOwnerSwitch() {
		return callOwnerSwitch;
	}
	public String getBuildingName() {
		return buildingName;
	}
	public String getFloorId() {
		return floorId;
	}
	public String getNecessaryData() {
		return necessaryData;
	}
	public String getRoomPattern() {
		return roomPattern;
	}
	public String getKeyNumber() {
		// Returns 无 in place of null or an empty string, so a value is always shown.
		return TextUtils.isEmpty(keyNumber)?"无":keyNumber;
	}
	public double getPriceUnit() {
		return priceUnit;
	}
	public String getGardenName() {
		return gardenName;
	}
	public String getId() {
		return id;
	}
	public String getArea() {
		return area;
	}
	public String getRoomNumber() {
		return roomNumber;
	}
	/**
	 * These getters return text with at most one decimal and no unit: 120.0 gives 120 and 120.36
	 * gives 120.4.
	 */
	public String getPrice() {
		return new DecimalFormat("#.#").format(price);
	}
	public String getBuildArea() {
		return new DecimalFormat("#.#").format(buildArea);
	}
	public String getRent() {
		return new DecimalFormat("#.#").format(rent);
	}
	public double getRentUnit() {
		return rentUnit;
	}
	public String getFavoriteId() {
		return favoriteId;
	}
	public boolean isExclusive() {
		// Returns true only for the exact string YES, so null, empty or lowercase values give
		// false. isRed and isFiveYears apply the same rule to propertyState and year5.
		return !TextUtils.isEmpty(exclusive)&&"YES".equals(exclusive);
	}
	public boolean isRed() {
		return !TextUtils.isEmpty(propertyState)&&"YES".equals(propertyState);
	}
	public boolean isFiveYears() {
		return !TextUtils.isEmpty(year5)&&"YES".equals(year5);
	}
	public ArrayList<OwnerBean> getOwnerList() {
		return ownerList;
	}
	public ArrayList<String> getMedias() {
		return medias;
	}
	public boolean isCanPublish() {
		return canPublish;
	}
	public void setCanPublish(boolean canPublish) {
		this.canPublish = canPublish;
	}
	

}
