/*
 * Shows a list of banks fetched from the bank-list endpoint and returns the tapped bank's name to
 * the caller. An anonymous PortListView supplies the Gson parse type, a URL built from
 * BaseActivity.portIp, no request parameters, and an adapter whose rows end the activity with the
 * name in the "bank" extra and RESULT_OK.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ChooseBankActivity extends TopBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);
        initViews();
    }

    @Override public String getTopTitle() {
        return getString(R.string.bank_name_hint);
    }

    public static final int REQUEST_BANK = 10052;

    private void initViews() {
        // The overrides below tell PortListView how to parse the response, where to fetch it and
        // how to draw each row of R.id.list; setListView is called only once all of them are
        // defined.
        PortListView<ModelWrapper.NameModel> portView = new PortListView<ModelWrapper.NameModel>(this, (ListView) findViewById(R.id.list)) {

            @Override
            public Type getParseType() {
                // The response is parsed as a PortReturnResult wrapping a list of NameModel, so
                // each adapter item is read back as a NameModel and its name field is shown.
                return new TypeToken<PortReturnResult<List<ModelWrapper.NameModel>>>() {
                }.getType();
            }

            @Override public String genUrl() {
                return BaseActivity.portIp + PortUrls.GET_BANK_LIST;
            }

            @Override public Map<String, String> genParams() {
                // No request parameters are supplied for the bank list.
                return null;
            }

            @Override public CustomerListAdapter<ModelWrapper.NameModel> genListViewAdapter() {
                return new CustomerListAdapter<ModelWrapper.NameModel>(getApplicationContext(), -1) {

                    @Override public View getView(final int position, View convertView, ViewGroup parent) {
                        ViewHolder holder;
                        // Rows are recycled: a row is inflated and its TextView cached in a
                        // ViewHolder tag only when convertView is null, otherwise the cached
                        // holder is reused.
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.common_item_area_choose, parent, false);
                            holder.tv_name = (TextView) convertView.findViewById(R.id.txt);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        holder.tv_name.setText(((ModelWrapper.NameModel) getItem(position)).name);

                        // The listener is replaced on every bind so it captures the current
                        // position; a recycled row therefore returns the bank it now shows, not
                        // the one it was created for.
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("bank", ((ModelWrapper.NameModel) getItem(position)).name);
                                // The caller gets RESULT_OK with the chosen name under "bank", and
                                // finish() closes the picker straight after.
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });

                        return convertView;
                    }
                };
            }
        };
        portView.setListView();

    }


    class ViewHolder {
        TextView tv_name;
    }
}
