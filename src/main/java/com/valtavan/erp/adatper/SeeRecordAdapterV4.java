/*
 * Binds one viewing-record bean to each RecyclerView row. It fills fixed header fields and
 * rebuilds several child containers (regards, visited houses, rating icons, evaluation labels)
 * from the bean's lists on every bind. Row holders are recycled, so each dynamic container is
 * emptied with removeAllViews before new children are inflated and added. Each optional section is
 * shown or hidden in both branches, so a row never keeps state from the item bound to it before.
 * The constructor's editLeadBtn decides whether rows offer an edit action. Tapping a house row
 * opens either the React new-house screen or HouseDetail, depending on its houseState string.
 */
package com.valtavan.erp.adatper;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.activity.XPTReactMainActivity;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.widget.TagCloudView;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.AppointmentSeeV4Activity;
import com.valtavan.erp.activity.CustomerDetail;
import com.valtavan.erp.activity.HouseDetail;
import com.valtavan.erp.model.SeeRecordBeanV4;

import java.util.ArrayList;
import java.util.List;

public class SeeRecordAdapterV4 extends RecyclerViewBaseAdapter<SeeRecordBeanV4> {

    /**
     * Fixed at construction: when true every row shows tvEdit, and when false every row hides it.
     */
    boolean editLeadBtn;
    /**
     * Passed through unchanged as the "mainCustomerId" extra of the edit intent; the adapter reads
     * it nowhere else.
     */
    String mainCustomerId;

    public SeeRecordAdapterV4(Context context, String mainCustomerId, boolean editLeadBtn) {
        super(context);
        // This context is used by every inflate, resource lookup and startActivity call here, and
        // by the CustomerDetail cast in the house click handler.
        this.context = context;
        this.mainCustomerId = mainCustomerId;
        this.editLeadBtn = editLeadBtn;
    }

