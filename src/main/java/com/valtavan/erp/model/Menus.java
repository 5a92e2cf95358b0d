/*
 * Tree node for menus: key, priority, name, level and child menus.
 */
package com.valtavan.erp.model;

import java.util.List;

public class Menus {
	public String key;
	public int prio;
	public String name;
	/**
	 * 1代表一级菜单
	 * 2代表二级菜单
	 */
	public int level;
	public List<Menus> children;
}
