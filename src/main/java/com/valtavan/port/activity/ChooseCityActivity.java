/*
 * Shows the cities that registration is open to and returns the tapped one to the caller. An
 * anonymous PortListView is given the request URL, no parameters, the Gson type of a
 * PortReturnResult wrapping a list of SFFlyDescValue, and a row adapter. setListView is called
 * once these hooks exist. Tapping a row puts the item under the "result" extra, sets the result
 * code to 107 and closes the activity.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.ModelWrapper.SFFlyDescValue;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 注册时选择城市
 */
public class ChooseCityActivity extends TopBaseActivity {
    /**
     * Used as the result code instead of RESULT_OK, so the caller must compare the returned
     * resultCode with this value before reading the chosen city.
     */
    public static final int code = 107;

    @Override
    public String getTopTitle() {
        return "选择城市";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_list);
        PortListView<SFFlyDescValue> portListView = new PortListView<SFFlyDescValue>(this, (ListView) findViewById(R.id.listView1)) {

            @Override
            public String genUrl() {
                return PortUtil.getEntryUrlPrefix(spCache, null) + PortUrls.CAN_REGISTER_CITIES;
            }

            @Override
            public Map<String, String> genParams() {
                return null;
            }

            @Override
            public Type getParseType() {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
                // the nested list of SFFlyDescValue items rather than raw maps.
                return new TypeToken<PortReturnResult<List<SFFlyDescValue>>>() {
                }.getType();
            }

            @Override
            public CustomerListAdapter<SFFlyDescValue> genListViewAdapter() {
                return new CustomerListAdapter<SFFlyDescValue>(getApplicationContext(), -1) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        ViewHolder holder;
                        // Rows are recycled: a view is inflated and its holder stored in the tag
                        // only when none is passed in, otherwise the stored holder is reused.
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = mInflater.inflate(R.layout.common_item_choose, parent, false);
                            holder.tv_title = (TextView) convertView.findViewById(R.id.tvItemName);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        final SFFlyDescValue item = getItem(position);
                        // The listener is set on every bind, not only on inflation, so a recycled
                        // row returns the item now at its position, not the one it first showed.
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("result", item);
                                setResult(code, intent);
                                finish();
                            }
                        });

                        holder.tv_title.setText(item.name);
                        return convertView;
                    }
                };
            }
        };
        // Called only after the anonymous class is built, because its overrides supply the URL,
        // parse type and adapter.
        portListView.setListView();
    }

    class ViewHolder {
        TextView tv_title;
    }
}
