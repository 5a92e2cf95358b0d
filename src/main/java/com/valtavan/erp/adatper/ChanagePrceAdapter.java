/*
 * Lists price-change records. Each row has an up or down icon, the record's content as the title,
 * and a description line built from the date, the person's name and the organisation. Both
 * constructors defer to the base adapter, and the second also passes in an optional starting list.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.port.model.ModelWrapper;

import java.util.List;

public class ChanagePrceAdapter extends RecyclerViewBaseAdapter<ModelWrapper.ChangePriceRecord> {


    public ChanagePrceAdapter(Context context, @LayoutRes int layoutResId) {
        super(context, layoutResId);
    }

    public ChanagePrceAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ModelWrapper.ChangePriceRecord> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        final ModelWrapper.ChangePriceRecord item = getItem(position);
        // A null changePriceStatus counts as false and shows the down icon; the null check comes
        // first because unboxing a null Boolean would throw.
        int priceRes = item.changePriceStatus != null && item.changePriceStatus ? R.drawable.price_up_new_ui : R.drawable.price_down_new_ui;
        holder.setImageResource(R.id.im_price_status, priceRes);
        holder.setText(R.id.tvTitle, item.content);

        // Each part is added only when non-empty. Date D, name N and organisation O give "D N（O）",
        // and a missing date with name N gives " N", starting with a space.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(item.date)) {
            stringBuilder.append(item.date);
        }
        if (!TextUtils.isEmpty(item.name)) {
            stringBuilder.append(" ").append(item.name);
        }
        if (!TextUtils.isEmpty(item.orgName)) {
            stringBuilder.append("（").append(item.orgName).append("）");
        }

        holder.setText(R.id.tvDesc, stringBuilder);
    }
}
