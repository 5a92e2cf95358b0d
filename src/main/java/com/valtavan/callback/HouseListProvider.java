package com.valtavan.callback;

/**
 * 房源列表项：列表与格式化工具（AgentUtil）通过它读取房源的显示数据，
 * 由 HouseBean 和各列表的房源项实现。
 */
public interface HouseListProvider {

    String getHouseId();

    /**
     * 租售状态，HouseState 的常量名
     */
    String getHouseState();

    /**
     * 房源首图地址
     */
    String getImagePath();

    String getGardenName();

    /**
     * 最新拓房日期
     */
    String getNewnReceiveDate();

    /**
     * 最新拓房说明
     */
    String getNewReceiveDetail();

    /**
     * 是否写字楼
     */
    boolean isBuilding();

    String getBuildingName();

    String getRoomNumber();

    /**
     * 户型
     */
    String getPattern();

    /**
     * 建筑面积（平米）
     */
    double getRawBuildArea();

    /**
     * 售价（万）
     */
    double getRawPrice();

    /**
     * 租价（元/月）
     */
    double getRawRent();

    /**
     * 最近操作说明（如撤销原因）
     */
    String getOperationDetail();

    /**
     * 区域名称，如 "温州-乐清-城南"
     */
    String getGeographeAreaName();

    String getPropertyTypeName();

    /**
     * 阳光盘描述
     */
    String getSunPanDesc();

    /**
     * 钥匙编号
     */
    String getRawKeyNumber();

    /**
     * 独家委托
     */
    String getExclusive();

    /**
     * 完整的委托信息
     */
    String getEntrustInfoFull();

    /**
     * 实勘状态
     */
    String getCheckImge();

    /**
     * 距今天数
     */
    int getDayDiff();

    /**
     * 是否调过价
     */
    Boolean getChangePriceStatus();
}
