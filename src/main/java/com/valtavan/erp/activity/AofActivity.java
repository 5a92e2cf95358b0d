package com.valtavan.erp.activity;

import android.os.Bundle;
import android.view.View;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.AofModel;

import java.util.HashMap;
import java.util.Map;

/**
 * AofModel 分页列表。请求地址由启动方通过 Extras.STRING_KEY 传入，分页加载、空数据与出错
 * 提示在 AofActivity$1 中处理；点击出错提示重新加载。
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
        xListViewHelper = new AofActivity$1(this, this, url, 0, xListView, 1, 10);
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
}
