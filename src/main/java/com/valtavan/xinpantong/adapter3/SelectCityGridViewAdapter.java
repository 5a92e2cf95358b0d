/*
 * Fills a grid of cities, where each cell shows the city name and a letter heading that appears
 * only at the first city of each first-letter run. The heading is decided by comparing the current
 * item's first letter with the previous item's. For that reason the list must already be grouped
 * by first letter to get one heading per letter.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.CityInfo;
import com.valtavan.xinpantong.util.ViewUtility;

/***
 * 选择城市adapter
 *
 */
public class SelectCityGridViewAdapter extends ArrayAdapter<CityInfo> {

    private Context context;

    public SelectCityGridViewAdapter(Context context) {
        super();
        this.context = context;
    }

    class ViewHolder {
        TextView item_loupanfilter_textview;
        TextView item_alpha;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is made only for a newly inflated cell and is stored as its tag for later
        // reuse.
        ViewHolder viewHolder = null;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xpt_item_loupan_filter_gridview, parent, false);
            viewHolder.item_loupanfilter_textview = (TextView) ViewUtility.findViewById(convertView, R.id.item_loupanfilter_textview);
            viewHolder.item_alpha = (TextView) ViewUtility.findViewById(convertView, R.id.item_alpha);
            convertView.setTag(viewHolder);
        }

        viewHolder.item_loupanfilter_textview.setText(getItem(position).getName());
        String currentFirstChar = getItem(position).getFirstLetter();
        viewHolder.item_alpha.setText(currentFirstChar);

        // With letters A, A, B at positions 0 to 2, the heading is shown, hidden, then shown;
        // position 0 always shows it because there is no earlier item.
        if (position - 1 >= 0) {
            CityInfo prevFilter = getItem(position - 1);//得到上一个item，也就是前一个
            String prevCatalog = prevFilter.getFirstLetter();//得到上一个item的目录

            if (prevCatalog.equals(currentFirstChar)) {
                // Both branches set visibility because grid cells are recycled and would otherwise
                // keep the earlier cell's heading state.
                viewHolder.item_alpha.setVisibility(View.GONE);//设置目录层布局为Gone，相同隐藏
            } else {
                viewHolder.item_alpha.setVisibility(View.VISIBLE);
            }
        } else {//position = 0时
            viewHolder.item_alpha.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
