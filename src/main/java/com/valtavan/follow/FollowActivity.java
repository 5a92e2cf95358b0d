/*
 * Shows the paged list of follow-up records for one rental house, sale house or customer, lets the
 * user post a new follow-up, and for houses lets them toggle three flags on the server. onCreate
 * reads the target id, type and initial flags from the intent; loadFollow then picks the add
 * endpoint, action code and title, and loadFollows posts a paged query whose reply parseData
 * decodes into the list according to the LoadStatus. Flag buttons flip a field first and send it
 * through updateProperty, which either confirms the change into the saved copies or reverts to
 * them. The update field records any confirmed change so that leaving the screen returns RESULT_OK
 * and sets MyApplication.houseRefresh.
 */
package com.valtavan.follow;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.adapter.FollowAdapter;
import com.valtavan.erp.model.FollowBean;
import com.android.bean.HouseBean;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.LoadStatus;
import com.android.qfangjoin.BaseActivity;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;
import com.valtavan.erp.widget.DragListView;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 房源或客源跟进信息界面
 */
public class FollowActivity extends BaseActivity implements View.OnClickListener, DragListView.OnRefreshLoadingMoreListener {

    /**
     * Tag under which every raw server response is logged.
     */
    private static final String tag = FollowActivity.class.getSimpleName();
    /// 预载房源或客户id
    private String id = "";

    /// 跟进对象 出租，出售或客户
    private FollowTypeEnum followType = FollowTypeEnum.CustomerFollow;

    /**
     * One-based page number read by getParams when the request is built. Reloads reset it to 1,
     * onLoadMore raises it before the request, and a failed load-more lowers it again; so if page
     * 3 fails, the value returns to 2 and the next load-more asks for page 3 again.
     */
    private int currentPage = 1;

    /// 保存按钮
    private Button btnSave;

    /// 对象操作
    private Button btnFiveYear, btnAlone, btnRed;

    /// 五年，独家，红牌图标
    Drawable year, exclusive, red;

    /**
     * Highlighted versions of the three flag icons, shown while the matching flag is true.
     */
    Drawable year_pressed, dexclusive_pressed, red_pressed;

    private DragListView lvResult;

    /**
     * Default and refresh loads replace this with a new adapter, while load-more appends to the
     * existing one, so load-more depends on an earlier successful default or refresh load.
     */
    FollowAdapter adapter = null;

    /// 跟进内容输入
    private EditText etContent;

    /// 面板控制
    private LinearLayout lvOperate;

    /**
     * Endpoint for posting a new follow-up, set in loadFollow from the follow type and read by
     * addFollow.
     */
    String url;

    /// 房源或客户标志
    String code = "addHouseFollow";

    /**
     * Current flag states: they are toggled on click, drawn by setOperateStatus and sent by
     * updateProperty.
     */
    boolean blYear5;
    boolean blExclusive;
    boolean blRead;
    /**
     * Last flag states taken from the intent or confirmed by the server; restoreFlags copies them
     * back when an update fails.
     */
    private boolean savedYear5, savedExclusive, savedRead;
    /**
     * Set once a flag change or a new follow-up succeeds; both back handlers read it.
     */
    boolean update = false;

    /**
     * 跟进对象类型
     */
    public enum FollowTypeEnum {
        /**
         * Rental houses hide the flag panel, sale houses show it, and customers use the customer
         * endpoints and action codes.
         */
        RentFollow, // 出租房源
        SaleFollow, // 出售房源
        CustomerFollow // 客户
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);

        id = getIntent().getStringExtra(Extras.STRING_KEY);
        // If this extra is absent, followType becomes null, every type check below fails, and the
        // screen runs in customer mode.
        followType = (FollowTypeEnum) getIntent().getSerializableExtra(
                Extras.ENUM_KEY);

        blYear5 = getIntent().getBooleanExtra(Extras.BOOLEAN_KEY, false);
        blExclusive = getIntent().getBooleanExtra(Extras.BOOLEAN_KEY1, false);
        blRead = getIntent().getBooleanExtra(Extras.BOOLEAN_KEY2, false);
        // The saved copies start equal to the intent values, so a failure before any confirmed
        // update reverts to what the caller passed in.
        savedYear5 = blYear5;
        savedExclusive = blExclusive;
        savedRead = blRead;

