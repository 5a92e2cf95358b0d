/*
 * Base search screen with a keyword field, a result list driven by a PortListView from the
 * subclass, and a history list of saved entries for one QuickOperate. Subclasses supply the
 * helper, the search call and the two item-click handlers, whose defaults here do nothing.
 * Non-empty trimmed text calls search, while empty text clears the results and shows history.
 * showView switches between the two lists. operate, read from the launching intent, keys every
 * history query and delete, and sets the field's hint.
 */
package com.valtavan.erp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.FilterOptionAdater;
import com.valtavan.common.network.PortListView;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.constant.Extras;
import com.valtavan.db.HistoryDao;
import com.valtavan.erp.model.HistoryBean;
import com.valtavan.erp.qenum.QuickOperate;

import java.util.ArrayList;
import java.util.List;

public class SearchListViewActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    protected EditText etKeyword;
    protected QuickOperate operate;
    protected PortListView listViewHelper;

    protected ListView xListView;
    protected View historyView;
    protected FilterOptionAdater historyAdapter;
    protected ListView lvHistory;
    protected TextView btnClean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        // initData must run before initView, because initView calls initEditHint, which switches
        // on operate.
        initData();
        initView();
        loadHistory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInput();
    }

    protected void initData() {
        // Callers must supply ENUM_KEY; with a null operate, the switch in initEditHint throws a
        // NullPointerException.
        operate = (QuickOperate) getIntent().getSerializableExtra(Extras.ENUM_KEY);
    }

    private void initView() {
        findViewById(R.id.btnSearch).setOnClickListener(this);
        etKeyword = (EditText) findViewById(R.id.etKeyword);
        etKeyword.addTextChangedListener(this);
        btnClean = (TextView) findViewById(R.id.btn_clean);
        btnClean.setOnClickListener(this);

        xListView = (ListView) findViewById(R.id.lvResult);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performResultItemClick(position);
            }
        });

        // The helper is built after xListView is found, since subclasses pass xListView into its
        // constructor.
        listViewHelper = generateXListHelper();

        historyView = findViewById(R.id.ll_history);
        lvHistory = (ListView) findViewById(R.id.lvHistory);
        historyAdapter = new FilterOptionAdater(this, -1);
        lvHistory.setAdapter(historyAdapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performHistoryItemClick(position);
            }
        });

        initEditHint();
    }

    /**
     * The hooks below are empty defaults for subclasses to override.
     */
    protected void performResultItemClick(int position) {
    }

    protected void performHistoryItemClick(int position) {
    }

    protected PortListView generateXListHelper() {
        return null;
    }

    protected void search(String keyword) {
    }

    protected void initEditHint() {
        String hintText = "";
        // Only Garden gets a hint; every other operate leaves the hint empty.
        switch (operate) {
            case Garden:
                hintText = "请输入小区名称";
                break;
            default:
                break;
        }

        etKeyword.setHint(hintText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        MyLogger.getLogger().i("onTextChanged keywords: " + s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();

        if (TextUtils.isEmpty(keyword)) {
            // An empty trimmed keyword clears the current results and brings history back instead
            // of searching.
            listViewHelper.getmAdapter().reset();
            showView(false);
        } else {
            search(keyword);
        }
    }

    /**
     * 清空历史记录
     */
    private void cleanHistory() {
        // Only history entries of the current operate type are deleted.
        HistoryDao.deleteAllByType(getHelper(), operate.name());

        // The adapter is given an empty list rather than being re-queried, because everything of
        // this type was just deleted.
        historyAdapter.setmObjects(new ArrayList<HistoryBean>());
        showView(false);
    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        new LoadHistoryTask().execute();
    }

    /**
     * Results and history are never shown together. When history is shown, the clean button
     * appears only if the history has entries; with 3 entries it is visible, with 0 it is gone.
     * showView(true) leaves the button unchanged.
     */
    protected void showView(boolean showSearch) {
        xListView.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        historyView.setVisibility(showSearch ? View.GONE : View.VISIBLE);

        if (!showSearch) {
            btnClean.setVisibility(historyAdapter.getCount() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                SystemUtil.goBack(this);
                break;
            case R.id.btn_clean:
                cleanHistory();
                break;
            default:
                break;
        }
    }

    /**
     * The history query runs on a background thread, and onPostExecute fills the adapter and shows
     * history on the main thread.
     */
    class LoadHistoryTask extends AsyncTask<Void, Void, List<HistoryBean>> {

        @Override
        protected List<HistoryBean> doInBackground(Void... params) {
            return HistoryDao.queryByType(getHelper(), operate.name());
        }

        @Override
        protected void onPostExecute(List<HistoryBean> result) {
            historyAdapter.setmObjects(result);
            showView(false);
        }
    }
}
