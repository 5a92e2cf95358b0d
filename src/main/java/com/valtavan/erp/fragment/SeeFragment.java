package com.valtavan.erp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.activity.AppointmentSeeV4Activity;
import com.valtavan.erp.adatper.SeeRecordAdapterV4;
import com.valtavan.erp.model.SeeRecordBeanV4;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

/**
 * 客户详情的“带看”页签：客户的带看记录（GET_LEADS_BY_CUSTOMER），可编辑时每条带编辑入口，
 * 下方“录入带看”打开 AppointmentSeeV4Activity；带看保存后（CustomerRefreshEvent）重新读取。
 */
public class SeeFragment extends BaseCustomerRecordFragment implements View.OnClickListener {

    private SeeRecordAdapterV4 adapter;

    public static Fragment newInstance(String mainCustomerId, boolean editLeadBtn) {
        SeeFragment fragment = new SeeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mainCustomerId", mainCustomerId);
        bundle.putBoolean("editLeadBtn", editLeadBtn);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventMessage.CustomerRefreshEvent event) {
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_see, container, false);
        RecyclerView rvSee = (RecyclerView) view.findViewById(R.id.rv_see);
        rvSee.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SeeRecordAdapterV4(getActivity(), getArguments().getString("mainCustomerId"),
                getArguments().getBoolean("editLeadBtn"));
        rvSee.setAdapter(adapter);
        View btnAdd = view.findViewById(R.id.btn_add_see);
        btnAdd.setVisibility(getArguments().getBoolean("editLeadBtn") ? View.VISIBLE : View.GONE);
        btnAdd.setOnClickListener(this);
        loadData();
        return view;
    }

    private void loadData() {
        new QFBaseOkhttpRequest<ArrayList<SeeRecordBeanV4>>((BaseActivity) getActivity(), BaseActivity.ip + ERPUrls.GET_LEADS_BY_CUSTOMER, 0) {
            @Override
            public Map<String, String> getParams() {
                Map<String, Object> fields = new HashMap<String, Object>();
                fields.put("customerId", getArguments().getString("mainCustomerId"));
                Map<String, String> params = new HashMap<String, String>();
                params.put("params", new Gson().toJson(fields));
                return params;
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ArrayList<SeeRecordBeanV4>>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<ArrayList<SeeRecordBeanV4>> result) {
                if (ViewUtils.isFragmentAttach(SeeFragment.this)) {
                    adapter.setmObjects(result.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), AppointmentSeeV4Activity.class);
        intent.putExtra("mainCustomerId", getArguments().getString("mainCustomerId"));
        startActivity(intent);
    }

    @Override
    public void setOnPageSelected(AppBarLayout appBarLayout) {
        appBarLayout.setExpanded(false);
    }
}
