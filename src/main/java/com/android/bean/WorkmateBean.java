/*
 * Holds a profile record with no setters, so its fields are filled from outside, with
 * @SerializedName mapping the JSON key "msn" onto qq. Besides plain getters, several formatting
 * methods turn the rank, amount, performance, bill count and work-year fields into display text
 * with unit suffixes. Each falls back to fixed text when the value is empty, zero or negative.
 */
package com.android.bean;

import com.valtavan.erp.model.PersonImageBean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class WorkmateBean implements Serializable{

    private static final long serialVersionUID = -7133264687775386531L;

    private String number;

    /**
     * Gson reads this field from the JSON key "msn", not "qq".
     */
    @SerializedName("msn")
    private String qq;//qq
    private String cell;//电话
    private String title;//部门
    private String positionName;//职位
    private String orgName;//公司名称
    private String recentlyVillageName;//在忙小区
    private String villageName;
    private String photo;//头像
    private String name;//经纪人姓名
    private String nativ;//籍贯
    private String wexin;//微信
    private String sign;
    private String mainHouse;//主次房
    private String goodAt;//擅长领域
    private ArrayList<PersonImageBean> personImages;//相关图片
    private String bizServices;
    private String shortNumber;//经济人编号
    private String id;
    private int workYear;//做经纪年限
    private String bizType;
    private String rank;// 排名
    private String sumAmount;// 累计成交额(总金额)
    private String performance;// 本月累计业绩
    private double sumBill;// 累计成交单数
    /**
     * With workYear 3 this gives "3年"; zero or a negative value gives "刚刚加入".
     */
    public String getFormatWorkYear() {
        StringBuffer sb = new StringBuffer();
        if(workYear>0){
            sb.append(workYear).append("年");
        }else{
            sb.append("刚刚加入");
        }
        return sb.toString();
    }

    public String getRank() {
        return rank;
    }

    /**
     * A rank of "5" gives "5位", while "0", null or empty gives "暂无排名". A non-numeric rank makes
     * Integer.parseInt throw NumberFormatException.
     */
    public String getFormaRank(){
        if(!TextUtils.isEmpty(rank)){
            return Integer.parseInt(rank)>0?rank+"位":"暂无排名";
        }else
            return "暂无排名";
    }

    public String getSumAmount() {
        return sumAmount;
    }

    /**
     * The original string is kept in the output, so "1200.50" gives "1200.50元". A value that
     * parses to zero or less, or an empty one, gives "0元". Non-numeric text throws
     * NumberFormatException.
     */
    public String getFormaSumAmount(){
        if(!TextUtils.isEmpty(sumAmount)){
            return (Double.parseDouble(sumAmount)>0)?sumAmount+"元":"0元";
        }else
            return "0元";
    }

    public String getPerformance() {
        return performance;
    }

    /**
     * Applies the same rule as getFormaSumAmount to performance.
     */
    public String getPerFormatformance(){
        if(!TextUtils.isEmpty(performance)){
            return (Double.parseDouble(performance)>0)?performance+"元":"0元";
        }else
            return "0元";
    }

    public double getSumBill() {
        return sumBill;
    }

    /**
     * The pattern "#.#单" keeps at most one decimal and appends the literal 单. So 3.0 gives "3单"
     * and 2.46 gives "2.5单"; zero or less gives "0单".
     */
    public String getFormatSumBill(){
        if(sumBill>0){
            DecimalFormat df=new DecimalFormat("#.#单");
            return df.format(sumBill);
        }else
            return "0单";
    }



    public String getVillageName() {
        return villageName;
    }

    public String getRecentlyVillageName() {
        return recentlyVillageName;
    }

    public String getTitle() {
        return title;
    }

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

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public ArrayList<PersonImageBean> getPersonImages() {
        return personImages;
    }

}
