/*
 * Holds a business card: portrait URL, name, phone, and lists of main gardens and business areas,
 * each given as an id and a name.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.util.List;

public class BusinessCardModel implements Serializable {
	/**
	 * {"portraitUrl":"","personName":"","personTel":"","mainGarden":
	 * [{"id":"56","name":"汇景领地"},{"id":"56"}],"businessArea":
	 * [{"id":"56","name":"古城片区"},{"id":"56","name":"古城片区"}]}
	 */
	public String portraitUrl;
	public String personName;
	public String personTel;
	/**
	 * In the sample entry one garden has only an id, so a garden's name may be null.
	 */
	public List<MainGardenBean> mainGarden;
	public List<BusinessAreaBean> businessArea;

	public BusinessCardModel() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}

	public static class MainGardenBean {
		/**
		 * id : 56 name : 汇景领地
		 */

		public String id;
		public String name;

		public MainGardenBean() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}
		}
	}

	public static class BusinessAreaBean {
		/**
		 * id : 56 name : 古城片区
		 */

		public String id;
		public String name;

		public BusinessAreaBean() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}
		}
	}
}
