/*
 * Shows the list of garden entries fetched from the ERP query endpoint, lets the user delete
 * entries, and opens SelectMainGarden to add more. Each onResume reloads the list, so entries
 * added on the selection screen appear when the user comes back. The list lives in the activity
 * field mainGardenList, and the inner adapter reads that field directly. A delete edits that list
 * in place before telling the server, and a failed delete reloads from the server.
 */
package com.valtavan.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.MainGardenBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetMainGarden extends BaseActivity {
    private ListView mLvSetMainGarden;
    /**
     * Shared by the load callback, the adapter and the delete handler. It is null until the first
     * successful load and is replaced as a whole by each reload.
     */
    List<MainGardenBean> mainGardenList;
    SetMainGardenAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_maingarden);
        initView();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Loading here rather than in onCreate refreshes the list every time the screen comes back
        // to the front, including after SelectMainGarden finishes.
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tvTopTitle)).setText("设置主打盘");
        findViewById(R.id.btn_add_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetMainGarden.this, SelectMainGarden.class);
                // Sends the current entry count, for example 3 when three rows are shown. A list
                // that is not yet loaded, or is empty, sends 0.
                if (null != mainGardenList && mainGardenList.size() > 0) {
                    intent.putExtra("mainGardenCount", mainGardenList.size());
                } else {
                    intent.putExtra("mainGardenCount", 0);
                }
                SetMainGarden.this.startActivity(intent);
            }
        });

        mLvSetMainGarden = (ListView) findViewById(R.id.lv_set_main_garden);
    }

    protected void initData() {
        // The URL is the shared query path; which server operation runs is chosen by the code
        // parameter in genParams.
        QFBaseVolleryRequset<List<MainGardenBean>> queryMainGatdenRequest = new QFBaseVolleryRequset<List<MainGardenBean>>(SetMainGarden.this, -1, ip + ERPUrls.query_uri) {
            @Override
            public Type getParseType() {
                // Tells the request how to deserialize the body: a PortReturnResult wrapper whose
                // data is a list of MainGardenBean.
                return new TypeToken<PortReturnResult<List<MainGardenBean>>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("code", "getGardenMainSetList");
                parms.put("queryType", CommonQueryType.OBJECT.name());
                return parms;
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                // The session id is attached only when it is non-empty, so an empty session sends
                // no sessionId key at all.
                if (!TextUtils.isEmpty(sessionId)) {
                    params.put("sessionId", sessionId);
                }
            }

            @Override
            protected void handleException(Exception ex) {
                super.handleException(ex);
            }

            @Override
            protected void onNormalResult(PortReturnResult<List<MainGardenBean>> data) {
                // A response that is not successful leaves the current list and its visibility
                // unchanged.
                if (data.isSucceed()) {
                    mainGardenList = data.getData();
                    // An empty or null result hides the list instead of building an adapter. The
                    // field still takes the new value, so the add button then sends a count of 0.
                    if (null != mainGardenList && mainGardenList.size() > 0) {
                        genMainGardenView(mainGardenList);
                    } else {
                        mLvSetMainGarden.setVisibility(View.GONE);
                    }
                }
            }
        };
        queryMainGatdenRequest.execute();
    }

    public void genMainGardenView(List<MainGardenBean> mainGardenList) {
        mLvSetMainGarden.setVisibility(View.VISIBLE);
        // A new adapter is installed on every load. It holds no list of its own and reads
        // mainGardenList, which onNormalResult assigned just before this call.
        adapter = new SetMainGardenAdapter(SetMainGarden.this);
        mLvSetMainGarden.setAdapter(adapter);
    }

    /**
     * Adapter over the activity's mainGardenList. Every accessor guards against a null or empty
     * list and reports zero rows in that case.
     */
    private class SetMainGardenAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        public SetMainGardenAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return (null != mainGardenList && mainGardenList.size() > 0) ? mainGardenList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (null != mainGardenList && mainGardenList.size() > 0) ? mainGardenList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return (null != mainGardenList && mainGardenList.size() > 0) ? position : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Rows are inflated only when the ListView has no recycled view. A recycled view
            // carries its Holder in its tag, so the findViewById lookups are not repeated.
            if (convertView == null) {
                convertView = (ViewGroup) mInflater.inflate(R.layout.item_set_main_garden, null);
                holder = new Holder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (null != mainGardenList && mainGardenList.size() > 0) {
                final MainGardenBean mainGarden = mainGardenList.get(position);
                holder.tvName.setText(mainGarden.getGardenName());
                // Position and bean are captured now because this row view may later be reused for
                // another position, which gets a new listener.
                final int tempPosition = position;
                final MainGardenBean tempMainGarden = mainGarden;
                holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is removed locally and redrawn before the server call, so the
                        // screen updates at once. The bean captured above still supplies the id
                        // after it has been removed from the list.
                        mainGardenList.remove(tempPosition);
                        adapter.notifyDataSetChanged();
                        // Deleting the last row hides the list, the same way an empty load result
                        // is shown.
                        if (mainGardenList == null || mainGardenList.size() <= 0) {
                            mLvSetMainGarden.setVisibility(View.GONE);
                        }
                        deleteMainGarden(tempMainGarden.getGardenMainId());
                    }
                });
            }
            return convertView;
        }

        /**
         * Sends the removal request for one entry by its id; the caller has already updated the
         * local list.
         */
        private void deleteMainGarden(final String mainGardenId) {
            QFBaseVolleryRequset<MainGardenBean> deleteMainGatdenRequest = new QFBaseVolleryRequset<MainGardenBean>(SetMainGarden.this, -1, ip + ERPUrls.query_uri) {
                @Override
                public Type getParseType() {
                    return new TypeToken<PortReturnResult<MainGardenBean>>() {
                    }.getType();
                }

                @Override
                public Map<String, String> genParams() {
                    Map<String, String> parms = new HashMap<>();
                    parms.put("code", "removeGardenMainById");
                    parms.put("queryType", CommonQueryType.OBJECT.name());
                    // The id travels as a JSON string in the params field. For example, id 42
                    // becomes params={"gardenMainId":"42"}, sent alongside code and queryType.
                    Map<String, String> jsonParms = new HashMap<>();
                    jsonParms.put("gardenMainId", mainGardenId);
                    parms.put("params", new Gson().toJson(jsonParms));
                    return parms;
                }

                @Override
                protected void onAddSession(Map<String, String> params) {
                    if (!TextUtils.isEmpty(sessionId)) {
                        params.put("sessionId", sessionId);
                    }
                }

                @Override
                protected void handleException(Exception ex) {
                    super.handleException(ex);
                    // A failed delete reloads the list, bringing back the row removed locally.
                    initData();
                }

                @Override
                protected void onNormalResult(PortReturnResult<MainGardenBean> data) {
                    if (data.isSucceed()) {

                    }
                }
            };
            deleteMainGatdenRequest.execute();
        }
    }

    /**
     * Row view cache, stored in each row's tag by getView.
     */
    private class Holder {
        public TextView tvName;
        public Button btnDelete;
    }


}
