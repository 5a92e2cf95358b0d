/*
 * Shows a list of strings as text rows that all use the background resource resid, and marks at
 * most one row as selected by index. The highlight applies only when resid is text_noselected_bg.
 * In that case the row at selectedItemIndex gets text_selected_bg and the chengse text color.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.qfangjoin.R;

import java.util.List;

/**
 * 只有一个选中效果的 listview adapter
 */
public class SelectedAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private List<String> mlist = null;

    private int resid;
    private int selectedItemIndex;

    public SelectedAdapter(Context context, List<String> list, int resid, int selectedItemIndex) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mlist = list;
        this.resid = resid;
        this.selectedItemIndex = selectedItemIndex;
    }

    /**
     * The row whose text equals defaultValue is highlighted when resid is text_noselected_bg; if
     * none matches, the first row is.
     */
    public SelectedAdapter(Context context, List<String> list, int resid, String defaultValue) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mlist = list;
        this.resid = resid;
        // Example: for list ["A","B"], "B" gives index 1. "Z" makes indexOf return -1, which max
        // clamps to 0, and a null list also gives 0.
        this.selectedItemIndex = list != null ? Math.max(0, list.indexOf(defaultValue)) : 0;
    }

    /**
     * Only stores the index; the new highlight appears after notifyDataSetChanged or the next
     * getView pass.
     */
    public void setSelectedItemIndex(int selectedItemIndex) {
        this.selectedItemIndex = selectedItemIndex;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row with no parent and ignores convertView. Rows that are not
        // selected therefore keep the layout's default text color without it being reset.
        View view = mInflater.inflate(R.layout.item_lv_text, null);
        Holder h = new Holder();
        h.setTv((TextView) view.findViewById(R.id.tvTitle));
        view.setTag(h);

        if (mlist != null) {
            view.setBackgroundResource(resid);
            String text = mlist.get(position);
            h.getTv().setText(text);
            // With any other resid, no row is highlighted, whatever selectedItemIndex holds.
            if(resid==R.drawable.text_noselected_bg)
                if (position == selectedItemIndex) {
                    view.setBackgroundResource(R.drawable.text_selected_bg);
                    h.getTv().setTextColor(mContext.getResources().getColor(R.color.chengse));
                }
        }



        return view;
    }

    class Holder {

        TextView tv = null;

        public TextView getTv() {
            return tv;
        }

        public void setTv(TextView tv) {
            this.tv = tv;
        }

    }
}
