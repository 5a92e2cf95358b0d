/*
 * Shows a paged list of operation records for one StructOperationFieldParentEnum type, which is
 * read from the arguments set by newInstance. initView connects the list view, an AutoLoading
 * status box and a QFOkHttpXListView helper. The helper asks buildParms for each page's query and
 * reports back through onLoadDataComplete or handleException, which switch the box between the
 * list, a custom empty view and error layouts. loadData resets the list and shows the loading
 * layout; it runs on view creation, on the retry button and when the parent tab is shown again.
 * onClick handles both the empty view's btnFollow and that retry button.
 */
package com.valtavan.erp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.QFHouseListActivity;
import com.valtavan.erp.adatper.OperationRecordAdapter;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseListFromEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.StructOperationFieldParentEnum;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源圈操作记录中按类型分页显示的列表Fragment
 */
@NBSInstrumented
public class HouseCircleRecordChildFragment extends AnalyticsFragment implements View.OnClickListener {
    private static final String NEW_EMPTY_TAG = "new_empty";//空页面标识

    /**
     * Created in initView and used by loadData and by the overridden callbacks; loadData must not
     * run before onCreateView has built it.
     */
    QFOkHttpXListView<ModelWrapper.OperationRecordBean> xListViewHelper;

    public HouseCircleRecordChildFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * 获取实例method
     *
     * @param position
     * @return Fragment
     */
    public static Fragment newInstance(int position, StructOperationFieldParentEnum qr) {
        // The arguments are the only source of the type filter: buildParms reads qrType from them
        // on every page request, so an instance made without newInstance fails there.
        Fragment fragment = new HouseCircleRecordChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("qrType", qr);
        fragment.setArguments(bundle);
        return fragment;
    }

    private AutoLoading box;
    private XListView xListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_circle_record_child, null);
        initView(view);
        //自定义空数据提示
        View hcFollowView = inflater.inflate(R.layout.loading_hc_follow_empty, null);
        hcFollowView.findViewById(R.id.btnFollow).setOnClickListener(this);
        box.addCustomView(hcFollowView, NEW_EMPTY_TAG);
        loadData();
        return view;
    }

    /**
     * Builds the query for one page. For example, page 2, size 10 and a non-All type give
     * queryType=PAGE, currentPage=2, pageSize=10 and params={"type":"<enum name>"}. With All, the
     * params key is left out, so no filter is sent.
     */
    protected Map<String, String> buildParms(int page, int pageSize) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("queryType", CommonQueryType.PAGE.name());
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));
        StructOperationFieldParentEnum qrType = (StructOperationFieldParentEnum) getArguments().getSerializable("qrType");
        // A null qrType also takes this branch and throws on name(), so the arguments must hold a
        // value.
        if (qrType != StructOperationFieldParentEnum.All) {
            Map<String, Object> jsonParms = new HashMap<String, Object>();
            jsonParms.put("type", qrType.name());
            Gson gson = new Gson();
            String jsonStr = NBSGsonInstrumentation.toJson(gson, jsonParms);
            parms.put("params", jsonStr);
        }
        return parms;
    }

    private void onEmptyData(String title, int iconId, boolean showButton) {
        box.setEmptyData(title, iconId, showButton);
        // Routes the box's clicks to onClick, where exception_button calls loadData again.
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    private void initView(View view) {
        xListView = (XListView) view.findViewById(R.id.lvResult);
        PortImageLoader.setListViewScrollListener(xListView);

        box = new AutoLoading(getActivity(), xListView);
        xListViewHelper = new QFOkHttpXListView<ModelWrapper.OperationRecordBean>((BaseActivity) getActivity(), BaseActivity.ip + ERPUrls.GET_OPERATION_LIST, 0, xListView, 1, 10) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<List<ModelWrapper.OperationRecordBean>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
            }


            @Override
            public Map<String, String> getParams() {
                // The page values come from the helper itself, so each request reflects the
                // helper's current position.
                return buildParms(getPage(), getPageSize());
            }


            @Override
            public CustomerListAdapter<ModelWrapper.OperationRecordBean> genListViewAdapter() {
                return new OperationRecordAdapter(HouseCircleRecordChildFragment.this.getActivity().getApplicationContext(), -1);
            }


            @Override
            protected void onLoadDataComplete(List<ModelWrapper.OperationRecordBean> newItems) {
                // Results that arrive after the fragment has detached are ignored, which avoids
                // touching views and resources without an activity.
                if (ViewUtils.isFragmentAttach(HouseCircleRecordChildFragment.this)) {
                    super.onLoadDataComplete(newItems);
                    // The decision uses the adapter's full contents, not just newItems. An empty
                    // later page therefore keeps earlier rows visible, and only an adapter with no
                    // rows at all shows the empty view.
                    List<ModelWrapper.OperationRecordBean> retList = getmAdapter().getmObjects();
//        防止items为null
                    if (retList != null && retList.size() > 0) {
                        box.hideAll();
                    } else {
                        box.showCustomView(NEW_EMPTY_TAG);
                        xListViewHelper.getmAdapter().reset();
                    }
                }
            }

            @Override
            protected void handleException(Exception ex) {
                if (ViewUtils.isFragmentAttach(HouseCircleRecordChildFragment.this)) {
                    // There are three outcomes: no network gets the shared no-network layout,
                    // parse and server-data errors show their own message, and any other exception
                    // shows the generic server_error text. Every branch then resets the adapter.
                    if (ex instanceof NetworkUnavailableException) {
                        ViewUtils.setLoadingNoNetwork(((BaseActivity) HouseCircleRecordChildFragment.this.getActivity()), box);
                    } else {
                        if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                            onEmptyData(ex.getMessage(), R.drawable.im_no_data, true);
                        } else {
                            onEmptyData(HouseCircleRecordChildFragment.this.getString(R.string.server_error), R.drawable.im_no_data, true);
                        }
                    }
                    xListViewHelper.getmAdapter().reset();
                }
            }


        };
    }

    public void loadData() {
        // Clearing the adapter first means a reload starts from an empty list rather than adding
        // to old rows.
        xListViewHelper.getmAdapter().reset();
        // box is normally already set by initView; this branch only covers a null box, and it also
        // registers the retry click listener.
        if (null == box) {
            box = new AutoLoading(getActivity(), xListView);
            box.setClickListener(this);
        }
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }


    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole click handling, so the exit must stay after
        // the switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btnFollow:
                Intent intentFollow = new Intent(getContext().getApplicationContext(), QFHouseListActivity.class);
                // The activity is started from the application context, which is not an Activity,
                // so FLAG_ACTIVITY_NEW_TASK is required or startActivity throws.
                intentFollow.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentFollow.putExtra(Extras.ENUM_KEY, HouseState.SALE);
                intentFollow.putExtra(Extras.FORM_KEY, HouseListFromEnum.RENTSALE);
                getContext().getApplicationContext().startActivity(intentFollow);
                break;
            case R.id.exception_button:
                loadData();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
