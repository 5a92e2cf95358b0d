/*
 * Offers a fixed list of price ranges and returns the picked one as a PriceInfo under "priceinfo"
 * with RESULTCODE. The three arrays are parallel: one row position indexes the label, lower bound
 * and upper bound together, so they must keep the same length and order.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.pojo.PriceInfo;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.Arrays;
import java.util.List;

/**
 * 选择价格页面
 */
public class SelectPriceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listview;
    private SelectListAdapter adapter;
    public static final int RESULTCODE = 300;
    /**
     * Labels in display order; the list rows are exactly these strings.
     */
    String[] pricesDisplayName = {"不限", "50万以下", "50-80万", "80-100万", "100-120万", "120-150万", "150-200万", "200-250万", "250-300万", "300-500万", "500万以上"};
    /**
     * Bounds match the labels' 万 figures, and 0 stands for an open side. Row 0 (不限) is 0 to 0, row
     * 1 is 0 to 50, and the last row, 500万以上, is 500 to 0.
     */
    int[] pricesFrom = {0, 0, 50, 80, 100, 120, 150, 200, 250, 300, 500};
    int[] pricesTo = {0, 50, 80, 100, 120, 150, 200, 250, 300, 500, 0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_select_list);
        setTitleName("选择价格");
        setShowBack();
        listview = (ListView) ViewUtility.findViewById(this, R.id.select_listview);
        adapter = new SelectListAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        List<String> arraysList = Arrays.asList(pricesDisplayName);
        // The adapter items are the labels in array order, so a list position equals the array
        // index used in onItemClick.
        adapter.setmItems(arraysList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from a list backed by pricesDisplayName, so it always falls inside
        // all three arrays.
        PriceInfo priceInfo = new PriceInfo();
        priceInfo.setPriceFrom(pricesFrom[position]);
        priceInfo.setPriceTo(pricesTo[position]);
        priceInfo.setPriceDisplayName(pricesDisplayName[position]);
        Intent data = new Intent();
        data.putExtra("priceinfo", priceInfo);
        setResult(RESULTCODE, data);
        finish();
    }


    /**
     * Shows each price label in a single-text row, reusing a recycled row when it carries a Holder
     * tag.
     */
    class SelectListAdapter extends ArrayAdapter<String> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView != null && convertView.getTag() != null)
                holder = (Holder) convertView.getTag();
            else {
                holder = new Holder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.xpt_item_select_list, parent, false);
                holder.textView = (TextView) ViewUtility.findViewById(convertView, R.id.item_select_list_textview);
                convertView.setTag(holder);
            }
            holder.textView.setText(getItem(position));
            return convertView;
        }

        class Holder {
            TextView textView;
        }
    }
}
