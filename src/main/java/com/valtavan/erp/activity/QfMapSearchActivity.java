package com.valtavan.erp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.erp.adatper.MapSearchAdapter;
import com.valtavan.port.model.ModelWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图找房 (MapSearchAdapter's host): the gardens drawn around on the map (MapDrawView) listed with
 * their house counts; the ones added (at most MapSearchAdapter's limit) are kept in
 * getAddMapSearchList.
 */
public class QfMapSearchActivity extends BaseActivity {

    private final List<ModelWrapper.MapSearchHouse> addMapSearchList = new ArrayList<ModelWrapper.MapSearchHouse>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qf_map_search);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("地图找房");
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_map_search);
        list.setLayoutManager(new LinearLayoutManager(this));
        final MapSearchAdapter adapter = new MapSearchAdapter(this, new ArrayList<ModelWrapper.MapSearchHouse>());
        adapter.setIAddDeleteCliclkListener(new MapSearchAdapter.IAddDeleteCliclk() {
            @Override
            public void onAddDeleteCliclk(ModelWrapper.MapSearchHouse bean) {
                bean.isAdd = !bean.isAdd;
                if (bean.isAdd) {
                    addMapSearchList.add(bean);
                } else {
                    addMapSearchList.remove(bean);
                }
            }
        });
        list.setAdapter(adapter);
        loadGardens(adapter);
    }

    /** The gardens of the map (queryGardeForMap) with the number of their houses. */
    private void loadGardens(final MapSearchAdapter adapter) {
        mQueue.add(new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReturnResult<List<ModelWrapper.MapSearchHouse>> result = ERPUtil.preParse(QfMapSearchActivity.this, response,
                        new TypeToken<ReturnResult<List<ModelWrapper.MapSearchHouse>>>() {
                        }.getType());
                if (result.isSucceed()) {
                    adapter.reset(false);
                    adapter.addAll(result.getData(), true);
                } else {
                    result.showPromptAndSkip(QfMapSearchActivity.this);
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean bean = new RequestBean();
                bean.setSessionId(sessionId);
                bean.setCode("queryGardeForMap");
                bean.setQueryType(CommonQueryType.LIST);
                bean.setParams(new HashMap<String, Object>());
                return bean.toMap();
            }
        });
    }

    /** 已添加的楼盘 */
    public List<ModelWrapper.MapSearchHouse> getAddMapSearchList() {
        return addMapSearchList;
    }
}
