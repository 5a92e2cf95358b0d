/*
 * Fills a list of trade report rows, each with a type icon chosen by sale status, deal details and
 * status texts, and passes a tap on a row to an ItemClickCallback. Views are cached in a Holder
 * stored in the row's tag, so recycled rows skip the lookups. getFormatPrice is a separate helper
 * that shows amounts in units of ten thousand.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.erp.model.TradeReportModel;

import java.text.DecimalFormat;

/**
 * 成交报告列表Adapter
 */

public class TradeReportAdapter extends CustomerListAdapter<TradeReportModel> {
    private Context context;
    /**
     * May be null, and taps are then ignored.
     */
    private ItemClickCallback callback;

    public TradeReportAdapter(Context context, ItemClickCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }
    /**
     * Divides by 10000 and keeps two decimals, e.g. 1234567 gives "123.46"; zero or negative
     * prices give an empty string.
     */
    public String getFormatPrice(double price){
        StringBuffer sb = new StringBuffer();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if(price > 0){
            sb.append(decimalFormat.format(price/10000));
        }
        return sb.toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Views are looked up only when a new row is inflated; a recycled row brings its Holder
        // back through the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_trade_report, null);
            holder = new Holder();
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.ivType = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tvMyAchievement = (TextView) convertView.findViewById(R.id.tv_my_achievement);
            holder.tvDealPeople = (TextView) convertView.findViewById(R.id.tv_deal_people);
            holder.tvDealDate = (TextView) convertView.findViewById(R.id.tv_deal_date);
            holder.tvReceive = (TextView) convertView.findViewById(R.id.tv_receive);
            holder.tvBrokerage = (TextView) convertView.findViewById(R.id.tv_brokerage);
            holder.tvSettleAccounts = (TextView) convertView.findViewById(R.id.tv_settle_accounts);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // 绑定数据
        final TradeReportModel tradeReportModel = getItem(position);
        // "SALE" and "RENT" get their own icons, and any other status, including null, falls back
        // to the agent icon.
        if ("SALE".equals(tradeReportModel.getSaleStatus())) {
            holder.ivType.setImageResource(R.drawable.report_sale);
        } else if ("RENT".equals(tradeReportModel.getSaleStatus())) {
            holder.ivType.setImageResource(R.drawable.report_rent);
        } else {
            holder.ivType.setImageResource(R.drawable.report_agent);
        }
        holder.tvName.setText(tradeReportModel.getTenementDetail());
        holder.tvState.setText(tradeReportModel.getTransactionStatusDesc());
        holder.tvMyAchievement.setText(tradeReportModel.getPerformance() + "元");
        holder.tvDealPeople.setText(tradeReportModel.getPersonName());
        holder.tvDealDate.setText(tradeReportModel.getTransactionDateStr());
        holder.tvReceive.setText("过户:  " + tradeReportModel.getTransferStatusDesc());
        holder.tvBrokerage.setText("收佣:  " + tradeReportModel.getOnCommissionDesc());
        holder.tvSettleAccounts.setText("结算:  " + tradeReportModel.getSettleAccountStatusDesc());

        // The position is stored in the tag and read back at tap time to find the item for the
        // callback.
        holder.llItem.setTag(position);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TradeReportModel tradeReportModel = getItem((Integer)view.getTag());
                if (callback != null) {
                    callback.detailClick(tradeReportModel);
                }
            }
        });

        return convertView;
    }

    /**
     * Handles a tap on a view with id llItem by reading an Integer position from its tag, so that
     * tag must be set before the tap.
     */
    @NBSInstrumented
    class MyOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.llItem:
                    TradeReportModel tradeReportModel = getItem((Integer) view.getTag());
                    if (callback != null) {
                        callback.detailClick(tradeReportModel);
                    }
                    break;
            }
        }
    }

    /**
     * The views of one row, found once and kept in that row's tag.
     */
    class Holder {
        LinearLayout llItem;
        ImageView ivType;
        TextView tvName;
        TextView tvState;
        TextView tvMyAchievement;
        TextView tvDealPeople;
        TextView tvDealDate;
        TextView tvReceive;
        TextView tvBrokerage;
        TextView tvSettleAccounts;
    }

    /**
     * Receives the item of the tapped row.
     */
    public interface ItemClickCallback {
        void detailClick(TradeReportModel tradeReportModel);
    }
}
