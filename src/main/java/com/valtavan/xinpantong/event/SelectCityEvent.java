/*
 * Mutable event that holds the chosen province and city. Both fields start null and are filled
 * only through the setters, so a reader gets null for any field that was never set.
 */
package com.valtavan.xinpantong.event;

import com.valtavan.xinpantong.pojo.CityInfo_2;
import com.valtavan.xinpantong.pojo.ProvinceInfo;

/**
 *选择城市完成事件
 *
 */
public class SelectCityEvent {
    private ProvinceInfo ProvinceInfo;
    private CityInfo_2 cityInfo_2;

    public CityInfo_2 getCityInfo_2() {
        return cityInfo_2;
    }

    public void setCityInfo_2(CityInfo_2 cityInfo_2) {
        this.cityInfo_2 = cityInfo_2;
    }

    public ProvinceInfo getProvinceInfo() {
        return ProvinceInfo;
    }

    public void setProvinceInfo(ProvinceInfo provinceInfo) {
        ProvinceInfo = provinceInfo;
    }
}
