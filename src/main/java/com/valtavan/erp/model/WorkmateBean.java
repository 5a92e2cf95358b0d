/*
 * Holds one colleague's profile, filled by Gson and passed around as Serializable, with plain
 * getters and several getFormat methods that turn numeric string fields into display text with a
 * unit suffix. The formatters treat bad input differently: some fall back to a zero text, others
 * let a parse exception escape to the caller.
 */
package com.valtavan.erp.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valtavan.callback.IDisplay;
import com.valtavan.common.util.MathUtils;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 同事信息模型
 */
public class WorkmateBean implements Serializable,IDisplay {
	private static final long serialVersionUID = -7133264687775386531L;

	private String id;
	// 职位
	private String positionName;

	private String name;// 名字
	private String number;// 编号
	private String shortNumber;// 短号
	private String orgName;
	private String bizServices;

	private String photo;
	private String mainHouse;

	public String sumBill;// 合同单数

	public String sumAmount; // 营业额

	private String title;
	private String bizType;// 所属客户类型
	private String villageName;// 所属楼盘
	private String recentlyVillageName;// 最近查看楼盘

	/**
	 * Gson reads the JSON key msn into qq and writes qq back under that key.
	 */
	@SerializedName("msn")
	private String qq;// qq号码
	private String wexin;// 微信号
	private String sign;// 签名
	public String storeAddress;// 门店地址
	/**
	 * transient keeps this field out of Java serialization and, by Gson's default, out of JSON, so
	 * it never competes with qq for the msn key.
	 */
	public transient String msn;
	private String cell;
	//400电话
	private String number400;

	//虚拟手机号码
	private String virtualNumber;

	public int score;
	public int level;
	public String levelName;
	public int addScore;
	public boolean showEvaluationInfo;
	public boolean evaluationSwitch;
	public int branchRank;
	public boolean upgrade;
	public int oldLevel;
	public String longItude;
	public String latItude;
	private String rank;
	public int addTask;
	private String city;

	private ArrayList<PersonImageBean> personImages;

	/*个人简介*/
	private String nativ;
	private String goodAt;
	private int workYear;//从业年限

	private String performance;// 业绩

	/**
	 * Boolean.FALSE unboxes to false, so the print never runs and construction has no side effect.
	 */
	public WorkmateBean() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}

	/**
	 * Gives the year count plus 年, so 3 gives "3年"; zero or a negative count gives the just-joined
	 * text instead.
	 */
	public String getFormatWorkYear(){
		StringBuffer buffer = new StringBuffer();
		if (workYear > 0) {
			buffer.append(workYear).append("年");
		} else {
			buffer.append("刚刚加入");
		}
		return buffer.toString();
	}

	public String getRank() {
		return rank;
	}

	/**
	 * rank must be empty or an integer string: "5" gives "5位", while "0" or a negative value gives
	 * the no-rank text. A non-integer string makes parseInt throw NumberFormatException out of
	 * this method.
	 */
	public String getFormaRank(){
		if (!TextUtils.isEmpty(rank)) {
			if (Integer.parseInt(rank) > 0) {
				return rank + "位";
			} else {
				return "暂无排名";
			}
		} else {
			return "暂无排名";
		}
	}

	/**
	 * Amounts of 10000 or more are divided by 10000 and get 万, so "25000" passes 2.5 with 2 digits
	 * to MathUtils.plainDescDouble. Amounts above 0 keep 元. Zero, negative, empty or unparsable
	 * input leaves the "0元" default, because the catch swallows the error.
	 */
	public String getFormaSumAmount(){
		String str = "0元";
			try {
				if (!TextUtils.isEmpty(sumAmount)) {
					double d = Double.parseDouble(sumAmount);
					if(d>=10000){
						str = MathUtils.plainDescDouble(d/10000, 2) + "万";
					}else if(d>0){
						str = MathUtils.plainDescDouble(d, 2) + "元";
					}
				}
			} catch (Exception e) {
			}
		return str;
	}

	public String getPerformance() {
		return performance;
	}

	/**
	 * Appends 元 to the raw string when it parses above zero, so "120.5" gives "120.5元". Unlike
	 * getFormaSumAmount, a non-numeric string throws here.
	 */
	public String getPerFormatformance() {
		if (!TextUtils.isEmpty(performance)) {
			if (Double.parseDouble(performance) > 0) {
				return performance + "元";
			} else {
				return "0元";
			}
		} else {
			return "0元";
		}
	}

	/**
	 * Passes the count with 0 digits to MathUtils.plainDescDouble and appends 单. There is no
	 * positive check, so only empty or unparsable input gives "0单".
	 */
	public String getFormatSumBill(){
		String str = "0单";
		if (!TextUtils.isEmpty(sumBill)) {
			try {
				double d = Double.parseDouble(sumBill);
				str = MathUtils.plainDescDouble(d, 0) + "单";
			} catch (Exception e) {}
		}
		return str;
	}

	/**
	 * 所属楼盘
	 * @return
	 */
	public String getVillageName() {
		return villageName;
	}

	/**
	 * 最近查看楼盘
	 * @return
	 */
	public String getRecentlyVillageName(){
		return recentlyVillageName;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * 所属客户类型
	 * @return
	 */
	public String getBizType() {
		return bizType;
	}

	public String getShortNumber() {
		return shortNumber;
	}

	public String getId() {
		return id;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getBizServices() {
		return bizServices;
	}

	public String getCell() {
		return cell;
	}

	public String getPhoto() {
		return photo;
	}

	public String getQq() {
		return qq;
	}

	public String getNativ() {
		return nativ;
	}

	public String getWexin() {
		return wexin;
	}

	public String getSign() {
		return sign;
	}

	public String getMainHouse() {
		return mainHouse;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public int getWorkYear() {
		return workYear;
	}

	public ArrayList<PersonImageBean> getPersonImages() {
		return personImages;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getNumber400() {
		return number400;
	}

	public String getVirtualNumber() {
		return virtualNumber;
	}
}
