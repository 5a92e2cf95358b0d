package com.valtavan.port.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.widget.XListView;
import com.valtavan.port.helper.XListViewHelper;

import java.sql.SQLException;

/**
 * 搜索页的基类：输入框为空时显示搜索历史，输入关键字后列出搜索结果；历史存本地数据库 (getHelper)
 */
public abstract class QFFangSearchActivity extends BaseActivity {

    /** 选择模式下返回结果的结果码 */
    public static final int code = 108;

    /** 当前的搜索关键字 */
    protected String keyWord = "";

    private XListView lvResult;
    private XListView lvHistory;

    /** 搜索结果列表 */
    protected abstract XListViewHelper getListViewHelper();

    /** 搜索历史列表 */
    protected abstract XListViewHelper getSearchHistoryListViewHelper();

    /** 页面布局：含 etSearch、lvResult、lvHistory、btnClearHistory、btnCancel */
    protected abstract int getLayoutResId();

    /** 清空搜索历史 */
    protected abstract void clearHistory() throws SQLException;

    /** 子类在这里建两个列表的 helper */
    protected void initListView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        lvResult = (XListView) findViewById(R.id.lvResult);
        lvHistory = (XListView) findViewById(R.id.lvHistory);
        initListView();
        showHistory();
        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyWord = s.toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    showHistory();
                } else {
                    lvHistory.setVisibility(View.GONE);
                    lvResult.setVisibility(View.VISIBLE);
                    getListViewHelper().setListView(lvResult);
                }
            }
        });
        findViewById(R.id.btnClearHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    clearHistory();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                showHistory();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showHistory() {
        lvResult.setVisibility(View.GONE);
        lvHistory.setVisibility(View.VISIBLE);
        getSearchHistoryListViewHelper().setListView(lvHistory);
    }
}
