/*
 * Shows a paged list of trade reports filtered to the OVERDUE_NORECEIVABLE warning, loaded lazily
 * once the view exists and the fragment is visible. onCreateView builds the list helper, marks the
 * fragment prepared and calls lazyLoad. lazyLoad runs loadData only when isPrepared and isVisible
 * both hold, then clears isPrepared so the load runs once per preparation. loadData clears old
 * rows, lays an AutoLoading overlay over the list and starts the helper's request. The helper's
 * callbacks then hide the overlay, show an empty state, or show an error state whose click runs
 * loadData again.
 */
package com.valtavan.erp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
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
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.activity.TradeReportActivity;
import com.valtavan.erp.activity.TradeReportDetailActivity;
import com.valtavan.erp.adatper.TradeReportAdapter;
import com.valtavan.erp.model.TradeReportModel;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 逾期未回款
 */
public class ExceedReportFragment extends LazyLoadFragment {

    private XListView mXlvTradeReport;
    private QFOkHttpXListView<TradeReportModel> xListViewHelper;

    /**
     * Set in onCreateView and cleared by lazyLoad after a load, so later visibility changes do not
     * reload until the view is created again.
     */
    private boolean isPrepared;//标志位，标志Fragment是否已初始化完成
    private AutoLoading box;
    /**
     * Holds the most recent instance built by newInstance; each call replaces it.
     */
    private static ExceedReportFragment fragment;

    public ExceedReportFragment() {
    }

    public static Fragment newInstance() {
        fragment = new ExceedReportFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exceed_trade_report, null);
        mXlvTradeReport = (XListView) view.findViewById(R.id.xlv_trade_report);
        initListView();
        // Set only after initListView has run, so lazyLoad can never reach loadData while the
        // helper is still null.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        loadData();
        isPrepared = false;
    }

    private void loadData() {
        // The helper is null only before initListView; otherwise old rows are cleared so a retry
        // starts from an empty list.
        if (xListViewHelper != null) {
            xListViewHelper.getmAdapter().reset();
        }
        // A new overlay is built on every call, and the host activity is cast to
        // TradeReportActivity, so it must be one.
        box = new AutoLoading((TradeReportActivity) getActivity(), mXlvTradeReport);
        box.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        box.showLoadingLayout();

        xListViewHelper.setListView();
    }

    private void initListView() {
        // The helper requests the trade_report endpoint, and getParams below builds each request
        // body from the helper's current page and page size.
        xListViewHelper = new QFOkHttpXListView<TradeReportModel>((BaseActivity) getActivity(), BaseActivity.ip + ERPUrls.trade_report, 0, mXlvTradeReport, 1, 15) {

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<List<TradeReportModel>>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public CustomerListAdapter<TradeReportModel> genListViewAdapter() {
                // Each row's detail action opens TradeReportDetailActivity with the row id passed
                // in the reportId extra.
                return new TradeReportAdapter(ExceedReportFragment.this.getContext(), new TradeReportAdapter.ItemClickCallback() {
                    @Override
                    public void detailClick(TradeReportModel bean) {
                        Intent intent = new Intent(ExceedReportFragment.this.getContext(), TradeReportDetailActivity.class);
                        intent.putExtra("reportId", bean.getId());
                        ExceedReportFragment.this.startActivity(intent);
                    }
                });
            }

            @Override
            protected void onLoadDataComplete(List<TradeReportModel> newItems) {
                // The super call comes first, so the check below sees the adapter after the base
                // class has handled newItems.
                super.onLoadDataComplete(newItems);
                List<TradeReportModel> retList = getmAdapter().getmObjects();
                // A null or empty adapter list shows the "暂无" empty state with no retry button and
                // resets the adapter; any rows just hide the overlay.
                if (retList != null && retList.size() > 0) {
                    box.hideAll();
                } else {
                    onEmptyData("暂无", R.drawable.im_no_data, false);
                    xListViewHelper.getmAdapter().reset();
                }
            }

            @Override
            protected void handleException(Exception ex) {
                // Network loss shows the no-network overlay, parse and server-data errors show
                // their own message, and anything else shows server_error; the last two show a
                // retry button.
                if (ex instanceof NetworkUnavailableException) {
                    ViewUtils.setLoadingNoNetwork((BaseActivity) ExceedReportFragment.this.getActivity(), box);
                } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                    onEmptyData(ex.getMessage(), R.drawable.im_no_data, true);
                } else {
                    onEmptyData(ExceedReportFragment.this.getString(R.string.server_error), R.drawable.im_no_data, true);
                }
                xListViewHelper.getmAdapter().reset();
            }
        };
    }

    private Map<String, String> buildParms(int currentPage, int pageSize) {

        // Example: page 2 with size 15 gives queryType=PAGE, currentPage=2, pageSize=15 and
        // params={"earlyWarnerEnum":"OVERDUE_NORECEIVABLE"}.
        Map<String, String> map = new HashMap();
        map.put("queryType", CommonQueryType.PAGE.name());
        map.put("currentPage", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        Map<String, Object> parms = new HashMap<String, Object>();
        // The filter is sent as a JSON string inside the params field, not as a form field of its
        // own.
        parms.put("earlyWarnerEnum", "OVERDUE_NORECEIVABLE");
        Gson gson = new Gson();
        map.put("params", gson.toJson(parms));
        return map;
    }

    private void onEmptyData(String message, int iconId, boolean showButton) {
        // The overlay's click listener is set again so its button calls loadData, which builds a
        // fresh overlay.
        box.setEmptyData(message, iconId, showButton);
        box.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        box.showExceptionLayout();
    }
}
