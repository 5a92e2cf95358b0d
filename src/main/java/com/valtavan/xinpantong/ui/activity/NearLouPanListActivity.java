/*
 * Shows a fixed list of nearby properties passed in through the intent under "data", with
 * pull-refresh and load-more both turned off. The adapter is filled straight from that list. A tap
 * maps the row position back to the same list and opens the details screen for that property.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressListView;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.adapter3.LouPanAdapter;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;

public class NearLouPanListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListViewPagingHelp<LouPanInfo> listViewPagingHelp;

    KProgressListView kprogresslistview;
    
    Bundle myBundle = null;
    
    List<LouPanInfo> list;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_projecttobeaknot);
        setShowBack();
        kprogresslistview = ViewUtility.findViewById(this,
                R.id.kprogresslistview);
        kprogresslistview.setOnItemClickListener(this);
        setTitleName("附近的楼盘");
        
        // The extra must be a serializable List<LouPanInfo>; the cast is unchecked, so a different
        // type fails only when the items are used.
        list = (List<LouPanInfo>) getIntent().getSerializableExtra("data");
        
        initListViewHelper();

    }

    private void initListViewHelper() {
        listViewPagingHelp = new ListViewPagingHelp<LouPanInfo>(this, kprogresslistview,
                getArrayAdapter(this), true, false, Integer.MAX_VALUE) {
            @Override
            public void onRefresh() {
                super.onRefresh();
            }
        };
        // Both pull gestures are disabled, because the data comes only from the intent and there
        // is nothing to fetch.
        kprogresslistview.setPullRefreshEnable(false);
        kprogresslistview.setPullLoadEnable(false);
    }

    public Bundle getBundle() {
        return myBundle;
    }

    protected ArrayAdapter<LouPanInfo> getArrayAdapter(Context context) {

        LouPanAdapter mAdapter = new LouPanAdapter(this);
        // The adapter is given the same list that onItemClick indexes into, so rows and taps stay
        // in step.
        mAdapter.setmItems(list);

        return mAdapter;
    }
    protected void onItemClick(LouPanInfo bankInfo) {
        if (bankInfo != null) {
            // The property is passed along with -1 as the third argument.
            LouPanDetailsActivity.startLouPanDetailsActivity(this, bankInfo, -1);
        }
    }
    
    

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one: tapping position 1 opens list.get(0).
        onItemClick(list.get(position - 1));
    }
}
