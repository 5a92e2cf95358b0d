/*
 * Shows one commission record per row: the garden name, the sale amount, the sale date and four
 * commission amounts. Every amount is divided by 10000 as a float, formatted by Utils.floatFormat
 * and given the "万元" suffix, so stored values appear in units of ten thousand. The inflater is
 * obtained from the stored context only when a new row has to be built; tagged rows are reused
 * with their cached holder.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.CommissionInfo;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.Utils;
import com.valtavan.xinpantong.util.ViewUtility;

public class Commission_ManagerListViewAdapter extends ArrayAdapter<CommissionInfo> {

    private Context context;
    public Commission_ManagerListViewAdapter(Context context) {
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.xpt_item_commission_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        //赋值
        CommissionInfo CommissionInfo = getItem(position);
        //楼盘名
        String commission_loupan_name = CommissionInfo.getGardenName();
        TextViewUtil.textInitData(viewHolder.commission_loupan_name_tv, commission_loupan_name);

        //成交金额
        String commission_loupan_deal_money = Utils.floatFormat(CommissionInfo.getSaleMoney()/10000f);
        TextViewUtil.textInitData(viewHolder.commission_loupan_deal_money_tv, commission_loupan_deal_money+"万元");

        //成交时间
        String timeString = Utils.longtime2StringFormat_ymd(CommissionInfo.getSaleTime());
        TextViewUtil.textInitData(viewHolder.commission_loupan_deal_time_tv, timeString);

        //已封存提佣佣金
        String cash= Utils.floatFormat(CommissionInfo.getColseCashCommission()/10000f);
        TextViewUtil.textInitData(viewHolder.colseCashCommission_tv, cash+"万元");

        //待封存提佣佣金
        String openCash=Utils.floatFormat(CommissionInfo.getOpenCashCommission()/10000f);
        TextViewUtil.textInitData(viewHolder.openCashCommission_tv, openCash+"万元");

        //已封存未结算佣金
        String colseCommission = Utils.floatFormat(CommissionInfo.getColseCommission()/10000f);
        TextViewUtil.textInitData(viewHolder.colseCommission_tv, colseCommission+"万元");

        //待封存未结算佣金
        String openCommission = Utils.floatFormat(CommissionInfo.getOpenCommission()/10000f);
        TextViewUtil.textInitData(viewHolder.openCommission_tv, openCommission+"万元");


        return convertView;
    }

    class ViewHolder {
        TextView commission_loupan_name_tv;
        TextView commission_loupan_deal_money_tv;
        TextView commission_loupan_deal_time_tv;

        TextView colseCashCommission_tv;
        TextView openCashCommission_tv;

        TextView colseCommission_tv;
        TextView openCommission_tv;

        /**
         * Finds all seven text views once per inflated row; this constructor runs only in the
         * inflate branch of getView.
         */
        public ViewHolder(View v) {
            commission_loupan_name_tv = (TextView) ViewUtility.findViewById(v, R.id.commission_loupan_name_tv);
            commission_loupan_deal_money_tv = (TextView) ViewUtility
                    .findViewById(v, R.id.commission_loupan_deal_money_tv);
            commission_loupan_deal_time_tv = (TextView) ViewUtility
                    .findViewById(v, R.id.commission_loupan_deal_time_tv);
            colseCashCommission_tv = (TextView) ViewUtility
                    .findViewById(v, R.id.colseCashCommission_tv);
            openCashCommission_tv = (TextView) ViewUtility
                    .findViewById(v, R.id.openCashCommission_tv);
            colseCommission_tv = (TextView) ViewUtility
                    .findViewById(v, R.id.colseCommission_tv);
            openCommission_tv = (TextView) ViewUtility
                    .findViewById(v, R.id.openCommission_tv);
        }
    }
}
