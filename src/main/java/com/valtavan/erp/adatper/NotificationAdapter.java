/*
 * Lists notifications from a list that the adapter owns and that only grows through addList. Each
 * row shows the message type's alias, the title and the creation time. It also shows an applicant
 * line, which is hidden when the item has no applicant name. Row views are reused through a Holder
 * kept in the view tag.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.erp.model.NotificationBean;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Starts empty, and in this class it is only added to by addList.
     */
    private List<NotificationBean> mlist = new ArrayList<NotificationBean>();

    public NotificationAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Null or empty input is ignored; otherwise the list view is told of the new rows.
     */
    public void addList(ArrayList<NotificationBean> list) {
        if (list != null && list.size() > 0) {
            mlist.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlist != null ? mlist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. Because rows are only appended, an item keeps the same
        // id across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lv_notification, null);
            holder = new Holder();

            holder.tvOperateName = (TextView) convertView.findViewById(R.id.tvOperateName);
            holder.tvOperateValue = (TextView) convertView.findViewById(R.id.tvOperateValue);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvTypeName = (TextView) convertView.findViewById(R.id.tvTypeName);
            holder.tvTypeValue = (TextView) convertView.findViewById(R.id.tvTypeValue);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Reads the list directly, so position must be below getCount.
        NotificationBean bean = mlist.get(position);
        holder.tvOperateName.setText(bean.getMessageType().getAlias());
        holder.tvOperateValue.setText(bean.getTitle());
        holder.tvTime.setText(bean.getCreateTime());
        // INVISIBLE rather than GONE keeps the space the two applicant views take in the layout.
        // Both branches set visibility, so a recycled row never keeps the other state.
        if (TextUtils.isEmpty(bean.getApplyPeopleName())) {
            holder.tvTypeName.setVisibility(View.INVISIBLE);
            holder.tvTypeValue.setVisibility(View.INVISIBLE);
        } else {
            holder.tvTypeName.setVisibility(View.VISIBLE);
            holder.tvTypeValue.setVisibility(View.VISIBLE);
            // Joins the applicant name and the shop name with one space; for example, name "A" and
            // shop "S" give "A S". The label beside it comes from nameTitle.
            holder.tvTypeValue.setText(bean.getApplyPeopleName() + " " + bean.getShopName());
            holder.tvTypeName.setText(bean.getNameTitle());
        }

        return convertView;
    }

    class Holder {
        TextView tvOperateName = null;
        TextView tvOperateValue = null;
        TextView tvTime = null;
        TextView tvTypeName = null;
        TextView tvTypeValue = null;

        Holder() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }
}
