/*
 * Binds each building entry from the adapter's list into a recycled list row, caching the row's
 * child views in a ViewHolder stored as the view's tag. For each item it loads a thumbnail, fills
 * in the name, status, price, commission and area, and decides which badges show. Those decisions
 * come from the item's flags, a boolean read from the private "prefs" preferences and the global
 * DISPALY_PERCENTAGE setting. Each optional view's visibility is set on every path, so a reused
 * row does not keep the previous item's state. Tapping a row opens the building's detail screen
 * with the item and its position.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.constant.ImageLoaderConstant;
import com.valtavan.xinpantong.constant.SettingParaSetting;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.ui.activity.LouPanDetailsActivity;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.UmengUtil;
import com.valtavan.xinpantong.util.ViewUtility;

/***
 * 楼盘adapter
 *
 */
public class LouPanListViewAdapter extends ArrayAdapter<LouPanInfo> {

    /**
     * Used to inflate rows, resolve string resources, open the detail screen and log events.
     */
    private Context context;
    /**
     * Opened once in the constructor, but its XPTDaiKanJang flag is read again on every bind, so a
     * change to that preference shows on the next rows drawn.
     */
    private final SharedPreferences spCache;

    public LouPanListViewAdapter(Context context) {
        super();
        this.context = context;
        spCache = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * Holds the row's child views so the lookups run only when a row is first inflated.
     */
    class ViewHolder {
        ImageView loupanlist_imageview;
        TextView loupanname_textview;
        TextView loupanavgPrice_textview;
        TextView loupan_RetioTxt_tv;
        TextView loupan_area_tv;
        TextView loupan_distance_tv;
        TextView loupan_RetioTitle;
        TextView sellstatus_tv;
        TextView loupan_jiang;
        TextView loupan_hui;
        TextView daikanMoney;
        View intentUser_layout;
        ImageView loupanlist_collect;
        TextView tvMoney;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view without a tag is treated as new, because the holder cast below needs a
        // tag that this method set.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xpt_item_loupanlist, parent, false);
            viewHolder.loupanlist_imageview = (ImageView) ViewUtility.findViewById(convertView, R.id.loupanlist_imageview);
            viewHolder.loupanname_textview = (TextView) ViewUtility.findViewById(convertView, R.id.loupanname_textview);
            viewHolder.loupanavgPrice_textview = (TextView) ViewUtility.findViewById(convertView, R.id.loupanavgPrice_textview);
            viewHolder.loupan_RetioTxt_tv = (TextView) ViewUtility.findViewById(convertView, R.id.loupan_RetioTxt_tv);
            viewHolder.loupan_area_tv = (TextView) ViewUtility.findViewById(convertView, R.id.loupan_area_tv);
            viewHolder.loupan_distance_tv = (TextView) ViewUtility.findViewById(convertView, R.id.loupan_distance_tv);
            viewHolder.loupan_RetioTitle = (TextView) ViewUtility.findViewById(convertView, R.id.loupan_RetioTitle);
            viewHolder.sellstatus_tv = (TextView) ViewUtility.findViewById(convertView, R.id.sellstatus_tv);
            viewHolder.loupan_jiang = (TextView) ViewUtility.findViewById(convertView, R.id.loupan_jiang);
            viewHolder.loupan_hui = (TextView) ViewUtility.findViewById(convertView, R.id.loupan_hui);
            viewHolder.daikanMoney = (TextView) ViewUtility.findViewById(convertView, R.id.daikanMoney);
            viewHolder.intentUser_layout = ViewUtility.findViewById(convertView, R.id.intentUser_layout);
            viewHolder.loupanlist_collect = (ImageView) ViewUtility.findViewById(convertView, R.id.loupanlist_collect);
            viewHolder.tvMoney = (TextView) ViewUtility.findViewById(convertView, R.id.tvMoney);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //注意从Adapter中获取数据
        LouPanInfo louPanInfo = getItem(position);
        //楼盘头像 URL
        String pictureurl = louPanInfo.getPictureUrl();
        System.out.println("louPanInfo id=" + louPanInfo.getId());
        // Rows are reused, so this visibility is set on both branches; dropping one branch would
        // leave the previous item's badge showing.
        viewHolder.loupanlist_collect.setVisibility(louPanInfo.isCollect() ? View.VISIBLE : View.GONE);
        // A null URL skips the substitution and is still handed to the image loader as null.
        if (null != pictureurl) {
            // The URL carries a {size} placeholder, and replacing it asks for a 180x135 thumbnail;
            // for example, .../{size}/a.jpg becomes .../180x135/a.jpg.
            pictureurl = louPanInfo.getPictureUrl().replace("{size}", "180x135");
            System.out.println("pictureurl=" + pictureurl);
        }
        ImageLoaderConstant.imageLoader.displayImage(pictureurl,
                viewHolder.loupanlist_imageview,
                ImageLoaderConstant.thumbnailDisplayImageOptions);
        //楼盘名称
        TextViewUtil.textInitData(viewHolder.loupanname_textview, louPanInfo
                .getName());
        //楼盘的状态 预售 在售 售罄
        TextViewUtil.textInitData(viewHolder.sellstatus_tv, louPanInfo
                .getSellStatus());
        // The preference defaults to true, so the reward shows unless the flag has been stored as
        // false; the amount must also be non-empty.
        if (spCache.getBoolean("XPTDaiKanJang", true)) {
            if (!TextUtils.isEmpty(louPanInfo
                    .getTakeAwardMoney())) {
                // An amount of "500" is shown as "500元", with tvMoney labelled beside it.
                String takAwardMoney = louPanInfo
                        .getTakeAwardMoney()
                        + "元";
                TextViewUtil.textInitData(viewHolder.daikanMoney, takAwardMoney);
                viewHolder.daikanMoney.setVisibility(View.VISIBLE);
                //新楼盘在左侧显示 带看奖
                viewHolder.tvMoney.setVisibility(View.VISIBLE);
                viewHolder.tvMoney.setText("带看奖");
            } else {
                viewHolder.daikanMoney.setVisibility(View.GONE);
                viewHolder.tvMoney.setVisibility(View.GONE);
            }
        } else {
            viewHolder.daikanMoney.setVisibility(View.GONE);
            viewHolder.tvMoney.setVisibility(View.GONE);
        }


        //设置楼盘的状态 预售 在售 售罄 的背景
        if ("预售".equals(louPanInfo.getSellStatus())) {
            viewHolder.sellstatus_tv.setBackgroundResource(R.drawable.xpt_pre_sell);
        } else if ("在售".equals(louPanInfo.getSellStatus())) {
            viewHolder.sellstatus_tv.setBackgroundResource(R.drawable.xpt_selling);
        } else {
            viewHolder.sellstatus_tv.setBackgroundResource(R.drawable.xpt_sellend);
        }

        viewHolder.loupan_jiang.setVisibility(louPanInfo.isAward() ? View.VISIBLE : View.GONE);//判断楼盘是有奖金
        viewHolder.loupan_hui.setVisibility(louPanInfo.isFavorable() ? View.VISIBLE : View.GONE);//判断楼盘是优惠楼盘

        //楼盘的价格
        if (louPanInfo.getAvgPrice() == 0) {
            TextViewUtil.textInitData(viewHolder.loupanavgPrice_textview, "待定");
        } else {
            TextViewUtil.textInitData(viewHolder.loupanavgPrice_textview,
                    context.getString(R.string.averageprice, louPanInfo
                            .getAvgPrice()));
        }

        String fixed = louPanInfo.getFixed();
        float maxretio = louPanInfo.getMaxRetio();
        float minretio = louPanInfo.getMinRetio();

        // Branch order matters: a non-empty fixed amount wins over the ratios, both ratios at 0
        // hide the commission, and otherwise a percentage is shown. Each branch also stores the
        // chosen visibility constant as the view's tag.
        if (SettingParaSetting.DISPALY_PERCENTAGE.value) {
            if (!TextUtils.isEmpty(fixed)) {
                TextViewUtil.textInitData(viewHolder.loupan_RetioTxt_tv, louPanInfo
                        .getFixed() + "元");
                viewHolder.loupan_RetioTxt_tv.setVisibility(View.VISIBLE);
                viewHolder.loupan_RetioTxt_tv.setTag(View.VISIBLE);
                viewHolder.loupan_RetioTitle.setVisibility(View.VISIBLE);
                viewHolder.loupan_RetioTitle.setTag(View.VISIBLE);
            } else if (maxretio == 0 && minretio == 0) {
                viewHolder.loupan_RetioTxt_tv.setVisibility(View.GONE);
                viewHolder.loupan_RetioTxt_tv.setTag(View.GONE);
                viewHolder.loupan_RetioTitle.setVisibility(View.GONE);
                viewHolder.loupan_RetioTitle.setTag(View.GONE);
            } else {
                TextViewUtil.textInitData(viewHolder.loupan_RetioTitle, "分佣");
                // Float concatenation keeps one decimal, so min 1.5 and max 3 give "1.5-3.0%",
                // while equal values of 2 give "2.0%".
                if (maxretio == minretio) {
                    TextViewUtil.textInitData(viewHolder.loupan_RetioTxt_tv, maxretio + "%");
                } else {
                    TextViewUtil.textInitData(viewHolder.loupan_RetioTxt_tv, minretio
                            + "-" +
                            maxretio + "%");
                }
                viewHolder.loupan_RetioTxt_tv.setVisibility(View.VISIBLE);
                viewHolder.loupan_RetioTxt_tv.setTag(View.VISIBLE);
                viewHolder.loupan_RetioTitle.setVisibility(View.VISIBLE);
                viewHolder.loupan_RetioTitle.setTag(View.VISIBLE);
            }
        } else {
            viewHolder.loupan_RetioTxt_tv.setVisibility(View.GONE);
            viewHolder.loupan_RetioTxt_tv.setTag(View.GONE);
            viewHolder.loupan_RetioTitle.setVisibility(View.GONE);
            viewHolder.loupan_RetioTitle.setTag(View.GONE);
        }

        // With a null area, the area text is the city followed by a single space.
        String area = louPanInfo.getArea() == null ? "" : louPanInfo.getArea();  //如果在原始数据中area为null，则用空字符串代替
        //楼盘的区域
        TextViewUtil.textInitData(viewHolder.loupan_area_tv, louPanInfo.getCity() + " " + area);

        //楼盘的距离
        viewHolder.loupan_distance_tv.setVisibility(View.GONE);
        // A new listener is set on every bind, so a recycled row opens the item now bound to it
        // rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳到楼盘详情页面
                Intent intent = new Intent(context, LouPanDetailsActivity.class);
                if (null != louPanInfo) {

                    // The list position travels with the item to the detail screen.
                    LouPanDetailsActivity.startLouPanDetailsActivity(context, louPanInfo, position);

                }
            }
        });

        // This runs on every bind, so the event is counted again each time a favorable row scrolls
        // back into view.
        if (louPanInfo.isFavorable()) {
            UmengUtil.onEvent(context, UmengUtil.attendloupan_times);
        }

        return convertView;
    }
}
