/*
 * Binds each school row: its level, its name, and a label with the count of matching gardens in
 * parentheses. The data list goes to the base adapter at construction, and items are read back by
 * position.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.port.model.ModelWrapper;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.List;

/**
 * 学校列表的列表项Adapter
 */
public class SchoolItemAdapter extends RecyclerViewBaseAdapter<ModelWrapper.SchoolItem> {
    public SchoolItemAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ModelWrapper.SchoolItem> data) {
        super(context, layoutResId, data);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    public void onBindItemHolder(BaseViewHolder helper, int position) {
        ModelWrapper.SchoolItem item = getItem(position);
        helper.setText(R.id.tv_school_level, item.schoolLevel);
        helper.setText(R.id.tvTitle, item.schoolName);
        // For example, gardenCount 4 gives "对口小区(4)".
        helper.setText(R.id.tvDesc, "对口小区("+item.gardenCount+")");
    }
}
