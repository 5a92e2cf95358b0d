package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.util.MathUtils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.QuantifyNextBean;
import com.valtavan.erp.util.QuantifyUtil;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下级量化（QuantifyWorkFragment 的“查看…量化”）：extras "date"（QuantifyDate）、"rankDimension"（TOTAL / AVG）、
 * "role"。按 quantify/nextData 的结果列出每个下级的名次、名称、新增房源、新增钥匙和实勘。
 */
public class QuantifyNextdataActivity extends TopBaseActivity {

    private ModelWrapper.QuantifyDate date;
    private String rankDimension;

    @Override
    public String getTopTitle() {
        return "下级量化";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantify_rank);
        date = (ModelWrapper.QuantifyDate) getIntent().getSerializableExtra("date");
        rankDimension = getIntent().getStringExtra("rankDimension");
        QuantifyUtil.formatQuantifyDate((TextView) findViewById(R.id.tv_time), date);
        ((TextView) findViewById(R.id.tv_rank_type)).setText(TextUtils.equals("AVG", rankDimension) ? "人均" : "总量");
        addRow("名次", "名称", "新增房源", "新增钥匙", "实勘");
        loadData();
    }

    private void addRow(String... cells) {
        LinearLayout llData = (LinearLayout) findViewById(R.id.ll_data);
        View row = View.inflate(this, R.layout.item_quantifiy_work, null);
        int[] ids = {R.id.tv_target1, R.id.tv_target2, R.id.tv_target3, R.id.tv_target4, R.id.tv_target5};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) row.findViewById(ids[i])).setText(cells[i]);
        }
        llData.addView(row);
    }

    private void loadData() {
        new QFBaseOkhttpRequest<List<QuantifyNextBean>>(this, ip + ERPUrls.QUANTIFY_NEXT_DATA, 0) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<List<QuantifyNextBean>>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("begin", date.begin);
                params.put("end", date.end);
                params.put("rankDimension", rankDimension);
                Map<String, String> parms = new HashMap<>();
                parms.put("params", new Gson().toJson(params));
                return parms;
            }

            @Override
            protected void onNormalResult(PortReturnResult<List<QuantifyNextBean>> result) {
                if (result.getData() == null || result.getData().isEmpty()) {
                    ToastSht("暂无数据");
                    return;
                }
                for (QuantifyNextBean item : result.getData()) {
                    String name = !TextUtils.isEmpty(item.brokerName) ? item.brokerName
                            : !TextUtils.isEmpty(item.storeName) ? item.storeName
                            : !TextUtils.isEmpty(item.areaName) ? item.areaName : item.regionName;
                    addRow(String.valueOf(item.rank), name, MathUtils.removeTrailingZeros(item.newHouse),
                            MathUtils.removeTrailingZeros(item.newKey), MathUtils.removeTrailingZeros(item.surveyAll));
                }
            }
        }.execute();
    }
}
