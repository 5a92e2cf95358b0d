/*
 * Shows a paged customer list and keeps it in step with three filter values, a pending-cooperation
 * banner and the customer detail screen. Creating the view registers with EventBus, builds the
 * paging helper (whose getParams reads the current filter fields through buildParms), resets the
 * filters, then starts loadData and loadCooperation. loadData builds a fresh AutoLoading box each
 * time, and the helper's callbacks either hide it or switch it to an empty or error layout. Filter
 * results come back through onActivityResult under rc_filter and trigger a reload. Detail results
 * under rc_customerdetail clear the hasNewLead flag on matching rows and redraw the visible one.
 */
package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.IDisplay;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.QFCustomerAdapter;
import com.valtavan.erp.fragment.BaseFragment;
import com.valtavan.erp.model.CustomerBean;
import com.valtavan.erp.model.NotificationBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.MobileMessageTypeEnum;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户管理列表
 */
public class ErpCustomersFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    LinearLayout llFilter;
    ImageView ivFilter;

    /**
     * Set in onAttach, which runs before onCreateView, and used as the context for every request,
     * adapter and intent here; ip and loginData are also read from it.
     */
    BaseActivity mActivity;

    /**
     * Created in initView; loadData, onItemClick and onActivityResult all reach the rows through
     * its adapter, so none of them may run before initView.
     */
    QFOkHttpXListView<CustomerBean> xListViewHelper;

    /**
     * Current filter selection. buildParms leaves a filter out of the request when it is UNLIMIT
     * or null.
     */
    CustomerTypeEnum  typeEnum;
    CustomerIntentEnum intentEnum;
    CustomerLabelEnum labelEnum;
    private View rootView;
    /**
     * Raw ListView position of the last tapped row; both uses subtract one before indexing the
     * adapter list.
     */
    private int mCurrentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events only arrive while the view
        // exists; both handlers below touch views.
        EventBus.getDefault().register(this);
        return initView(inflater, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the whole list when a customer refresh event is posted. It runs on the main thread
     * because loadData rebuilds the loading box.
     */
    public void onEventMainThread(EventMessage.CustomerRefreshEvent refreshEvent) {
        // 在主线程中处理event
        loadData();
    }
    /**
     * Re-queries pending cooperations so the banner is shown or hidden to match.
     */
    public void onEventMainThread(EventMessage.ProcessCooperate refreshEvent) {
        // 在主线程中处理event
        loadCooperation();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) activity;
    }

    /**
     * Pairs each category value with its display text through getDisplayName.
     */
    public enum CustomerCategoryEnum implements IDisplay {
        UNLIMIT("不限"), MAIN_ATTACK("主攻"), ATTENTION("关注"), TRAIN("培养");

        public String desc;

        @Override
        public String getDisplayName() {
            return this.desc;
        }

        private CustomerCategoryEnum(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Type filter. buildParms sends name() as cooperationTransType, so PRIVATE goes out as
     * "PRIVATE".
     */
    enum CustomerTypeEnum implements IDisplay {
        UNLIMIT("不限"), PRIVATE("私客"), OTHER("客户合作");

        public String desc;

        @Override
        public String getDisplayName() {
            return this.desc;
        }

        private CustomerTypeEnum(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Intent filter sent as intentionType through String.valueOf. toString is not overridden, so
     * this yields the constant name, e.g. RENT.
     */
    public enum CustomerIntentEnum implements IDisplay {
        UNLIMIT("不限"), BUY("买房"), RENT("租房");

        public String desc;

        @Override
        public String getDisplayName() {
            return this.desc;
        }

        private CustomerIntentEnum(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Label filter sent as privateLabels by constant name, e.g. HAS_LEAD; like every enum it can
     * travel through an Intent as a Serializable extra.
     */
    public enum CustomerLabelEnum implements IDisplay {
        UNLIMIT("不限"), HAS_RESERVE("有预约带看"), HAS_LEAD("有已完成带看"), HAS_EVALUATION("有客户带看评价"), NO_EVALUATION("无客户带看评价");
        public String desc;


        @Override
        public String getDisplayName() {
            return this.desc;
        }

        private CustomerLabelEnum(String desc) {
            this.desc = desc;
        }
    }

    View separate1;
    View separate2;
    TextView tvFilter;
    private XListView xListView;

    /**
     * Replaced by a new instance on every loadData; the callbacks always act on whichever box is
     * current.
     */
    private AutoLoading box;
    LinearLayout llBottom;
    LinearLayout llEntry;
    private Rect rect = new Rect();


    /**
     * All view fields must be assigned before initData runs, because setEntryGone reads llBottom
     * and both separators.
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_qf_customer_list, container, false);
        rootView = view.findViewById(R.id.rootView);
        tvFilter = (TextView) view.findViewById(R.id.tv_filter);
        ivFilter = (ImageView) view.findViewById(R.id.iv_filter);
        separate1 = view.findViewById(R.id.view_separate1);
        separate2 = view.findViewById(R.id.view_separate2);
        this.xListView = (XListView) view.findViewById(R.id.lvResult);
        xListView.setOnItemClickListener(this);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        llFilter = (LinearLayout) view.findViewById(R.id.ll_filter);
        llEntry = (LinearLayout) view.findViewById(R.id.ll_entry);
        llEntry.setOnClickListener(this);
        llFilter.setOnClickListener(this);

        // The helper calls the overrides below to build the request, parse the response, fill the
        // adapter and report the outcome.
        xListViewHelper = new QFOkHttpXListView<CustomerBean>(mActivity, mActivity.ip + ERPUrls
                .query_uri, 0, xListView, 1, 10) {

            @Override
            public Type genParseType() {
                // Tells the parser to expect a PortReturnResult wrapping a CustomerList;
                // onNormalResult casts getData() to that type.
                return new TypeToken<PortReturnResult<ModelWrapper.CustomerList>>() {
                }.getType
                        ();
            }

            @Override
            public Map<String, String> getParams() {
                // Filters are read at request time, so changing the fields and calling loadData is
                // enough to apply them.
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public CustomerListAdapter<CustomerBean> genListViewAdapter() {
                return new QFCustomerAdapter(mActivity.getApplicationContext(), -1);
            }

            @Override
            protected void onNormalResult(PortReturnResult data) {
                super.onNormalResult(data);
                ModelWrapper.OtherValue otherValue = ((ModelWrapper.CustomerList) data.getData()).otherValue;
                // The entry is hidden for a store manager, or when otherValue is present with
                // showAddCustomer false. A non-manager with a null otherValue sees it. Example: a
                // manager gets it hidden whatever otherValue says.
                if ((mActivity.loginData != null&&mActivity.loginData.isStoreManager()) || otherValue != null && !otherValue
                        .showAddCustomer) {
                    setEntryGone();
                } else {
                    setEntryVisible();
                }
            }

            @Override
            protected void onLoadDataComplete(List<CustomerBean> newItems) {
                super.onLoadDataComplete(newItems);
                UmengAnalysisUtil.onEvent(mActivity, "CustomerList");
                // Checks the adapter's whole list, not just newItems, so an empty later page after
                // earlier rows still hides the box.
                List<CustomerBean> retList = getmAdapter().getmObjects();
                if (retList != null && retList.size() > 0) {
                    box.hideAll();
                } else {
                    // An empty result shows the no-customer message without a retry button.
                    onEmptyData(mActivity.getString(R.string.house_empty_customer_promt), R.drawable
                            .im_not_found_people_message, false);
                    xListViewHelper.getmAdapter().reset();
                }
            }

            @Override
            protected void handleException(Exception ex) {

                // Skipped when the fragment is detached, since getString throws in that state.
                if (ViewUtils.isFragmentAttach(ErpCustomersFragment.this)) {
                    if (ex instanceof NetworkUnavailableException) {
                        ViewUtils.setLoadingNoNetwork(mActivity, box);
                    } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                        onEmptyData(ex.getMessage(), R.drawable.im_not_found_people_message, true);
                    } else {
                        onEmptyData(getString(R.string.server_error), R.drawable.im_not_found_people_message, true);
                    }
                    ErpCustomersFragment.this.xListViewHelper.getmAdapter().reset();
                }

            }
        };
        // Sets all filters to UNLIMIT and hides the entry until the first response decides whether
        // to show it.
        initData(view);

        loadData();

        loadCooperation();
        return view;
    }

    private void initData(View view) {
            typeEnum = CustomerTypeEnum.UNLIMIT;
            intentEnum = CustomerIntentEnum.UNLIMIT;
            labelEnum = CustomerLabelEnum.UNLIMIT;
        setEntryGone();
    }

    /**
     * Widens the bottom bar to 187dp to fit the add-customer entry and both separators;
     * setEntryGone narrows it back to 93dp. The cast assumes llBottom sits in a FrameLayout.
     */
    private void setEntryVisible() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llBottom.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2px(mActivity, 187);
        llBottom.setLayoutParams(layoutParams);
        llEntry.setVisibility(View.VISIBLE);
        separate1.setVisibility(View.VISIBLE);
        separate2.setVisibility(View.VISIBLE);
    }

    private void setEntryGone() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llBottom.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2px(mActivity, 93);
        llBottom.setLayoutParams(layoutParams);
        llEntry.setVisibility(View.GONE);
        separate1.setVisibility(View.GONE);
        separate2.setVisibility(View.GONE);
    }

    private void onEmptyData(String reason, int imgResId, boolean showRetry) {
        box.setEmptyData(reason, imgResId, showRetry);
        // Sets this fragment as the click listener so the error layout's exception_button reaches
        // onClick and reloads.
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    /**
     * Builds the form fields for the paged customerList query, with the filters sent as a JSON
     * object under params. Example: page 2, size 10, PRIVATE and RENT give currentPage=2,
     * pageSize=10 and params {"cooperationTransType":"PRIVATE","intentionType":"RENT"}, in HashMap
     * key order. With every filter at UNLIMIT, params is {}.
     */
    protected Map<String, String> buildParms(int page, int pageSize) {
        Map<String, String> parms = new HashMap<>();
        parms.put("code", "customerList");
        parms.put("queryType", CommonQueryType.PAGE.name());
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));
        Map<String, Object> jsonParms = new HashMap<>();
        if (typeEnum != null && typeEnum != CustomerTypeEnum.UNLIMIT) {
            jsonParms.put("cooperationTransType", typeEnum.name());
        }
        if (intentEnum != null && intentEnum != CustomerIntentEnum.UNLIMIT) {
            jsonParms.put("intentionType", String.valueOf(intentEnum));
        }
        if (labelEnum != null && labelEnum != CustomerLabelEnum.UNLIMIT) {
            jsonParms.put("privateLabels", String.valueOf(labelEnum));
        }
        Gson gson = new Gson();
        parms.put("params", gson.toJson(jsonParms));
        return parms;
    }

    /**
     * Request codes that onActivityResult uses to tell filter results from detail results.
     */
    private int rc_filter = 100;
    private int rc_customerdetail = 101;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mCurrentPosition = position;
        Intent intent = new Intent(mActivity, CustomerDetail.class);
        // Subtracts one from the list position to get the adapter index, e.g. position 1 maps to
        // index 0.
        CustomerBean bean = (CustomerBean) xListViewHelper.getmAdapter().getmObjects().get(position - 1);
        intent.putExtra(Extras.STRING_KEY, bean.getId());
        startActivityForResult(intent, rc_customerdetail);
    }

    @Override
    public void onClick(View v) {
        // btn_view only gets this listener once loadCooperation has found pending items;
        // exception_button belongs to the AutoLoading error layout.
        switch (v.getId()) {
            case R.id.btn_view:
                goToCooperation();
                break;
            case R.id.ll_filter:
                gotoFilter();
                break;
            case R.id.ll_entry:
                goToAddCustomer();
                break;
            case R.id.exception_button:
                loadData();
                break;
            default:
        }
    }

    private void gotoFilter() {
        if (box != null) {
            // Hides any loading or error layout before leaving for the filter screen.
            box.hideAll();
        }
        Intent intent = new Intent(mActivity, CustomerFilterActivity.class);
        // Sends the current filters so the filter screen opens with them selected;
        // onActivityResult reads the same keys back.
        intent.putExtra("type", this.typeEnum);
        intent.putExtra("intent", this.intentEnum);
        intent.putExtra("label", this.labelEnum);
        startActivityForResult(intent, rc_filter);
    }

    private void goToAddCustomer() {
        Intent intent = new Intent(mActivity, CustomerEntryV4Activity.class);
        startActivity(intent);
    }

    private void goToCooperation() {
        Intent intent = new Intent(mActivity, SystemNotificationActivity.class);
        // Opens the notification screen limited to customer-cooperation messages, passed by enum
        // name.
        intent.putExtra("messageType", MobileMessageTypeEnum.CUSTOMER_COOPERATION.name());
        startActivity(intent);
    }
    /**
     * 查询待处理的客户合作，有则显示提示
     */
    private void loadCooperation() {
        // Asks for up to 10 pending TransCooperation approvals as a LIST query. A non-empty result
        // shows the banner and wires btn_view; an empty or null one hides it.
        QFBaseOkhttpRequest<ArrayList<NotificationBean>> request = new
                QFBaseOkhttpRequest<ArrayList<NotificationBean>>(mActivity, mActivity.ip + ERPUrls.query_uri, 0) {

                    @Override
                    public Type genParseType() {
                        return new TypeToken<PortReturnResult<ArrayList<NotificationBean>>>() {
                        }.getType
                                ();
                    }

                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("code", "queryManagerApproverInfos");
                        params.put("queryType", CommonQueryType.LIST.name());
                        params.put("pageSize", String.valueOf(10));
                        Map<String, Object> jsonParms = new HashMap<>();
                        jsonParms.put("type", "TransCooperation");
                        Gson gson = new Gson();
                        params.put("params", gson.toJson(jsonParms));
                        return params;
                    }

                    @Override
                    protected void onNormalResult(PortReturnResult<ArrayList<NotificationBean>> result) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            // rootView is assigned in initView before this request is started.
                            rootView.findViewById(R.id.ll_new_cooperation).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.btn_view).setOnClickListener(ErpCustomersFragment.this);
                        } else {
                            rootView.findViewById(R.id.ll_new_cooperation).setVisibility(View.GONE);
                        }
                    }
                };
        request.execute();

    }


    /**
     * 加载列表
     */
    private void loadData() {
        // Resets the adapter before showing the loading layout so old rows are not shown under it.
        // A new AutoLoading is built on each load.
        xListViewHelper.getmAdapter().reset();
        box = new AutoLoading(mActivity, xListView);
        // Set so the retry button in this box's error layout calls loadData again through onClick.
        box.setClickListener(this);
        box.showLoadingLayout();
        // Starts the request; the helper's callbacks later hide or replace the loading layout.
        xListViewHelper.setListView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so filters and rows stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == rc_filter) {
                if (data != null) {
                    // Replaces all three filters together; a missing extra becomes null, which
                    // buildParms treats like UNLIMIT.
                    typeEnum = (CustomerTypeEnum) data.getSerializableExtra("type");
                    intentEnum = (CustomerIntentEnum) data.getSerializableExtra("intent");
                    labelEnum = (CustomerLabelEnum) data.getSerializableExtra("label");
                    // Updates the filter text colour and icon before reloading.
                    onFilterUIChanaged();
                    loadData();
                }
            } else if (requestCode == rc_customerdetail) {
                boolean isNewLeadRead = data.getBooleanExtra("isNewLeadRead", false);
                if (isNewLeadRead) {
                    // Looks up the tapped row's id, then clears hasNewLead on every row with that
                    // id, so duplicate rows for one customer all update.
                    CustomerBean customerBean = (CustomerBean) xListViewHelper.getmAdapter().getItem(mCurrentPosition -
                            1);
                    List<CustomerBean> customerList = xListViewHelper.getmAdapter().getmObjects();
                    for (int i = 0; i < customerList.size(); i++) {
                        CustomerBean bean = customerList.get(i);
                        if (TextUtils.equals(customerBean.getId(), bean.getId())) {
                            bean.hasNewLead = false;
                            customerList.set(i, bean);
                        }
                    }
                    // Writes the list back, then redraws only the matching visible row instead of
                    // the whole list.
                    xListViewHelper.getmAdapter().setmObjects(customerList);
                    updateSingleRow(xListView, customerBean.getId());
                }
            }
        }
    }

    /**
     * Re-renders the visible row of the customer with the given id.
     * <p/>
     * Only the rows currently on screen are checked.
     *
     * @param listView
     * @param id
     */
    private void updateSingleRow(ListView listView, String id) {
        if (listView != null) {
            int start = listView.getFirstVisiblePosition();
            for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++)
                if (listView.getItemAtPosition(i) instanceof CustomerBean
                        && TextUtils.equals(id, ((CustomerBean) listView.getItemAtPosition(i)).getId())) {
                    // Child index is the list position minus the first visible position, e.g.
                    // first visible 5 and a match at 7 give child 2. Passing that child to getView
                    // rebinds it in place, and the loop stops at the first match.
                    View view = listView.getChildAt(i - start);
                    listView.getAdapter().getView(i, view, listView);
                    break;
                }
        }
    }

    private void onFilterUIChanaged() {
        // The filter label is highlighted only when at least one filter differs from UNLIMIT.
        if (CustomerTypeEnum.UNLIMIT == typeEnum && CustomerIntentEnum.UNLIMIT == intentEnum &&
                CustomerLabelEnum.UNLIMIT == labelEnum) {
            onFilterSet(false);
        } else {
            onFilterSet(true);
        }
    }

    private void onFilterSet(boolean isChange) {
        if (isChange) {
            tvFilter.setTextColor(getResources().getColor(R.color.laser_color));
            ivFilter.setImageResource(R.drawable.ic_filter_checked);
        } else {
            tvFilter.setTextColor(getResources().getColor(R.color.white));
            ivFilter.setImageResource(R.drawable.ic_filter_normal);
        }
    }
}
