package com.valtavan.erp.adatper;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 筛选列表的文字适配器: one text row per option; the selected row has the given background
 * colour.
 */
public class TextAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;
    private final int selectedColorRes;
    private int selectedItemIndex = -1;

    public TextAdapter(Context context, List<String> list, int selectedColorRes) {
        this.context = context;
        this.list = list;
        this.selectedColorRes = selectedColorRes;
    }

    public void setSelectedItemIndex(int selectedItemIndex) {
        this.selectedItemIndex = selectedItemIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            tv.setPadding(padding, padding, padding, padding);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(0xFF333333);
            tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        tv.setText(list.get(position));
        if (position == selectedItemIndex) {
            tv.setBackgroundResource(selectedColorRes);
        } else {
            tv.setBackgroundColor(0xFFFFFFFF);
        }
        return tv;
    }
}
