/*
 * Holds one associated-workmate row for a RecyclerView, looking up its container layout and five
 * text fields once so that binding code can reuse them.
 */
package com.valtavan.erp.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;

class AssociateWorkmateViewHolder extends RecyclerView.ViewHolder {

    LinearLayout llWworkmate;

    TextView tvName;
    TextView tvArea;
    TextView tvBranch;
    TextView tvPosition;
    TextView tvPhone;

    /**
     * Each lookup is cast to its widget type: an id missing from the item layout leaves that field
     * null, and a view of the wrong class throws ClassCastException.
     */
    AssociateWorkmateViewHolder(View itemView) {
        super(itemView);
        llWworkmate = (LinearLayout) itemView.findViewById(R.id.ll_associate_workmate);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvArea = (TextView) itemView.findViewById(R.id.tv_area);
        tvBranch = (TextView) itemView.findViewById(R.id.tv_branch);
        tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
        tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
    }
}
