package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.CommonNetworkQuery;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.ModelWrapper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名片推荐房源：由网页（JSBridgeInterface openWin RECOMMEND）打开，extras "model"（已推荐房源的
 * JSON，含各房源 id）、"callBack" 和 "maxCount"（最多可选几套）。列出自己的二手房（query querySaleHouse），
 * 确定时把选中的房源（JSON 数组）连同 callBack 发出（ModifyCardShareHouseEvent），交回网页。
 */
public class ShareSelectHouseActivity extends BaseActivity implements View.OnClickListener {

    private String callBack;
    private String model;
    private int maxCount;
    private ListView lvHouses;
    private final List<HouseBean> houses = new ArrayList<HouseBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_select_house);
        callBack = getIntent().getStringExtra("callBack");
        model = getIntent().getStringExtra("model");
        maxCount = getIntent().getIntExtra("maxCount", 3);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        lvHouses = (ListView) findViewById(R.id.lvHouses);
        lvHouses.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvHouses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lvHouses.isItemChecked(position) && lvHouses.getCheckedItemCount() > maxCount) {
                    lvHouses.setItemChecked(position, false);
                    ToastSht("最多选择" + maxCount + "套房源");
                }
            }
        });
        loadHouses();
    }

    private void loadHouses() {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("code", "querySaleHouse");
        parms.put("queryType", CommonQueryType.PAGE.name());
        parms.put("currentPage", "1");
        parms.put("pageSize", "50");
        Map<String, Object> jsonParms = new HashMap<String, Object>();
        jsonParms.put("houseState", "SALE");
        jsonParms.put("type", "ALL");
        jsonParms.put("permission", "1");
        parms.put("params", new Gson().toJson(jsonParms));
        showRequestDialog("加载中…");
        CommonNetworkQuery.query(ip + ERPUrls.query_uri, parms,
                new TypeToken<PortReturnResult<ModelWrapper.HouseListV4>>() {
                }.getType(),
                new CommonNetworkQuery.LoadDataListener<ModelWrapper.HouseListV4>() {
                    @Override
                    public void onSuccess(ModelWrapper.HouseListV4 data) {
                        canceRequestDialog();
                        showHouses(data == null ? null : data.items);
                    }

                    @Override
                    public void onEror(Exception e) {
                        canceRequestDialog();
                        ToastSht(e == null ? "加载失败" : e.getMessage());
                    }
                });
    }

    private void showHouses(List<HouseBean> items) {
        houses.clear();
        if (items != null) {
            houses.addAll(items);
        }
        List<String> rows = new ArrayList<String>();
        for (HouseBean house : houses) {
            rows.add(house.getGardenName() + " " + (house.getRoomNumber() == null ? "" : house.getRoomNumber()));
        }
        lvHouses.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        // 已推荐的房源预先选中
        for (int i = 0; i < houses.size() && !TextUtils.isEmpty(model); i++) {
            String id = houses.get(i).getId();
            if (!TextUtils.isEmpty(id) && model.contains("\"" + id + "\"") && lvHouses.getCheckedItemCount() < maxCount) {
                lvHouses.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            List<HouseBean> selected = new ArrayList<HouseBean>();
            for (int i = 0; i < houses.size(); i++) {
                if (lvHouses.isItemChecked(i)) {
                    selected.add(houses.get(i));
                }
            }
            EventBus.getDefault().post(new EventMessage.ModifyCardShareHouseEvent(callBack, new Gson().toJson(selected)));
            finish();
        }
    }
}
