package com.valtavan.port.model;

import com.valtavan.callback.IDisplay;

/**
 * 按栋座搜索房源时的栋座条件 (可在筛选中显示)
 */
public interface IBuildSearch extends IDisplay {

	String getBuildId();

	String getBuildName();

	/**
	 * 栋座 id 和名称都相同时为同一栋座
	 */
	boolean equalsBuild(IBuildSearch other);
}
