/*
 * Shows a paged list of clinch records fetched from the query endpoint, with an AutoLoading box
 * drawn over the list for the loading, empty and error states. initView sets up xListViewHelper as
 * an anonymous PortXListView that supplies the URL, the parameters from buildParms, the parse type
 * and the adapter. Its callbacks either hide the box or send a message to onEmptyData. loadData
 * resets the list, shows loading and starts the request. It runs on create, from the retry button
 * and when the detail screen returns RESULT_OK. initView must run before loadData, and loadData
 * creates box before the first request, which the callbacks depend on.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.QFClichRecordAdapter;
import com.valtavan.erp.model.ClinchRecordBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QFClinchRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Request code for the detail screen; onActivityResult ignores the request code and reloads on
     * any RESULT_OK.
     */
    final int rc_detail = 1;
    PortXListView<ClinchRecordBean> xListViewHelper;
    private XListView xListView;
    private AutoLoading box;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qf_cliprecord_list);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("开单战报");
        initView();
        loadData();
    }

    private void initView() {
        xListView = (XListView) findViewById(R.id.lvResult);
        xListView.setOnItemClickListener(this);
        xListViewHelper = new PortXListView<ClinchRecordBean>(this, xListView, 1, 10) {


            @Override
            public String genUrl() {
                return ip + ERPUrls.query_uri;
            }

            @Override
            public Map<String, String> genParams() {
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.ClinchRecordList>>() {
                }.getType();
            }

            @Override
            public CustomerListAdapter<ClinchRecordBean> genListViewAdapter() {
                return new QFClichRecordAdapter(QFClinchRecordActivity.this, -1);
            }

            @Override
            protected boolean isShowEmptyView() {
                // Returns false; the empty state is shown through box in onLoadDataComplete
                // instead.
                return false;
            }

            @Override
            protected void handleException(Exception ex) {
                // The overlay is hidden before the base handler runs, so the loading layout does
                // not stay on screen after an exception.
                box.hideAll();
                super.handleException(ex);
            }

            @Override
            protected void onNetUnavailable() {
                // With no network, onEmptyData replaces this message with the prompt to open
                // settings.
                onEmptyData(getString(R.string.network_error), R.drawable.im_no_network, true);
            }

            @Override
            protected void onVolleyError(VolleyError error) {
                // Timeouts get their own message; every other Volley error, including a
                // ParseError, gets the server error message.
                if (error instanceof TimeoutError) {
                    onEmptyData(getString(R.string.timout_error), R.drawable.im_no_network, true);
                } else {
                    onEmptyData(getString(R.string.server_error), R.drawable.im_no_network, true);
                }
            }

            @Override
            protected void onLoadDataComplete(List<ClinchRecordBean> newItems) {
                // The check below uses the adapter's whole list rather than newItems, so the empty
                // message appears only when the adapter holds no rows at all.
                super.onLoadDataComplete(newItems);
                UmengAnalysisUtil.onEvent(QFClinchRecordActivity.this, "ClinchRecord");
                List<ClinchRecordBean> retList = getmAdapter().getmObjects();
                if (retList != null && retList.size() > 0) {
                    box.hideAll();
                } else {
                    onEmptyData(getString(R.string.house_empty_clinch_promt), R.drawable.im_no_data, false);
                }
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                // The session id is added only when it is non-empty; otherwise the request goes
                // out without it.
                if (!TextUtils.isEmpty(sessionId)) {
                    params.put("sessionId", sessionId);
                }
            }
        };
    }

    private void onEmptyData(String reason, int imgResId, boolean showRetry) {
        // The rows are cleared first so that the exception layout never sits above stale records.
        xListViewHelper.getmAdapter().reset();
        // With no network the caller's reason is replaced by a prompt to open settings. This
        // listener replaces the retry handler set in loadData; the other branch sets it again.
        if (!Utils.isNetworkAvailable(self)) {
            box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
            box.setExceptionButtonText("点击设置");
            box.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.gotoSetupMethod(self);
                }
            });
            box.showExceptionLayout();
        } else {
            box.setClickListener(this);
            box.setEmptyData(reason, imgResId, showRetry);
            box.showExceptionLayout();
        }
    }

    /**
     * Builds a flat string map. For page 2 and size 10 it holds code getBillReports, queryType
     * PAGE, currentPage "2" and pageSize "10", plus params set to the JSON of an empty map, "{}".
     * The session id is added separately through onAddSession.
     */
    protected Map<String, String> buildParms(int page, int pageSize) {

        Map<String, String> parms = new HashMap<String, String>();

        parms.put("code", "getBillReports");

        parms.put("queryType", CommonQueryType.PAGE.name());

        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));

        Map<String, Object> jsonParms = new HashMap<String, Object>();

        parms.put("params", new Gson().toJson(jsonParms));


        return parms;
    }

    /**
     * The box is created on the first call, wrapping xListView. Later calls reuse it and only
     * switch it back to the loading layout.
     */
    private void loadData() {
        xListViewHelper.getmAdapter().reset();
        if (box == null) {
            box = new AutoLoading(this, xListView);
            box.showLoadingLayout();
            box.setClickListener(this);/** 没有数据点击事件 */
        } else {
            box.showLoadingLayout();
        }
        // Starts the request through the helper; its results arrive in the callbacks set up in
        // initView.
        xListViewHelper.setListView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exception_button:// 没有数据 网络重试
                loadData();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the detail screen causes the whole list to reload from the start.
        if (RESULT_OK == resultCode) {
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one before indexing the adapter's objects, so position 1
        // maps to the first record.
        ClinchRecordBean bean = xListViewHelper.getmAdapter().getmObjects().get(position - 1);
        Intent intent = new Intent(this, ClinchRecordDetailActivity.class);
        intent.putExtra(Extras.OBJECT_KEY, bean);
        startActivityForResult(intent, rc_detail);
    }
}
