/*
 * Lists customer origin options for selection. Loader 130 fetches them from the customer/origins
 * endpoint and fills a plain text list. Tapping a row returns that OriginsInfo under the "origins"
 * extra with RESULTCODE and finishes the page. The loader is created in onCreate and destroyed in
 * onDestroy.
 */
package com.valtavan.xinpantong.ui.activity;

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
import com.valtavan.xinpantong.loader.OriginsLoader;
import com.valtavan.xinpantong.pojo.OriginsInfo;
import com.valtavan.xinpantong.result.OriginsResult;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;

public class SelectOriginsActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<OriginsResult> {
    private ListView listview;
    private SelectListAdapter adapter;
    /**
     * Result code handed to setResult with the chosen origin.
     */
    public static final int RESULTCODE = 302;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_select_list);
        listview = (ListView) ViewUtility.findViewById(this, R.id.select_listview);
        adapter = new SelectListAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // No arguments are passed because the URL is fixed in onCreateLoader.
        getSupportLoaderManager().initLoader(130, null, this);
        setTitleName("选择客户来源");
        setShowBack();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the adapter directly, since the list has no header rows.
        OriginsInfo originsInfo = adapter.getItem(position);
        Intent data = new Intent();
        data.putExtra("origins", originsInfo);
        setResult(RESULTCODE, data);
        finish();
    }

    @Override
    public Loader<OriginsResult> onCreateLoader(int id, Bundle args) {
        String url = UrlConstant.BASE + "customer/origins";
        return new OriginsLoader(getApplicationContext(), url);
    }

    @Override
    public void onLoadFinished(Loader<OriginsResult> loader, OriginsResult data) {
        // A null, failed or empty result leaves the list as it was, so nothing new is offered for
        // picking.
        if (data != null && data.isSuccess()) {
            List<OriginsInfo> originsInfos = data.getData();
            if (!ArrayUtils.isEmpty(originsInfos)) {
                adapter.setmItems(originsInfos);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<OriginsResult> loader) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(130);
    }

    /**
     * Shows each origin's name in a single-text row, reusing a recycled row when it carries a
     * Holder tag.
     */
    class SelectListAdapter extends ArrayAdapter<OriginsInfo> {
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
            holder.textView.setText(getItem(position).getName());
            return convertView;
        }

        class Holder {
            TextView textView;
        }
    }


}
