/*
 * Adds page counting to the pull-to-refresh helper: page starts at startPage, each reply of at
 * least minPageSize items advances it, and a shorter or empty reply ends paging by disabling
 * load-more. Attaching the list and refreshing both reset page before the request starts, and a
 * reply for the first page replaces the items instead of appending.
 */
package com.valtavan.port.helper;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;

import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.widget.XListView;

import java.util.List;

public abstract class XListViewHelper<ListViewItemDataType> extends XListViewHelperBase<ListViewItemDataType, BaseAdapter> implements XListView.IXListViewListener{

	private  int startPage = 0;
	/**
	 * A reply with fewer items than this is taken as the last page.
	 */
	int minPageSize= 15;
    private int page = startPage;
	
	public XListViewHelper(Context context) {
		super(context);
	}

	/**
	 * The callers' request queue is not needed: the helper sends its requests through OkHttp.
	 */
	public XListViewHelper(Context context, RequestQueue queue) {
		this(context);
	}

	public XListViewHelper(Context context, RequestQueue queue, int startPage) {
		this(context, startPage);
	}

	public XListViewHelper(Context context, int startPage) {
		super(context);
        this.startPage = startPage;
        page = this.startPage;
	}

    public XListViewHelper(Context context, int startPage, int minPageSize) {
        super(context);
        this.startPage = startPage;
        this.minPageSize = minPageSize;
        page = this.startPage;
    }
    public void setMinPageSize(int minPageSize) {
        this.minPageSize = minPageSize;
    }
    public int getMinPageSize() {
        return minPageSize;
    }

    /**
     * Called only with a non-empty list.
     */
    protected boolean isLastPage(List<ListViewItemDataType> newItems) {
        return newItems.size() < minPageSize;
    }


    public int getPage() {
		return page;
	}

    @Override
    public void setListView(XListView listView) {
        // Reset before super, because super ends by calling geneItems, which sends the request.
        page = startPage;
        super.setListView(listView);
    }

    @Override
	protected void finishLoadDataInUiThread(List<ListViewItemDataType> newItems) {
    	if (newItems == null || newItems.size() == 0) {
            listView.setPullLoadEnable(false);
            if (isShowOtherItem()) showOtherItem();
    	} else  {
	    	// With startPage 1 and minPageSize 15, a first reply of 15 replaces the list and page
	    	// becomes 2; a next reply of 7 appends, disables load-more and, since page 2 is above
	    	// 1, shows the last-page toast.
	    	if (page == startPage) {
	    		items.clear();
	    	}
	    	items.addAll(newItems);
            MyLogger.getLogger().i("当前页数 :: " + page);
	    	if (isLastPage(newItems)) {
                listView.setPullLoadEnable(false);
	    		if (page > 1) {
	    			ToastHelper.ToastSht("已经最后一页",context);
	    		}
                if (isShowOtherItem()) showOtherItem();
	    	} else {
	    		page++;
	    	}
    	} 
    	// Called after items are updated so that super can notify the adapter and stop the
    	// indicators.
    	super.finishLoadDataInUiThread(newItems);
	}


    @Override
    public void onRefresh() {
        // Reset before super.onRefresh, which posts the request.
        page = startPage;
        super.onRefresh();
    }
    public boolean isShowOtherItem(){
        return false;
    }

    public void showOtherItem(){

    }

    public void hideOtherItem(){

    }

}
