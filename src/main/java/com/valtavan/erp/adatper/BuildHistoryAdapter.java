/*
 * Shows building history in sections: header rows show a section title, and item rows show a
 * building name, an optional garden name and a checked-state background. Binding stores each row's
 * position as a tag on its content view, and onClick reads the tag back and reports the adapter
 * and that position to the IClickListener. switchSelectedState flips one item's checked flag and
 * redraws that row, and getCheckedList gathers every item whose flag is set. The multiGarden flag
 * is fixed at construction and decides whether garden names appear.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseSectionQuickAdapter;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.callback.IClickListener;
import com.valtavan.erp.model.HistorySection;

import java.util.ArrayList;
import java.util.List;

public class BuildHistoryAdapter extends BaseSectionQuickAdapter<HistorySection> implements View.OnClickListener {
    /**
     * When true, each row shows its garden name under tv_desc; when false, tv_desc is made
     * INVISIBLE, so it is hidden but still keeps its layout space.
     */
    private boolean multiGarden;
    private IClickListener clickListener;

    public BuildHistoryAdapter(Context context, int layoutResId, int sectionHeadResId, boolean multiGarden, IClickListener clickListener) {
        super(context, layoutResId, sectionHeadResId);
        this.multiGarden = multiGarden;
        this.clickListener = clickListener;
    }

    /**
     * Only the toggled row is rebound, so its background changes without refreshing the whole
     * list; the position must be a valid adapter index.
     */
    public void switchSelectedState(int postion) {
        final HistorySection model = getItem(postion);
        model.setChecked(!model.isChecked());
        notifyItemChanged(postion);
    }

    /**
     * Builds a new list on each call, and returns an empty one when there is no data. For example,
     * with three items where the first and third are checked, it returns those two in adapter
     * order.
     */
    public List<HistorySection> getCheckedList() {
        List<HistorySection> list;
        if (mObjects == null || mObjects.size() == 0)
            list = new ArrayList<HistorySection>();
        else {
            list = new ArrayList<HistorySection>();
            for (HistorySection item : mObjects) {
                if (item.isChecked()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HistorySection item) {
        helper.setText(R.id.tvText, item.getHeader());
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        final HistorySection item = getItem(position);
        holder.setText(R.id.tvText, item.data.buildingName);
        if (multiGarden){
            holder.setVisible(R.id.tv_desc,true);
            holder.setText(R.id.tv_desc,item.data.gardenName);
        }else {
            holder.getView(R.id.tv_desc).setVisibility(View.INVISIBLE);
        }
        holder.setBackgroundRes(R.id.cb_selected, item.isChecked() ? R.drawable.house_property_select : R.drawable.house_property_unselect);
        // The position travels as a tag because onClick receives only the view; rebinding rewrites
        // the tag when a recycled row moves to a new position.
        holder.setTag(R.id.contentView, position);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent,viewType);
        // 1092 is the section header view type; headers get no click listener
        if(viewType != 1092){
            View item = holder.getView(R.id.contentView);
            item.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onClick(View v) {
        // With no listener the tap is ignored; otherwise the tag set during binding is unboxed to
        // the row position.
        if (clickListener != null)
            clickListener.clickPosition(this, (int) v.getTag());
    }
}
