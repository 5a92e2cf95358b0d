package com.valtavan.erp.activity;

import android.os.Bundle;
import android.view.View;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.AofAdapter;
import com.valtavan.erp.model.AofModel;
import com.valtavan.port.model.PortReturnResult;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AofModel 分页列表。请求地址由启动方通过 Extras.STRING_KEY 传入，分页加载、空数据与出错
 * 提示在 AofPageLoader 中处理；点击出错提示重新加载。
 */
public class AofActivity extends BaseActivity implements View.OnClickListener {

    QFOkHttpXListView<AofModel> xListViewHelper;
    AutoLoading box;
    private XListView xListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aof);
        String url = getIntent().getStringExtra(Extras.STRING_KEY);
        xListView = (XListView) findViewById(R.id.lvAof);
        xListViewHelper = new AofPageLoader(this, this, url, 0, xListView, 1, 10);
        box = new AutoLoading(this, xListView);
        box.setClickListener(this);
        loadData();
    }

    private void loadData() {
        xListViewHelper.getmAdapter().reset();
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }

    Map<String, String> buildParms(int page, int pageSize) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));
        return parms;
    }

    void onEmptyData(String reason, int imgResId, boolean showRetry) {
        box.setEmptyData(reason, imgResId, showRetry);
        box.showExceptionLayout();
    }

    @Override
    public void onClick(View v) {
        loadData();
    }

    /**
     * Paged list loader for AofModel items in the activity's XListView; the paging and loading come
     * from QFOkHttpXListView.
     */
    static class AofPageLoader extends QFOkHttpXListView<AofModel> {
        final AofActivity activity;

        AofPageLoader(final AofActivity activity, BaseActivity context, String requestUrl, int networkType, XListView listView, int startPage, int pageSize) {
            super(context, requestUrl, networkType, listView, startPage, pageSize);
            this.activity = activity;
            if(Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        public Type genParseType() {
            return new AofPageType(this).getType();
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

    /**
     * Parse type of AofPageLoader: one page of AofModel items as the data of a PortReturnResult.
     */
    static class AofPageType extends TypeToken<PortReturnResult<List<AofModel>>> {
        final AofPageLoader helper;

        AofPageType(AofPageLoader helper) {
            this.helper = helper;
        }
    }
}
