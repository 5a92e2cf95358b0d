package com.valtavan.port.model;

import java.io.Serializable;

/**
 * 房源周边配套: 学校, 公交, 地铁 (服务器给出的描述文字)
 */
public class Ambitus implements Serializable {
	public String primarySchool;
	public String middleSchool;
	public String busStationList;
	public String subwayStationList;
}
