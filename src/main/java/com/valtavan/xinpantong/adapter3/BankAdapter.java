/*
 * Binds each BankInfo in the adapter's list to a row that shows only the bank name. getView reuses
 * a passed-in row when it carries a holder tag and otherwise inflates a new row and tags it, so
 * the title view is looked up once per inflated row.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.BankInfo;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

public class BankAdapter extends ArrayAdapter<BankInfo> {

    Context mContext;
    LayoutInflater mInflater;


    public BankAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        BillingDetailsHolder holder;
        // A row without a tag was not built by this adapter, so it is not reused and a fresh row
        // is inflated instead.
        if (convertView != null && convertView.getTag() != null) {
            holder = (BillingDetailsHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.xpt_item_xpt_base, parent, false);
            holder = new BillingDetailsHolder(convertView);
            convertView.setTag(holder);
        }

        BankInfo bankInfo = getItem(position);
        // getItem must return a non-null item here, because getBankName is called on it without a
        // check.
        TextViewUtil.textInitData(holder.item_title_tv, bankInfo.getBankName());

        return convertView;
    }

    class BillingDetailsHolder {
        TextView item_title_tv;

        public BillingDetailsHolder(View view){

            item_title_tv = (TextView) ViewUtility.findViewById(view, R.id.item_title_tv);

        }

    }


}
