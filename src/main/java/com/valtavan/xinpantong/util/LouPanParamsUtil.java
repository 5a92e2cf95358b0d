/*
 * Turns a property's parameters into label-to-text pairs for display, replacing blank, zero or
 * missing values with the placeholder "暂无". parseParams returns an unordered HashMap, while
 * parseParams2List keeps a fixed display order and adds units; both pass values through the
 * private handle helpers. The labels, some with trailing spaces, are the exact keys or titles a
 * caller sees.
 */
package com.valtavan.xinpantong.util;

import android.text.TextUtils;

import com.valtavan.xinpantong.pojo.LouPanParamsInfo;
import com.valtavan.xinpantong.ui.view.setting.util.Para;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desp 将楼盘参数信息处理成listview需要的模式
 *
 */
public class LouPanParamsUtil {

	/**
	 * Requires a non-null info. Numbers are turned into text with +"" before handleString, so zero
	 * never becomes the placeholder here: an avgPrice of 0 gives "0.0", while a null String field
	 * such as the approval date gives "null", which handleString does map to "暂无".
	 */
	public static HashMap<String, String> parseParams(LouPanParamsInfo louPanParamsInfo) {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("楼盘登记名", handleString(louPanParamsInfo.getRegisterName()));
		maps.put("楼盘推广名", handleString(louPanParamsInfo.getExtendName()));
		maps.put("楼盘地址", handleString(louPanParamsInfo.getAddress()));
		maps.put("开发商名称", handleListString(louPanParamsInfo.getDevelopers()));
		maps.put("代理商", handleListString(louPanParamsInfo.getAgents()));
		maps.put("售楼地址", handleString(louPanParamsInfo.getSellAddress()));
		maps.put("物业类型", handleListString(louPanParamsInfo.getPropertyTypes()));
		maps.put("物业公司", handleString(louPanParamsInfo.getPropertyCompany()));
		maps.put("开盘时间", handleString(louPanParamsInfo.getOpenDate()));
		// Trailing spaces are part of these keys, so a lookup must use the exact string, e.g.
		// "入住时间 " with one space and "总栋数  " with two.
		maps.put("入住时间 ", handleString(louPanParamsInfo.getLiveDate()));
		maps.put("均价 ", handleString(louPanParamsInfo.getAvgPrice()+""));
		maps.put("最高价格 ", handleString(louPanParamsInfo.getMaxPrice()+""));
		maps.put("最低价格 ", handleString(louPanParamsInfo.getMinPrice()+""));
		maps.put("建筑面积 ", handleString(louPanParamsInfo.getBuildingArea()+""));
		maps.put("占地面积 ", handleString(louPanParamsInfo.getCoverArea()+""));
		maps.put("总栋数  ", handleString(louPanParamsInfo.getTotalBuildings()+""));
		maps.put("总户数  ", handleString(louPanParamsInfo.getTotalHouseHolds()+""));
		maps.put("主力户型", handleString(louPanParamsInfo.getMainLayout()));
		maps.put("批地日期 ", handleString(louPanParamsInfo.getApprovalDate()+""));
		maps.put("产权年限 ", handleString(louPanParamsInfo.getRightYears()+""));
		maps.put("绿化率  ", handleString(louPanParamsInfo.getGreenRatio()+""));
		maps.put("容积率  ", handleString(louPanParamsInfo.getPlotRatio()+""));
		maps.put("物业费 ", handleString(louPanParamsInfo.getPropertyCharge()+""));
		maps.put("装修情况 ", handleString(louPanParamsInfo.getDecorationStatus()));
		maps.put("车位数量 ", handleString(louPanParamsInfo.getParkingNum()+""));
		maps.put("停车费用 ", handleString(louPanParamsInfo.getParkingCharge()));
		maps.put("关键路段 ", handleString(louPanParamsInfo.getPreSaleLicence()));
		maps.put("楼层状况 ", handleString(louPanParamsInfo.getFloorStatus()));
		maps.put("按揭银行 ", handleString(louPanParamsInfo.getMortgageBank()));
		maps.put("承建公司 ", handleString(louPanParamsInfo.getConstructionCompany()));
		return maps;
	}
	
