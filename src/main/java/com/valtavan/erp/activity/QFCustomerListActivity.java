/*
 * Shows a paged, filterable customer list backed by a network query, with three dropdown menus
 * that narrow it by type, intent and category. onCreate registers for EventBus refresh events,
 * builds the views and the PortXListView helper, attaches the menu listeners, and then starts the
 * first load. Tapping a menu toggles a shared QFPopupDialog that shows that menu's
 * CustomerPopupView. Picking a value stores an enum field, closes the dialog and reloads, and
 * buildParms turns those fields into request parameters. The AutoLoading box, created on the first
 * loadData, shows the loading, empty and error states, and the helper's callbacks rely on it
 * already existing.
 */
package com.valtavan.erp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.IDisplay;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.QFPopupDialog;
import com.valtavan.common.widget.ViewBaseAction;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.QFCustomerAdapter;
import com.valtavan.erp.model.CustomerBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.QuickOperate;
import com.valtavan.erp.widget.CustomerPopupView;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QFCustomerListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View rootView;
    /**
     * The three popups share one dialog; each is wrapped by genParentLayout and indexed 0, 1 and 2
     * by its menu's tag.
     */
    private CustomerPopupView oneView, twoView, threeView;
    private TextView tvOne, tvTwo, tvThree;
    private View oneMenu, twoMenu, threeMenu;
    private QFPopupDialog dialog;
    /**
     * The menu whose popup is open, or null; its Integer tag indexes popupViews when the popup is
     * hidden.
     */
    private View selectedMenu;
    private XListView xListView;
    /**
     * Each filter field stays null until a value is picked; buildParms treats both null and
     * UNLIMIT as no filter.
     */
    private CustomerTypeEnum typeEnum;
    private CustomerIntentEnum intentEnum;
    private CustomerCategoryEnum categoryEnum;


    PortXListView<CustomerBean> xListViewHelper;
    private AutoLoading box;
    /**
     * Reused on each dialog open to receive the window's visible frame instead of allocating a new
     * Rect.
     */
    private Rect rect = new Rect();
    /**
     * Both lists are filled in the same order in initView, so index i in each belongs to the menu
     * tagged i.
     */
    private List<View> popupViews = new ArrayList<View>();
    private List<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qf_customer_list);
        // Registered before the first load and unregistered in onDestroy, so refresh events reach
        // only a live activity.
        EventBus.getDefault().register(this);
        initData();
        initView();
        initListener();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any CustomerRefreshEvent clears the list and refetches it, keeping the current filters.
     */
    public void onEventMainThread(EventMessage.CustomerRefreshEvent event) {
        loadData();
    }

    protected void initData() {

    }

    private void initView() {
        ((TextView) findViewById(R.id.tvTopTitle)).setText("客户管理");
        rootView = findViewById(R.id.rootView);
        findViewById(R.id.iBtnTopSearch).setVisibility(View.VISIBLE);
        findViewById(R.id.iBtnTopSearch).setOnClickListener(this);
        findViewById(R.id.iBtnTopAdd).setVisibility(View.VISIBLE);
        findViewById(R.id.iBtnTopAdd).setOnClickListener(this);

        oneMenu = findViewById(R.id.rl_one);
        // These tags must match the add order of popupViews and mViewArray below, because
        // clearSelectedMenu and hideView use them as list indexes.
        oneMenu.setTag(0);
        oneMenu.setOnClickListener(this);
        tvOne = (TextView) findViewById(R.id.tv_one);
        tvOne.setText(R.string.qf_type);

        twoMenu = findViewById(R.id.rl_two);
        twoMenu.setTag(1);
        twoMenu.setOnClickListener(this);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        tvTwo.setText(R.string.qf_intent);

        threeMenu = findViewById(R.id.rl_three);
        threeMenu.setTag(2);
        threeMenu.setOnClickListener(this);
        tvThree = (TextView) findViewById(R.id.tv_three);
        tvThree.setText(R.string.qf_category);

        // The shared menu layout has a fourth slot that this screen hides.
        findViewById(R.id.rl_four).setVisibility(View.GONE);

        oneView = new CustomerPopupView(this, Arrays.asList(CustomerTypeEnum.values()));

        popupViews.add(oneView);
        mViewArray.add(genParentLayout(oneView));

        twoView = new CustomerPopupView(this, Arrays.asList(CustomerIntentEnum.values()));
        popupViews.add(twoView);
        mViewArray.add(genParentLayout(twoView));

        threeView = new CustomerPopupView(this, Arrays.asList(CustomerCategoryEnum.values()));
        popupViews.add(threeView);
        mViewArray.add(genParentLayout(threeView));

        xListView = (XListView) findViewById(R.id.lvResult);
        xListView.setOnItemClickListener(this);
        // The dialog is built over the menu bar; cancelling it clears the highlighted menu so the
        // bar and dialog state stay in step.
        dialog = new QFPopupDialog(this, R.style.Theme_Dialog_Generic, findViewById(R.id.ll_menu));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                clearSelectedMenu();
            }
        });

        xListViewHelper = new PortXListView<CustomerBean>(this, xListView, 1, 10) {
            @Override
            public String genUrl() {
                return BaseActivity.ip + ERPUrls.query_uri;
            }

            @Override
            public Map<String, String> genParams() {
                // Page and page size come from the helper on each request, so filter changes take
                // effect on the next fetch.
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.CustomerList>>() {
                }.getType();
            }

            @Override
            public CustomerListAdapter<CustomerBean> genListViewAdapter() {
                return new QFCustomerAdapter(getApplicationContext(), -1);
            }

            @Override
            protected boolean isShowEmptyView() {
                // Returning false leaves empty and error display to the AutoLoading box through
                // onEmptyData.
                return false;
            }

            @Override
            protected void handleException(Exception ex) {
                // Hides the loading overlay before the base handling, so the exception does not
                // leave the spinner showing.
                box.hideAll();
                super.handleException(ex);
            }

            @Override
            protected void onNetUnavailable() {
                onEmptyData(getString(R.string.network_error), R.drawable.im_no_network, true);
            }

            @Override
            protected void onVolleyError(VolleyError error) {
                // Timeouts and other errors show a retry screen; a ParseError makes no onEmptyData
                // call, so the box keeps whatever it currently shows.
                if (error instanceof TimeoutError) {
                    onEmptyData(getString(R.string.timout_error), R.drawable.im_no_network, true);
                } else if (error instanceof ParseError) {//non data.
                } else {
                    onEmptyData(getString(R.string.server_error), R.drawable.im_no_network, true);
                }
            }

            @Override
            protected void onLoadDataComplete(List<CustomerBean> newItems) {
                super.onLoadDataComplete(newItems);
                UmengAnalysisUtil.onEvent(QFCustomerListActivity.this, "CustomerList");
                // Checks the adapter's accumulated items rather than newItems, so an empty later
                // page still keeps the list visible if earlier pages had rows.
                List<CustomerBean> retList = getmAdapter().getmObjects();
                if (retList != null && retList.size() > 0) {
                    box.hideAll();
                } else {
                    onEmptyData(getString(R.string.house_empty_customer_promt), R.drawable.im_no_customer, false);
                }
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                // The session id is sent only when it is non-empty; otherwise the request has no
                // sessionId key.
                if (!TextUtils.isEmpty(sessionId)) {
                    params.put("sessionId", sessionId);
                }
            }
        };
    }

    /**
     * Clears the list, then fills the box; when the device is offline, the given reason and image
     * are replaced by a prompt whose button opens the network settings.
     */
    private void onEmptyData(String reason, int imgResId, boolean showRetry) {
        xListViewHelper.getmAdapter().reset();
        if (!Utils.isNetworkAvailable(self)) {
            box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
            box.setExceptionButtonText("点击设置");
            box.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.gotoSetupMethod(self);
                }
            });
            box.showExceptionLayout();
        } else {
            // The activity is the listener, so the box's exception_button reaches onClick and
            // reloads the list.
            box.setClickListener(this);
            box.setEmptyData(reason, imgResId, showRetry);
            box.showExceptionLayout();
        }
    }

    private void initListener() {
        // In each listener, choosing the UNLIMIT entry restores the menu's default label; the
        // dialog is closed before the reload so the loading state is visible.
        oneView.setOnSelectListener(new CustomerPopupView.OnSelectListener() {
            @Override
            public void onSelectValue(IDisplay value, String text) {
                typeEnum = (CustomerTypeEnum) value;
                tvOne.setText(TextUtils.equals(text, CustomerTypeEnum.UNLIMIT.desc) ? getString(R.string.qf_type) : text);
                onPressBack();
                loadData();
            }
        });
        twoView.setOnSelectListener(new CustomerPopupView.OnSelectListener() {
            @Override
            public void onSelectValue(IDisplay value, String text) {
                intentEnum = (CustomerIntentEnum) value;
                tvTwo.setText(TextUtils.equals(text, CustomerIntentEnum.UNLIMIT.desc) ? getString(R.string.qf_intent) : text);
                onPressBack();
                loadData();
            }
        });
        threeView.setOnSelectListener(new CustomerPopupView.OnSelectListener() {
            @Override
            public void onSelectValue(IDisplay value, String text) {
                categoryEnum = (CustomerCategoryEnum) value;
                tvThree.setText(TextUtils.equals(text, CustomerCategoryEnum.UNLIMIT.desc) ? getString(R.string.qf_category) : text);
                onPressBack();
                loadData();
            }
        });
    }

    /**
     * Fills the dialog with the popup; a click that reaches the wrapper rather than the popup
     * closes the dialog.
     */
    private RelativeLayout genParentLayout(View view) {
        RelativeLayout relLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relLayout.addView(view, parms);
        relLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPressBack();
            }
        });
        return relLayout;
    }

    /**
     * Example: page 2, size 10, typeEnum PRIVATE, intentEnum BUY and categoryEnum null give
     * code=customerList, queryType=PAGE, currentPage=2, pageSize=10 and params as JSON holding
     * cooperationTransType PRIVATE and intentionType BUY. With no filters, params is an empty JSON
     * object.
     */
    protected Map<String, String> buildParms(int page, int pageSize) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("code", "customerList");
        parms.put("queryType", CommonQueryType.PAGE.name());
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));

        Map<String, Object> jsonParms = new HashMap<String, Object>();
        if (typeEnum != null && typeEnum != CustomerTypeEnum.UNLIMIT)
            jsonParms.put("cooperationTransType", typeEnum.name());
        if (intentEnum != null && intentEnum != CustomerIntentEnum.UNLIMIT)
            jsonParms.put("intentionType", String.valueOf(intentEnum));
        if (categoryEnum != null && categoryEnum != CustomerCategoryEnum.UNLIMIT)
            jsonParms.put("customerImportType", categoryEnum.name());
        parms.put("params", new Gson().toJson(jsonParms));
        return parms;
    }

    private void hideView(int position) {
        // Only popups that implement ViewBaseAction are told to hide; others are left as they are.
        View popupView = popupViews.get(position);
        if (popupView instanceof ViewBaseAction) {
            ViewBaseAction action = (ViewBaseAction) popupView;
            action.hide();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CustomerDetail.class);
        // Subtracts one from the clicked position, treating the list's first row as not an adapter
        // item, and opens the detail screen with that customer's id.
        CustomerBean bean = xListViewHelper.getmAdapter().getmObjects().get(position - 1);
        intent.putExtra(Extras.STRING_KEY, bean.getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The menu cases pass the wrapper whose index matches the menu's tag.
        switch (v.getId()) {
            case R.id.iBtnTopSearch:
                goToSearch();
                break;
            case R.id.iBtnTopAdd:
                goToAddCustomer();
                break;
            case R.id.exception_button:
                loadData();
                break;
            case R.id.rl_one:
                showQFPopDialog(v, mViewArray.get(0));
                break;
            case R.id.rl_two:
                showQFPopDialog(v, mViewArray.get(1));
                break;
            case R.id.rl_three:
                showQFPopDialog(v, mViewArray.get(2));
                break;
        }
    }

    private void goToSearch() {
        Intent intent = new Intent(this, SearchCustomerActivity.class);
        intent.putExtra(Extras.ENUM_KEY, QuickOperate.Customer);
        startActivity(intent);
    }

    private void goToAddCustomer() {
        Intent intent = new Intent(this, CustomerEntryActivity.class);
        startActivity(intent);
    }

    private void loadData() {
        // The list is reset before the loading layout appears, so old rows never show under the
        // spinner.
        xListViewHelper.getmAdapter().reset();
        // The box is built once around xListView on the first load, and later loads only show its
        // loading layout again.
        if (box == null) {
            box = new AutoLoading(this, xListView);
            box.showLoadingLayout();
            box.setClickListener(this);
        } else {
            box.showLoadingLayout();
        }
        // Hands control to the helper, whose genParams reads the current filter fields at request
        // time.
        xListViewHelper.setListView();
    }

    private void clearSelectedMenu() {
        if (selectedMenu != null) {
            selectedMenu.setSelected(false);
            // The popup is hidden through the menu's tag before the reference is dropped, because
            // afterwards the index is lost.
            hideView((Integer) selectedMenu.getTag());
            selectedMenu = null;
        }
    }

    /**
     * Returns true only when an open dialog was dismissed, and the selected menu is cleared along
     * with it.
     */
    public boolean onPressBack() {
        boolean dismissed = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            clearSelectedMenu();
            dismissed = true;
        }
        return dismissed;
    }

    private void showQFPopDialog(final View menuView, ViewGroup contentView) {
        // A tap on a different menu first clears the old one and hides its popup; a second tap on
        // the same menu flips its selection off.
        if (selectedMenu != null && selectedMenu != menuView) {
            clearSelectedMenu();
        }
        selectedMenu = menuView;
        selectedMenu.setSelected(!selectedMenu.isSelected());
        if (selectedMenu.isSelected()) {
            // The bottom of the visible window frame is passed to showDlg, which fixes where the
            // dialog is placed.
            rootView.getWindowVisibleDisplayFrame(rect);
            dialog.showDlg(contentView, rect.bottom);
        } else {
            // When the menu is deselected, the dialog closes without calling clearSelectedMenu, so
            // selectedMenu keeps pointing at this menu.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    // 客户分类
    public enum CustomerCategoryEnum implements IDisplay {

        /**
         * UNLIMIT means no filter: buildParms omits its key and the select listener restores the
         * menu's default label.
         */
        UNLIMIT("不限"),

        MAIN_ATTACK("主攻"),

        ATTENTION("关注"),

        TRAIN("培养");

        /**
         * The popups show this text through getDisplayName, and the select listeners compare it
         * with UNLIMIT's to detect the no-filter choice.
         */
        public String desc;

        private CustomerCategoryEnum(String desc) {
            this.desc = desc;
        }

        @Override
        public String getDisplayName() {
            return desc;
        }
    }

    // 客户意向
    public enum CustomerIntentEnum implements IDisplay {
        /**
         * Sent as intentionType through String.valueOf, which gives the constant's name, such as
         * BUY.
         */
        UNLIMIT("不限"),

        BUY("买房"),

        RENT("租房");

        public String desc;

        private CustomerIntentEnum(String desc) {
            this.desc = desc;
        }

        @Override
        public String getDisplayName() {
            return desc;
        }
    }

    // 客户类型
    enum CustomerTypeEnum implements IDisplay {
        /**
         * Sent as cooperationTransType through name(), such as PRIVATE; this enum is
         * package-private, unlike the other two.
         */
        UNLIMIT("不限"),

        PRIVATE("私客"),

        OTHER("客户合作");

        public String desc;

        private CustomerTypeEnum(String desc) {
            this.desc = desc;
        }

        @Override
        public String getDisplayName() {
            return desc;
        }
    }
}
