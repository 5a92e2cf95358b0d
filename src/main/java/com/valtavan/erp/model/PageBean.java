package com.valtavan.erp.model;

/**
 * 分页信息：当前页与总页数，列表据此决定是否还能加载更多。
 */
public class PageBean {
	private int currentPage;
	private int pageCount;

	public PageBean(int currentPage, int pageCount) {
		this.currentPage = currentPage;
		this.pageCount = pageCount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageCount() {
		return pageCount;
	}
}
