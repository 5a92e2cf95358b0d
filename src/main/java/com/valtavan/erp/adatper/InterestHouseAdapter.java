package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtavan.erp.activity.ValtavanCustomerDetail.QUserLookedHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户感兴趣（看过）的房源：小区名，户型、面积、价格
 */
public class InterestHouseAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<QUserLookedHistory> mlist = new ArrayList<QUserLookedHistory>();

    public InterestHouseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addList(ArrayList<QUserLookedHistory> list) {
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
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        QUserLookedHistory item = mlist.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getGardenName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getFormatDescription());
        return convertView;
    }
}
