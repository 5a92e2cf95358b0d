/*
 * Wraps one page of results: the items payload plus page numbers returned as a new PageBean.
 */
package com.valtavan.erp.model;

public class ListBean<T> {
	private T items;
	private int currentPage;
	private int pageCount;
	public T getItems() {
		return items;
	}
	public PageBean getPageBean(){
		return new PageBean(currentPage, pageCount);
	}

}
