/*
 * Holds one appointment from the appointment list API: lead time, meeting place and coordinates,
 * the customer, the invited brokers, the houses to be shown, and status flags. The nested
 * HouseListBean formats a house's layout, area and price for display, choosing the rent or sale
 * price from the HouseState it is given. PersonBean holds one broker.
 */
package com.valtavan.erp.model;

import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.model.ModelWrapper;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * API返回的预约列表
 *
 */
public class CustomerAppointmentBean implements Serializable {

    /**
     * "reservaId":"",//预约ID "leadTime":"",//带看时间 "cityName":"",
     * //城市名 "city":"",//城市 "meetAddress":"",//约见地点 "houseList":[{//带看的房源列表
     * "houseState":"",//房源状态，SALE-二手房，RENT-出租房
     * "gardenName":"",//小区名 "roomNumber":"",//房号 "buildingName":"",//楼号
     * "netHouseId":"",//网络ID "houseId":"",//房源ID "path":""//从相册最后一张图片获取 }],
     * "remark":"",//备注 "personList":[{//约见经纪人列表 "personName":"",//经纪人姓名 "personId":""
     * //经纪人ID "personOrgName":"",//所属门店 }], "completeOnline":false,
     * "customerId":"",//客户ID "customerName":"",//客户名 "customerCell":"",//客户手机号
     */

    public String leadTime;
    public String cityName;
    public String meetAddress;
    /**
     * The element type is ModelWrapper.AppointmentLeadProperty, not the nested HouseListBean
     * below.
     */
    public List<ModelWrapper.AppointmentLeadProperty> houseList;
    public String remark;
    public List<PersonBean> personList;
    public String reservaState;//预约状态，	待预约-ASKING_CONFIRM|待带看-WAIT_DO_LEAD|带看成功-DO_LEAD_SUCCESS|带看失败-DO_LEAD_FAILED|无操作-NO_DO_NOTHING
    public String customerId;
    public String customerName;
    public String customerCell;
    public String city;

    public String reservaId;
    public boolean completeOnline;
    /**
     * Coordinates are kept as strings, so callers parse them before use.
     */
    public String latitude;
    public String longitude;

    public String reserveTime;
    public boolean closed;
    public boolean anyTime;
    public boolean hasToPrivate;

    public CustomerAppointmentBean() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * 带看的房源列表
     */
    public static class HouseListBean implements Serializable {
        public String houseState;
        public String gardenName;//楼盘名称
        public String houseId;

        public String buildingName;
        public String roomNumber;

        public String netHouseId;
        public String path;
        public String necessaryData;
        public int balcony;    //阳台
        public int livingRoom;    //厅
        public int kitchen;
        public String floorNum;
        public int buildArea;//建筑面积
        public int bedRoom;    //房间属性 室
        public int bathRoom;    //房间属性 卫
        public String roomPattern;
        public int price;
        public int rent;

        public HouseListBean() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        /**
         * Joins bedrooms and living rooms with their unit characters: bedRoom 3 and livingRoom 2
         * give 3室2厅, and zero counts print as 0 rather than being dropped.
         */
        public String getFormatHouse1() {
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(bedRoom).append("室");
            strBuffer.append(livingRoom).append("厅");
            return strBuffer.toString();
        }

        public String getFormatArea() {
            StringBuffer sb = new StringBuffer();
            // A non-positive area yields an empty string. Because buildArea is an int, the #.##
            // pattern prints no decimals, so 89 gives 89平米.
            if (buildArea > 0) {
                sb.append(new DecimalFormat("#.##").format(buildArea)).append("平米");
            }
            return sb.toString();
        }

        public String getFormatPrice(HouseState houseState) {
            StringBuffer sb = new StringBuffer();
            DecimalFormat df = new DecimalFormat("#");
            // Compares by identity, so a null houseState takes the sale branch; only RENT uses
            // rent.
            if (houseState == HouseState.RENT) {
                if (rent > 0) {
                    // rent 2500 gives 2500元/月; a zero or negative rent leaves the string empty.
                    sb.append(df.format(Math.round(rent))).append("元/月");
                }
            } else {
                if (price > 0) {
                    // The price is shown with the ten-thousand-yuan unit, so price 120 gives
                    // 120万元; a zero or negative price leaves the string empty.
                    sb.append(df.format(Math.round(price))).append("万元");
                }
            }
            return sb.toString();
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * One broker invited to the appointment.
     */
    public static class PersonBean implements Serializable {
        /**
         * "personName":"",//经纪人姓名 "personId":"" //经纪人ID "personOrgName":""
         * //所属门店
         */
        public String personName;
        public String personId;
        public String personOrgName;

        public PersonBean() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }
}
