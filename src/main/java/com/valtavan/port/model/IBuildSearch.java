package com.valtavan.port.model;

/**
 * 按栋座搜索房源时的栋座条件
 */
public interface IBuildSearch {

	String getBuildId();

	String getBuildName();

	/**
	 * 栋座 id 和名称都相同时为同一栋座
	 */
	boolean equalsBuild(IBuildSearch other);
}
