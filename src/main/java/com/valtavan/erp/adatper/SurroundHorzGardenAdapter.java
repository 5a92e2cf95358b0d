/*
 * Binds horizontal garden cards with the same image, name and counts as the vertical list, with
 * the data given at construction. Its price line changes only text size and has no colors or
 * average label.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.port.model.ModelWrapper;

import java.util.List;

/**
 * 周边小区列表
 */

public class SurroundHorzGardenAdapter extends RecyclerViewBaseAdapter<ModelWrapper.SurroundGardenItem> {
    public SurroundHorzGardenAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ModelWrapper.SurroundGardenItem> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        ModelWrapper.SurroundGardenItem item = getItem(position);
        ImageLoader.getInstance().displayImage(item.gardenImgUrl, (ImageView) holder.getView(R.id.imageView), ImageOptionConstant.houseItemOption);
        holder.setText(R.id.tv_house_title, item.name);
        // Null sale or rent counts show as 0.
        String format = (item.saleCount == null ? 0 : item.saleCount.intValue()) + "套售房" + "  " + (item.rentCount == null ? 0 : item.rentCount.intValue()) + "套租房";
        holder.setText(R.id.tv_house_desc, format);

        TextView textView = (TextView) holder.getView(R.id.tv_average_price);
        // A null, zero or negative price hides the line.
        if (item.price != null && item.price > 0) {
            textView.setVisibility(View.VISIBLE);
            String s = String.valueOf(item.price);
            SpannableStringBuilder ssb = new SpannableStringBuilder(s);
            String unit = "元/m²";
            ssb.append(unit);
            // Sizes are in dp because the second argument is true.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(12, true);
            // The split falls at the end of the number, not after the unit; e.g. "35000" plus
            // "元/m²" gives 0 to 5 at 14dp and 5 to 9 at 12dp.
            ssb.setSpan(sizeSpan, 0, (s).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(sizeSpan2, (s).length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
