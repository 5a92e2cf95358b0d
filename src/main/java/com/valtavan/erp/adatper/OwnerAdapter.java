package com.valtavan.erp.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.erp.model.OwnerBean;

import java.util.List;

/**
 * 业主列表 (HouseDetail 联系业主): one row per owner, the name and the relation to the owner.
 */
public class OwnerAdapter extends CustomerListAdapter<OwnerBean> {

    public OwnerAdapter(Context context, List<OwnerBean> owners) {
        super(context, -1, owners);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextColor(0xFF333333);
            tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        OwnerBean owner = getItem(position);
        String name = TextUtils.isEmpty(owner.getName()) ? "业主" : owner.getName();
        tv.setText(TextUtils.isEmpty(owner.renationName) ? name : name + "（" + owner.renationName + "）");
        return tv;
    }
}
