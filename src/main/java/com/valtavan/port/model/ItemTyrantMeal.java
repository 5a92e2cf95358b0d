package com.valtavan.port.model;

import java.io.Serializable;

/**
 * 霸气套餐
 */
public class ItemTyrantMeal implements Serializable {
	
	/**
	 * Fixed so serialized instances stay readable after fields change.
	 */
	private static final long serialVersionUID = 6965629287823597135L;
	
	/** 服务名称 */
	private String name;
	
	/** 服务时间 */
	private String time;
	
	/** 服务进度 */
	private int progress;
	
	/** 剩余天数 */
	private int surplusDay;
	
	/** 天数刷新 */
	private int dayRefresh;
	
	/** 服务权益 */
	private String rights;
	
	/** 是否霸气套餐*/
	private boolean isTyrant;
	
	/** 是否免费 */
	private boolean isFree;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * @param progress the progress to set
	 */
	public void setProgress(int progress) {
		// Stored as given; no range check applies to progress.
		this.progress = progress;
	}

	/**
	 * @return the surplusDay
	 */
	public int getSurplusDay() {
		return surplusDay;
	}

	/**
	 * @param surplusDay the surplusDay to set
	 */
	public void setSurplusDay(int surplusDay) {
		// Not checked either; zero or negative day counts are kept as they are.
		this.surplusDay = surplusDay;
	}

	/**
	 * @return the dayRefresh
	 */
	public int getDayRefresh() {
		return dayRefresh;
	}

	/**
	 * @param dayRefresh the dayRefresh to set
	 */
	public void setDayRefresh(int dayRefresh) {
		this.dayRefresh = dayRefresh;
	}

	/**
	 * @return the rights
	 */
	public String getRights() {
		return rights;
	}

	/**
	 * @param rights the rights to set
	 */
	public void setRights(String rights) {
		this.rights = rights;
	}

	/**
	 * @return the isTyrant
	 */
	public boolean isTyrant() {
		// Bean naming turns isTyrant/setTyrant into property tyrant; the field stays isTyrant.
		return isTyrant;
	}

	/**
	 * @param isTyrant the isTyrant to set
	 */
	public void setTyrant(boolean isTyrant) {
		this.isTyrant = isTyrant;
	}

	/**
	 * @return the isFree
	 */
	public boolean isFree() {
		// Likewise the bean property here is free, not isFree.
		return isFree;
	}

	/**
	 * @param isFree the isFree to set
	 */
	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

}
