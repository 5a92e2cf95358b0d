/*
 * Lists followed gardens in an adapter-backed list view, one row per FocusGardenBean. getView
 * inflates or reuses a row and keeps its views in a Holder stored as the row's tag. It then fills
 * in the name, the cover image, the price, the monthly change arrow and percentage, and the sale
 * and rent counts. The Holder keeps the row's current bean and acts as the row's click listener,
 * opening GardenDetail with that garden's id.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.widget.CircleBitmapDisplayer;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.erp.activity.GardenDetail;
import com.valtavan.erp.widget.SwipeLayoutManager;
import com.valtavan.port.model.ModelWrapper;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class FocusGardenAdapter extends CustomerListAdapter<ModelWrapper.FocusGardenBean> {

    /**
     * Cast from the constructor's Context, so the adapter must be built with a BaseActivity, which
     * supplies the image loader, the resources and startActivity.
     */
    BaseActivity mContext;
    DisplayImageOptions options;

    public FocusGardenAdapter(Context context) {
        super(context);
        mContext = (BaseActivity) context;

        // Circular image options that use the default role drawable while loading, for an empty
        // url and on failure, with caching in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_role_default) // resource
                .showImageForEmptyUri(R.drawable.ic_role_default) // resource
                .displayer(new CircleBitmapDisplayer())
                .showImageOnFail(R.drawable.ic_role_default) // resource
                .cacheInMemory(true).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Delegates to the SwipeLayoutManager singleton to close its current layout.
     */
    public void clearCurrentLayout() {
        SwipeLayoutManager.getInstance().closeCurrentLayout();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // A new row inflates item_focus_garden and finds its views once, while a recycled row gets
        // its Holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_focus_garden, null);
            holder = new Holder();
            holder.rlFocusGarden = (RelativeLayout) convertView.findViewById(R.id.rl_focus_garden);
            holder.tvHouseTitle = (TextView) convertView.findViewById(R.id.tv_house_title);
            holder.ivHouse = (ImageView) convertView.findViewById(R.id.iv_house);
            holder.llPrice = (LinearLayout) convertView.findViewById(R.id.ll_price);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ivChangePriceStatus = (ImageView) convertView.findViewById(R.id.iv_change_price_status);
            holder.tvRate = (TextView) convertView.findViewById(R.id.tv_rate);
            holder.tvHouseDesc = (TextView) convertView.findViewById(R.id.tv_house_desc);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ModelWrapper.FocusGardenBean focusGardenBean = getItem(position);

        // The bean is rebound on every call so that a click on a recycled row opens the garden it
        // now shows.
        holder.setBean(focusGardenBean);
        holder.rlFocusGarden.setOnClickListener(holder);

        holder.tvHouseTitle.setText(focusGardenBean.gardenName);
        mContext.imageLoader.displayImage(focusGardenBean.coverUrl, holder.ivHouse,
                ImageOptionConstant.houseItemOption);
        // A price of 0 shows placeholder text instead of a figure, and a price of 8500 shows
        // "8500元/㎡".
        holder.tvPrice.setText(focusGardenBean.price == 0 ? "暂无价格" : focusGardenBean.price + "元/㎡");

        // The sign of monthRate picks the arrow: zero hides it, a positive value shows the up
        // drawable and a negative one the down drawable.
        if (focusGardenBean.monthRate == 0) {
            holder.ivChangePriceStatus.setVisibility(View.GONE);
        } else if (focusGardenBean.monthRate > 0) {
            holder.ivChangePriceStatus.setVisibility(View.VISIBLE);
            holder.ivChangePriceStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.price_up_new_ui));
        } else {
            holder.ivChangePriceStatus.setVisibility(View.VISIBLE);
            holder.ivChangePriceStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.price_down_new_ui));
        }

        if(focusGardenBean.monthRate==0){
            holder.tvRate.setVisibility(View.GONE);
        }else{
            holder.tvRate.setVisibility(View.VISIBLE);
            // The minus sign is stripped because the arrow already shows the direction, so a rate
            // that prints as -1.5 becomes "1.5%".
            holder.tvRate.setText(String.valueOf(focusGardenBean.monthRate).replace("-","") + "%");
        }
        // For example, saleCount 3 and rentCount 5 produce "3套售房5套租房".
        holder.tvHouseDesc.setText(focusGardenBean.saleCount+"套售房" +focusGardenBean.rentCount+"套租房");

        return convertView;
    }


    /**
     * A per-row view cache that is also the row's click listener, with its bean replaced on each
     * getView call.
     */
    @NBSInstrumented
    class Holder implements View.OnClickListener {

        public RelativeLayout rlFocusGarden;
        public TextView tvHouseTitle;
        public ImageView ivHouse;
        public LinearLayout llPrice;
        public TextView tvPrice;
        public ImageView ivChangePriceStatus;
        public TextView tvRate;
        public TextView tvHouseDesc;

        ModelWrapper.FocusGardenBean focusGardenBean;

        Holder() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        public void setBean(ModelWrapper.FocusGardenBean focusGardenBean) {
            this.focusGardenBean = focusGardenBean;
        }

        @Override
        public void onClick(View v) {
            // The NBSEventTraceEngine enter and exit calls bracket the handler so the click is
            // traced.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.rl_focus_garden:
                    // Opens GardenDetail for the bean bound last, passing its gardenId under
                    // Extras.STRING_KEY.
                    Intent intent = new Intent(mContext,GardenDetail.class);
                    intent.putExtra(Extras.STRING_KEY,focusGardenBean.gardenId);
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