    @Override
    public SeeRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with parent but attachToRoot false, so the RecyclerView attaches the row itself
        // while the parent's layout params still apply.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_see_record_v4, parent, false);
        SeeRecordViewHolder holder = new SeeRecordViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder baseViewHolder, int position) {
        SeeRecordViewHolder holder = (SeeRecordViewHolder) baseViewHolder;
        // Declared final so the anonymous edit listener can capture this row's bean; the listener
        // keeps the bean from the bind that created it.
        final SeeRecordBeanV4 bean = getItem(position);
        // When the button is hidden, the listener set by an earlier bind stays on the view but
        // cannot be tapped, because the view is GONE.
        if (editLeadBtn) {
            holder.tvEdit.setVisibility(View.VISIBLE);
            holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AppointmentSeeV4Activity.class);
                    intent.putExtra(Extras.STRING_KEY, bean.id);
                    intent.putExtra("mainCustomerId", mainCustomerId);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.tvEdit.setVisibility(View.GONE);
        }
        holder.tvLeadTime.setText(bean.leadTime);
        holder.tvLeadPersonName.setText(bean.leadPersonName);
        holder.tvAccompanyPersonName.setText(bean.leadAccompanyNames);

        // Example: three lead items give "共3套". A null or empty list clears the text, so a
        // recycled row does not keep the old count.
        if (bean.leadItems != null && bean.leadItems.size() > 0) {
            holder.tvLeadHouseCount.setText("共" + bean.leadItems.size() + "套");
        } else {
            holder.tvLeadHouseCount.setText("");
        }
        // Without this, the regard lines of the item previously bound to this holder would stay
        // above the new ones.
        holder.llLeadRegard.removeAllViews();
        if (bean.leadRegards != null) {
            setLeadRegards(bean.leadRegards, holder.llLeadRegard);

        }
        // A missing comment object and empty content both fall back to the "--" placeholder.
        if (bean.leadComment != null && !TextUtils.isEmpty(bean.leadComment.content)) {
            holder.tvLeadComment.setText(bean.leadComment.content);
        } else {
            holder.tvLeadComment.setText("--");
        }
        if (bean.leadCheck != null) {
            // The check row appears for every state except the two awaiting states, including a
            // null or unknown state. Missing parts become empty strings, so stateDesc "X" with no
            // time shows "X()".
            if (!TextUtils.equals(SeeRecordBeanV4.StateEnum.AWAIT_CHECK.name(), bean.leadCheck.state)
                    && !TextUtils.equals(SeeRecordBeanV4.StateEnum.AWAIT_AGAIN_CHECK.name(), bean.leadCheck.state)) {
                holder.llLeadCheck.setVisibility(View.VISIBLE);
                holder.tvLeadCheck.setText((TextUtils.isEmpty(bean.leadCheck.stateDesc) ? "" : bean.leadCheck.stateDesc) + "(" + (TextUtils.isEmpty(bean.leadCheck.time) ? "" : bean.leadCheck.time) + ")");
            } else {
                holder.llLeadCheck.setVisibility(View.GONE);
            }
            // The reason row is decided separately from the check row and appears only for
            // INVALID_LEAD, showing content or an empty string.
            if (TextUtils.equals(SeeRecordBeanV4.StateEnum.INVALID_LEAD.name(), bean.leadCheck.state)) {
                holder.llReson.setVisibility(View.VISIBLE);
                holder.tvReson.setText(TextUtils.isEmpty(bean.leadCheck.content) ? "" : bean.leadCheck.content);
            } else {
                holder.llReson.setVisibility(View.GONE);
            }
        } else {
            holder.llLeadCheck.setVisibility(View.GONE);
            holder.llReson.setVisibility(View.GONE);
        }
        // Houses are cleared on every bind and rebuilt only when the record has at least one lead item.
        holder.llHouses.removeAllViews();
        if (bean.leadItems != null && bean.leadItems.size() > 0) {
            List<SeeRecordBeanV4.LeadItemsBean> leadItems = bean.leadItems;
            // Each lead item becomes one house row, appended in list order.
            for (int i = 0; i < leadItems.size(); i++) {
                SeeRecordBeanV4.LeadItemsBean leadItemsBean = leadItems.get(i);
                setRentSaleHouse(leadItemsBean, holder.llHouses);
            }
        }
        // Both branches clear the level and label containers before any filling, so a recycled row
        // starts with none of the previous item's icons or chips.
        if (bean.leadEvaluation != null) {
            holder.llLeadLevel.removeAllViews();
            setEvaluationLevel(holder.llLeadLevel, bean.leadEvaluation);
            if (bean.leadEvaluation != null && !TextUtils.isEmpty(bean.leadEvaluation.content)) {
                holder.tvLeadEvaluation.setText(bean.leadEvaluation.content);
            } else {
                holder.tvLeadEvaluation.setText("客户暂未评价");
            }
            holder.llEvaluationLabels.removeAllViews();
            setEvaluationLabels(holder.llEvaluationLabels, bean.leadEvaluation);

        } else {
            holder.llLeadLevel.removeAllViews();
            holder.llEvaluationLabels.removeAllViews();
            holder.tvLeadEvaluation.setText("客户暂未评价");
        }
    }

    /**
     * Adds one item_supplement_explain line per regard, in list order. Each line reads "content
     * (time)": the content and its trailing space get one color, and the parenthesised time gets a
     * lighter color. Example: content "OK" and time "T1" give "OK (T1)", of length 7; descIndex is
     * 3, so the first span colors "OK " and the second colors indices 3 to 7. Empty content yields
     * an empty line with no spans even if time is set, and a null time is printed as "null".
     */
    private void setLeadRegards(List<SeeRecordBeanV4.LeadRegardBean> leadRegards, LinearLayout llLeadRegard) {
        for (SeeRecordBeanV4.LeadRegardBean leadRegardBean : leadRegards) {
            View view = View.inflate(context, R.layout.item_supplement_explain, null);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

            SpannableStringBuilder ssb = new SpannableStringBuilder(TextUtils.isEmpty(leadRegardBean.content) ? "": leadRegardBean.content + " (" + leadRegardBean.time + ")");
            if(!TextUtils.isEmpty(leadRegardBean.content)) {
                int descIndex = leadRegardBean.content.length() + 1;
                int timeIndex = ssb.toString().length();
                ssb.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333)), 0,
                        descIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.color_858585)), descIndex,
                        timeIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(ssb);

            llLeadRegard.addView(view);
        }
    }

    /**
     * Adds level copies of the iv_level image, each with a 3dp right margin, so level 4 gives four
     * icons in a row. A level of zero or less adds nothing.
     */
    private void setEvaluationLevel(LinearLayout llLeadLevel, SeeRecordBeanV4.LeadEvaluationBean leadEvaluation) {
        if (leadEvaluation.level > 0) {
            for (int i = 0; i < leadEvaluation.level; i++) {
                View lable = View.inflate(context, R.layout.item_lead_level, null);
                ImageView ivLevel = (ImageView) lable.findViewById(R.id.iv_level);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DisplayUtil.dip2px(context, 3);
                ivLevel.setLayoutParams(layoutParams);
                llLeadLevel.addView(ivLevel);
            }
        }
    }

    /**
     * Adds one item_lead_comment chip per label, in order, each with a 5dp right margin. A null or
     * empty label list leaves the TagCloudView empty.
     */
    private void setEvaluationLabels(TagCloudView llEvaluationLabels, SeeRecordBeanV4.LeadEvaluationBean leadEvaluation) {
        ArrayList<String> evaluationLabels = leadEvaluation.evaluationLabels;
        if (evaluationLabels != null && evaluationLabels.size() > 0) {
            for (int i = 0; i < evaluationLabels.size(); i++) {
                String evaluationLabel = evaluationLabels.get(i);
                View lable = View.inflate(context, R.layout.item_lead_comment, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DisplayUtil.dip2px(context, 5);
                lable.setLayoutParams(layoutParams);
                TextView tvDesc = (TextView) lable.findViewById(R.id.tv_desc);
                tvDesc.setText(evaluationLabel);
                llEvaluationLabels.addView(lable);
            }
        }
    }

    /**
     * Inflates one house row, wires its click, fills the state badge and description by
     * houseState, and appends the row to llhouses. The text for SALE, RENT and RENT_SALE differs
     * only in the trailing price, and any other non-new state shows no price.
     */
    private void setRentSaleHouse(final SeeRecordBeanV4.LeadItemsBean leadItemsBean, LinearLayout llhouses) {
        View llHouse = View.inflate(context, R.layout.item_see_record_house_v4, null);
        TextView tvHouseState = (TextView) llHouse.findViewById(R.id.tv_house_state);
        TextView tvHouseFormatName = (TextView) llHouse.findViewById(R.id.tv_house_format);
        TextView tvRemark = (TextView) llHouse.findViewById(R.id.tv_remark);
        LinearLayout llIntention = (LinearLayout) llHouse.findViewById(R.id.ll_intention);
        llHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch casts context to CustomerDetail and parses newHouseId with
                // Integer.valueOf. It therefore needs that activity as the context and a numeric
                // id; with an empty id the tap does nothing.
                if (TextUtils.equals(SeeRecordBeanV4.HousestateEnum.NEW_HOUSE.name(), leadItemsBean.houseState)) {
                    if (!TextUtils.isEmpty(leadItemsBean.newHouseId)) {
                        SystemUtil.gotoXPTReactActity((CustomerDetail) context, XPTReactMainActivity.class, ((CustomerDetail) context).loginData, Integer.valueOf(leadItemsBean.newHouseId), leadItemsBean.newHouse, null, null);
                    }
                } else {
                    // Every state other than NEW_HOUSE opens HouseDetail with houseId.
                    Intent intent = new Intent(context, HouseDetail.class);
                    intent.putExtra(Extras.STRING_KEY, leadItemsBean.houseId);
                    context.startActivity(intent);
                }
            }
        });
        if (TextUtils.equals(SeeRecordBeanV4.HousestateEnum.NEW_HOUSE.name(), leadItemsBean.houseState)) {
            tvHouseState.setText("新");
            tvHouseState.setBackground(context.getResources().getDrawable(R.drawable.shape_see_house_new));
            // Only the price is optional here: an empty newHousePrice drops both the number and
            // its per-square-metre unit.
            tvHouseFormatName.setText(leadItemsBean.newHouse + "  " + leadItemsBean.newHouseCity + " " + leadItemsBean.newHouseArea + "  " + (TextUtils.isEmpty(leadItemsBean.newHousePrice) ? "" : leadItemsBean.newHousePrice + "元/㎡"));
        } else {
            tvHouseState.setText(leadItemsBean.houseStateDesc);
            String name = leadItemsBean.gardenName;
            // Names longer than 7 characters are cut to the first 7 plus "...", so "ABCDEFGHIJ"
            // becomes "ABCDEFG...". Names of 7 characters or fewer, and null or empty names, pass
            // through unchanged.
            if (!TextUtils.isEmpty(leadItemsBean.gardenName) && leadItemsBean.gardenName.length() > 7) {
                name = leadItemsBean.gardenName.substring(0, 7) + "...";
            }
            if (TextUtils.equals(SeeRecordBeanV4.HousestateEnum.SALE.name(), leadItemsBean.houseState)) {
                tvHouseFormatName.setText(name + "  " + leadItemsBean.buildingName + leadItemsBean.roomNum + "  " + leadItemsBean.roomPattern + "  " + leadItemsBean.houseArea + "㎡  " + leadItemsBean.salePrice + "万");
            } else if (TextUtils.equals(SeeRecordBeanV4.HousestateEnum.RENT.name(), leadItemsBean.houseState)) {
                tvHouseFormatName.setText(name + "  " + leadItemsBean.buildingName + leadItemsBean.roomNum + "  " + leadItemsBean.roomPattern + "  " + leadItemsBean.houseArea + "㎡  " + leadItemsBean.rentPrice + "元/月");
            } else if (TextUtils.equals(SeeRecordBeanV4.HousestateEnum.RENT_SALE.name(), leadItemsBean.houseState)) {
                tvHouseFormatName.setText(name + "  " + leadItemsBean.buildingName + leadItemsBean.roomNum + "  " + leadItemsBean.roomPattern + "  " + leadItemsBean.houseArea + "㎡  " + leadItemsBean.housePrice);
            } else {
                tvHouseFormatName.setText(name + "  " + leadItemsBean.buildingName + leadItemsBean.roomNum + "  " + leadItemsBean.roomPattern + "  " + leadItemsBean.houseArea + "㎡");
            }
        }

        // With no remark the remark row is hidden, not just emptied.
        if (!TextUtils.isEmpty(leadItemsBean.remark)) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("备注: " + leadItemsBean.remark);
        } else {
            tvRemark.setVisibility(View.GONE);
        }
        // The intention field decides visibility, but the chip shows intentionDesc. The intention
        // container comes from the freshly inflated house row, so it needs no removeAllViews.
        if (!TextUtils.isEmpty(leadItemsBean.intention)) {
            llIntention.setVisibility(View.VISIBLE);
            View intention = View.inflate(context, R.layout.item_lead_comment, null);
            TextView tvDesc = (TextView) intention.findViewById(R.id.tv_desc);
            tvDesc.setText(leadItemsBean.intentionDesc);
            llIntention.addView(intention);
        } else {
            llIntention.setVisibility(View.GONE);
        }
        llhouses.addView(llHouse);
    }

    /**
     * Looks up the row's child views once per inflated row, so each bind can use them without
     * repeated findViewById calls.
     */
    public class SeeRecordViewHolder extends BaseViewHolder {

        public View view;
        public TextView tvEdit;
        public TextView tvLeadTime;
        public TextView tvLeadPersonName;
        public TextView tvAccompanyPersonName;
        public TextView tvLeadHouseCount;
        public LinearLayout llLeadRegard;
        public TextView tvLeadComment;
        public TextView tvLeadCheck;
        public LinearLayout llLeadCheck;
        public LinearLayout llReson;
        public TextView tvReson;
        public LinearLayout llHouses;
        public LinearLayout llLeadComment;
        public LinearLayout llLeadLevel;
        public TextView tvLeadEvaluation;
        public TagCloudView llEvaluationLabels;

        public SeeRecordViewHolder(View view) {
            super(view);
            this.view = view;
            tvEdit = (TextView) view.findViewById(R.id.tv_edit);
            tvLeadTime = (TextView) view.findViewById(R.id.tv_lead_time);
            tvLeadPersonName = (TextView) view.findViewById(R.id.tv_lead_person_name);
            tvAccompanyPersonName = (TextView) view.findViewById(R.id.tv_accompany_person_name);
            tvLeadHouseCount = (TextView) view.findViewById(R.id.tv_lead_house_count);
            llLeadRegard = (LinearLayout) view.findViewById(R.id.ll_lead_regard);
            tvLeadComment = (TextView) view.findViewById(R.id.tv_lead_comment);
            tvLeadCheck = (TextView) view.findViewById(R.id.tv_lead_check);
            llLeadCheck = (LinearLayout) view.findViewById(R.id.ll_lead_check);
            llReson = (LinearLayout) view.findViewById(R.id.ll_reson);
            tvReson = (TextView) view.findViewById(R.id.tv_reson);
            llHouses = (LinearLayout) view.findViewById(R.id.ll_houses);
            llLeadComment = (LinearLayout) view.findViewById(R.id.ll_lead_comment);
            llLeadLevel = (LinearLayout) view.findViewById(R.id.ll_lead_level);
            tvLeadEvaluation = (TextView) view.findViewById(R.id.tv_lead_evaluation);
            llEvaluationLabels = (TagCloudView) view.findViewById(R.id.ll_evaluation_labels);
        }

    }
}
