/*
 * Lists areas by name, one CityInfo_2 per row. It reuses rows that carry a holder tag and inflates
 * xpt_item_select_area2 otherwise, and the holder caches the single text view so recycled rows
 * skip the lookup.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.CityInfo_2;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

public class CityAdapter extends ArrayAdapter<CityInfo_2> {

    Context mContext;
    LayoutInflater mInflater;


    public CityAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        BillingDetailsHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (BillingDetailsHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.xpt_item_select_area2, parent, false);

            holder = new BillingDetailsHolder(convertView);
            convertView.setTag(holder);
        }

        // getItem must return a non-null item, because getAreaName is called on it without a
        // check.
        CityInfo_2 cityInfo = getItem(position);

        TextViewUtil.textInitData(holder.item_select_area_textview, cityInfo.getAreaName());

        return convertView;
    }

    class BillingDetailsHolder {
        TextView item_select_area_textview;

        public BillingDetailsHolder(View view) {
            // The area name goes into the view with id item_title_tv, which the holder keeps under
            // the field item_select_area_textview.
            item_select_area_textview = (TextView) ViewUtility.findViewById(view, R.id.item_title_tv);
        }

    }
}
