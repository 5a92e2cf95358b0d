/*
 * Shows a paged, keyword-searchable list of houses filtered by the house state passed in the
 * arguments, and lets the user tick houses for an appointment. A QFOkHttpSmartRefreshLayout
 * subclass built in initView requests pages using params from buildParms and parses them into
 * HouseListV4. It marks houses already held in the AppointmentObserable lead list as checked, and
 * shows loading, empty or error states through an AutoLoading box. A tap toggles a house, updates
 * the shared lead list and posts a ChoosePKAppointEvent so sibling fragments at other positions
 * mirror the check. Typing restarts a 350 ms timer; when it fires, the keyword is stored in the
 * arguments and the list reloads.
 */
package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpSmartRefreshLayout;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.activity.ChooseAppointmentHouseActivity;
import com.valtavan.erp.adatper.ChooseAppointPkHouseAdapter;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseOrderEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.util.AppointmentObserable;
import com.valtavan.port.model.IAppointmentHouse;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.tinker.util.TinkerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约带看选择房源列表
 */
public class AppointmentPKHouseFragment extends LazyFragment implements View.OnClickListener, TextWatcher, RecyclerViewBaseAdapter.OnItemClickListener {
    // 当用户输入时，延时进行结果搜索
    private static final int DELAY = 350;
    private EditText etKeyword;
    /**
     * Paging helper created in initView; it owns the adapter and issues the house queries, so it
     * stays null until onCreateView has run.
     */
    QFOkHttpSmartRefreshLayout xListViewHelper;
    private RecyclerView mRecyclerView;
    /**
     * Overlay for the loading, empty and error states, created on the first loadData over the
     * RecyclerView's parent and reused afterwards.
     */
    private AutoLoading box;
    // 关键字查询条件
    private String keyword;
    /**
     * Main-thread handler used only to debounce keyword input through delayInputRun.
     */
    private Handler handler = new Handler();

