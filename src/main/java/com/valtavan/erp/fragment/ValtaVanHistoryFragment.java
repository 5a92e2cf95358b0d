package com.valtavan.erp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.HouseDetail;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户详情的Q房网浏览记录页签：被邀请客户（beInviteId）在网站上看过的房源
 * （ERPUrls.QUERY_VALTAVAN_BROWSE_HISTORY），点击进入房源详情。
 */
public class ValtaVanHistoryFragment extends BaseCustomerRecordFragment {

    private final List<HouseBean> houses = new ArrayList<HouseBean>();
    private ArrayAdapter<HouseBean> adapter;
    private TextView tvEmpty;

    public static Fragment newInstance(String beInviteId) {
        ValtaVanHistoryFragment fragment = new ValtaVanHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("beInviteId", beInviteId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_valtavan_history, container, false);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        ListView lvHistory = (ListView) view.findViewById(R.id.lv_history);
        adapter = new ArrayAdapter<HouseBean>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, houses) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                HouseBean house = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(house.getGardenName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(house.getRoomPattern() + "  " + house.getBuildArea() + "㎡");
                return row;
            }
        };
        lvHistory.setAdapter(adapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), HouseDetail.class);
                intent.putExtra(Extras.STRING_KEY, houses.get(position).getId());
                startActivity(intent);
            }
        });
        loadHistory();
        return view;
    }

    @Override
    public void setOnPageSelected(AppBarLayout appBarLayout) {
        // 整页一次加载，无需跟随头部折叠
    }

    private void loadHistory() {
        final String beInviteId = getArguments() == null ? null : getArguments().getString("beInviteId");
        new QFBaseVolleryRequset<ModelWrapper.HouseSourceList>((BaseActivity) getActivity(), R.string.loading,
                BaseActivity.ip + ERPUrls.QUERY_VALTAVAN_BROWSE_HISTORY) {
            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("queryType", CommonQueryType.PAGE.name());
                params.put("currentPage", "1");
                params.put("pageSize", "50");
                params.put("beInviteId", beInviteId);
                return params;
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.HouseSourceList>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<ModelWrapper.HouseSourceList> data) {
                houses.clear();
                if (data.getData() != null && data.getData().items != null) {
                    houses.addAll(data.getData().items);
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(houses.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }
}
