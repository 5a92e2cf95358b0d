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
import com.valtavan.erp.model.QuantifyDetailBean;
import com.valtavan.erp.qenum.QuantifyRankTypeEnum;
import com.valtavan.erp.qenum.QuantifyTypeEnum;
import com.valtavan.erp.util.QuantifyUtil;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 单项量化排名（QuantifyWorkFragment 点击一项指标）：extras "date"（QuantifyDate）、"type"（QuantifyTypeEnum 名）、
 * "role"、"rankType"（QuantifyRankTypeEnum 名）。按 quantify/quantifyRank 的结果列出名次、名称、总量和人均。
 */
public class QuantifyDetailActivity extends TopBaseActivity {

    private ModelWrapper.QuantifyDate date;
    private String type;
    private String rankType;

    @Override
    public String getTopTitle() {
        QuantifyTypeEnum typeEnum = QuantifyTypeEnum.getEnumByName(getIntent().getStringExtra("type"));
        return typeEnum == null ? "量化排名" : typeEnum.getDesc() + "排名";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantify_rank);
        date = (ModelWrapper.QuantifyDate) getIntent().getSerializableExtra("date");
        type = getIntent().getStringExtra("type");
        rankType = getIntent().getStringExtra("rankType");
        QuantifyUtil.formatQuantifyDate((TextView) findViewById(R.id.tv_time), date);
        QuantifyRankTypeEnum rankTypeEnum = QuantifyRankTypeEnum.getEnumByName(rankType);
        ((TextView) findViewById(R.id.tv_rank_type)).setText(rankTypeEnum == null ? "" : rankTypeEnum.getDesc());
        addRow("名次", "名称", "总量", "人均");
        loadData();
    }

    private void addRow(String rank, String name, String total, String avg) {
        LinearLayout llData = (LinearLayout) findViewById(R.id.ll_data);
        View row = View.inflate(this, R.layout.item_quantifiy_work, null);
        ((TextView) row.findViewById(R.id.tv_target1)).setText(rank);
        ((TextView) row.findViewById(R.id.tv_target2)).setText(name);
        ((TextView) row.findViewById(R.id.tv_target3)).setText(total);
        ((TextView) row.findViewById(R.id.tv_target4)).setText(avg);
        row.findViewById(R.id.tv_target5).setVisibility(View.GONE);
        llData.addView(row);
    }

    private void loadData() {
        new QFBaseOkhttpRequest<QuantifyDetailBean>(this, ip + ERPUrls.QUANTIFY_QUANTIFY_RANK, 0) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<QuantifyDetailBean>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("begin", date.begin);
                params.put("end", date.end);
                params.put("type", type);
                params.put("rankType", rankType);
                Map<String, String> parms = new HashMap<>();
                parms.put("params", new Gson().toJson(params));
                return parms;
            }

            @Override
            protected void onNormalResult(PortReturnResult<QuantifyDetailBean> result) {
                QuantifyDetailBean data = result.getData();
                if (data == null || data.pagination == null || data.pagination.items == null || data.pagination.items.isEmpty()) {
                    ToastSht("暂无数据");
                    return;
                }
                int rank = 0;
                for (QuantifyDetailBean.PaginationBean.ItemsBean item : data.pagination.items) {
                    rank++;
                    addRow(String.valueOf(rank), nameOf(item), String.valueOf(item.total), MathUtils.removeTrailingZeros(item.avg));
                }
            }
        }.execute();
    }

    private static String nameOf(QuantifyDetailBean.PaginationBean.ItemsBean item) {
        if (!TextUtils.isEmpty(item.personName)) {
            return item.personName;
        } else if (!TextUtils.isEmpty(item.orgName)) {
            return item.orgName;
        } else if (!TextUtils.isEmpty(item.areaName)) {
            return item.areaName;
        }
        return item.regionalName;
    }
}
