/*
 * Lists bank cards as rows that show the bank name and a masked account keeping only its last four
 * characters. getView uses the same tagged-holder recycling as the other adapters here, and the
 * holder finds both TextViews once per inflated row.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.BankCardInfo;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

public class BankCardAdapter extends ArrayAdapter<BankCardInfo> {

    Context mContext;
    LayoutInflater mInflater;


    public BankCardAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        BillingDetailsHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (BillingDetailsHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.xpt_item_bankcard, parent, false);
            holder = new BillingDetailsHolder(convertView);
            convertView.setTag(holder);
        }

        BankCardInfo info = getItem(position);
        TextViewUtil.textInitData(holder.bankcard_name, info.getBankName());
        // The account must be non-null and at least four characters long, because substring(length
        // - 4) throws for shorter input; for "123456789" it yields "6789", which is shown as "尾号
        // 6789".
        String cardno = info.getBankAccount();
        TextViewUtil.textInitData(holder.bankaccount_tv, "尾号 " + cardno.substring(cardno.length() - 4));

        return convertView;
    }

    class BillingDetailsHolder {
        TextView bankcard_name;
        TextView bankaccount_tv;

        public BillingDetailsHolder(View view){

            bankcard_name = (TextView) ViewUtility.findViewById(view, R.id.bankcard_name);
            bankaccount_tv = (TextView) ViewUtility.findViewById(view, R.id.bankaccount_tv);

        }

    }


}
