package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.CustomerListAdapter;

import java.io.Serializable;

/**
 * 合作对象列表：经纪人姓名、所属部门与职位
 */
public class CooperatAdapter extends CustomerListAdapter<CooperatAdapter.CooperateObjectBean> {

    public CooperatAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_cooperate_object, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvOrg = (TextView) convertView.findViewById(R.id.tv_org);
            holder.tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CooperateObjectBean bean = getItem(position);
        holder.tvName.setText(bean.getName());
        holder.tvOrg.setText(bean.getOrgName());
        holder.tvPosition.setText(bean.getPosition());
        return convertView;
    }

    static class Holder {
        TextView tvName;
        TextView tvOrg;
        TextView tvPosition;
    }

    /**
     * 合作对象（同事）
     */
    public static class CooperateObjectBean implements Serializable {
        private String id;
        private String name;
        private String orgName;
        private String position;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getPosition() {
            return position;
        }
    }
}
