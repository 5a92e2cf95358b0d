/*
 * Garden picker that searches by key in a single non-paged request and returns the chosen
 * GardenBean to the caller. Each pick is saved to history with the whole bean as JSON in its
 * content. A history tap can therefore rebuild the bean with Gson and return it without a new
 * request. Each response replaces the previous rows, and the keyword field decides whether the
 * results are shown.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.db.HistoryDao;
import com.valtavan.erp.model.GardenBean;
import com.valtavan.erp.model.HistoryBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGardenActivity extends SearchListViewActivity {

    @Override
    protected void performResultItemClick(int position) {
        // The position is used directly as the adapter index, with no offset, unlike the customer
        // search.
        GardenBean gardenBean = (GardenBean) listViewHelper.getmAdapter().getmObjects().get(position);
        gotoPrev(gardenBean);
    }

    @Override
    protected void performHistoryItemClick(int position) {
        HistoryBean bean = (HistoryBean) historyAdapter.getmObjects().get(position);
        String content = bean.content;
        // content holds the JSON written by gotoPrev, so the rebuilt bean has the fields saved
        // when it was first picked.
        GardenBean gardenBean = new Gson().fromJson(content, new TypeToken<GardenBean>() {
        }.getType());
        gotoPrev(gardenBean);
    }

    private void gotoPrev(GardenBean bean) {
        // The bean is serialized so that performHistoryItemClick can restore it later from the
        // history row alone.
        String content = new Gson().toJson(bean);
        HistoryDao.addHistory(getHelper(), new HistoryBean(bean.getName(),
                operate.name(), bean.getId(), content, System.currentTimeMillis()));

        historyAdapter.setmObjects(HistoryDao.queryByType(getHelper(), operate.name()));

        Intent intent = new Intent();
        // The caller reads the bean back under OBJECT_KEY. putExtra needs GardenBean to be
        // Serializable or Parcelable.
        intent.putExtra(Extras.OBJECT_KEY, bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void search(String keyword) {
        this.keyword = keyword;
        listViewHelper.setListView();
    }

    private String keyword;

    @Override
    protected PortListView generateXListHelper() {
        // The helper takes no page arguments, and buildParms sends no page fields, so each search
        // is one LIST query.
        return new PortListView<GardenBean>(this, xListView) {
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
                return buildParms();
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<List<GardenBean>>>() {
                }.getType();
            }

            @Override
            public CustomerListAdapter<GardenBean> genListViewAdapter() {
                return new CustomerListAdapter<GardenBean>(SearchGardenActivity.this.getApplicationContext(), -1) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        ViewHolder holder = null;

                        // A row layout is inflated only when no recycled view is offered. Its
                        // TextView is cached in the tag so that recycled rows skip findViewById.
                        if (convertView == null) {
                            holder = new ViewHolder();
                            // Passing parent with attachToRoot false gives the row the parent's
                            // layout params, while the ListView still attaches the view itself.
                            convertView = LayoutInflater.from(SearchGardenActivity.this.getApplicationContext()).inflate(R.layout.item_popup, parent, false);
                            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }

                        holder.tv_name.setText(getItem(position).getName());

                        return convertView;
                    }
                };
            }

            @Override
            protected void handleException(Exception ex) {
                getmAdapter().reset();
                showView(true);
            }

            @Override
            protected void onLoadDataComplete(List<GardenBean> newItems) {
                // Resetting first makes each response replace the earlier results; a null or empty
                // response leaves the list empty.
                mAdapter.reset();
                if (newItems != null && newItems.size() > 0) {
                    // Rows pass through onFilterData before being added.
                    mAdapter.addAll(onFilterData(newItems));
                }

                // If the keyword was cleared by the time the response arrives, the results are
                // hidden.
                if (TextUtils.isEmpty(etKeyword.getText().toString().trim())) {
                    showView(false);
                } else {
                    showView(true);
                }
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                if (!TextUtils.isEmpty(SearchGardenActivity.this.sessionId)) {
                    params.put("sessionId", SearchGardenActivity.this.sessionId);
                }
            }
        };
    }

    /**
     * Caches the row's name view for recycled list rows.
     */
    class ViewHolder {
        TextView tv_name;
    }

    /**
     * With keyword "Park", params becomes {"key":"Park"}, sent with code getGardenInfoByKey and
     * queryType LIST.
     */
    protected Map<String, String> buildParms() {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("code", "getGardenInfoByKey");
        parms.put("queryType", CommonQueryType.LIST.name());
        Map<String, String> jsonParms = new HashMap<String, String>();
        jsonParms.put("key", keyword);
        parms.put("params", new Gson().toJson(jsonParms));
        return parms;
    }
}
