package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFJsonCallback;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 客户匹配的房源 (RN 客户详情 CHECK_MATHING_HOUSELIST): "args" 是 RN 页面给出的查询条件 (JSON),
 * 按它查询出售房源 (query querySaleHouse), 点击打开房源详情.
 */
public class ValtaVanMatchHouseListActivity extends BaseActivity {

    private final List<HouseBean> houses = new ArrayList<HouseBean>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_house_list);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("匹配房源");
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.lv_houses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(self, HouseDetail.class);
                intent.putExtra(Extras.STRING_KEY, houses.get(position).getId());
                startActivity(intent);
            }
        });
        getCurrentUser();
        loadHouses();
    }

    private void loadHouses() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", "querySaleHouse");
        params.put("queryType", CommonQueryType.PAGE.name());
        params.put("currentPage", "1");
        params.put("pageSize", "20");
        params.put("params", getIntent().hasExtra("args") ? getIntent().getStringExtra("args") : "{}");
        params.put("sessionId", sessionId);
        QFOkHttpClient.postRequest(ip + ERPUrls.query_uri, params,
                new QFJsonCallback<PortReturnResult<ModelWrapper.HouseSourceList>>() {
                    @Override
                    public Type getParseType() {
                        return new TypeToken<PortReturnResult<ModelWrapper.HouseSourceList>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, PortReturnResult<ModelWrapper.HouseSourceList> result,
                                           Request request, Response response) {
                        if (result == null) {
                            ToastSht(R.string.server_data_exception);
                        } else if (result.isSessionExpire()) {
                            result.onSessionExpire(self);
                        } else if (!result.isSucceed()) {
                            ToastSht(result.getDesc());
                        } else if (result.getData() != null && result.getData().items != null) {
                            houses.addAll(result.getData().items);
                            for (HouseBean house : result.getData().items) {
                                adapter.add(house.getGardenName() + "  " + house.getPrice());
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        super.onError(isFromCache, call, response, e);
                        ToastSht(R.string.server_error);
                    }
                });
    }
}
