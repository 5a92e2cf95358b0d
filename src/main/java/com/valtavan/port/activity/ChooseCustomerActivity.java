/*
 * Shows a paged list of customers with checkboxes, filtered by category and intention, and on
 * confirm opens an SMS app addressed to every checked customer's phone with a message body passed
 * in by the caller. Each load posts a customerList query built from currentPage and the two filter
 * fields. parseData then either builds a fresh adapter (default load or pull-to-refresh) or
 * appends to the current one (load more). Two tab headers share one option list, and
 * customerTypeEnum records which tab that list is showing. Picking an option sets the matching
 * filter, resets to page 1 and reloads.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.AnimationUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.activity.QFCustomerListActivity;
import com.valtavan.erp.adatper.TextAdapter;
import com.valtavan.erp.model.CustomerBean;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.LoadStatus;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.erp.widget.DragListView;
import com.valtavan.port.adapter.CustomerCheckedAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户选择列表
 */
public class ChooseCustomerActivity extends TopBaseActivity implements View.OnClickListener,
        DragListView.OnRefreshLoadingMoreListener, AdapterView.OnItemClickListener {

    private LinearLayout llType;
    private DragListView lvCustomer;
    private ListView lvCustomerType;

    /**
     * Null until the first successful response. It is replaced by a new instance on every default
     * load and refresh, and only appended to on load-more.
     */
    private CustomerCheckedAdapter customerAdapter = null;
    /**
     * One-based page index sent with each request. onLoadMore increments it before requesting, and
     * parseData decrements it if that request fails, so a failed load-more leaves it on the last
     * page that loaded.
     */
    private int currentPage = 1;// 默认第一页

    /**
     * One adapter serves the shared option list. setParameter rebuilds it with either the category
     * labels or the intention labels each time a tab opens.
     */
    private TextAdapter customerTypeAdapter;
    /**
     * Tab whose options the shared list currently shows. It is null until a tab is first opened,
     * and onItemClick reads it to decide which filter a tapped option sets.
     */
    private CustomerTypeEnum customerTypeEnum;
    /**
     * Option labels for the two tabs. onItemClick maps the tapped position to a filter value, and
     * position 0 clears that filter.
     */
    static String[] customerType = null;
    static String[] intentionType = null;
    /**
     * Last picked position in each option list, restored as the highlighted row when that tab
     * reopens.
     */
    int customerTypePositon;
    int intentionTypePosition;

    private TextView tvCustomerType;
    private ImageView ivCustomerType;
    private TextView tvIntentionType;
    private ImageView ivIntentionType;
    private LinearLayout llCustomerType;
    private LinearLayout llIntentionType;

    /**
     * Filter values sent with each query. An empty category or a null intention is left out of the
     * params map, which means no filtering on that field.
     */
    private String categoryTypeValue;
    private QFCustomerListActivity.CustomerIntentEnum intentionValue;
    /**
     * Highlight and normal tab text colours. init loads them before any tab can be styled.
     */
    private int chengse, huise;

    enum CustomerTypeEnum {
        Catagary, Intention
    }

    static {
        customerType = new String[] {
                "不限", "私客", "客户合作"
        };

        intentionType = new String[] {
                "不限", "买房", "租房"
        };
    }
    private Button btnSubmit;
    boolean isShowPrompt;
    private List<CustomerBean> checkedList;
    /**
     * Prefilled SMS text, taken from the launching intent's extras under the key smsContent.
     */
    private String smsContent;

    @Override
    public String getTopTitle() {
        return "选择客户";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        smsContent = getIntent().getExtras().getString("smsContent");
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setText("确定");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The checked customers come from the adapter. If nothing has loaded yet, there is
                // no adapter, the list counts as empty and the toast is shown instead.
                checkedList = customerAdapter == null ? null : customerAdapter.getCheckedList();
                if(checkedList!=null && checkedList.size()>0){
                    // Joins the cell numbers with commas and then cuts the trailing comma. For
                    // example, cells A and B first give "A,B," and then "A,B".
                    StringBuffer phonesbuf = new StringBuffer("");
                    for(CustomerBean customer : checkedList){
                        phonesbuf.append(customer.getCell());
                        phonesbuf.append(",");
                    }
                    String phones = phonesbuf.toString();
                    phones = phones.substring(0, phones.length() - 1);
                    // An analytics event is recorded before the SMS app is launched.
                    MobclickAgent.onEvent(self, "um_share_sike");
                    // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to all the
                    // joined numbers, with sms_body as the prefilled text.
                    Uri smsToUri = Uri.parse("smsto:" + phones);
                    Intent it = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    it.putExtra("sms_body", smsContent);
                    self.startActivity(it);
                }else{
                    Toast.makeText(self, "请选择客户", Toast.LENGTH_SHORT).show();
                }
                
            }
        });
        // Must run after setContentView, because it looks up views and then starts the first load.
        init();
    }


    /**
     * 初始化页面控件
     */
    private void initView() {
        // Both the customer list and the option list send taps to this activity's onItemClick,
        // which tells them apart by view id.
        llType = (LinearLayout)findViewById(R.id.llType);
        lvCustomer = (DragListView)findViewById(R.id.lvCustomer);
        lvCustomer.setOnRefreshListener(this);
        lvCustomer.setOnItemClickListener(this);

        lvCustomerType = (ListView)findViewById(R.id.lvParameter);

        lvCustomerType.setOnItemClickListener(this);
        ivCustomerType = (ImageView)findViewById(R.id.ivCustomerType);
        ivIntentionType = (ImageView)findViewById(R.id.ivIntentionType);

        tvCustomerType = (TextView)findViewById(R.id.tvCustomerType);
        tvIntentionType = (TextView)findViewById(R.id.tvIntentionType);

        llCustomerType = (LinearLayout)findViewById(R.id.llCustomerType);
        llIntentionType = (LinearLayout)findViewById(R.id.llIntentionType);

        llCustomerType.setOnClickListener(this);
        llIntentionType.setOnClickListener(this);
    }

    private void init() {
        initView();
        chengse = getResources().getColor(R.color.chengse);
        huise = getResources().getColor(R.color.huise);
        // The first load fetches page 1 with no filters set.
        loadCustomers(LoadStatus.LoadDefault);
    }

    /**
     * 加载客户
     */
    private void loadCustomers(final LoadStatus staus) {
        // parseData dismisses this dialog on both the success and the error path.
        showRequestDialog("加载客户...");
        StringRequest request = new StringRequest(Request.Method.POST,
                ip + ERPUrls.query_uri, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseData(staus, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are turned into a failure string and sent through
                        // parseData. This way the dialog closes and a load-more page step is
                        // undone just as for a server-side failure.
                        if (TimeoutError.class.isInstance(error)) {
                            parseData(staus, Utils.setFailStr("读取数据超时"));
                        } else {
                            parseData(staus, Utils.setFailStr("网络连接出错，请稍后重试"));
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so the page and filters
                // are read at that moment. The page size is fixed at 10.
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("customerList");
                requestBean.setPage(currentPage);
                requestBean.setPagesize(10);
                requestBean.setQueryType(CommonQueryType.PAGE);
                Map<String, Object> maps = new HashMap<String, Object>();
                if (!TextUtils.isEmpty(categoryTypeValue)) {
                    maps.put("cooperationTransType", categoryTypeValue);
                }
                if (intentionValue != null) {
                    // The intention is sent as the enum's string form, for example the value for
                    // BUY.
                    maps.put("intentionType", String.valueOf(intentionValue));
                }
                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };

        // Uses a 15-second timeout with zero retries, so the POST is sent only once; running out
        // of time takes the TimeoutError branch above.
        request.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                0,
                1.0f));

        mQueue.add(request);

    }

    /**
     * 解析数据
     *
     * @param json
     */
    private void parseData(LoadStatus staus, String json) {
        MyLogger.getLogger().i(json);
        // preParse turns the JSON, or the failure string built on error, into a result holding one
        // page of customers plus its paging info.
        ReturnResult<ListBean<ArrayList<CustomerBean>>> result = ERPUtil.preParse(this, json,
                new TypeToken<ReturnResult<ListBean<ArrayList<CustomerBean>>>>() {
                }.getType());
        if (result.isSucceed()) {
            // Refresh discards the old adapter and checked rows, shows the new page 1 and then
            // closes the pull-to-refresh header.
            if (staus == LoadStatus.LoadRefresh) {
                customerAdapter = new CustomerCheckedAdapter(this);
                customerAdapter.addList(result.getData().getItems());
                lvCustomer.setAdapter(customerAdapter);
                lvCustomer.onRefreshComplete();
            } else if (staus == LoadStatus.LoadMore) {
                // Load-more appends to the adapter created by an earlier load.
                customerAdapter.addList(result.getData().getItems());
                lvCustomer.onLoadMoreComplete(false);
            } else {
                customerAdapter = new CustomerCheckedAdapter(this);
                lvCustomer.setAdapter(customerAdapter);
                customerAdapter.addList(result.getData().getItems());
            }

            // The paging info decides whether the load-more footer stays visible.
            lvCustomer.setFootViewVisible(result.getData().getPageBean());

        } else {
            // 显示提示信息
            if (staus == LoadStatus.LoadRefresh) { // 下拉刷新失败
                lvCustomer.onRefreshComplete();
            }
            if (staus == LoadStatus.LoadMore) { // 上拉加载更多失败
                // Undoes the increment made in onLoadMore so that a retry asks for the same page.
                currentPage--;
                lvCustomer.onLoadMoreComplete(false);
            }
            result.showPromptAndSkip(this);
        }

        // Set after each response so that an empty result shows the placeholder view.
        lvCustomer.setEmptyView(findViewById(R.id.list_empty));
        canceRequestDialog();
    }

    /**
     * 设置显示参数
     */
    private void setParameter(CustomerTypeEnum flag) {
        // Tapping the tab whose options are already showing closes the list and resets both tabs
        // (a toggle). Any other case refills the list for the requested tab and shows it.
        if (customerTypeEnum == flag) {
            if (lvCustomerType.getVisibility() == View.VISIBLE) {
                AnimationUtil.setTranslateHide(getApplicationContext(), lvCustomerType, R.anim.translate_hide);
                setDefaultTab();
                return;
            }
        }
        switch (flag) {
            case Catagary:
                customerTypeAdapter = new TextAdapter(this, Arrays.asList(customerType), R.color.district_bg);
                // Restores the previously picked row for this tab so that it appears selected
                // again.
                lvCustomerType.setSelection(customerTypePositon);
                customerTypeAdapter.setSelectedItemIndex(customerTypePositon);
                break;
            default:
                customerTypeAdapter = new TextAdapter(this, Arrays.asList(intentionType), R.color.district_bg);
                lvCustomerType.setSelection(intentionTypePosition);
                customerTypeAdapter.setSelectedItemIndex(intentionTypePosition);
                break;
        }

        lvCustomerType.setAdapter(customerTypeAdapter);
        lvCustomerType.setSelected(true);

        // Shows the list and records the active tab. It then resets both tabs and highlights only
        // the active one.
        AnimationUtil.setTranslateShow(getApplicationContext(), lvCustomerType, R.anim.translate_show);
        customerTypeEnum = flag;
        setDefaultTab();
        if (lvCustomerType.getVisibility() != View.GONE) {
            switch (flag) {
                case Catagary:
                    tvCustomerType.setTextColor(chengse);
                    ivCustomerType.setImageResource(R.drawable.paramsanjiaopress);
                    llCustomerType.setBackgroundResource(R.drawable.tab_press);
                    break;
                default:
                    tvIntentionType.setTextColor(chengse);
                    ivIntentionType.setImageResource(R.drawable.paramsanjiaopress);
                    llIntentionType.setBackgroundResource(R.drawable.tab_press);
                    break;
            }
        }

    }

    /**
     * Returns both tabs to their unselected look: grey text, plain background and the normal
     * arrow.
     */
    private void setDefaultTab() {
        tvCustomerType.setTextColor(huise);
        tvIntentionType.setTextColor(huise);

        llIntentionType.setBackgroundResource(R.drawable.tab);
        llCustomerType.setBackgroundResource(R.drawable.tab);

        ivCustomerType.setImageResource(R.drawable.paramsanjiao);
        ivIntentionType.setImageResource(R.drawable.paramsanjiao);
    }

    /**
     * Behaves like back: it closes the option list if it is open, otherwise it leaves the screen.
     */
    public void onHideClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llCustomerType:
                setParameter(CustomerTypeEnum.Catagary);
                break;
            case R.id.llIntentionType:
                setParameter(CustomerTypeEnum.Intention);
                break;
            case R.id.llLoadPromt:
                // The retry prompt reloads from page 1 with the current filters.
                currentPage = 1;
                loadCustomers(LoadStatus.LoadDefault);
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.lvCustomer:
                // Taps on customer rows are passed to the adapter, which tracks the checked state
                // that the confirm button reads.
                customerAdapter.onItemClick(parent,view,position,id);
                break;
            default:

                // Taps on the option list set the filter for whichever tab opened it.
                switch (customerTypeEnum) {
                    case Catagary:
                        customerTypePositon = position;
                        String textCategory = "分类";
                        // Maps position to filter value. For example, position 1 sets the PRIVATE
                        // category and position 2 sets OTHER, while position 0 clears the filter
                        // and restores the tab's default caption.
                        if (position == 0) {
                            textCategory = "分类";
                            categoryTypeValue = "";
                        } else if (position == 1) {
                            textCategory = "私客";
                            categoryTypeValue = "PRIVATE";
                        } else {
                            textCategory = "客户合作";
                            categoryTypeValue = "OTHER";
                        }
                        tvCustomerType.setText(textCategory);


                        break;

                    default:
                        intentionTypePosition = position;
                        String textIntention = "意向";
                        // Position 0 clears the intention filter, so it is dropped from the
                        // request. Position 1 maps to BUY and position 2 to RENT.
                        if (position == 0) {
                            textIntention = "意向";
                            intentionValue = null;
                        } else if (position == 1) {
                            textIntention = "买房";
                            intentionValue = QFCustomerListActivity.CustomerIntentEnum.BUY;
                        } else {
                            textIntention = "租房";
                            intentionValue = QFCustomerListActivity.CustomerIntentEnum.RENT;
                        }
                        tvIntentionType.setText(textIntention);

                        break;
                }

                // After a pick the list closes, paging restarts at page 1 and the customers reload
                // with the new filter.
                AnimationUtil.setTranslateHide(getApplicationContext(), lvCustomerType, R.anim.translate_hide);
                setDefaultTab();
                currentPage = 1;
                loadCustomers(LoadStatus.LoadDefault);
            break;
        }

    }

    @Override
    public void onBackPressed() {

        // While the option list is visible, back closes it and resets the tab styling instead
        // of leaving the screen.
        if (lvCustomerType.getVisibility() == View.VISIBLE) {
            AnimationUtil.setTranslateHide(getApplicationContext(), lvCustomerType, R.anim.translate_hide);
            setDefaultTab();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always starts again from page 1 and rebuilds the adapter.
        currentPage = 1;
        loadCustomers(LoadStatus.LoadRefresh);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting it. parseData steps it back if the request fails.
        currentPage++;
        loadCustomers(LoadStatus.LoadMore);
    }
}
