/*
 * Holds one history row's views, looked up once when the holder is created, so each bind can set
 * text and the click listener without another lookup.
 */
package com.valtavan.erp.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 搜索客源历史adapter 的ViewHolder
 *
 */
class SearchCustomerHistoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * The row container that receives taps.
     */
    LinearLayout llItem;
    TextView tvName;
    SearchCustomerHistoryViewHolder(View itemView) {
        super(itemView);
        llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
}
