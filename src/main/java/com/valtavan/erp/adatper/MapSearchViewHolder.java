/*
 * Holds the views of one map-search row, looked up once when MapSearchAdapter creates the holder
 * so that binding does not repeat findViewById.
 */
package com.valtavan.erp.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;

class MapSearchViewHolder extends RecyclerView.ViewHolder {

    /**
     * The whole-row view; MapSearchAdapter attaches the click handler here and not to the icon.
     */
    LinearLayout llSearchHouse;

    ImageView    ivAddDelete;

    TextView tvTitle;

    TextView tvHouseNumber;

    MapSearchViewHolder(View view) {
        super(view);
        this.llSearchHouse = (LinearLayout) view.findViewById(R.id.ll_search_house);
        this.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        this.tvHouseNumber = (TextView) view.findViewById(R.id.tv_house_number);
        this.ivAddDelete = (ImageView) view.findViewById(R.id.iv_add_delete);
    }

}
