/*
 * Shows account transactions as rows with a time, a status, a type label, a signed amount and an
 * icon. The sign, the icon and the status color are chosen by comparing the type and status
 * strings with fixed literals, so the rows depend on the exact text the data carries. Rows are
 * recycled through a tagged holder, and the sign and icon are set again on every bind.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.BillingDetailsListItemInfo;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.Utils;
import com.valtavan.xinpantong.util.ViewUtility;

public class BillingDetailsAdapter extends ArrayAdapter<BillingDetailsListItemInfo> {

    Context mContext;
    LayoutInflater mInflater;


    public BillingDetailsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        BillingDetailsHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (BillingDetailsHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.xpt_item_billingdetails, parent, false);
            holder = new BillingDetailsHolder(convertView);
            convertView.setTag(holder);
        }

        BillingDetailsListItemInfo billingDetailsListItemInfo = getItem(position);

        TextViewUtil.textInitData(holder.time, Utils.longtime2StringFormat(billingDetailsListItemInfo.getTime()));
        TextViewUtil.textInitData(holder.status, billingDetailsListItemInfo.getStatus());

        String gardenName = billingDetailsListItemInfo.getGardenName();
        String transactionTypeName = billingDetailsListItemInfo.getTransactionTypeName();

        // With a garden name the label becomes "type--garden": a type T and a garden G give
        // "T--G". An empty or null garden shows the type alone.
        if(!TextUtils.isEmpty(gardenName)) {
            TextViewUtil.textInitData(holder.transactionTypeName,
                    transactionTypeName + "--" + gardenName);
        } else {
            TextViewUtil.textInitData(holder.transactionTypeName,
                    transactionTypeName);
        }

        String stringmoney = Utils.floatFormat(billingDetailsListItemInfo.getMoney());

        // Only the exact type "账户提现" gets a minus sign. Every other type, including null, is shown
        // with a plus, and both cases add the 元 suffix.
        if("账户提现".equals(transactionTypeName)) {
            TextViewUtil.textInitData(holder.money, "-"+stringmoney+"元");
        } else {
            TextViewUtil.textInitData(holder.money, "+"+stringmoney+"元");
        }


        String status = billingDetailsListItemInfo.getStatus();
        // There is no default case, so an empty status or one outside these three literals leaves
        // the text color as it already was on this row.
        if(!TextUtils.isEmpty(status)) {
            switch (status) {
                case "交易中":
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.xpt_ffa200));
                    break;
                case "交易失败":
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.xpt_ff8463));
                    break;
                case "交易成功":
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.xpt_2ec9a7));
                    break;
            }
        }

        // Both branches set an image so that a recycled row never keeps its previous item's icon;
        // only "带看奖" gets the award icon.
        if("带看奖".equals(transactionTypeName)) {
            holder.status_icon.setImageResource(R.drawable.xpt_moneyaward_icon);
        } else {
            holder.status_icon.setImageResource(R.drawable.xpt_bandcard_icon);
        }

        return convertView;
    }

    class BillingDetailsHolder {
        ImageView status_icon;
        TextView time;
        TextView status;
        TextView money;
        TextView transactionTypeName;

        /**
         * Looks up the five child views once per inflated row, and getView then stores the holder
         * as the row's tag.
         */
        public BillingDetailsHolder(View v) {
            status_icon = (ImageView) ViewUtility.findViewById(v, R.id.status_icon);
            transactionTypeName = (TextView) ViewUtility.findViewById(v, R.id.transactionTypeName);
            status = (TextView) ViewUtility.findViewById(v, R.id.status);
            money = (TextView) ViewUtility.findViewById(v, R.id.money);
            time = (TextView) ViewUtility.findViewById(v, R.id.time);
        }

    }


}
