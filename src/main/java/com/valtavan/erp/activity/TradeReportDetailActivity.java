package com.valtavan.erp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.TradeReportModel;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 成交报告详情：extra "reportId" 为报告 id（ExceedReportFragment）
 */
public class TradeReportDetailActivity extends TopBaseActivity {

    private String reportId;

    @Override
    public String getTopTitle() {
        return "成交报告详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_report_detail);
        reportId = getIntent().getStringExtra("reportId");
        loadDetail();
    }

    private void loadDetail() {
        new QFBaseOkhttpRequest<TradeReportModel>(this, ip + ERPUrls.trade_report_detail, 0) {

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<TradeReportModel>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("queryType", CommonQueryType.OBJECT.name());
                Map<String, String> params = new HashMap<>();
                params.put("reportId", reportId);
                parms.put("params", new Gson().toJson(params));
                return parms;
            }

            @Override
            protected void onNormalResult(PortReturnResult<TradeReportModel> result) {
                if (result.getData() != null) {
                    showDetail(result.getData());
                }
            }
        }.execute();
    }

    private void showDetail(TradeReportModel report) {
        ((TextView) findViewById(R.id.tv_name)).setText(report.getTenementDetail());
        ((TextView) findViewById(R.id.tv_state)).setText(report.getTransactionStatusDesc());
        ((TextView) findViewById(R.id.tv_my_achievement)).setText("我的业绩:  " + report.getPerformance() + "元");
        ((TextView) findViewById(R.id.tv_deal_people)).setText("成交人:  " + report.getPersonName());
        ((TextView) findViewById(R.id.tv_deal_date)).setText("成交日期:  " + report.getTransactionDateStr());
        ((TextView) findViewById(R.id.tv_receive)).setText("过户:  " + report.getTransferStatusDesc());
        ((TextView) findViewById(R.id.tv_brokerage)).setText("收佣:  " + report.getOnCommissionDesc());
        ((TextView) findViewById(R.id.tv_settle_accounts)).setText("结算:  " + report.getSettleAccountStatusDesc());
    }
}
