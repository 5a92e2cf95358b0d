/*
 * Holds the result of a combined search, split by category into second-hand, rental, garden,
 * new-house, customer and person sections. Each section pairs a count with a list of entries that
 * extend BaseListBean. The three house-like sections share HouseDataBean, so their entries have
 * the same fields. HouseListBean also implements IDisplay and shows its garden name.
 */
package com.valtavan.erp.model;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.util.List;

public class CommonSearchBean implements Serializable {
	/**
	 * saleData, rentData and gardenData all use HouseDataBean; which section an entry belongs to
	 * is given by the field that holds it.
	 */
	public HouseDataBean saleData;
	public HouseDataBean rentData;
	public HouseDataBean gardenData;
	public NewHouseDataBean newHouseData;
	public CustomerDataBean customerData;
	public PersonDataBean personData;
	
	public CommonSearchBean() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}
	
	public static class HouseDataBean implements Serializable{
		/**
		 * count arrives with the payload and is not derived from list.
		 */
		public int count;
		public List<HouseListBean> list;
		
		public HouseDataBean() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}
		}
	}
	
	public static class HouseListBean extends BaseListBean implements Serializable,IDisplay{
		public String type;
		public String gardenName;
		public String index;
		//小区、出租房和二手房中的字段
		public String houseCount;//收取房源数
		public boolean isAdd;//false:编辑模式   ture:添加模式
		
		public HouseListBean() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}
		}
		
		@Override
		public String getDisplayName() {
			// The label is the garden name for every house-like entry, including sale and rent
			// listings, and is null when the payload has no gardenName.
			return gardenName;
		}
	}
	
	public static class NewHouseDataBean implements Serializable{
		public int count;
		public List<NewHouseListBean> list;
		
		public NewHouseDataBean() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}
		}
		
		public static class NewHouseListBean extends BaseListBean implements Serializable{
			public String city;
			public String gardenName;
			public String createTime;
			
			public NewHouseListBean() {
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.str);
				}
			}
		}
	}
	public static class CustomerDataBean implements Serializable{
		public int count;
		public List<CustomerListBean> list;
		
		public CustomerDataBean() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}
		}
		
		public static class CustomerListBean extends BaseListBean implements Serializable{
			public String name;
			public String intentionType;
			public String createTime;
			public String lastFollowDate;
			public String lastFollow;
			
			public CustomerListBean() {
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.str);
				}
			}
		}
	}
	public static class PersonDataBean implements Serializable{
		public int count;
		public List<PersonListBean> list;
		
		public PersonDataBean() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}
		}
		
		public static class PersonListBean extends BaseListBean implements Serializable{	
			public String name;
			public String position;
			public String areaName;
			public String orgName;
			public String phone;
			public String createTime;
			
			public PersonListBean() {
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.str);
				}
			}
		}
	}
	
}