    /**
     * houseState filters the query and configures the adapter; position tells this fragment apart
     * from its siblings so it can skip its own selection events. Both are stored as Serializable
     * extras, with position autoboxed to Integer.
     */
    public static Fragment newInstance(HouseState houseState, int position) {
        Fragment fragment = new AppointmentPKHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseState", houseState);
        bundle.putSerializable("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Lazy-load hook; clears the adapter and starts a fresh query through loadData, so initView
     * must already have run.
     */
    @Override
    public void fetchData() {
        loadData();
    }

    /**
     * Returns whatever the adapter reports as checked; requires initView to have created
     * xListViewHelper.
     */
    public ArrayList<IAppointmentHouse> getSelectedHouse() {
        return ((ChooseAppointPkHouseAdapter) xListViewHelper.getmAdapter()).getCheckedList();
    }

    /**
     * Registers for EventBus so onEventMainThread receives selection changes from sibling
     * fragments; paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Events carry the position of the fragment that posted them, and that fragment's adapter has
     * already switched the item, so only other positions apply the change. Example: the fragment
     * at position 1 posts; the one at 0 updates its matching house and the one at 1 ignores the
     * event.
     */
    public void onEventMainThread(EventMessage.ChoosePKAppointEvent event) {
        if (event.position != (Integer) getArguments().get("position")) {
            onSelectedChanged(event.house, event.add);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_pk_house, null);
        // Builds the paging helper and wires the listeners; this has to happen before fetchData
        // can load anything.
        initView(view);
        return view;
    }

    /**
     * Finds the first loaded house with the same id and sets its check flag to add, redrawing the
     * list only when a match was found. house is cast to HouseBean, so callers must pass HouseBean
     * instances. Does nothing before any page is loaded or when the list is empty.
     */
    public void onSelectedChanged(IAppointmentHouse house, boolean add) {
        if (xListViewHelper != null && xListViewHelper.getmAdapter() != null && xListViewHelper.getmAdapter().getmObjects() != null && xListViewHelper.getmAdapter().getmObjects().size() != 0) {
            List<HouseBean> objList = xListViewHelper.getmAdapter().getmObjects();
            boolean change = false;
            for (int i = 0; i < objList.size(); i++) {
                HouseBean bean = objList.get(i);
                if (TextUtils.equals(bean.getHouseId(), ((HouseBean) house).getHouseId())) {
                    change = true;
                    bean.setChecked(add);
                    break;
                }
            }
            if (change) {
                xListViewHelper.getmAdapter().notifyDataSetChanged();
            }

        }
    }

    /**
     * Checks every house in a freshly loaded page whose id matches an entry of the saved lead
     * list, so selections survive reloads and paging. Entries with an empty houseId are skipped,
     * nothing is unchecked here, and repeated ids in the page are all checked.
     */
    private void initInitSelect(List<HouseBean> objList, ArrayList<ModelWrapper.AppointmentLeadProperty> selectedList) {
        if (selectedList == null || selectedList.size() == 0 || objList == null || objList.size() == 0) {
            return;
        } else {
            for (ModelWrapper.AppointmentLeadProperty property : selectedList) {
                if (TextUtils.isEmpty(property.houseId)) {

                } else {
                    for (int i = 0; i < objList.size(); i++) {
                        HouseBean bean = objList.get(i);
                        if (TextUtils.equals(bean.getHouseId(), property.houseId)) {
                            bean.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    private void initView(View view) {
        etKeyword = (EditText) view.findViewById(R.id.etKeyword);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        PortImageLoader.setRecyclerViewScrollListener(mRecyclerView);
        etKeyword.addTextChangedListener(this);
        xListViewHelper = new QFOkHttpSmartRefreshLayout<HouseBean>((BaseActivity) getActivity(), BaseActivity.ip + ERPUrls.query_uri, 0, (SmartRefreshLayout) view.findViewById(R.id.smart_refresh), mRecyclerView, 1, 20) {
            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return new LinearLayoutManager(AppointmentPKHouseFragment.this.getActivity());
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.HouseListV4>>() {
                }.getType();
            }

            // Params are rebuilt for every page request, so the current searchKey in the arguments
            // is always included.
            @Override
            public Map<String, String> getParams() {
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public RecyclerView.ItemDecoration getDivider() {
                return new HorizontalDividerItemDecoration.Builder(TinkerManager.getTinkerApplicationLike().getApplication()).size(1).colorResId(R.color.color_divider).build();
            }

            // Paging stops when the current page equals pageCount from the last parsed result; for
            // example, page 3 with pageCount 3 is the last page.
            @Override
            protected boolean isLastPage(List newItems) {
                ModelWrapper.HouseListV4 data = (ModelWrapper.HouseListV4) resultData.getData();
                return page == data.pageCount;
            }

            @Override
            public RecyclerViewBaseAdapter genListViewAdapter() {
                return new ChooseAppointPkHouseAdapter(AppointmentPKHouseFragment.this.getActivity().getApplicationContext(), (HouseState) AppointmentPKHouseFragment.this.getArguments().getSerializable("houseState"));
            }

            // Responses that arrive after the fragment detaches are dropped. A null body, or a
            // success without data, goes to handleException as a server-data error; a non-success
            // result goes to commonHandlerError.
            @Override
            protected void onParseComplete(PortReturnResult data) {
                if (ViewUtils.isFragmentAttach(AppointmentPKHouseFragment.this)) {
                    if (data == null) {
                        handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                    } else if (data.isSucceed()) {
                        onNormalResult(data);
                        if (data.getData() != null) {
                            processData((ModelWrapper.HouseListV4) data.getData());
                        } else {
                            handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                        }
                    } else {
                        commonHandlerError(data);
                    }
                }
            }

            private void processData(ModelWrapper.HouseListV4 list) {
                if (ViewUtils.isFragmentAttach(AppointmentPKHouseFragment.this)) {
                    onLoadDataComplete(list.items);
                }
            }

            // Saved selections are applied to the new items before the base class takes them, so
            // the adapter already sees the flags. If the adapter then holds no items, the empty
            // layout is shown without a retry button.
            @Override
            protected void onLoadDataComplete(List newItems) {
                if (ViewUtils.isFragmentAttach(AppointmentPKHouseFragment.this)) {
                    initInitSelect(newItems, AppointmentObserable.getInstance().readLeadHouse());

                    super.onLoadDataComplete(newItems);
                    List<HouseBean> retList = getmAdapter().getmObjects();
                    if (retList != null && retList.size() > 0) {
                        box.hideAll();
                    } else {
                        onEmptyData(AppointmentPKHouseFragment.this.getString(R.string.common_empty_data), R.drawable.im_no_data, false);
                        xListViewHelper.getmAdapter().reset();
                    }
                }
            }

            // No network shows the no-network state; parse and server-data errors show their own
            // message; anything else shows a generic server error. The last two offer retry, which
            // reaches loadData through onClick. The adapter is reset in every branch.
            @Override
            protected void handleException(Exception ex) {
                if (ViewUtils.isFragmentAttach(AppointmentPKHouseFragment.this)) {
                    if (ex instanceof NetworkUnavailableException) {
                        ViewUtils.setLoadingNoNetwork((BaseActivity) AppointmentPKHouseFragment.this.getActivity(), box);
                    } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                        onEmptyData(ex.getMessage(), R.drawable.im_no_data, true);
                    } else {
                        onEmptyData(AppointmentPKHouseFragment.this.getString(R.string.server_error), R.drawable.im_no_data, true);
                    }
                    xListViewHelper.getmAdapter().reset();
                }
            }
        };
        ((RecyclerViewBaseAdapter) mRecyclerView.getAdapter()).setOnItemClickListener(this);
    }

    /**
     * Top-level fields select the paged querySaleHouse query, and the filter travels as a JSON
     * string under params. Example with keyword abc: params holds type ALL, the state's enum name
     * as houseState, appKeyWord abc, and the RECEIVEDESC sort and dir values.
     */
    private Map<String, String> buildParms(int page, int pageSize) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("code", "querySaleHouse");
        parms.put("queryType", CommonQueryType.PAGE.name());
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));
        Map<String, Object> jsonParms = new HashMap<String, Object>();
        jsonParms.put("type", "ALL");
        jsonParms.put("houseState", ((HouseState) getArguments().getSerializable("houseState")).name());

        // searchKey is written by doSearchKey; the arguments bundle also stores the current
        // keyword, and an empty or missing one leaves appKeyWord out.
        String keyWord = (String) getArguments().getSerializable("searchKey");
        if (!TextUtils.isEmpty(keyWord)) {
            jsonParms.put("appKeyWord", keyWord);
        }
        jsonParms.put("sort", HouseOrderEnum.RECEIVEDESC.getValue1());
        jsonParms.put("dir", HouseOrderEnum.RECEIVEDESC.getValue2());
        Gson gson = new Gson();
        parms.put("params", gson.toJson(jsonParms));

        return parms;
    }

    /**
     * The listener is set again each time so the retry button always reaches onClick.
     */
    private void onEmptyData(String reason, int imgResId, boolean showRetry) {
        box.setEmptyData(reason, imgResId, showRetry);
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    /**
     * Shared by the first load, retry and each debounced search: clears the current items, creates
     * the overlay on first use, shows loading, then starts the query.
     */
    private void loadData() {
        xListViewHelper.getmAdapter().reset();
        if (box == null) {
            box = new AutoLoading(getActivity(), (ViewGroup) mRecyclerView.getParent());
            box.setClickListener(this);
        }
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }

    /**
     * Only the overlay's retry button is handled, and it reloads from the start.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exception_button:
                loadData();
                break;
        }
    }

    /**
     * Unchecking is refused silently when the house sits in the saved lead list with allowDel
     * false. Checking is refused with a toast once saved leads plus the activity's typed-in houses
     * reach the limit; for example, with a limit of 5, 3 saved and 2 typed give 5 >= 5, so the tap
     * is rejected. Otherwise the item flips, the shared lead list is updated and the siblings are
     * notified. The host must be a ChooseAppointmentHouseActivity.
     */
    @Override
    public void onItemClick(RecyclerViewBaseAdapter adapter, View view, int position) {
        if (ViewUtils.isFragmentAttach(this)) {
            HouseBean houseBean = ((ChooseAppointPkHouseAdapter) xListViewHelper.getmAdapter()).getItem(position);
            ArrayList<ModelWrapper.AppointmentLeadProperty> saveBuildList = AppointmentObserable.getInstance().readLeadHouse();
            ChooseAppointmentHouseActivity activity = (ChooseAppointmentHouseActivity) getActivity();

            if (houseBean.isChecked()) {
                boolean canCancel = true;
                for (ModelWrapper.AppointmentLeadProperty property : saveBuildList) {
                    if (!TextUtils.isEmpty(property.houseId) && TextUtils.equals(houseBean.getHouseId(), property.houseId) && !property.allowDel) {
                        canCancel = false;
                        break;
                    }
                }
                if (!canCancel) {
                    return;
                }
            } else if (saveBuildList.size() + activity.getInputHouseList().size() >= BaseServiceUtil.getLeadHouseCountLimit()) {
                ToastHelper.ToastLg(getString(R.string.lead_house_count_limit, BaseServiceUtil.getLeadHouseCountLimit()), getActivity().getApplicationContext());
                return;
            }


            ((ChooseAppointPkHouseAdapter) xListViewHelper.getmAdapter()).switchSelectedState(position);
            // Reads the state after the switch instead of deriving it from the value before the
            // tap.
            boolean isChecked = ((ChooseAppointPkHouseAdapter) xListViewHelper.getmAdapter()).getItem(position).isChecked();
            AppointmentObserable.getInstance().addOrDelLeadHouse(houseBean, isChecked);
            // Carries this fragment's position so that its own event handler skips the event.
            EventBus.getDefault().post(new EventMessage.ChoosePKAppointEvent(houseBean, isChecked, (Integer) getArguments().get("position")));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each keystroke cancels the pending search and afterTextChanged posts it again, so a search
     * runs only once typing pauses for 350 ms.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 延时相应键盘输入事件，给用户一定的缓冲时间，避免太过频繁的输入查询
        handler.removeCallbacks(delayInputRun);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so whitespace-only input counts as empty and the keyword filter is dropped.
        keyword = s.toString().trim();
        handler.postDelayed(delayInputRun, DELAY);
    }

    private Runnable delayInputRun = new Runnable() {
        @Override
        public void run() {
            doSearchKey(keyword);
        }
    };

    /**
     * Stores the keyword where buildParms reads it, then reloads from scratch.
     */
    private void doSearchKey(String keyword) {
        getArguments().putSerializable("searchKey", keyword);
        loadData();
    }
}
