package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.erp.model.AofModel;

/**
 * AofActivity 的列表适配器：每个 AofModel 一行。AofModel 目前没有字段，行里只显示序号。
 */
public class AofAdapter extends CustomerListAdapter<AofModel> {

    public AofAdapter(Context context) {
        super(context, R.layout.common_item_area_choose);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(itemLayoutId, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt)).setText(String.valueOf(position + 1));
        return convertView;
    }
}
