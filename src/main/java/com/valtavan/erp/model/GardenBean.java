/*
 * Holds one estate record together with its nearby transport, schools and other facilities, and
 * turns stored counts and lists into display text. Each count keeps its own unit, and the facility
 * lists sit in public fields named by category, null until filled. getTraffics and getScools build
 * a new list on every call from those fields, and getScools passes each school list through
 * getSchoolNames. As an IDisplay it uses name as its display name.
 */
package com.valtavan.erp.model;

import com.valtavan.callback.IDisplay;
import com.valtavan.port.model.ModelWrapper;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p> Function: 楼盘
 */
public class GardenBean implements Serializable, IDisplay {
    public String focusGardenId;//关注楼盘id

    /**
     * Exposed only through getHouseCount; nothing in this class assigns it.
     */
    private int houseCount;
    /**
     * getFormatRoomQuantity and getFormatBuildingQuantity show these counts only when they are
     * above zero, unlike the rent and sale counts.
     */
    private int roomQuantity;//户数
    /**
     * Formatted with no guard, so zero shows as 0套.
     */
    private int rentCount;//出租套数
    private int buildingQuantity;//栋数
    private int saleCount;//存放挂牌房源的出售数据
    public String completionDate;

    /**
     * Boxed so it can be null; getFormatHistoryCount shows a null value as 0套.
     */
    public Integer dealCount;

    private static final long serialVersionUID = -149616012492789967L;
    private String id;
    private String name;
    private String address;//楼盘地址
    /**
     * Read only through getDisplay; getDisplayName returns name instead.
     */
    private String display;//楼盘名称
    private String propertyType;//物业类别
    private String developer;//开发商
    private String propertyTypesStr;
    private String area;
    public String disposalDate;
    private String propertyCompany;
    private String surroundingFacility;
    private String trafficDescription;
    private ArrayList<String> medias;

    public String gardenCity;
    public double gardenLatitude;
    public double gardenLongitude;
    public String greenRatio;
    public String plotRatio;//容积率
    public String carportNumber;//车位数
    public String propertyCharge;
    public String stopCharge;
    public String underGroundStopCharge;
    public String businessArea;
    public String geographyArea;
    public String managementAddress;
    public String managementTel;

    public String gardenLightSpot;
    public String gardenArea;
    public String facilitysName;

    //公交还是地铁
    public ArrayList<TrafficModel> BUS;
    /**
     * getTraffics lists metro entries before bus entries.
     */
    public ArrayList<TrafficModel> METRO;

    //学校
    public ArrayList<BaseModel> KINDERGARTEN;//幼儿园
    public ArrayList<BaseModel> PRIMARY_SCHOOL;//小学
    public ArrayList<BaseModel> JUNIOR_SCHOOL;//初中
    public ArrayList<BaseModel> MIDDLE_SCHOOL;//高中
    public ArrayList<BaseModel> UNIVERSITY;//大学

    //生活
    public ArrayList<BaseModel> BANK;//银行
    public ArrayList<BaseModel> SUPERMARKET;//超市
    public ArrayList<BaseModel> HOSPITAL;//医院
    public ArrayList<BaseModel> REPAST;//餐饮
    public ArrayList<BaseModel> MALL;//商场
    public ArrayList<BaseModel> PARK;//公园

    //配套
    public ArrayList<BaseModel> FACTORY;//工厂
    public ArrayList<BaseModel> GAS_STATION;//加油站
    public ArrayList<BaseModel> DISPOSAL_FACILITY;//垃圾处理设施
    public ArrayList<BaseModel> HIGH_VOLTAGE_ELECTRICITY_FACILITY;//高压电力设施



    public ModelWrapper.GardenPriceTrend priceTrend;

    /**
     * Appends the 户 unit to a positive count, so 320 gives 320户; zero or less gives an empty
     * string.
     */
    public String getFormatRoomQuantity() {
        StringBuffer stringBuffer = new StringBuffer();
        if (roomQuantity > 0) {
            stringBuffer.append(roomQuantity).append("户");
        }
        return stringBuffer.toString();
    }

    public String getFormatBuildingQuantity() {
        StringBuffer stringBuffer = new StringBuffer();
        if (buildingQuantity > 0) {
            stringBuffer.append(buildingQuantity).append("栋");
        }
        return stringBuffer.toString();
    }

