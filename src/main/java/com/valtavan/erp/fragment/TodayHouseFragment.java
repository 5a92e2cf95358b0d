package com.valtavan.erp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.HouseDetail;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 今日盘源报告的一页：今天的某类房源（新增、核查、实勘、主打），按出售或出租列出，点击进入房源详情。
 * 子类设置按钮（ClickMethod），并在页面可见时调用 switchHouse 加载。
 */
public class TodayHouseFragment extends Fragment {

    /** 一次列出的房源数 */
    private static final int PAGE_SIZE = 50;

    protected View view;
    protected BaseActivity mActivity;
    /** 页面标识：xinzeng, shencha, shikan, zhuda */
    private String houseType;
    /** 房源范围：ALL 或 GARDENMAIN（主打小区） */
    private String type;
    /** 特殊条件：CHECKHOUSE（核查）、CHECKIMAGE（实勘），或空 */
    private String special;
    private String houseState;
    private HouseAdapter adapter;

    public TodayHouseFragment() {
    }

    @SuppressLint("ValidFragment")
    public TodayHouseFragment(String houseType, String type, String special) {
        // 放进 arguments，系统重建页面时仍能取回
        Bundle bundle = new Bundle();
        bundle.putString("houseType", houseType);
        bundle.putString("type", type);
        bundle.putString("special", special);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            houseType = bundle.getString("houseType");
            type = bundle.getString("type");
            special = bundle.getString("special");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_today_house, container, false);
        ListView lvHouse = (ListView) view.findViewById(R.id.lv_house);
        adapter = new HouseAdapter();
        lvHouse.setAdapter(adapter);
        lvHouse.setEmptyView(view.findViewById(R.id.tv_empty));
        lvHouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                HouseBean house = adapter.getItem(position);
                Intent intent = new Intent(mActivity, HouseDetail.class);
                intent.putExtra(Extras.STRING_KEY, house.getId());
                intent.putExtra(Extras.ENUM_KEY, HouseState.valueOf(houseState));
                intent.putExtra(Extras.HOUSE_STATE, HouseState.valueOf(houseState));
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 设置事件（子类实现）
     */
    public void ClickMethod() {
    }

    /**
     * 加载今天的出售（SALE）或出租（RENT）房源
     */
    public void switchHouse(final String houseState) {
        this.houseState = houseState;
        if (mActivity == null) {
            return;
        }
        new QFBaseVolleryRequset<ModelWrapper.HouseSourceList>(mActivity, R.string.loading, BaseActivity.ip + ERPUrls.query_uri) {

            @Override
            protected void onNormalResult(PortReturnResult<ModelWrapper.HouseSourceList> data) {
                // 切换后旧的请求结果不再显示
                if (houseState.equals(TodayHouseFragment.this.houseState) && data.getData() != null) {
                    adapter.reload(data.getData().items);
                }
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("code", "querySaleHouse");
                params.put("queryType", CommonQueryType.PAGE.name());
                params.put("currentPage", "1");
                params.put("pageSize", String.valueOf(PAGE_SIZE));
                Map<String, Object> jsonParms = new HashMap<String, Object>();
                jsonParms.put("houseState", houseState);
                jsonParms.put("type", type);
                if (!TextUtils.isEmpty(special)) {
                    jsonParms.put("special", special);
                }
                // 今天录入的房源
                jsonParms.put("recDate", "1");
                params.put("params", new Gson().toJson(jsonParms));
                return params;
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.HouseSourceList>>() {
                }.getType();
            }
        }.execute();
    }

    class HouseAdapter extends CustomerListAdapter<HouseBean> {

        HouseAdapter() {
            super(mActivity);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            HouseBean house = getItem(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(house.getGardenName() + " "
                    + house.getBedRoom() + "室" + house.getLivingRoom() + "厅 " + house.getBuildArea() + "平米");
            ((TextView) convertView.findViewById(android.R.id.text2)).setText("RENT".equals(houseState)
                    ? house.getRent() + "元/月" : house.getPrice() + "万元");
            return convertView;
        }
    }
}
