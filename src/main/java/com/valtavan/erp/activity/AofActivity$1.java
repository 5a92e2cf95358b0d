package com.valtavan.erp.activity;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.XListView;
import com.valtavan.erp.adatper.AofAdapter;
import com.valtavan.erp.model.AofModel;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Paged list loader for AofModel items in the activity's XListView; the paging and loading come
 * from QFOkHttpXListView.
 */
class AofActivity$1 extends QFOkHttpXListView<AofModel> {
    final AofActivity activity;

    AofActivity$1(final AofActivity activity, BaseActivity context, String requestUrl, int networkType, XListView listView, int startPage, int pageSize) {
        super(context, requestUrl, networkType, listView, startPage, pageSize);
        this.activity = activity;
        if(Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public Type genParseType() {
        return new AofActivity$1$1(this).getType();
    }

    public Map<String, String> getParams() {
        // Parameters are rebuilt for each load from the current page and page size.
        return activity.buildParms(this.getPage(), this.getPageSize());
    }

    public CustomerListAdapter<AofModel> genListViewAdapter() {
        return new AofAdapter(activity);
    }

    protected void onLoadDataComplete(List<AofModel> data) {
        super.onLoadDataComplete(data);
        // Emptiness is judged on the adapter's whole list after super has handled the page, not on
        // data alone.
        List<AofModel> datas = this.getmAdapter().getmObjects();
        if(datas == null || datas.size() <= 0) {
            // A null or empty list shows the empty view with false as the last argument; otherwise
            // every box overlay is hidden.
            activity.onEmptyData("\u6682\u65e0", R.drawable.im_no_data, false);
        } else {
            activity.box.hideAll();
        }

    }

    /**
     * No network shows the no-network state. Parse and server-data exceptions show their own
     * message, and anything else shows server_error.
     */
    protected void handleException(Exception e) {
        if(e instanceof NetworkUnavailableException) {
            ViewUtils.setLoadingNoNetwork(activity, activity.box);
        } else if(!(e instanceof HttpParseException) && !(e instanceof ServerDataExcepton)) {
            activity.onEmptyData(activity.getString(R.string.server_error), R.drawable.im_no_data, true);
        } else {
            activity.onEmptyData(e.getMessage(), R.drawable.im_no_data, true);
        }

        // The adapter is reset for every exception type, after the error view is set.
        activity.xListViewHelper.getmAdapter().reset();
    }
}
