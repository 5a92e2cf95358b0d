/*
 * Holds the server base URL and a city-configuration URL template built from it, with one %s slot
 * for String.format.
 */
package com.valtavan.constant;

public class BaseUrls {
	
	public static String getBaseUrl() {
		return "http://shanghai.valtavan.com/valtavan-broker";
	}

  /**
   * 分类配置
   */
  public static String CITY_CONFIG = getBaseUrl() + "/broker/support/api/app/conf/index/%s.json";
}
