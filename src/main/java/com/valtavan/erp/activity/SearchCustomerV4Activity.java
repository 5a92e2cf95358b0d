package com.valtavan.erp.activity;

import android.os.Bundle;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.fragment.SearchCustomerFragment;
import com.valtavan.erp.model.AssociateListBean;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户的综合搜索：进入时显示客户搜索记录（ERPUrls.SEARCH_HISTORY），结果停在客户标签
 */
public class SearchCustomerV4Activity extends SearchCommonV4Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new QFBaseVolleryRequset<AssociateListBean>(this, -1, ip + ERPUrls.SEARCH_HISTORY) {
            @Override
            public Map<String, String> genParams() {
                Map<String, String> json = new HashMap<String, String>();
                json.put("type", AssociateListBean.AssociateType.CUSTOMER.name());
                Map<String, String> params = new HashMap<String, String>();
                params.put("params", new Gson().toJson(json));
                return params;
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<AssociateListBean>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<AssociateListBean> data) {
                if (getSupportFragmentManager().findFragmentById(R.id.fl_search_content) == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fl_search_content, SearchCustomerFragment.newInstance(data.getData())).commit();
                }
            }
        }.execute();
    }

    @Override
    protected String searchType() {
        return "customer";
    }
}
