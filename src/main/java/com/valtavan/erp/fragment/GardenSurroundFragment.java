/*
 * Shows a static map thumbnail and a tabbed list of what surrounds a garden, whose GardenBean
 * arrives as the "bean" argument. onCreateView builds the tab strip, then reads the argument,
 * starts the map image download and posts a request keyed by the garden id. The parsed
 * MapMetaModel is kept as the tag of the map image, and that tag is the shared state: a tab change
 * reads it to fill the content list, and a tap on the map reads it to decide whether to open the
 * navigation screen. The tab listener is attached only after a successful response, so until then,
 * or after a failure, tabs show no content.
 */
package com.valtavan.erp.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.QFHouseSurroundNaviActivity;
import com.valtavan.erp.model.BaseModel;
import com.valtavan.erp.model.GardenBean;
import com.valtavan.erp.model.MapMetaModel;
import com.valtavan.erp.model.TrafficModel;
import com.valtavan.port.model.PortReturnResult;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@NBSInstrumented
public class GardenSurroundFragment extends AnalyticsFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the static map picture; its view tag carries the last MapMetaModel from loadData, or
     * null after a failed request.
     */
    ImageView baidu_map_image;
    TextView tvAddress;
    ImageButton navigation_left;
    /**
     * Layered over the map image; addMapView swaps its drawable to show loading progress and then
     * a finished overlay, and hides it if the image fails.
     */
    ImageView ivOverlay;
    /**
     * 文本值
     */
    private String[] textValues = new String[]{"交通", "学校", "医院", "商场", "银行",
            "公园", "餐饮", "加油站", "工厂", "高压电", "垃圾场"};
    /**
     * Parallel to textValues: the icon at index i goes on the tab labelled textValues[i], so both
     * arrays must keep the same length (11) and order, and that order must also match the cases in
     * setRadioCheckedView.
     */
    private int[] resIds = new int[]{R.drawable.icon_traffic_bg, R.drawable.icon_school_bg, R.drawable.icon_hospital_bg, R.drawable.icon_market_bg,
            R.drawable.icon_bank_bg, R.drawable.icon_park_bg, R.drawable.icon_food_bg, R.drawable.icon_gas_station_bg, R.drawable.icon_factory_bg
            , R.drawable.icon_high_voltage_bg, R.drawable.icon_tip_bg};
    ImageButton navigation_right;
    /**
     * Built in code rather than inflated; each child is a RadioButton whose tag is its Integer
     * index.
     */
    RadioGroup rg;

    private HorizontalScrollView mHorizontalScrollView; // 滑动onCheckedChanged标签tab
    /**
     * Index of the selected tab, 0 to 10, parsed from the button tag; it is 0 before any tab is
     * checked.
     */
    private int currentChecked;    // 当前第几个标签
    /**
     * Kept from onCreateView so later calls can look up views inside this fragment's layout.
     */
    View parentView;

    public GardenSurroundFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Stores the bean in the arguments bundle under "bean"; intData and gotoBaiduMap read that
     * same key, so it cannot change here alone.
     */
    public static Fragment newInstance(GardenBean bean) {
        Fragment fragment = new GardenSurroundFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_garden_surround, null);
        parentView = view;
        // initView must run before intData, because intData writes to tvAddress and the loadData
        // callback uses rg.
        initView(view);
        intData();
        return view;
    }

    private void loadData(String gardenId) {
        // The URL is the hosting BaseActivity's ip field plus the search path, so the fragment
        // must be attached to a BaseActivity.
        QFBaseOkhttpRequest<MapMetaModel> request = new QFBaseOkhttpRequest<MapMetaModel>(((BaseActivity) getActivity()), ((BaseActivity) getActivity()).ip + ERPUrls.QUERY_MAP_SEARCH_SURROUND, 0) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<MapMetaModel>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                // The server takes one form field "params" holding JSON; a gardenId of "g1"
                // becomes {"gardenId":"g1"}.
                Map<String, String> params = new HashMap<>();
                Map<String, String> jsonParms = new HashMap<>();
                jsonParms.put("gardenId", gardenId);
                Gson gson = new Gson();
                params.put("params",
                        !(gson instanceof Gson) ? gson.toJson(jsonParms)
                        : NBSGsonInstrumentation.toJson(gson, jsonParms));
                return params;
            }

            @Override
            protected void onNormalResult(PortReturnResult<MapMetaModel> portReturnResult) {
                // Stores the result where setRadioCheckedView and onClick will find it.
                baidu_map_image.setTag(portReturnResult.getData());
                // The listener is added only now, so checking the first button on the next line
                // fires onCheckedChanged and fills the traffic tab with the fresh data.
                rg.setOnCheckedChangeListener(GardenSurroundFragment.this);
                ((RadioButton) rg.getChildAt(0)).setChecked(true);
            }

            @Override
            protected void handleException(Exception ex) {
                super.handleException(ex);
                // Clearing the tag makes a map tap do nothing and turns tab content into
                // placeholder rows.
                baidu_map_image.setTag(null);
            }
        };
        request.execute();
    }

    private void initView(View view) {
        tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        baidu_map_image = (ImageView) view.findViewById(R.id.baidu_map_image);
        baidu_map_image.setOnClickListener(this);
        ivOverlay = (ImageView) view.findViewById(R.id.ivOverlay);
        mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        navigation_left = (ImageButton) view.findViewById(R.id.navigation_left);
        navigation_right = (ImageButton) view.findViewById(R.id.navigation_right);
        navigation_left.setOnClickListener(this);
        navigation_right.setOnClickListener(this);
        rg = new RadioGroup(this.getContext());
        rg.setOrientation(RadioGroup.HORIZONTAL);
        mHorizontalScrollView.addView(rg);
        for (int i = 0; i < textValues.length; i++) {
            Drawable drawable = getResources().getDrawable(resIds[i]);
            RadioButton rb = (RadioButton) View.inflate(getContext(), R.layout.item_rg, null);
            rb.setText(textValues[i]);
            rb.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null); //设置顶部图标
            // The index is stored as the tag because RadioGroup reports only a view id;
            // onCheckedChanged parses it back.
            rb.setTag(i);
            rg.addView(rb);
        }
    }

    private void intData() {
        // Without a "bean" argument nothing is shown or requested; if the arguments bundle itself
        // is null, this call throws.
        GardenBean bean = (GardenBean) getArguments()
                .getSerializable("bean");
        if (bean != null) {
            tvAddress.setText(bean.getAddress());
            // 地图
            addMapView(bean.gardenLongitude, bean.gardenLatitude);
            loadData(bean.getId());
        }
    }

    private void addMapView(double longitude, double latitude) {
        // The overlay is made visible before the download starts; onLoadingFailed hides it again.
        parentView.findViewById(R.id.ivOverlay).setVisibility(View.VISIBLE);
        // The width is filled in as "300", and center is longitude then latitude. For example,
        // 114.05 and 22.54 give "width=300&height=150&center=114.05,22.54&scale=2&zoom=14".
        String src = "http://api.map.baidu.com/staticimage?width=%1$s&height=150&center=%2$s,%3$s&scale=2&zoom=14";
        try {
            String uri = String.format(Locale.CHINA,
                    src, "300", String.valueOf(longitude), String.valueOf(latitude));
            // Loads asynchronously into baidu_map_image; the listener only changes the overlay and
            // the fallback picture.
            ImageLoader.getInstance().displayImage(uri,
                    baidu_map_image, new ImageLoadingListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.str);
                            }
                        }

                        @Override
                        public void onLoadingStarted(String s, View view) {
                            ivOverlay.setImageResource(R.drawable.pull_progress_bar);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view,
                                                    FailReason failReason) {
                            ivOverlay.setVisibility(View.GONE);
                            // On failure a no-data picture replaces the map, but the view keeps
                            // its click listener.
                            baidu_map_image.setImageResource(R.drawable.map_not_data);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            ivOverlay.setImageResource(R.drawable.xpt_map_overlay);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        } catch (Exception e) {
            // Any exception while building or starting the load is only printed, and the map area
            // keeps what it already shows.
            e.printStackTrace();
        }

    }

    /**
     * Launches the navigation screen with the garden's coordinates, name and id taken from the
     * argument bean; the server data is not passed on and only has to be non-null, so a tap before
     * a successful load does nothing.
     */
    private void gotoBaiduMap(MapMetaModel baiDuBean) {
        GardenBean bean = (GardenBean) getArguments()
                .getSerializable("bean");
        if (bean != null && baiDuBean != null) {
            Intent mapIntent = new Intent(getActivity(),
                    QFHouseSurroundNaviActivity.class);
            mapIntent.putExtra("longitude",
                    bean.gardenLongitude);
            mapIntent.putExtra("latitude",
                    bean.gardenLatitude);
            mapIntent.putExtra("fullname", bean.getName());
            mapIntent.putExtra(Extras.STRING_KEY, bean.getId());
            startActivity(mapIntent);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.baidu_map_image:
                gotoBaiduMap((MapMetaModel) v.getTag());
                break;
            case R.id.navigation_left:
                // Moves one tab back; the check keeps the index from going below 0.
                if (currentChecked > 0) {
                    ((RadioButton) rg.getChildAt(currentChecked - 1)).setChecked(true);
                }
                break;
            // Moves one tab forward; onCheckedChanged disables this button on the last tab, which
            // keeps currentChecked + 1 within the 11 children.
            case R.id.navigation_right:
                ((RadioButton) rg.getChildAt(currentChecked + 1)).setChecked(true);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton) group.findViewById(checkedId);
        currentChecked = Integer.parseInt(rb.getTag().toString());
        // Edge tabs disable their arrow: index 0 disables left, and with 11 tabs index 10 disables
        // right; any tab between enables both.
        if (currentChecked == 0) {
            navigation_left.setEnabled(false);
        } else {
            navigation_left.setEnabled(true);
        }
        if (currentChecked == group.getChildCount() - 1) {
            navigation_right.setEnabled(false);
        } else {
            navigation_right.setEnabled(true);
        }
        // Scrolls the strip so the chosen tab's left edge sits at the start of the visible area.
        mHorizontalScrollView.smoothScrollTo(rb.getLeft(), 0);
        setRadioCheckedView(currentChecked);
    }

    /**
     * 设置某项周边的显示
     *
     * @param position
     */
    private void setRadioCheckedView(int position) {
        // Null when the request failed; each branch then passes null and gets one placeholder row.
        MapMetaModel bean = (MapMetaModel) baidu_map_image.getTag();
        LinearLayout llContent = ((LinearLayout) parentView.findViewById(R.id.llContent));
        // Old rows are removed first so switching tabs replaces the list rather than adding to it.
        llContent.removeAllViews();
        switch (position) {
            case 0:
                getTrafficsView(llContent, bean == null ? null : bean.getTraffics());
                break;
            case 1:
                getShoolcView(llContent, bean == null ? null : bean.getScools());
                break;
            case 2:
                getNormalView(llContent, bean == null ? null : bean.HOSPITAL);
                break;
            // The shopping tab lists malls followed by supermarkets; with no data it shows two
            // placeholder rows.
            case 3:
                getNormalView(llContent, bean == null ? null : bean.MALL);
                getNormalView(llContent, bean == null ? null : bean.SUPERMARKET);
                break;
            case 4:
                getNormalView(llContent, bean == null ? null : bean.BANK);
                break;
            case 5:
                getNormalView(llContent, bean == null ? null : bean.PARK);
                break;
            case 6:
                getNormalView(llContent, bean == null ? null : bean.REPAST);
                break;
            case 7:
                getNormalView(llContent, bean == null ? null : bean.GAS_STATION);
                break;
            case 8:
                getNormalView(llContent, bean == null ? null : bean.FACTORY);
                break;
            case 9:
                getNormalView(llContent, bean == null ? null : bean.HIGH_VOLTAGE_ELECTRICITY_FACILITY);
                break;
            // Index 10, the last tab, lands here.
            default:
                getNormalView(llContent, bean == null ? null : bean.DISPOSAL_FACILITY);
                break;
        }
    }

    /**
     * A null list gives one placeholder row, an empty list gives no rows, and otherwise each
     * station gives one row with its name, line and address.
     */
    private void getTrafficsView(LinearLayout llContent, ArrayList<TrafficModel> traffics) {
        if (traffics == null) {
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_radio_selected, null);
            llContent.addView(childView);
        } else {
            for (TrafficModel trafficModel : traffics) {
                LinearLayout childView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_radio_selected_traffic, null);
                TextView tvStationName = (TextView) childView.findViewById(R.id.tvStationName);
                TextView tvLine = (TextView) childView.findViewById(R.id.tvLine);
                // This local tvAddress shadows the field of the same name and only refers to the
                // row's view.
                TextView tvAddress = (TextView) childView.findViewById(R.id.tvAddress);
                tvStationName.setText(trafficModel.getName());
                tvLine.setText(trafficModel.getLine());
                tvAddress.setText(trafficModel.getAddress());
                llContent.addView(childView);
            }
        }
    }

    /**
     * Same rules as getTrafficsView, but each row shows only the school name in tvContent.
     */
    private void getShoolcView(LinearLayout llContent, ArrayList<String> scools) {
        if (scools == null) {
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_radio_selected, null);
            llContent.addView(childView);
        } else {
            for (String school : scools) {
                LinearLayout childView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_radio_selected, null);
                TextView tv = (TextView) childView.findViewById(R.id.tvContent);
                tv.setText(school);
                llContent.addView(childView);
            }
        }
    }

    /**
     * Used by every tab except traffic and schools; each BaseModel becomes one row showing its
     * name.
     */
    private void getNormalView(LinearLayout llContent, ArrayList<BaseModel> mall) {
        if (mall == null) {
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_radio_selected, null);
            llContent.addView(childView);
        } else {
            for (BaseModel trafficModel : mall) {
                LinearLayout childView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_radio_selected, null);
                TextView tv = (TextView) childView.findViewById(R.id.tvContent);
                tv.setText(trafficModel.getName());
                llContent.addView(childView);
            }
        }
    }
}