    /**
     * Always appends 套, even for zero or a negative count.
     */
    public String getFormatRentCount() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(rentCount).append("套");
        return stringBuffer.toString();
    }

    public String getFormatSaleCount() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(saleCount).append("套");
        return stringBuffer.toString();
    }

    /**
     * Falls back to 0 when dealCount is null, so the text is never empty.
     */
    public String getFormatHistoryCount() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(dealCount == null ? 0 : dealCount).append("套");
        return stringBuffer.toString();
    }


    public int getHouseCount() {
        return houseCount;
    }

    /**
     * The IDisplay name is the estate name, so a bean built with the two-argument constructor
     * already has one.
     */
    @Override
    public String getDisplayName() {
        return name;
    }

    /**
     * Sets only id and name; the int counts stay zero and every other field keeps its default.
     */
    public GardenBean(String id, String name) {
        this.id = id;
        this.name = name;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public GardenBean() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getDisplay() {
        return display;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getName() {
        return name;
    }

    public String getPropertyTypesStr() {
        return propertyTypesStr;
    }

    public String getArea() {
        return area;
    }

    public String getDisposalDate() {
        return disposalDate;
    }

    public String getPropertyCompany() {
        return propertyCompany;
    }

    public String getSurroundingFacility() {
        return surroundingFacility;
    }

    public void setSurroundingFacility(String surroundingFacility) {
        this.surroundingFacility = surroundingFacility;
    }

    public String getTrafficDescription() {
        return trafficDescription;
    }

    public void setTrafficDescription(String trafficDescription) {
        this.trafficDescription = trafficDescription;
    }

    /**
     * Returns the stored list itself, so changes made through the result change this bean.
     */
    public ArrayList<String> getMedias() {
        return medias;
    }

    /**
     * Copies METRO and then BUS into a fresh list and skips either one if it is null; two null
     * fields give an empty list. The elements are shared, but adding to or removing from the
     * result leaves both fields unchanged.
     */
    public ArrayList<TrafficModel> getTraffics() {
        ArrayList<TrafficModel> trafficModels = new ArrayList<>();
        if (METRO != null) trafficModels.addAll(METRO);
        if (BUS != null) trafficModels.addAll(BUS);
        return trafficModels;
    }

    /**
     * Adds one line for each non-null school list, in the fixed order KINDERGARTEN,
     * PRIMARY_SCHOOL, JUNIOR_SCHOOL, MIDDLE_SCHOOL, UNIVERSITY. An empty but non-null list makes
     * getSchoolNames return null, and that null is still added, so the result can hold null
     * entries.
     */
    public ArrayList<String> getScools() {
        ArrayList<String> schoolModels = new ArrayList<>();
        if (KINDERGARTEN != null)
            schoolModels.add(getSchoolNames("幼儿园:", KINDERGARTEN));
        if (PRIMARY_SCHOOL != null)
            schoolModels.add(getSchoolNames("小学:", PRIMARY_SCHOOL));
        if (JUNIOR_SCHOOL != null)
            schoolModels.add(getSchoolNames("中学:", JUNIOR_SCHOOL));
        if (MIDDLE_SCHOOL != null)
            schoolModels.add(getSchoolNames("高中:", MIDDLE_SCHOOL));
        if (UNIVERSITY != null)
            schoolModels.add(getSchoolNames("大学:", UNIVERSITY));
        return schoolModels;
    }

    /**
     * Creates the buffer only at the first element, as the title followed by that name, then adds
     * each later name after a comma, so 小学: with A and B gives 小学:A,B. A null or empty list never
     * creates the buffer and yields null.
     */
    private String getSchoolNames(String titile, ArrayList<BaseModel> list) {
        StringBuffer stringBuffer = null;
        if (list != null) {
            for (BaseModel schoolModel : list) {
                if (stringBuffer == null) {
                    stringBuffer = new StringBuffer(titile);
                    stringBuffer.append(schoolModel.getName());
                }else {
                    stringBuffer.append(",").append(schoolModel.getName());
                }
            }
        }
        return stringBuffer == null ? null : stringBuffer.toString();
    }

    public String getCompletionDate() {
        return completionDate;
    }
}
