package com.valtavan.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.callback.IDisplay;

import java.util.List;

/**
 * One-line list of filter options, each shown by its display name; the option at selectIndex is
 * marked (see onSelection). selectIndex -1 marks none.
 */
public class FilterOptionAdater extends CustomerListAdapter<IDisplay> {

    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_SELECTED = 0xFFFF6600;

    protected int selectIndex;

    public FilterOptionAdater(Context context, int selectIndex) {
        super(context, R.layout.item_filter_option);
        this.selectIndex = selectIndex;
    }

    @SuppressWarnings("unchecked")
    public FilterOptionAdater(Context context, List<? extends IDisplay> mObjects, int selectIndex) {
        super(context, R.layout.item_filter_option, (List<IDisplay>) mObjects);
        this.selectIndex = selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(itemLayoutId, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_option);
        IDisplay item = getItem(position);
        textView.setText(item != null ? item.getDisplayName() : "");
        onSelection(position, textView);
        return convertView;
    }

    /** Marks the selected row; subclasses style rows their own way. */
    protected void onSelection(int position, TextView textView) {
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(position == selectIndex ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
