package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.SearchAssociateFragment;
import com.valtavan.erp.model.CommonSearchBean;
import com.valtavan.erp.model.GardenBean;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 综合搜索（V4）的公共页面：输入关键字，按 ERPUrls.INDEX_SEARCH 搜索二手房、出租房、新房、小区、同事和客户，
 * 结果分标签显示在 SearchAssociateFragment；子类决定从哪个页面进入（首页、房源列表、同事、客户）
 */
public abstract class SearchCommonV4Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG_ASSOCIATE = "associate";

    protected EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_common_v4);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
    }

    /**
     * 搜索范围，随请求发给服务器
     */
    protected abstract String searchType();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btn_search) {
            search();
        }
    }

    private void search() {
        final String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastSht("请输入搜索内容");
            return;
        }
        hideInput();
        new QFBaseVolleryRequset<CommonSearchBean>(this, R.string.loading, ip + ERPUrls.INDEX_SEARCH) {
            @Override
            public Map<String, String> genParams() {
                Map<String, String> json = new HashMap<String, String>();
                json.put("keyword", keyword);
                json.put("type", searchType());
                Map<String, String> params = new HashMap<String, String>();
                params.put("params", new Gson().toJson(json));
                return params;
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<CommonSearchBean>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<CommonSearchBean> data) {
                if (data.getData() != null) {
                    showResult(data.getData());
                }
            }
        }.execute();
    }

    private void showResult(CommonSearchBean bean) {
        SearchAssociateFragment fragment = (SearchAssociateFragment) getSupportFragmentManager().findFragmentByTag(TAG_ASSOCIATE);
        if (fragment == null) {
            fragment = (SearchAssociateFragment) SearchAssociateFragment.newInstance(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_search_content, fragment, TAG_ASSOCIATE).commitNow();
        }
        fragment.setDataAndRefresh(bean);
    }

    /**
     * 二手房、出租房：小区的房源列表；没有套数的单套房源进入详情
     */
    public void gotoHouseActivity(CommonSearchBean.HouseListBean bean, HouseState state) {
        if (TextUtils.isEmpty(bean.houseCount)) {
            Intent intent = new Intent(this, HouseDetail.class);
            intent.putExtra(Extras.STRING_KEY, bean.id);
            intent.putExtra(Extras.ENUM_KEY, state);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, QFGardenHouseActivity.class);
            intent.putExtra(Extras.ENUM_KEY, state);
            intent.putExtra(Extras.OBJECT_KEY, new GardenBean(bean.id, bean.gardenName));
            startActivity(intent);
        }
    }

    public void gotoWorkmateActivity(CommonSearchBean.PersonDataBean.PersonListBean bean) {
        Intent intent = new Intent(this, WorkmateDetailActivity.class);
        intent.putExtra(Extras.STRING_KEY, bean.id);
        startActivity(intent);
    }

    public void gotoCustomerActivity(CommonSearchBean.CustomerDataBean.CustomerListBean bean) {
        Intent intent = new Intent(this, CustomerDetail.class);
        intent.putExtra(Extras.STRING_KEY, bean.id);
        startActivity(intent);
    }
}
