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
 * 选择开户城市（提现）：点一个城市以 RESULT_OK 返回，城市名在 "city" 里
 */
public class ChooseProvinceCityActivity extends TopBaseActivity {

    public static final int REQUEST_PROVICE_CITY = 10053;

    @Override
    public String getTopTitle() {
        return "选择开户城市";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_list);
        new PortListView<SFFlyDescValue>(this, (ListView) findViewById(R.id.listView1)) {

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
                return new TypeToken<PortReturnResult<List<SFFlyDescValue>>>() {
                }.getType();
            }

            @Override
            public CustomerListAdapter<SFFlyDescValue> genListViewAdapter() {
                return new CustomerListAdapter<SFFlyDescValue>(getApplicationContext(), -1) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = mInflater.inflate(R.layout.common_item_choose, parent, false);
                        }
                        final SFFlyDescValue item = getItem(position);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("city", item.name);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        ((TextView) convertView.findViewById(R.id.tvItemName)).setText(item.name);
                        return convertView;
                    }
                };
            }
        }.setListView();
    }
}
