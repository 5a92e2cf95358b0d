/*
 * Shows each province's area name in a single-text row of the area-picker layout, reusing rows
 * through a holder kept in the view tag.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.ProvinceInfo;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

public class ProvinceAdapter extends ArrayAdapter<ProvinceInfo> {

    LayoutInflater mInflater;
    Context mContext;

    public ProvinceAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BillingDetailsHolder holder = null;

        // A reused view is used only if it carries a tag, which this method sets on every view it
        // inflates.
        if (convertView != null && convertView.getTag() != null) {
            holder = (BillingDetailsHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.xpt_item_select_area, parent, false);
            holder = new BillingDetailsHolder(convertView);
            convertView.setTag(holder);
        }

        ProvinceInfo provinceInfo = getItem(position);

        TextViewUtil.textInitData(holder.item_select_area_textview, provinceInfo.getAreaName());
        return convertView;
    }

    /**
     * Looks up its one text view in the constructor, so each inflated row pays for the lookup only
     * once.
     */
    class BillingDetailsHolder {
        TextView item_select_area_textview;

        public BillingDetailsHolder(View itemView) {
            super();
            // The view's id is item_title_tv, which differs from the field's name.
            item_select_area_textview = (TextView) ViewUtility.findViewById(itemView, R.id.item_title_tv);
        }

    }

}
