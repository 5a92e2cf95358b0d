package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.erp.model.ClinchRecordBean;

/**
 * 开单战报列表：发布人、门店、内容、时间和评论数
 */
public class QFClichRecordAdapter extends CustomerListAdapter<ClinchRecordBean> {

    public QFClichRecordAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_clinch_record, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvBranch = (TextView) convertView.findViewById(R.id.tvBranch);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvCommentCount = (TextView) convertView.findViewById(R.id.tvCommentCount);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ClinchRecordBean bean = getItem(position);
        holder.tvName.setText(bean.getName());
        holder.tvBranch.setText(bean.getOrgName());
        holder.tvContent.setText(bean.getContent());
        holder.tvTime.setText(bean.getDate());
        holder.tvCommentCount.setText(bean.getFormatCommentsCount());
        return convertView;
    }

    class Holder {
        TextView tvName;
        TextView tvBranch;
        TextView tvContent;
        TextView tvTime;
        TextView tvCommentCount;
    }
}
