/*
 * Lists the app's launcher shortcuts, each bundling a display label, a launcher icon, a Chinese
 * description, a plugin icon and a background, all icons as resource ids from the app's R class.
 * values() returns them in declaration order. Several share a background, such as ST_SALE and
 * TYPE_CALC, so a background does not identify a shortcut. Each setter rewrites the shared
 * singleton, changing what every later caller reads.
 */
package com.android.qenum;

import com.android.qfangjoin.R;

/**
 * app快捷方式枚举
 */
public enum ShortCutEnum {

	/**
	 * 二手房
	 */
	ST_SALE("二手房", R.drawable.launcher_sale,
			"我能帮助你查看和管理权限范围内二手房房源的详细信息、小区信息。通过短信、微信好友、微信朋友圈推广盘源，直接通过手机联系业主（限安卓手机），录入和查看跟进信息。",
			R.drawable.plug_sale,
			R.drawable.launcher_sale_bg),
	/**
	 * 出租房
	 */
	TYPE_RENT("出租房", R.drawable.launcher_rent,
			"我能帮助你查看和管理权限范围内出租房房源的详细信息、小区信息。通过短信、微信好友、微信朋友圈推广盘源，直接通过手机联系业主（限安卓手机），录入和查看跟进信息。",
			R.drawable.plug_rent,
			R.drawable.launcher_rent_bg),
	/**
	 * 盘源录入
	 */
	TYPE_ENTRYDISH("盘源录入", R.drawable.launcher_entrydish,
			"我可以帮助你快速录入房源，添加房源图片。",
			R.drawable.plug_house_add,
			R.drawable.launcher_dish_add_bg),
	/**
	 * 客户
	 */
	TYPE_CUSTOMER("客户", R.drawable.launcher_customer, 
			"我可以帮助你新增、查看、修改客户信息，通过电话、短信联系客户，录入和查看跟进信息。",
			R.drawable.plug_customer,
			R.drawable.launcher_customer_bg),
	/**
	 * Q房端口
	 */
	TYPE_ENTRYCUSTOMER("Q房端口",
			R.drawable.launcher_entrycustomer,
			"我可以帮助你快速发布管理Q房网房源。",
			R.drawable.plug_customer_add, 
			R.drawable.launcher_customer_bg),
	/**
	 * 通信录
	 */
	TYPE_CONTACTLIST("通讯录", 
			R.drawable.launcher_contactlist, 
			"我可以帮助你查看各区域、分行同事的通讯资料及联系同事。",
			R.drawable.plug_workmate,
			R.drawable.launcher_dish_add_bg),
	/**
	 * 开单战报
	 */
	TYPE_NOTIFICATION("开单战报", 
			R.drawable.launcher_clinch_record,
			"即时分享、推送开单战报，激励每个业务人员",
			R.drawable.plug_clinch_record, 
			R.drawable.launcher_rent_bg),
	/**
	 * 房贷计算
	 */
	TYPE_CALC("房贷计算", 
			R.drawable.launcher_calc,
			"计算商业贷款、公积金贷款、组合贷款选择等额本金和等额本息的还款方式时，每月的月供、利息总额和还款总额",
			R.drawable.plug_calc,
			R.drawable.launcher_sale_bg);

	/**
	 * Holds the Chinese label; getName returns this field, not the constant name that the built-in
	 * name() returns.
	 */
	private String name;
	private int resId;
	/**
	 * 描述
	 */
	private String description;
	/**
	 * 插件Id
	 */
	private int plugResId;
	/**
	 * 背景Id
	 */
	private int bgId;

	/**
	 * Three arguments are plain ints, so the compiler cannot catch swapped ids; the order is
	 * launcher icon, description, plugin icon, background.
	 */
	private ShortCutEnum(String name, int resId, String description, int plugResId, int bgId) {
		this.name = name;
		this.resId = resId;
		this.description = description;
		this.plugResId = plugResId;
		this.bgId = bgId;
	}

	public int getPlugResId() {
		return plugResId;
	}

	public void setPlugResId(int plugResId) {
		this.plugResId = plugResId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getBgId() {
		return bgId;
	}

	public void setBgId(int bgId) {
		this.bgId = bgId;
	}

}