	/**
	 * A null info yields an empty list rather than an exception. Entries are added in the order
	 * shown, so list position is display position.
	 */
	public static List<Para<String>> parseParams2List(LouPanParamsInfo louPanParamsInfo) {
		List<Para< String>> maps = new ArrayList<Para<String>>();
		if (louPanParamsInfo != null) {
			
			Para<String> para1 = new Para<String>("楼盘登记名", handleString(louPanParamsInfo.getRegisterName()));
			maps.add(para1);
			Para<String> para2 = new Para<String>("楼盘推广名", handleString(louPanParamsInfo.getExtendName()));
			maps.add(para2);
			Para<String> para3 = new Para<String>("楼盘地址", handleString(louPanParamsInfo.getAddress()));
			maps.add(para3);
			Para<String> para4 = new Para<String>("开发商名称", handleListString(louPanParamsInfo.getDevelopers()));
			maps.add(para4);
			Para<String> para5 = new Para<String>("代理商", handleListString(louPanParamsInfo.getAgents()));
			maps.add(para5);
			Para<String> para6 = new Para<String>("售楼地址", handleString(louPanParamsInfo.getSellAddress()));
			maps.add(para6);
			Para<String> para7 = new Para<String>("物业类型", handleListString(louPanParamsInfo.getPropertyTypes()));
			maps.add(para7);
			Para<String> para8 = new Para<String>("物业公司", handleString(louPanParamsInfo.getPropertyCompany()));
			maps.add(para8);
			Para<String> para9 = new Para<String>("开盘时间", handleString(louPanParamsInfo.getOpenDate()));
			maps.add(para9);
			Para<String> para10 = new Para<String>("入住时间 ",handleString(louPanParamsInfo.getLiveDate()));
			maps.add(para10);
			// Prices and areas go through handleFloat, so a value of 12000 becomes "12000.0元/㎡"
			// and 0 becomes "暂无".
			Para<String> para11 = new Para<String>("均价 ", handleFloat(louPanParamsInfo.getAvgPrice(),"元/㎡"));
			maps.add(para11);
			Para<String> para12 = new Para<String>("最高价格 ",handleFloat(louPanParamsInfo.getMaxPrice(),"元/㎡"));
			maps.add(para12);
			Para<String> para13 = new Para<String>("最低价格 ", handleFloat(louPanParamsInfo.getMinPrice(),"元/㎡"));
			maps.add(para13);
			Para<String> para14 = new Para<String>("建筑面积 ",handleFloat(louPanParamsInfo.getBuildingArea(),"㎡"));
			maps.add(para14);
			Para<String> para15 = new Para<String>("占地面积 ", handleFloat(louPanParamsInfo.getCoverArea(),"㎡"));
			maps.add(para15);
			// Counts use handleInt with an empty unit, so 120 buildings shows as "120".
			Para<String> para16 = new Para<String>("总栋数  ", handleInt(louPanParamsInfo.getTotalBuildings(),""));
			maps.add(para16);
			Para<String> para17 = new Para<String>("总户数  ",handleInt(louPanParamsInfo.getTotalHouseHolds(),""));
			maps.add(para17);
			Para<String> para18 = new Para<String>("主力户型", handleString(louPanParamsInfo.getMainLayout()));
			maps.add(para18);
			// The approval date is passed as a String here, so null or the text "null" both give
			// "暂无".
			Para<String> para19 = new Para<String>("批地日期 ", handleString(louPanParamsInfo.getApprovalDate()));
			maps.add(para19);
			Para<String> para20 = new Para<String>("产权年限 ", handleInt(louPanParamsInfo.getRightYears(),"年"));
			maps.add(para20);
			Para<String> para21 = new Para<String>("绿化率  ", handleFloat(louPanParamsInfo.getGreenRatio(),"%"));
			maps.add(para21);
			Para<String> para22 = new Para<String>("容积率  ", handleFloat(louPanParamsInfo.getPlotRatio(),"%"));
			maps.add(para22);
			Para<String> para23 = new Para<String>("物业费 ", handleFloat(louPanParamsInfo.getPropertyCharge(),"元/㎡"));
			maps.add(para23);
			Para<String> para24 = new Para<String>("装修情况 ", handleString(louPanParamsInfo.getDecorationStatus()));
			maps.add(para24);
			Para<String> para25 = new Para<String>("车位数量 ",handleInt(louPanParamsInfo.getParkingNum(),""));
			maps.add(para25);
			Para<String> para26 = new Para<String>("停车费用 ", handleString(louPanParamsInfo.getParkingCharge()));
			maps.add(para26);
			Para<String> para27 = new Para<String>("关键路段 ", handleString(louPanParamsInfo.getPreSaleLicence()));
			maps.add(para27);
			Para<String> para28 = new Para<String>("楼层状况 ", handleString(louPanParamsInfo.getFloorStatus()));
			maps.add(para28);
			Para<String> para29 = new Para<String>("按揭银行 ", handleString(louPanParamsInfo.getMortgageBank()));
			maps.add(para29);
			Para<String> para30 = new Para<String>("承建公司 ", handleString(louPanParamsInfo.getConstructionCompany()));
			maps.add(para30);

		}
		return maps;
	}
	
	/**
	 * Formats through StringBuilder.append(float), which keeps a decimal part, e.g. 2.5 with "%"
	 * gives "2.5%"; exactly 0 is the only value mapped to "暂无", so negative numbers are still
	 * shown with the unit.
	 */
	private static String handleFloat(float item,String unit){
		StringBuilder sb = new StringBuilder();
		if (item != 0) {
			sb.append(item).append(unit);
		}else {
			sb.append("暂无");
		}
		return sb.toString();
	}
	
	/**
	 * Same rule for ints: 70 with "年" gives "70年", and 0 gives "暂无".
	 */
	private static String handleInt(int item,String unit){
		StringBuilder sb = new StringBuilder();
		if (item != 0) {
			sb.append(item).append(unit);
		}else {
			sb.append("暂无");
		}
		return sb.toString();
	}
	
	/**
	 * Null, the empty string and the literal text "null" all become "暂无"; anything else, including
	 * pure whitespace, is returned unchanged.
	 */
	private static String handleString(String source) {
		return TextUtils.isEmpty(source) ||"null".equals(source)?"暂无": source;
	}
	
	/**
	 * Joins items with a space after each one, so ["A", "B"] becomes "A B " with a trailing space,
	 * and a null element prints as "null". A list that ArrayUtils.isEmpty reports as empty gives
	 * "暂无".
	 */
	private static String handleListString(List<String> source){
		StringBuilder sb = new StringBuilder();
		if (ArrayUtils.isEmpty(source)) {
			sb.append("暂无");
		} else {
			for (String item:source) {
				sb.append(item).append(" ");
			}
		}
		return sb.toString();
	}
	
}
