package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼盘访问记录：最近看过的房源（ERPUrls.GET_BROWSER_HISTORY），点击进入房源详情
 */
public class BrowserHistoryActivity extends BaseActivity {

    private final List<HouseBean> houses = new ArrayList<HouseBean>();
    private ArrayAdapter<HouseBean> adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_history);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("楼盘访问记录");
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView lvHistory = (ListView) findViewById(R.id.lv_history);
        adapter = new ArrayAdapter<HouseBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, houses) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                HouseBean house = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(house.getGardenName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(house.getBedRoom() + "室  " + house.getFormatArea1());
                return view;
            }
        };
        lvHistory.setAdapter(adapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BrowserHistoryActivity.this, HouseDetail.class);
                intent.putExtra(Extras.STRING_KEY, houses.get(position).getId());
                intent.putExtra(Extras.ENUM_KEY, HouseState.RENT.name().equals(houses.get(position).houseState) ? HouseState.RENT : HouseState.SALE);
                startActivity(intent);
            }
        });
        loadHistory();
    }

    private void loadHistory() {
        new QFBaseVolleryRequset<ModelWrapper.HouseSourceList>(this, R.string.loading, ip + ERPUrls.GET_BROWSER_HISTORY) {
            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("queryType", CommonQueryType.PAGE.name());
                params.put("currentPage", "1");
                params.put("pageSize", "50");
                return params;
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.HouseSourceList>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<ModelWrapper.HouseSourceList> data) {
                houses.clear();
                if (data.getData() != null && data.getData().items != null) {
                    houses.addAll(data.getData().items);
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(houses.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }
}
