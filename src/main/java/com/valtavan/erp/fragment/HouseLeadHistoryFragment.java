/*
 * Shows a paged list of viewing history for one house inside a HouseLeadHistoryActivity host.
 * newInstance packs the house id, a sale/rent flag and the summary counts into arguments, and
 * onAttach caches the host. onCreateView builds the paging helper in initView, then loadData shows
 * the AutoLoading overlay and starts the list. The helper takes its request fields from
 * buildParms, parses replies as a list of LeadHistoryItem and fills HouseLeadHistoryAdapter; its
 * completion and error hooks switch the overlay between hidden, empty and error states, and the
 * overlay's retry button calls loadData again.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpSmartRefreshLayout;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.activity.HouseLeadHistoryActivity;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.IntentionTypeEnum;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.tinker.util.TinkerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源带看历史Fragment
 */
@NBSInstrumented
public class HouseLeadHistoryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach. It supplies the context, the address prefix for the request URL and the
     * adapter's context, so the fragment must be attached to a HouseLeadHistoryActivity.
     */
    HouseLeadHistoryActivity mHosts;


    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    // SmartRefresh封装的 下拉刷新 加载更多的 帮助类
    QFOkHttpSmartRefreshLayout xListViewHelper;
    /**
     * Loading, empty and error overlay. loadData creates it once and reuses it on every retry; the
     * helper's completion and error hooks use it, so loadData must run before any reply arrives.
     */
    private AutoLoading box;

    public HouseLeadHistoryFragment() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only makes the class
        // refer to AntilazyLoad, and the same pattern recurs below.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * buildParms reads houseId and isSale back from these arguments, and the adapter's header row
     * reads isSale and leadCount; a null leadCount makes the header show zeros.
     */
    public static HouseLeadHistoryFragment newInstance(String houseId, boolean isSaleHouse, ModelWrapper.LeadCount leadCount) {
        Bundle args = new Bundle();
        args.putString("houseId", houseId);
        args.putBoolean("isSale", isSaleHouse);
        args.putSerializable("leadCount", leadCount);
        HouseLeadHistoryFragment fragment = new HouseLeadHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity.
        mHosts = (HouseLeadHistoryActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_recylerview, null);
        initView(view);
        loadData();
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        PortImageLoader.setRecyclerViewScrollListener(mRecyclerView);

        // The endpoint is the host's ip string with GET_LEAD_LIST appended.
        String req_url = mHosts.ip + ERPUrls.GET_LEAD_LIST;
        // The anonymous subclass supplies the helper's layout manager, parse type, request fields,
        // divider and adapter. It also overrides the completion and error callbacks so they drive
        // the box overlay.
        xListViewHelper = new QFOkHttpSmartRefreshLayout(mHosts, req_url, 0, smartRefreshLayout, mRecyclerView, 1, 20) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return new LinearLayoutManager(HouseLeadHistoryFragment.this.getActivity());
            }

            @Override
            public Type genParseType() {
                // The TypeToken keeps the full generic type, so replies parse into a
                // PortReturnResult wrapping a List of LeadHistoryItem.
                Type type = new TypeToken<PortReturnResult<List<ModelWrapper.LeadHistoryItem>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
                return type;
            }

            @Override
            public Map<String, String> getParams() {
                // Reads the helper's current page and page size on each request, so paging state
                // stays inside the helper and the fragment only formats it.
                return buildParms(getPage(), getPageSize());
            }


            @Override
            public RecyclerView.ItemDecoration getDivider() {
                return new HorizontalDividerItemDecoration
                        .Builder(TinkerManager.getTinkerApplicationLike().getApplication())
                        .size(1).colorResId(R.color.color_divider)
                        .marginResId(R.dimen.common_margin_15dp, R.dimen.common_margin_15dp).build();
            }

            @Override
            public RecyclerViewBaseAdapter genListViewAdapter() {
                return new HouseLeadHistoryAdapter(mHosts, R.layout.item_house_lead_history);
            }

            @Override
            protected void onLoadDataComplete(List newItems) {
                // A reply can arrive after the fragment is detached, when getString and the
                // overlay would fail, so the whole update is skipped in that case.
                if (ViewUtils.isFragmentAttach(HouseLeadHistoryFragment.this)) {
                    super.onLoadDataComplete(newItems);
                    // Reads the adapter's list after the superclass has handled newItems; the
                    // empty state appears only when that list is null or has no rows.
                    List<ModelWrapper.LeadHistoryItem> retList = getmAdapter().getmObjects();
                    if (retList == null || retList.size() <= 0) {
                        // isfailed is false here, which marks an empty result rather than an
                        // error.
                        onEmptyData(getString(R.string.common_empty_data), R.drawable.im_not_found_house, false);
                        xListViewHelper.getmAdapter().reset();
                    } else {
                        box.hideAll();
                    }
                }
            }

            @Override
            protected void handleException(Exception ex) {
                if (ViewUtils.isFragmentAttach(HouseLeadHistoryFragment.this)) {
                    // Maps exceptions to overlay states. No network gets its own layout, parse and
                    // server-data errors show the exception's own message, and any other error
                    // shows the generic server_error text; the last two pass isfailed true.
                    if (ex instanceof NetworkUnavailableException) {
                        ViewUtils.setLoadingNoNetwork(mHosts, box);
                    } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                        onEmptyData(ex.getMessage(), R.drawable.im_not_found_house, true);
                    } else {
                        onEmptyData(getString(R.string.server_error), R.drawable.im_not_found_house, true);
                    }
                    // The adapter is reset for every error type, but only while the fragment is
                    // attached.
                    xListViewHelper.getmAdapter().reset();
                }
            }
        };


    }

    /**
     * Builds the form fields for one page request. For page 1, size 20 and a sale house, the map
     * holds currentPage "1", pageSize "20", queryType "PAGE" and params, a JSON object with
     * houseId and type "BUY"; a rent house gets type "RENT".
     */
    protected Map<String, String> buildParms(int page, int pageSize) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("queryType", CommonQueryType.PAGE.name());
        final Map<String, Object> jsonParms = new HashMap<>();
        jsonParms.put("houseId", getArguments().getString("houseId"));
        // When the isSale argument is missing it defaults to false, which selects rent.
        jsonParms.put("type", getArguments().getBoolean("isSale", false) == false ? IntentionTypeEnum.RENT.name() : IntentionTypeEnum.BUY.name());//交易类型(Rent:租，Buy:买)
        Gson gson = new Gson();
        // gson is a freshly created Gson, so the instanceof test is true and serialization always
        // goes through NBSGsonInstrumentation.toJson.
        params.put("params", !(gson instanceof Gson) ? gson.toJson(jsonParms) : NBSGsonInstrumentation.toJson(gson, jsonParms));
        return params;
    }

    /**
     * 加载带看历史信息
     */
    private void loadData() {
        //初始化加载框
        if (box == null) {
            // The overlay is attached to the RecyclerView's parent, so initView must have run
            // first.
            box = new AutoLoading(mHosts, (ViewGroup) mRecyclerView.getParent());
            box.setClickListener(this);
        }
        // The loading layout is shown before setListView starts the helper, and each retry repeats
        // both steps.
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }

    /**
     * 数据加载失败
     */
    private void onEmptyData(String reasult, int imgId, boolean isfailed) {
        box.setEmptyData(reasult, imgId, isfailed);
        // The listener is registered again each time the empty or error layout is shown, so the
        // retry button on that layout reaches onClick.
        box.setClickListener(this);
        box.showExceptionLayout();

    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Only the overlay's exception_button is handled; it restarts loading through
            // loadData, and other ids do nothing.
            case R.id.exception_button:
                loadData();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * An inner, non-static class, so it can read the fragment's arguments when binding the header
     * row.
     */
    class HouseLeadHistoryAdapter extends RecyclerViewBaseAdapter<ModelWrapper.LeadHistoryItem> {

        public HouseLeadHistoryAdapter(Context context, @LayoutRes int layoutResId) {
            super(context, layoutResId);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        @Override
        public void onBindItemHolder(BaseViewHolder holder, int position) {
            ModelWrapper.LeadHistoryItem item = getItem(position);
            holder.setText(R.id.tv_lead_time, item.leadDate);
            // A null leadPerson shows "-", and leadCount is shown as a plain number.
            holder.setText(R.id.tv_lead_person_name, item.leadPerson != null ? item.leadPerson.name : "-");
            holder.setText(R.id.tv_lead_house_count, String.valueOf(item.leadCount));

            // Only the first row shows the summary header. Every other row hides it explicitly
            // because RecyclerView reuses row views, and a reused view would otherwise keep
            // showing the header.
            if (position == 0) {
                holder.setVisible(R.id.ll_header, true);
                boolean isSale = getArguments().getBoolean("isSale", false);
                ModelWrapper.LeadCount leadCount = (ModelWrapper.LeadCount) getArguments().getSerializable("leadCount");
                // The labels switch between sale and rent wording using the same isSale argument
                // that chose the request type.
                holder.setText(R.id.tv_serven_lead_label, isSale ? "近7日售带看(次)" : "近7日租带看(次)");
                holder.setText(R.id.tv_half_year_lead_label, isSale ? "近半年售带看(次)" : "近半年租带看(次)");
                holder.setText(R.id.tv_total_lead_lable, isSale ? "累计售带看(次)" : "累计租带看(次)");

                // With no leadCount argument, each of the three counts shows "0".
                holder.setText(R.id.tv_serven_lead, leadCount != null ? String.valueOf(leadCount.weekCount) : "0");
                holder.setText(R.id.tv_half_year_lead, leadCount != null ? String.valueOf(leadCount.halfYearCount) : "0");
                holder.setText(R.id.tv_total_lead, leadCount != null ? String.valueOf(leadCount.count) : "0");
            } else {
                holder.setVisible(R.id.ll_header, false);
            }
        }
    }
}
