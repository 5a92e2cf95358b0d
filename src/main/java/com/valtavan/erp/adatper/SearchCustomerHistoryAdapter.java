/*
 * Shows customer search history strings as a RecyclerView list, and a tap on a row passes its
 * string to an optional listener. The list given to the constructor is kept and changed in place
 * by add, addAll and reset, and getDataList returns that same list. Each change refreshes the view
 * only when asked, so a caller making several changes can pass false and refresh once at the end.
 */
package com.valtavan.erp.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.List;

/**
 * 搜索客源历史adapter
 *
 */
public class SearchCustomerHistoryAdapter extends RecyclerView.Adapter<SearchCustomerHistoryViewHolder> {
    private List<String> dataList;
    /**
     * Optional and checked at tap time, so it may be set or replaced after rows are bound.
     */
    IItemCliclk iItemCliclk;

    public SearchCustomerHistoryAdapter(List<String> dataList) {
        this.dataList = dataList;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public void setIItemCliclk(IItemCliclk iItemCliclk) {
        this.iItemCliclk = iItemCliclk;
    }

    public List<String> getDataList() {
        return dataList;
    }

    /**
     * With updateData false the list changes without telling the RecyclerView.
     * notifyDataSetChanged must then be called before the view next lays out.
     */
    public void add(String model, boolean updateData) {
        dataList.add(model);
        if (updateData) {
            notifyDataSetChanged();
        }
    }

    public void addAll(List<String> modelList, boolean updateData) {
        dataList.addAll(modelList);
        if (updateData) {
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the same list the caller passed in, not a copy.
     */
    public void reset(boolean updateData) {
        dataList.clear();
        if (updateData) {
            notifyDataSetChanged();
        }
    }

    @Override
    public SearchCustomerHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView adds the view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_customer_history, parent, false);
        SearchCustomerHistoryViewHolder vh = new SearchCustomerHistoryViewHolder(inflate);
        return vh;
    }

    @Override
    public void onBindViewHolder(SearchCustomerHistoryViewHolder holder, int position) {
        final String model = dataList.get(position);
        // A new listener is set on every bind and captures this row's string, so a reused holder
        // reports the text it shows now.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The listener field is read when the row is tapped, not when it is bound.
                if (iItemCliclk != null) {
                    iItemCliclk.onItemCliclk(model);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.tvName.setText(model);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface IItemCliclk {
        void onItemCliclk(String model);
    }
}
