/*
 * Binds each matching garden row for a school: image, name, counts of homes for sale and for rent,
 * and an average price line. The price line is hidden unless the price is present and positive.
 * When shown, it is one styled string: the number and unit are large and orange, and the trailing
 * "(均价)" label is small and gray.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 对口小区列表的Adapter
 */
public class SchoolGardenAdapter extends RecyclerViewBaseAdapter<ModelWrapper.SchoolGardenItem> {
    /**
     * Its length feeds the span offsets below, so changing this text moves where the price styling
     * ends.
     */
    private static final String HOUSE_AVERAGE_PRICE_UNIT = "元/m²";

    public SchoolGardenAdapter(Context context, @LayoutRes int layoutResId) {
        super(context, layoutResId);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
    @Override
    public void onBindItemHolder(BaseViewHolder helper, int position) {
        final ModelWrapper.SchoolGardenItem item = getItem(position);

        // Loads the garden image into the row's ImageView with the shared house-item display
        // options.
        ImageLoader.getInstance().displayImage(item.gardenImgUrl, (ImageView)helper.getView(R.id.imageView), ImageOptionConstant.houseItemOption);
        helper.setText(R.id.tv_house_title, item.gardenName);
        // Null counts show as 0; for example, saleCount null and rentCount 3 give "0套售房  3套租房".
        helper.setText(R.id.tv_house_desc, (item.saleCount == null ? 0 : item.saleCount) + "套售房"
                + "  "
                + (item.rentCount == null ? 0 : item.rentCount)  + "套租房");

        TextView tvAvgPricePrice = (TextView) helper.getView(R.id.tv_average_price);
        // A null price hides the view, and GONE also frees its space in the layout.
        if (item.valtavanAvgPrice == null) {
            tvAvgPricePrice.setVisibility(View.GONE);
        } else if (item.valtavanAvgPrice > 0) {
            // Made visible explicitly because a reused row may have been hidden by an earlier
            // item.
            tvAvgPricePrice.setVisibility(View.VISIBLE);
            // The length of this text, for example "35000", sets where the orange, larger style
            // stops.
            String str = String.valueOf(item.valtavanAvgPrice);
            // For "35000" the builder ends up as "35000元/m² (均价)", which is 14 characters.
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            builder.append(HOUSE_AVERAGE_PRICE_UNIT);
            builder.append(" (均价)");
            //设置左边价格 前景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources().getColor(R.color.tag_orange_dark));
            //设置右边均价+Tag前景色
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources().getColor(R.color.color_858585));
            //设置字体大小
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(15, true);
            // The true flag makes 15 and 12 density-independent sizes. The spans split at str
            // length plus unit length: for "35000" that is 5 + 4 = 9, so characters 0 to 9 are
            // orange at 15 and characters 9 to 14 are gray at 12.
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(12, true);
            //设置左边价格文字的颜色
            builder.setSpan(foregroundColorSpan, 0, str.length() + HOUSE_AVERAGE_PRICE_UNIT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体大小
            builder.setSpan(absoluteSizeSpan, 0, str.length() + HOUSE_AVERAGE_PRICE_UNIT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //平均价文字颜色
            builder.setSpan(foregroundColorSpan2, str.length() + HOUSE_AVERAGE_PRICE_UNIT.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //平均价字体大小
            builder.setSpan(absoluteSizeSpan2, str.length() + HOUSE_AVERAGE_PRICE_UNIT.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The builder is passed as is, so the spans reach the TextView.
            tvAvgPricePrice.setText(builder);
        } else {
            // A zero or negative price is hidden the same way as a missing one.
            tvAvgPricePrice.setVisibility(View.GONE);
        }
    }
}
