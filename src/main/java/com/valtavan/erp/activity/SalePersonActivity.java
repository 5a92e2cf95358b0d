/*
 * Lets the user pick a sales person from a paged, searchable remote list and hands the chosen
 * ManagerRecord back to the calling screen. Each text change stores the trimmed text in keyword,
 * resets the adapter and reloads the PortXListView. Every page request then builds its parameters
 * through genRedParms, which embeds the current keyword as JSON. Tapping a row either returns the
 * record with RESULT_OK and finishes, or asks the list to load more when no record sits at that
 * position.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.SalePersonAdapter;
import com.valtavan.erp.model.ManagerRecord;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalePersonActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    protected EditText mEtSalePerson;

    protected XListView mXlistView;
    private ImageView mIvSalePersonCancle;
    private SalePersonAdapter salePersonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up by initView before initData runs, because initData hands
        // mXlistView to the list helper and sets its click listener.
        setContentView(R.layout.activity_select_sale_person);
        initView();
        initData();
    }

    private void initData() {
        buildRedXListView(mXlistView);

        mXlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the list header
                ManagerRecord managerRecord = (ManagerRecord) salePersonAdapter.getItem(position - 1);
                // When the adapter gives back no record for the tapped position, the tap loads the
                // next page instead of closing the screen.
                if (managerRecord == null) {
                    mXlistView.startLoadMore();
                } else {
                    Intent intent = new Intent();
                    // putExtra only accepts Serializable or Parcelable objects here, so
                    // ManagerRecord must be one of them for this to compile.
                    intent.putExtra(Extras.SALE_PERSON, managerRecord);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    private void initView() {
        mEtSalePerson = (EditText) findViewById(R.id.etSalePerson);
        mEtSalePerson.addTextChangedListener(this);
        mXlistView = (XListView) findViewById(R.id.xlvSalePerson);
        mIvSalePersonCancle = (ImageView) findViewById(R.id.ivSalePersonCancle);
        mIvSalePersonCancle.setOnClickListener(this);
    }

    private void buildRedXListView(XListView mXlistView) {
        // Assigning the field lets onClick and search reload through this same helper later.
        portXListView = new PortXListView<ManagerRecord>(this, mXlistView,
                1, 6) {

            @Override
            public String genUrl() {
                return BaseActivity.ip + ERPUrls.query_sale_person;
            }

            @Override
            public Map<String, String> genParams() {
                // Parameters are rebuilt for every request, so a later page still carries the
                // keyword that was current when it was fetched.
                return genRedParms(getPage(), getPageSize());
            }

            @Override
            protected void onNormalResult(PortReturnResult data) {
                super.onNormalResult(data);
            }

            @Override
            public Type getParseType() {
                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // can parse the list of ManagerRecord inside the response.
                return new TypeToken<PortReturnResult<List<ManagerRecord>>>() {
                }.getType();
            }

            @Override
            public CustomerListAdapter<ManagerRecord> genListViewAdapter() {
                // A reference is kept so the item click, text watcher and cancel button can reach
                // the adapter directly.
                salePersonAdapter = new SalePersonAdapter(SalePersonActivity.this, -1);
                return salePersonAdapter;
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                if (!TextUtils.isEmpty(SalePersonActivity.this.sessionId)) {
                    params.put("sessionId", SalePersonActivity.this.sessionId);
                }
            }

            @Override
            protected void onParseComplete(PortReturnResult data) {
                super.onParseComplete(data);
            }

        };
        portXListView.setListView();
    }


    protected Map<String, String> genRedParms(int page, int pageSize) {
        Map<String, String> parms = new HashMap<String, String>();
        // sessionId may be null here; a HashMap accepts null values.
        parms.put("sessionId", sessionId);
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));
        Map<String, String> jsonParms = new HashMap<String, String>();
        // With keyword "Ann", the params entry becomes {"cellOrName":"Ann"} alongside currentPage
        // and pageSize.
        jsonParms.put("cellOrName", keyword);
        parms.put("params", new Gson().toJson(jsonParms));
        return parms;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        MyLogger.getLogger().d(getClass().getSimpleName() + " onTextChanged keywords: " + s);
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Trimming makes input of only spaces count as empty.
        String keyword = s.toString().trim();

        if (TextUtils.isEmpty(keyword)) {
            // Clearing the stored keyword stops later page requests from carrying the old filter.
            this.keyword = null;
            salePersonAdapter.reset();
            showView(false);
        } else {
            search(keyword);
        }
    }

    protected void showView(boolean showSearch) {
        mXlistView.setVisibility(showSearch ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSalePersonCancle:
                // setText("") runs afterTextChanged synchronously, which clears keyword and hides
                // the list. The reload that follows therefore asks for the unfiltered list.
                mEtSalePerson.setText("");
                salePersonAdapter.reset();
                portXListView.setListView();
                break;
        }
    }

    private void gotoDeatail(String rid, String keyword) {
        Intent intent = new Intent(SalePersonActivity.this, CustomerDetail.class);
        intent.putExtra(Extras.STRING_KEY, rid);
        startActivity(intent);
    }


    /**
     * null means no filter; genRedParms reads it on each request.
     */
    private String keyword;

    PortXListView<ManagerRecord> portXListView;

    protected void search(String keyword) {
        // The adapter is reset before the new keyword is stored and the list reloaded, so rows
        // from the previous query do not mix with the new results.
        salePersonAdapter.reset();
        this.keyword = keyword;
        portXListView.setListView();
    }
}
