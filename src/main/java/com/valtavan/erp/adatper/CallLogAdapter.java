/*
 * Renders call-log rows by pairing two lists by position. The adapter's own items supply a number
 * that says whether the call was matched, and mCallLogModels supplies the name, type text, type
 * and date. getItemView fills the recycled holder from both lists and colors the status text
 * through getStatusTextColor. Both lists must hold the same calls in the same order; otherwise a
 * row mixes data from different calls, or mCallLogModels.get throws.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.im.util.ECPDateUtil;
import com.valtavan.port.model.CallRecords;

import java.util.List;

public class CallLogAdapter extends SimpleBaseAdapter<CallRecords> {

    /**
     * Read by position in getItemView; setmCallLogModels only swaps the reference and does not
     * trigger a redraw itself.
     */
    private List<CallRecords> mCallLogModels;

    public CallLogAdapter(Context context, List<CallRecords> callLogModels) {
        super(context);
        this.mCallLogModels = callLogModels;
    }

    public void setmCallLogModels(List<CallRecords> mCallLogModels) {
        this.mCallLogModels = mCallLogModels;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_contact;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        CallRecords serverbean = (CallRecords) getItem(position);
        CallRecords localBean = mCallLogModels.get(position);

        TextView tvContactName = holder.getView(R.id.tvContactName);
        TextView tvEntryStatus = holder.getView(R.id.tvEntryStatus);
        TextView tvStatus = holder.getView(R.id.tvStatus);
        TextView tvTime = holder.getView(R.id.tvTime);

        tvStatus.setText(localBean.getTypeText());
        // The color depends on both lists: the local type and the number from the adapter's item.
        // As a result, two type-2 calls can be colored differently.
        tvStatus.setTextColor(getStatusTextColor(localBean.getType(), serverbean.getNumber()));
        tvTime.setText(ECPDateUtil.getDateString(localBean.getDate(), 3));

        // A number above zero shows the entry-status label; zero or below uses GONE, so the label
        // takes no space.
        if (serverbean.getNumber() > 0) {//是否达成匹配
            tvEntryStatus.setVisibility(View.VISIBLE);
        } else {
            tvEntryStatus.setVisibility(View.GONE);
        }

        //直接显示用户名
        tvContactName.setText(localBean.getFormatName1());

        return convertView;
    }

    /**
     * Starts from huanse, so any type other than 1, 2 or 3 keeps that default. Type 2 switches to
     * huise only when num is above zero: with num 0 it stays huanse, and with num 4 it becomes
     * huise.
     */
    private int getStatusTextColor(int type, int num) {
        int color = context.getResources().getColor(R.color.huanse);
        switch (type) {
            case 1:
                color = context.getResources().getColor(R.color.green);
                break;
            case 2:
                color = context.getResources().getColor(R.color.huanse);
                if (num > 0) {//是否达成匹配
                    color = context.getResources().getColor(R.color.huise);
                }
                break;
            case 3:
                color = context.getResources().getColor(R.color.red);
                break;
        }
        return color;
    }
}
