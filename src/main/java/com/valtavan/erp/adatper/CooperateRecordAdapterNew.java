package com.valtavan.erp.adatper;

import android.content.Context;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.erp.model.CooperateRecordBeanNew;

/**
 * The cooperation records of a customer (CooperationFragment) in item_lv_cooperate_record: who
 * asked whom, the two shares, the time and the state.
 */
public class CooperateRecordAdapterNew extends RecyclerViewBaseAdapter<CooperateRecordBeanNew> {

    public CooperateRecordAdapterNew(Context context) {
        super(context, R.layout.item_lv_cooperate_record);
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        CooperateRecordBeanNew bean = getItem(position);
        holder.setText(R.id.tvSponsor, bean.getPersonName())
                .setText(R.id.tvSpRation, "(" + bean.getPersonRatio() + "%)")
                .setText(R.id.tvAcceptPerson, bean.getObjectPersonName())
                .setText(R.id.tvAcRatio, "(" + bean.getObjectPersonRatio() + "%)")
                .setText(R.id.tvTime, bean.getOperatorTime())
                .setText(R.id.tvStatus, bean.getStatus());
    }
}
