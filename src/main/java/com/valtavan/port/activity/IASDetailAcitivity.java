/*
 * Displays one income or expense record passed in the "tradeDetailData" serializable extra. It
 * fills the type, description, deal number and time into their text views. Records whose type is
 * the withdrawal string are shown with the expenditure icon and label. Every other type is shown
 * as income, and its amount gets a leading "+".
 */
package com.valtavan.port.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.port.model.ModelWrapper;

/**
 * Function: 收支明细内页
 */
public class IASDetailAcitivity extends TopBaseActivity {

    /**
     * Holds the record read from the intent; it stays null when the extra is missing, and then
     * every view keeps its layout default.
     */
    private ModelWrapper.TradeDeatilItem tradeDetai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ias_detail);

        initViews();
    }

    @Override
    public String getTopTitle() {
        return "收支明细";
    }

    private void initViews() {
        //先得到交易明细Item
        tradeDetai = (ModelWrapper.TradeDeatilItem) getIntent()
                .getSerializableExtra("tradeDetailData");
        if (tradeDetai != null) {
            //交易详情
            TextView tradeDetailText = (TextView) findViewById(R.id.tv_trade_detail);
            tradeDetailText.setText(getString(R.string.trade_detail_format, tradeDetai.type));
            //交易类型,收入、支出
            if (tradeDetai.type.equals("提现")) {
                tradeDetailText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_expenditure),
                        null, null, null);
                ((TextView) findViewById(R.id.tv_trade_style)).setText(R.string.expenditure);
                ((TextView) findViewById(R.id.tv_trade_money)).setText(getString(R.string.yuan_format,
                        tradeDetai.money));
            } else {
                tradeDetailText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_income),
                        null, null, null);
                ((TextView) findViewById(R.id.tv_trade_style)).setText(R.string.income);
                ((TextView) findViewById(R.id.tv_trade_money)).setText("+" +
                        getString(R.string.yuan_format, tradeDetai.money));
            }
            //类型
            ((TextView) findViewById(R.id.tv_trade_type)).setText(tradeDetai.type);
            //交易详情
            ((TextView) findViewById(R.id.tv_trade_desc)).setText(tradeDetai.detail);
            //交易编号
            ((TextView) findViewById(R.id.tv_trade_no)).setText(tradeDetai.dealNo);
            //交易时间
            ((TextView) findViewById(R.id.tv_trade_date)).setText(tradeDetai.dealTime);
        }
    }
}