        // Views must be bound before loadFollow, because it changes panel visibility and button
        // icons.
        init();
    }

    private void initView() {

        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        btnFiveYear = (Button) findViewById(R.id.btnFiveYear);
        btnFiveYear.setOnClickListener(this);

        btnAlone = (Button) findViewById(R.id.btnAlone);
        btnAlone.setOnClickListener(this);

        btnRed = (Button) findViewById(R.id.btnRed);
        btnRed.setOnClickListener(this);

        lvResult = (DragListView) findViewById(R.id.lvFollow);
        lvResult.setOnRefreshListener(this);

        etContent = (EditText) findViewById(R.id.etContent);

        // 底部控制操作
        lvOperate = (LinearLayout) findViewById(R.id.lvOperate);
    }

    private void init() {
        initView();

        loadFollow();
    }

    /**
     * Loads the icons, configures the screen for the follow type, then fetches the first page; the
     * prompt click also calls it to reload from page 1.
     */
    private void loadFollow() {
        year = this.getResources()
                .getDrawable(R.drawable.five_year);
        year_pressed = this.getResources()
                .getDrawable(R.drawable.five_year_pressed);

        exclusive = this.getResources()
                .getDrawable(R.drawable.alone);
        dexclusive_pressed = this.getResources()
                .getDrawable(R.drawable.alone_pressed);

        red = this.getResources()
                .getDrawable(R.drawable.red_card);
        red_pressed = this.getResources()
                .getDrawable(R.drawable.red_card_pressed);

        if (FollowTypeEnum.RentFollow == followType
                || FollowTypeEnum.SaleFollow == followType)// 跟进信息为房源
        {
            // Only sale houses keep the flag panel visible.
            if (FollowTypeEnum.RentFollow == followType) {
                lvOperate.setVisibility(View.GONE);
            }

            url = ip + ERPUrls.house_follow_add_uri;

            // Runs only for houses and needs the drawables loaded above.
            setOperateStatus();

            ((TextView) findViewById(R.id.tvTopTitle)).setText("房源跟进信息");
        } else {
            url = ip + ERPUrls.customer_follow_add_uri;

            lvOperate.setVisibility(View.GONE);

            ((TextView) findViewById(R.id.tvTopTitle)).setText("客户跟进信息");

            // Houses keep the default "addHouseFollow" code; customers switch to their own add
            // action.
            code = "addCustomerFollow";
        }

        loadFollows(LoadStatus.LoadDefault);
    }

    // 加载跟进信息
    private void loadFollows(final LoadStatus staus) {
        // parseData closes this dialog on both the success and the error path.
        showRequestDialog("加载跟进信息...");

        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                parseData(staus, response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are wrapped by Utils.setFailStr into a failure response and
                // passed to parseData, so the dialog is closed and pull states are finished the
                // same way as for a server-side failure.
                if (TimeoutError.class.isInstance(error)) {
                    parseData(staus, Utils.setFailStr("读取数据超时"));
                } else {
                    parseData(staus, Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setPage(currentPage);
                // Pages hold 10 records, and currentPage is read when Volley builds the body.
                requestBean.setPagesize(10);
                requestBean.setQueryType(CommonQueryType.PAGE);

                Map<String, Object> maps = new HashMap<String, Object>();

                // 房源跟进
                if (FollowTypeEnum.RentFollow == followType
                        || FollowTypeEnum.SaleFollow == followType) {
                    // The query action and id key depend on the type: houses send houseId,
                    // customers send customerId.
                    requestBean.setCode("getFollowupByHouseID");

                    maps.put("houseId", id);

                } else
                { // 客户跟进

                    requestBean.setCode("customerFolowList");

                    maps.put("customerId", id);

                }


                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };

        // 15-second timeout with zero retries, so a slow POST is reported once and never resent.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));

        mQueue.add(request);
    }

    private void parseData(LoadStatus staus, String response) {
        ValtaVanLog.i(tag, response);

        ReturnResult<ListBean<ArrayList<FollowBean>>> result = new Gson()
                .fromJson(
                        response,
                        new TypeToken<ReturnResult<ListBean<ArrayList<FollowBean>>>>() {
                        }.getType()
                );

        if (result.isSucceed()) {
            // A refresh discards the old rows by attaching a new adapter, then ends the pull-down
            // state.
            if (staus == LoadStatus.LoadRefresh) {
                adapter = new FollowAdapter(FollowActivity.this, followType);

                adapter.addList(result.getData().getItems());

                lvResult.setAdapter(adapter);

                lvResult.onRefreshComplete();
            } else if (staus == LoadStatus.LoadMore) {
                // Load-more appends the new page to the rows already shown and ends the footer
                // loading state.
                adapter.addList(result.getData().getItems());

                lvResult.onLoadMoreComplete(false);
            } else {
                // A default load behaves like a refresh but has no pull gesture to finish.
                adapter = new FollowAdapter(FollowActivity.this, followType);
                lvResult.setAdapter(adapter);
                adapter.addList(result.getData().getItems());
            }

            // The list decides from the page bean whether the load-more footer is shown.
            lvResult.setFootViewVisible(result.getData().getPageBean());
        } else {
            result.showPromptAndSkip(FollowActivity.this);
            if (staus == LoadStatus.LoadRefresh) {
                lvResult.onRefreshComplete();
            } else if (staus == LoadStatus.LoadMore) {
                // Undoes the increment from onLoadMore so the failed page can be requested again.
                currentPage--;
                lvResult.onLoadMoreComplete(false);
            }
        }

        canceRequestDialog();
        // Attaching the empty view after each load makes the placeholder appear whenever the
        // adapter has no rows.
        lvResult.setEmptyView(findViewById(R.id.list_empty));
    }

    // 设置操作
    private void setOperateStatus() {
        // Each button shows its highlighted top icon while its flag is true and the plain icon
        // otherwise.
        if (blYear5) {
            btnFiveYear.setCompoundDrawablesWithIntrinsicBounds(null, year_pressed, null, null);
        } else {
            btnFiveYear.setCompoundDrawablesWithIntrinsicBounds(null, year, null, null);
        }

        if (blExclusive) {
            btnAlone.setCompoundDrawablesWithIntrinsicBounds(null, dexclusive_pressed, null, null);
        } else {
            btnAlone.setCompoundDrawablesWithIntrinsicBounds(null, exclusive, null, null);
        }

        if (blRead) {
            btnRed.setCompoundDrawablesWithIntrinsicBounds(null, red_pressed, null, null);
        } else {
            btnRed.setCompoundDrawablesWithIntrinsicBounds(null, red, null, null);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnSave: {

                addFollow();

                break;
            }

            case R.id.llLoadPromt:
                currentPage = 1;
                loadFollow();
                break;

            case R.id.btnFiveYear: // 修改对象状态
            {
                // The flag flips before the request; its icon changes only after the server
                // confirms, and a failure flips it back.
                if (blYear5) {
                    blYear5 = false;
                } else {
                    blYear5 = true;
                }

                updateProperty();
                break;
            }

            case R.id.btnAlone: // 修改对象状态
            {
                if (blExclusive) {
                    blExclusive = false;
                } else {
                    blExclusive = true;
                }

                updateProperty();
                break;
            }

            case R.id.btnRed: {
                if (blRead) {
                    blRead = false;
                } else {
                    blRead = true;
                }
                updateProperty();
                break;
            }

            default:
                break;
        }

    }

    /**
     * Sends all three current flags in one request, not just the toggled one; with year5 true and
     * a tap on the exclusive button, the body carries year5 YES, exclusive YES, and propertyState
     * from blRead.
     */
    private void updateProperty() {
        ToastSht("正在提交修改...");
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.house_update_uri, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                ValtaVanLog.i(tag, response);

                ReturnResult<HouseBean> result = new Gson()
                        .fromJson(
                                response,
                                new TypeToken<ReturnResult<HouseBean>>() {
                                }.getType()
                        );

                if (result.isSucceed()) {
                    ValtaVanLog.i(tag, response);
                    ToastSht("操作成功");

                    update = true;

                    // The confirmed states become the new rollback point before the icons are
                    // redrawn.
                    savedYear5 = blYear5;
                    savedExclusive = blExclusive;
                    savedRead = blRead;
                    setOperateStatus();
                } else {
                    // Reverting the fields alone is enough, because the icons were never changed
                    // for the failed attempt.
                    restoreFlags();
                    result.showPromptAndSkip(FollowActivity.this);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure reverts the same way, without parsing anything.
                restoreFlags();
                ToastSht("网络连接出错，请稍后重试");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("changeLogo");
                requestBean.setQueryType(CommonQueryType.OBJECT);

                Map<String, Object> maps = new HashMap<String, Object>();

                // Always sent as houseId, because the flag panel is visible only for houses.
                maps.put("houseId", id);

                if (blYear5) {
                    maps.put("year5", "YES");
                } else {
                    maps.put("year5", "NO");
                }

                if (blExclusive) {
                    maps.put("exclusive", "YES");
                } else {
                    maps.put("exclusive", "NO");
                }

                if (blRead) {
                    // The blRead flag is sent under the key propertyState.
                    maps.put("propertyState", "YES");
                } else {
                    maps.put("propertyState", "NO");
                }

                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };

        mQueue.add(request);

    }

    /**
     * Copies the last confirmed flags back over the current ones; it does not redraw the icons.
     */
    private void restoreFlags() {
        blYear5 = savedYear5;
        blExclusive = savedExclusive;
        blRead = savedRead;
    }

    /**
     * Validates the trimmed text, then posts it to the url and action code chosen in loadFollow.
     */
    private void addFollow() {
        MobclickAgent.onEvent(this, "HouseFollow");
        final String textContext = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(textContext)) {

            Toast.makeText(FollowActivity.this, "内容不能为空", Toast.LENGTH_LONG).show();

        } else {
            // Length is counted after trimming, so 300 characters pass and 301 are rejected before
            // any request is sent.
            if (textContext.length() > 300) {
                Toast.makeText(FollowActivity.this, "内容长度不能超过300个字", Toast.LENGTH_LONG).show();
            } else {
                final StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        ValtaVanLog.i(tag, response);

                        ReturnResult<HouseBean> result = new Gson().fromJson(
                                response,
                                new TypeToken<ReturnResult<HouseBean>>() {
                                }.getType()
                        );

                        if (result.isSucceed()) {
                            ValtaVanLog.i(tag, response);
                            update = true;
                            // After a successful post the list reloads from page 1 so the new
                            // entry appears, and the input is then cleared.
                            currentPage = 1;

                            loadFollows(LoadStatus.LoadDefault);


                            etContent.setText("");
                        } else {
                            result.showPromptAndSkip(FollowActivity.this);
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (TimeoutError.class.isInstance(error)) {
                            Toast.makeText(FollowActivity.this, "读取数据超时", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(FollowActivity.this, "网络连接出错，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestBean requestBean = new RequestBean();
                        requestBean.setSessionId(sessionId);
                        requestBean.setCode(code);
                        requestBean.setQueryType(CommonQueryType.OBJECT);

                        Map<String, Object> maps = new HashMap<String, Object>();

                        // The target id goes under the generic key "id" for both houses and
                        // customers; the code field tells the server which kind it is.
                        maps.put("id", id);
                        maps.put("content", textContext);

                        requestBean.setParams(maps);
                        return requestBean.toMap();
                    }
                };

                mQueue.add(request);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Flag changes and added follow entries set update, so the caller is refreshed.
        if (update) {
            // Tells the caller to refresh, and also sets the app-wide houseRefresh flag.
            setResult(RESULT_OK);

            MyApplication.houseRefresh = true;
        }

        super.onBackPressed();
    }

    @Override
    public void onBackClick(View view) {
        // Same result handling as onBackPressed, for the title bar back button.
        if (update) {
            setResult(RESULT_OK);

            MyApplication.houseRefresh = true;
        }

        finish();
    }

    @Override
    public void onRefresh() {
        // Pull-down starts over at page 1 and rebuilds the adapter in parseData.
        currentPage = 1;

        loadFollows(LoadStatus.LoadRefresh);
    }

    @Override
    public void onLoadMore() {
        // Increments first so getParams requests the next page; parseData undoes this if the load
        // fails.
        currentPage++;

        loadFollows(LoadStatus.LoadMore);
    }
}
