/*
 * Shows a sectioned list of earlier room numbers. Header rows carry a section title, and item rows
 * show the room number with its building. When an item row's holder is created, the adapter
 * becomes that row's click listener. Each bind stores the row's position as a view tag, and a
 * click reads that tag back and passes the adapter and position to the callback given at
 * construction.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.adapter.BaseSectionQuickAdapter;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.callback.IClickListener;
import com.valtavan.erp.model.HistorySection;

import fastdex.runtime.antilazyload.AntilazyLoad;

@NBSInstrumented
public class RoomNoHistoryAdapter extends BaseSectionQuickAdapter<HistorySection> implements View.OnClickListener {

    /**
     * Picks the description format in onBindItemHolder: garden plus building when true, building
     * alone when false.
     */
    private boolean multiGarden;//是否是多小区

    /**
     * May be null, in which case taps on rows do nothing.
     */
    private IClickListener clickListener;

    public RoomNoHistoryAdapter(Context context, int layoutResId, int sectionHeadResId, boolean multiGarden, IClickListener checkedListener) {
        super(context, layoutResId, sectionHeadResId);
        this.multiGarden = multiGarden;
        this.clickListener = checkedListener;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HistorySection item) {
        helper.setText(R.id.tvText, item.getHeader());
    }



    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        HistorySection historySection = getItem(position);
        holder.setText(R.id.tvText, historySection.data.roomNo);
        holder.setVisible(R.id.tv_desc,true);
        if (multiGarden) {
            // For example, gardenName "A" and buildingName "B" give "A-B".
            holder.setText(R.id.tv_desc, historySection.data.gardenName+"-"+historySection.data.buildingName);
        } else {
            holder.setText(R.id.tv_desc, historySection.data.buildingName);
        }
        // The item layout's selection checkbox stays hidden because this list only reports taps.
        holder.setVisible(R.id.cb_selected, false);
        // Set on every bind rather than at creation, so a reused holder reports the position it
        // shows now. onClick relies on this tag being an Integer.
        holder.setTag(R.id.contentView, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class inflates the header or item layout first; only after that can contentView
        // be looked up and wired.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // 1092 是分组头的 viewType，分组头不响应点击
        if (viewType != 1092) {
            View contentView = holder.getView(R.id.contentView);
            contentView.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit trace calls bracket the handler, so callback work belongs between
        // them.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (clickListener != null) {
            // Unboxes the position written by onBindItemHolder.
            int tag = (int) view.getTag();
            clickListener.clickPosition(this,tag);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
