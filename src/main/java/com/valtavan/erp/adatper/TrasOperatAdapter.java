/*
 * Lists TrasOperatBean records in item_lv_cooperation_customer rows. addList appends data without
 * notifying the list view, so the caller must call notifyDataSetChanged to see new rows. getView
 * reuses rows through a Holder cached in each view's tag and fills it from the bean at that
 * position.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.util.Utils;
import com.valtavan.erp.model.TrasOperatBean;

import java.util.ArrayList;
import java.util.List;

public class TrasOperatAdapter extends BaseAdapter {

    private static final String tag = TrasOperatAdapter.class.getSimpleName();
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Backing list; the code here only ever appends to it.
     */
    private List<TrasOperatBean> mlist = new ArrayList<TrasOperatBean>();

    public TrasOperatAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void addList(List<TrasOperatBean> list) {
        // Null or empty input is ignored, and items pile up across calls with no de-duplication.
        if (list != null && list.size() > 0) {
            mlist.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of failing when the list is empty; on a non-empty list an
        // out-of-range position still throws.
        return mlist.size() > 0 ? mlist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lv_cooperation_customer, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvType);
            holder.tvImportType = (TextView) convertView.findViewById(R.id.tvImportType);
            holder.tvIntentionType = (TextView) convertView.findViewById(R.id.tvIntentionType);
            holder.tvNeed = (TextView) convertView.findViewById(R.id.tvNeed);
            // The creation time is shown in the view with id tvEmail, held as tvTime.
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvEmail);
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tvMobile);
            holder.tvId = (TextView) convertView.findViewById(R.id.tvId);
            holder.tvSpo = (TextView) convertView.findViewById(R.id.tvSpo);
            holder.ivType = (ImageView) convertView.findViewById(R.id.ivType);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Cells are filled only when data exists; tvMobile and ivType are looked up but not
        // written here, so they keep what the layout defines.
        if (mlist.size() > 0) {
            TrasOperatBean bean = mlist.get(position);
            holder.tvSpo.setText(bean.getSendPerson());
            holder.tvName.setText(bean.getName());
            holder.tvImportType.setText(bean.getCustomerImportType());
            holder.tvIntentionType.setText(bean.getIntentionType());
            // The need text goes through Utils.subStr with 25, and the creation time through
            // Utils.getTime with a pattern giving year, month and day, then hours and minutes.
            holder.tvNeed.setText(Utils.subStr(25, bean.getNeed()));
            holder.tvTime.setText(Utils.getTime(bean.getCreateTime(), "yyyy年MM月dd日  HH:mm"));
            holder.tvId.setText(bean.getId());
        }
        return convertView;
    }

    class Holder {
        TextView tvName = null;
        TextView tvTime = null;
        TextView tvImportType = null;
        TextView tvIntentionType = null;
        TextView tvNeed = null;
        TextView tvMobile = null;
        TextView tvId = null;
        TextView tvCooperate = null;
        TextView tvSpo = null;
        ImageView ivType = null;
    }
}
