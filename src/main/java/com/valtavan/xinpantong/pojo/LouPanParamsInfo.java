/*
 * Carries the detailed parameters of one building project: location and names, sale and move-in
 * dates, price range, land and floor areas, counts of buildings, households and parking spaces,
 * ratios, fees, licence text and the companies involved. It is a plain bean with one getter and
 * one setter per field and no other logic, so each getter returns exactly what its setter last
 * stored. Numeric fields are primitive int or float, so an unset number reads as 0, while unset
 * strings and lists read as null.
 */
package com.valtavan.xinpantong.pojo;

import java.util.List;

/**
 * 楼盘参数信息类
 * 
 */
public class LouPanParamsInfo {

	private String address;// 地址
	private String extendName;// 别名
	/**
	 * This date, liveDate and approvalDate are kept as plain strings, with no parsing or format
	 * check in this class.
	 */
	private String openDate;// 开盘时间
	private String liveDate;// 入市时间
	private String decorationStatus;// 装修状态
	private String propertyCompany;// 物业公司
	/**
	 * Prices and areas are floats, so decimal values are stored only approximately. The class does
	 * not compare minPrice, maxPrice and avgPrice with each other.
	 */
	private float avgPrice;// 均价
	private String sellAddress;// 售楼地址
	private float coverArea;// 占地面积
	private float buildingArea;// 建筑面积
	private float minPrice;// 最小价格
	private float maxPrice;// 最高价格
	/**
	 * Counts read 0 when the source left them out, which looks the same as a real zero.
	 */
	private int totalBuildings;// 总栋数
	private int totalHouseHolds;// 总户数
	private String mainLayout;// 主力户型
	private String approvalDate;// 批准时间
	private int rightYears;// 产权年限
	/**
	 * greenRatio and plotRatio are stored exactly as given, with no scaling or range check.
	 */
	private float greenRatio;// 绿化率
	private float plotRatio;// 容积率
	/**
	 * propertyCharge is a float, but parkingCharge below is a string, so the two fees are read
	 * differently by callers.
	 */
	private float propertyCharge;//物业费
	private int parkingNum;// 停车位数量
	/**
	 * Kept as text rather than a number, so it can be shown as received but not used in arithmetic
	 * without parsing.
	 */
	private String parkingCharge;// 停车费
	private String preSaleLicence;// 预售许可证
	private String keySection;// 重点楼段
	private String floorStatus;// 开盘在售楼栋楼层情况
	private String registerName;//登记别名
	private String mortgageBank;// 按揭银行
	private String constructionCompany;//建筑公司
	/**
	 * The three list fields hold whatever list reference the setter received, with no copying. A
	 * change to a returned list therefore changes this object's data.
	 */
	private List<String> propertyTypes;//物业类型
	private List<String> developers;//开发商
	private List<String> agents;// 代售机构

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegisterName() {
		return registerName;
	}

	public void setRegisterName(String registerName) {
		this.registerName = registerName;
	}

	public String getExtendName() {
		return extendName;
	}

	public void setExtendName(String extendName) {
		this.extendName = extendName;
	}

	public float getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(float avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getSellAddress() {
		return sellAddress;
	}

	public void setSellAddress(String sellAddress) {
		this.sellAddress = sellAddress;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public String getLiveDate() {
		return liveDate;
	}

	public void setLiveDate(String liveDate) {
		this.liveDate = liveDate;
	}

	public String getDecorationStatus() {
		return decorationStatus;
	}

	public void setDecorationStatus(String decorationStatus) {
		this.decorationStatus = decorationStatus;
	}

	public String getPropertyCompany() {
		return propertyCompany;
	}

	public void setPropertyCompany(String propertyCompany) {
		this.propertyCompany = propertyCompany;
	}

	public float getBuildingArea() {
		return buildingArea;
	}

	public void setBuildingArea(float buildingArea) {
		this.buildingArea = buildingArea;
	}

	public float getCoverArea() {
		return coverArea;
	}

	public void setCoverArea(float coverArea) {
		this.coverArea = coverArea;
	}

	public float getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(float maxPrice) {
		this.maxPrice = maxPrice;
	}

	public float getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}

	public int getTotalBuildings() {
		return totalBuildings;
	}

	public void setTotalBuildings(int totalBuildings) {
		this.totalBuildings = totalBuildings;
	}

	public int getTotalHouseHolds() {
		return totalHouseHolds;
	}

	public void setTotalHouseHolds(int totalHouseHolds) {
		this.totalHouseHolds = totalHouseHolds;
	}

	public String getMainLayout() {
		return mainLayout;
	}

	public void setMainLayout(String mainLayout) {
		this.mainLayout = mainLayout;
	}

	public String getApprovalDate() {
		return approvalDate;
	}

	public void setApprovalDate(String approvalDate) {
		this.approvalDate = approvalDate;
	}

	public int getRightYears() {
		return rightYears;
	}

	public void setRightYears(int rightYears) {
		this.rightYears = rightYears;
	}

	public float getGreenRatio() {
		return greenRatio;
	}

	public void setGreenRatio(float greenRatio) {
		this.greenRatio = greenRatio;
	}

	public float getPlotRatio() {
		return plotRatio;
	}

	public void setPlotRatio(float plotRatio) {
		this.plotRatio = plotRatio;
	}

	public float getPropertyCharge() {
		return propertyCharge;
	}

	public void setPropertyCharge(float propertyCharge) {
		this.propertyCharge = propertyCharge;
	}

	public int getParkingNum() {
		return parkingNum;
	}

	public void setParkingNum(int parkingNum) {
		this.parkingNum = parkingNum;
	}

	public String getParkingCharge() {
		return parkingCharge;
	}

	public void setParkingCharge(String parkingCharge) {
		this.parkingCharge = parkingCharge;
	}

	public String getPreSaleLicence() {
		return preSaleLicence;
	}

	public void setPreSaleLicence(String preSaleLicence) {
		this.preSaleLicence = preSaleLicence;
	}

	public String getKeySection() {
		return keySection;
	}

	public void setKeySection(String keySection) {
		this.keySection = keySection;
	}

	public String getFloorStatus() {
		return floorStatus;
	}

	public void setFloorStatus(String floorStatus) {
		this.floorStatus = floorStatus;
	}

	public String getMortgageBank() {
		return mortgageBank;
	}

	public void setMortgageBank(String mortgageBank) {
		this.mortgageBank = mortgageBank;
	}

	public String getConstructionCompany() {
		return constructionCompany;
	}

	public void setConstructionCompany(String constructionCompany) {
		this.constructionCompany = constructionCompany;
	}

	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<String> getPropertyTypes() {
		return propertyTypes;
	}

	/**
	 * Keeps the caller's list as-is, so later changes the caller makes to it show up here.
	 */
	public void setPropertyTypes(List<String> propertyTypes) {
		this.propertyTypes = propertyTypes;
	}

	public List<String> getDevelopers() {
		return developers;
	}

	public void setDevelopers(List<String> developers) {
		this.developers = developers;
	}

	public List<String> getAgents() {
		return agents;
	}

	public void setAgents(List<String> agents) {
		this.agents = agents;
	}
	
}
