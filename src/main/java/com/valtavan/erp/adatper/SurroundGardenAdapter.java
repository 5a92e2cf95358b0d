/*
 * Binds nearby-garden rows: an image loaded through the shared ImageLoader, the name, the sale and
 * rent counts, and an average-price line drawn in two styles.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

/**
 * 周边小区列表
 */

public class SurroundGardenAdapter extends RecyclerViewBaseAdapter<ModelWrapper.SurroundGardenItem> {
    public SurroundGardenAdapter(Context context, @LayoutRes int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        ModelWrapper.SurroundGardenItem item = getItem(position);
        ImageLoader.getInstance().displayImage(item.gardenImgUrl, (ImageView) holder.getView(R.id.imageView), ImageOptionConstant.houseItemOption);
        holder.setText(R.id.tv_house_title,item.name);
        // Null counts show as 0, e.g. saleCount 12 and rentCount null give "12套售房  0套租房".
        String format = (item.saleCount == null ? 0 : item.saleCount.intValue()) + "套售房" + "  " + (item.rentCount == null ? 0 : item.rentCount.intValue()) + "套租房";
        holder.setText(R.id.tv_house_desc, format);

        TextView textView = (TextView) holder.getView(R.id.tv_average_price);
        // A null, zero or negative price hides the whole line, so rows without a price take no
        // space for it.
        if (item.price != null && item.price > 0) {
            textView.setVisibility(View.VISIBLE);
            String s = String.valueOf(item.price);
            SpannableStringBuilder ssb = new SpannableStringBuilder(s);
            String unit = "元/m²";
            ssb.append(unit);

            String text = " (均价)";
            ssb.append(text);
            // Colors are read from the application's resources, not from the adapter's context.
            ForegroundColorSpan span = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources()
                    .getColor(R.color.tag_orange_dark));
            ForegroundColorSpan span2 = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources()
                    .getColor(R.color.color_858585));
            // The true argument makes these sizes dp rather than pixels.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(12, true);
            // The first style covers the price and unit; e.g. a price printed as "35000" plus the
            // 4-character unit makes 0 to 9 orange at 15dp, and the 5 characters of " (均价)" from 9
            // to 14 grey at 12dp.
            ssb.setSpan(span, 0, (s + unit).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(sizeSpan, 0, (s + unit).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(span2, (s + unit).length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(sizeSpan2, (s + unit).length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
