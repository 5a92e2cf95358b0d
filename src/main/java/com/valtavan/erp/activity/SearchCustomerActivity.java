/*
 * Customer search screen that supplies its parent with a paged helper querying the customer list
 * by name. Both a result tap and a history tap save a history entry under the current operate
 * type, refresh the history list and open CustomerDetail with the customer id. search only stores
 * the keyword and reloads, so onLoadDataComplete decides whether results or history are shown once
 * a page arrives.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortXListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.db.HistoryDao;
import com.valtavan.erp.adatper.QFCustomerAdapter;
import com.valtavan.erp.model.CustomerBean;
import com.valtavan.erp.model.HistoryBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCustomerActivity extends SearchXListViewActivity {

    @Override
    protected void performResultItemClick(int position) {
        // One is subtracted so the first data row maps to index 0 of the adapter's objects.
        // History taps use the position as given.
        CustomerBean workmate = (CustomerBean) xListViewHelper.getmAdapter().getmObjects().get(position - 1);
        gotoDeatail(workmate.getId(), workmate.getName());
    }

    @Override
    protected void performHistoryItemClick(int position) {
        HistoryBean bean = (HistoryBean) historyAdapter.getmObjects().get(position);
        gotoDeatail(bean.rid, bean.keyword);
    }

    private void gotoDeatail(String rid, String keyword) {
        // The customer name and id are saved together so a later tap on this history entry can
        // reopen the same customer through gotoDeatail.
        HistoryDao.addHistory(getHelper(), new HistoryBean(keyword,
                operate.name(), rid, "", System.currentTimeMillis()));

        // Re-querying by type makes the history list include the entry just added.
        historyAdapter.setmObjects(HistoryDao.queryByType(getHelper(), operate.name()));

        Intent intent = new Intent(SearchCustomerActivity.this, CustomerDetail.class);
        intent.putExtra(Extras.STRING_KEY, rid);
        startActivity(intent);
    }

    @Override
    protected void search(String keyword) {
        // The keyword is kept for buildParms, which reads it on every page request.
        this.keyword = keyword;
        xListViewHelper.setListView();
    }

    private String keyword;

    @Override
    protected PortXListView generateXListHelper() {
        return new PortXListView<CustomerBean>(this, xListView, 1,
                10) {
            @Override
            public String genUrl() {
                return BaseActivity.ip + ERPUrls.query_uri;
            }

            @Override
            protected boolean isShowEmptyView() {
                return false;
            }

            @Override
            public Map<String, String> genParams() {
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.CustomerList>>() {
                }.getType();
            }

            @Override
            public CustomerListAdapter<CustomerBean> genListViewAdapter() {
                return new QFCustomerAdapter(SearchCustomerActivity.this.getApplicationContext(), -1);
            }

            @Override
            protected void handleException(Exception ex) {
                // A failed request clears the rows but leaves the result area shown.
                getmAdapter().reset();
                showView(true);
            }

            @Override
            protected void onLoadDataComplete(List<CustomerBean> newItems) {
                super.onLoadDataComplete(newItems);

                // If the field was emptied while a request was in flight, the late response hides
                // the results.
                if (TextUtils.isEmpty(etKeyword.getText().toString().trim())) {
                    showView(false);
                } else {
                    // An empty first page of a new search clears the adapter; later empty pages keep earlier rows.
                    if (getPage() == 1 && (newItems == null || newItems.size() == 0))
                        mAdapter.reset();

                    showView(true);
                }
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                if (!TextUtils.isEmpty(SearchCustomerActivity.this.sessionId)) {
                    params.put("sessionId", SearchCustomerActivity.this.sessionId);
                }
            }
        };
    }

    /**
     * With page 2, pageSize 10 and keyword "Li", the map holds currentPage "2", pageSize "10" and
     * params {"name":"Li"}, plus the fixed code and queryType PAGE.
     */
    protected Map<String, String> buildParms(int page, int pageSize) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("code", "customerList");
        parms.put("queryType", CommonQueryType.PAGE.name());
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));
        Map<String, String> jsonParms = new HashMap<String, String>();
        jsonParms.put("name", keyword);
        parms.put("params", new Gson().toJson(jsonParms));
        return parms;
    }
}
