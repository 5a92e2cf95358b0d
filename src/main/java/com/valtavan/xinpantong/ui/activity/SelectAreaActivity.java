/*
 * Presents a two-level area picker for one city. Loader 100 fetches the top-level areas for the
 * cityid in the launch extras and fills the left list, then starts loader 110 to fetch the child
 * areas of the chosen left row into the right list. The CustomerInfo from the extras is state
 * shared by both steps. A left tap sets its area and reloads the children. A right tap stores that
 * one child area and returns the customer to the caller with RESULTCODE. The index of the checked
 * left row survives recreation through the saved instance state.
 */
package com.valtavan.xinpantong.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.loader.SelectAreaLoader;
import com.valtavan.xinpantong.pojo.AreaInfo;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.result.SelectAreaResult;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectAreaActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<SelectAreaResult>, AdapterView.OnItemClickListener {

    /**
     * Flags passed to SelectAreaAdaspter to pick the row layout: LEFT_FLAG inflates the parent-row
     * layout, and any other value inflates the second layout.
     */
    public static final int LEFT_FLAG = 0;
    public static final int RIGHT_FLAG = 1;
    private ListView leftlistView;
    private SelectAreaAdaspter selectAreaAdaspter_Left;
    private ListView rightlistView;
    private SelectAreaAdaspter selectAreaAdaspter_Right;
    /**
     * Result code handed to setResult when a child area is picked and the customer is returned.
     */
    public static final int RESULTCODE = 100;
    /**
     * Customer read from the launch extras and returned with the chosen area and child area.
     * onLoadFinished and onItemClick both write to it, so it must be set before loader 100 is
     * started.
     */
    CustomerInfo customerInfo;
    /**
     * Index of the last tapped left row. It is restored in onCreate and saved in
     * onSaveInstanceState, so after recreation the children are loaded for the same parent.
     */
    private int leftPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the loaders start, so the value is in place when loader 100 delivers and
        // picks the parent whose children to load.
        if (savedInstanceState != null)
            leftPosition = savedInstanceState.getInt("leftPosition");
        setContentView(R.layout.xpt_activity_select_area);
        setTitleName("选择区域");
        setShowBack();
        initView();
        Bundle bundle = getIntent().getExtras();
        // The extras must carry a serializable CustomerInfo and an int cityid. A missing cityid
        // reads as 0.
        customerInfo = (CustomerInfo) bundle
                .getSerializable("CustomerInfo");
        int cityid = bundle.getInt("cityid");
        Bundle bundle2 = new Bundle();
        bundle2.putInt("cityid", cityid);
        // initLoader reuses an existing loader 100 and its result after a configuration change
        // instead of fetching again.
        getSupportLoaderManager().initLoader(100, bundle2, this);
    }

    private void initView() {
        leftlistView = (ListView) ViewUtility.findViewById(this, R.id.leftlistView);
        selectAreaAdaspter_Left = new SelectAreaAdaspter(LEFT_FLAG);
        leftlistView.setAdapter(selectAreaAdaspter_Left);
        leftlistView.setTextFilterEnabled(true);
        // Single choice mode lets setItemChecked highlight the tapped parent row.
        leftlistView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // 一开始默认选择第一个
        leftlistView.setItemChecked(0, true);
        leftlistView.setOnItemClickListener(this);

        rightlistView = (ListView) ViewUtility.findViewById(this, R.id.rightlistView);
        selectAreaAdaspter_Right = new SelectAreaAdaspter(RIGHT_FLAG);
        rightlistView.setAdapter(selectAreaAdaspter_Right);
        // Both lists share this activity as their click listener, and onItemClick tells them apart
        // by the parent view id.
        rightlistView.setOnItemClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("leftPosition", leftPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(100);
    }

    @Override
    public Loader<SelectAreaResult> onCreateLoader(int id, Bundle args) {
        int city_id = args.getInt("cityid");
        String url = String.format(Locale.CHINA,
                UrlConstant.BASE + "area?key=%1$s&type=%2$s", "" + city_id, "id");
        return new SelectAreaLoader(getApplicationContext(), url);
    }

    @Override
    public void onLoadFinished(Loader<SelectAreaResult> loader,
                               SelectAreaResult data) {
        // Branches on the loader id because both list levels come back through this one callback.
        switch (loader.getId()) {
            case 100:
                if (data != null && data.isSuccess()) {
                    List<AreaInfo> areaInfos = data.getData();
                    if (!ArrayUtils.isEmpty(areaInfos)) {
                        selectAreaAdaspter_Left.setmItems(areaInfos);
                        Bundle bundle = new Bundle();
                        // This matches the checked left row, so the customer
                        // already has an area if the user only taps the right list.
                        int position = leftPosition < areaInfos.size() ? leftPosition : 0;
                        // The customer's area and the child request both use the same clamped
                        // position. Example: a saved leftPosition of 3 with only 2 areas returned
                        // falls back to index 0.
                        customerInfo.setArea(areaInfos.get(position));
                        bundle.putInt("cityid", areaInfos.get(position).getId());
                        // This is initLoader, not restartLoader, so a loader 110 that already
                        // exists keeps its earlier bundle and result.
                        getSupportLoaderManager().initLoader(110, bundle, this);
                    }
                }
                break;
            case 110:
                if (data != null && data.isSuccess()) {
                    List<AreaInfo> areaInfos = data.getData();
                    // Unlike the left list, there is no emptiness check here, so whatever list
                    // arrives is handed to the adapter.
                    selectAreaAdaspter_Right.setmItems(areaInfos);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<SelectAreaResult> loader) {
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A left tap re-points the customer's area and calls restartLoader on 110 with the new
        // parent id, which drops the old child result. A right tap completes the selection and
        // finishes the page.
        if (parent.getId() == R.id.leftlistView) {
            leftlistView.setItemChecked(position, true);
            leftPosition = position;
            AreaInfo area = selectAreaAdaspter_Left.getItem(position);
            customerInfo.setArea(area);
            Bundle bundle = new Bundle();
            bundle.putInt("cityid", area.getId());
            getSupportLoaderManager().restartLoader(110, bundle, this);
        } else {
            AreaInfo area_child = selectAreaAdaspter_Right.getItem(position);
            // The picked child is wrapped in a one-element list because CustomerInfo takes child
            // areas as a list.
            List<AreaInfo> area_childs = new ArrayList<AreaInfo>();
            area_childs.add(area_child);
            customerInfo.setChildAreas(area_childs);
            Intent intent = new Intent();
            intent.putExtra("CustomerInfo", customerInfo);
            setResult(RESULTCODE, intent);
            finish();
        }
    }

    /**
     * Binds each AreaInfo's name into a row, using the layout chosen by the flag given to the
     * constructor.
     */
    class SelectAreaAdaspter extends ArrayAdapter<AreaInfo> {

        private int flag;

        public SelectAreaAdaspter(int flag) {
            this.flag = flag;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A recycled row is reused only if it carries a Holder tag; otherwise a new row is
            // inflated and tagged.
            if (convertView != null && convertView.getTag() != null)
                holder = (Holder) convertView.getTag();
            else {
                holder = new Holder();

                if (this.flag == LEFT_FLAG)
                    convertView = LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.xpt_item_select_area, parent,
                                    false);
                else
                    convertView = LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.xpt_item_select_area2, parent,
                                    false);

                holder.textView = (TextView) ViewUtility.findViewById(convertView,
                        R.id.item_title_tv);
                convertView.setTag(holder);
            }
            holder.textView.setText(getItem(position).getName());
            return convertView;
        }

        class Holder {
            TextView textView;
        }
    }
}
