package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.erp.model.ClinchRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 战报评论列表：评论人、内容和时间
 */
public class CommentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ClinchRecordBean> mlist = new ArrayList<ClinchRecordBean>();

    public CommentAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addList(List<ClinchRecordBean> list) {
        if (list != null && list.size() > 0) {
            mlist.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_clinch_record_comment, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ClinchRecordBean bean = mlist.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvContent.setText(bean.getContent());
        holder.tvTime.setText(bean.getDate());
        return convertView;
    }

    class Holder {
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
    }
}
