/*
 * Binds feedback summaries into rows of the layout given to the constructor. Each row shows the
 * description and creation time, and shows the new-reply marker only while the item has unread
 * replies.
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

public class FeedbackListAdapter extends RecyclerViewBaseAdapter<ModelWrapper.FeedbackItem> {

    public FeedbackListAdapter(Context context, @LayoutRes int layoutResId) {
        super(context, layoutResId);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public FeedbackListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ModelWrapper.FeedbackItem> data) {
        super(context, layoutResId, data);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        ModelWrapper.FeedbackItem item = getItem(position);
        holder.setText(R.id.tv_text, item.description);
        holder.setText(R.id.tv_time, item.createTime);
        // The marker is shown when unreadCount is 1 or more and not shown for zero or a negative
        // count.
        holder.setVisible(R.id.ll_new_replay,item.unreadCount>0);
    }
}
