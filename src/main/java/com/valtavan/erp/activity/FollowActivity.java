/*
 * Shows a paged list of follow-up notes for one house or customer and lets the user post a new
 * note. onCreate reads the id and follow type from the intent. loadFollow then picks the add
 * endpoint, title and operation code, and loadFollows queries a page that parseData binds to the
 * DragListView according to the LoadStatus. currentPage is shared by refresh (reset to 1),
 * load-more (incremented) and failed load-more (rolled back). A successful add sets update and
 * reloads page 1, and the back handlers then report RESULT_OK.
 */
package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.FollowAdapter;
import com.valtavan.erp.model.FollowBean;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.FollowTypeEnum;
import com.valtavan.erp.qenum.LoadStatus;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.erp.widget.DragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FollowActivity extends BaseActivity implements View.OnClickListener, DragListView.OnRefreshLoadingMoreListener, FollowAdapter.FollowListener {

    /**
     * House or customer id taken from the intent; sent as houseId or customerId when querying and
     * as id when adding.
     */
    private String id = "";

    /**
     * Replaced in onCreate by the ENUM_KEY extra; RentFollow and SaleFollow select the house
     * endpoints, and any other value (null included) falls to the customer ones.
     */
    private FollowTypeEnum followType = FollowTypeEnum.CustomerFollow;

    private DragListView lvResult;
    private Button btnSave;
    private EditText etContent;
    private LinearLayout lvOperate;

    /**
     * One-based page number that getParams reads when the query is sent; onRefresh, onLoadMore,
     * onClick and a successful add update it before calling loadFollows.
     */
    private int currentPage = 1;

    FollowAdapter adapter = null;

    /**
     * Operation code for the add request; loadFollow switches it to addCustomerFollow for customer
     * types.
     */
    String code = "addHouseFollow";
    /**
     * Add endpoint chosen by loadFollow; addFollow posts here, so loadFollow must have run first.
     */
    String url;

    /**
     * Set only after a note is saved; the back handlers use it to decide whether to return
     * RESULT_OK.
     */
    boolean update = false;
    boolean blYear5;
    boolean blRead;
    boolean blExclusive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_follow);
        id = getIntent().getStringExtra(Extras.STRING_KEY);
        followType = (FollowTypeEnum) getIntent()
                .getSerializableExtra(Extras.ENUM_KEY);
        blYear5 = getIntent().getBooleanExtra(Extras.BOOLEAN_KEY, false);
        blExclusive = getIntent().getBooleanExtra(Extras.BOOLEAN_KEY1, false);
        blRead = getIntent().getBooleanExtra(Extras.BOOLEAN_KEY2, false);
        init();
    }

    private void init() {
        initView();
        loadFollow();

    }

    private void initView() {
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        lvResult = (DragListView) findViewById(R.id.lvFollow);
        lvResult.setOnRefreshListener(this);
        etContent = (EditText) findViewById(R.id.etContent);
        lvOperate = (LinearLayout) findViewById(R.id.lvOperate);
    }

    private void loadFollow() {
        if (FollowTypeEnum.RentFollow == followType || FollowTypeEnum.SaleFollow == followType) {
            lvOperate.setVisibility(View.GONE);

            url = ip + ERPUrls.house_follow_add_uri;
            ((TextView) findViewById(R.id.tvTopTitle)).setText("房源跟进信息");

        } else {
            lvOperate.setVisibility(View.GONE);
            url = ip + ERPUrls.customer_follow_add_uri;
            ((TextView) findViewById(R.id.tvTopTitle)).setText("客户跟进信息");
            code = "addCustomerFollow";
        }


        // LoadDefault makes parseData build a fresh adapter rather than append.
        loadFollows(LoadStatus.LoadDefault);
    }


    /**
     * Every outcome reaches parseData: network errors become a failure payload via
     * Utils.setFailStr, so the prompt, paging rollback and dialog dismissal happen in one place.
     */
    private void loadFollows(final LoadStatus staus) {
        showRequestDialog("加载跟进信息...");
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseData(staus, response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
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
                // Volley builds the body only when the request is dispatched, so the page already
                // adjusted by the caller is the one sent, ten rows per page.
                requestBean.setPage(currentPage);
                requestBean.setPagesize(10);
                requestBean.setQueryType(CommonQueryType.PAGE);


                Map<String, Object> maps = new HashMap<String, Object>();

                // Same type test as loadFollow, so list query and add endpoint always target the
                // same kind of record.
                if (FollowTypeEnum.RentFollow == followType || FollowTypeEnum.SaleFollow == followType) {
                    requestBean.setCode("getFollowupByHouseID");
                    maps.put("houseId", id);
                } else {
                    requestBean.setCode("customerFolowList");
                    maps.put("customerId", id);
                }
                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        // 15 second timeout, no retries
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0F));
        mQueue.add(request);
    }

    private void parseData(final LoadStatus staus, String response) {
        MyLogger.getLogger().i(response);

        // preParse turns the raw text, including the failure payloads built above, into a typed
        // result whose isSucceed drives the branches below.
        ReturnResult<ListBean<ArrayList<FollowBean>>> result = ERPUtil.preParse(this, response, new TypeToken<ReturnResult<ListBean<ArrayList<FollowBean>>>>() {
        }.getType());

        if (result.isSucceed()) {

            UmengAnalysisUtil.onEvent(FollowActivity.this, "CustomerFollowList");

            // Refresh discards the old adapter so page 1 replaces the list instead of being
            // appended to it.
            if (staus == LoadStatus.LoadRefresh) {
                adapter = new FollowAdapter(FollowActivity.this, -1, followType, this);
                lvResult.setAdapter(adapter);
                adapter.addAll(result.getData().getItems());
                lvResult.onRefreshComplete();
            } else if (staus == LoadStatus.LoadMore) {
                // Load-more appends to the adapter created by an earlier default or refresh load.
                adapter.addAll(result.getData().getItems());
                lvResult.onLoadMoreComplete(false);
            } else {
                adapter = new FollowAdapter(FollowActivity.this, -1, followType, this);
                lvResult.setAdapter(adapter);
                adapter.addAll(result.getData().getItems());
            }
            // The page bean decides whether the load-more footer stays visible.
            lvResult.setFootViewVisible(result.getData().getPageBean());
        } else {
            result.showPromptAndSkip(this);
            if (staus == LoadStatus.LoadRefresh) {
                lvResult.onRefreshComplete();
            } else if (staus == LoadStatus.LoadMore) {
                // Undoes the increment from onLoadMore: if page 2 was shown and page 3 failed,
                // currentPage returns to 2 so the next attempt asks for page 3 again.
                currentPage = currentPage - 1;
                lvResult.onLoadMoreComplete(false);
            }
        }

        // Runs on success and failure alike, closing the dialog opened in loadFollows.
        canceRequestDialog();

        lvResult.setEmptyView(findViewById(R.id.list_empty));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                addFollow();
                break;
            // Resets to page 1 and reruns loadFollow, which also re-chooses URL, title and code.
            case R.id.llLoadPromt:
                currentPage = 1;
                loadFollow();
                break;
            default:
                break;
        }
    }

    /**
     * The trimmed text must be non-empty and at most 300 characters; a note of only spaces is
     * rejected as empty.
     */
    private void addFollow() {
        final String textContext = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(textContext)) {
            Toast.makeText(FollowActivity.this, "内容不能为空", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        if (textContext.length() > 300) {
            Toast.makeText(FollowActivity.this, "内容长度不能超过300个字", Toast.LENGTH_LONG).show();
            return;
        }

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLogger.getLogger().i(response);
                        ReturnResult<HouseBean> result = ERPUtil.preParse(FollowActivity.this, response, new TypeToken<ReturnResult<HouseBean>>() {
                        }.getType());

                        if (result.isSucceed()) {
                            UmengAnalysisUtil.onEvent(FollowActivity.this, "CustomerAddFollow");
                            // Only a server-confirmed add marks the screen as changed.
                            update = true;
                            currentPage = 1;
                            // Reloads from the first page so the new note appears, then clears the
                            // input.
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
                // OBJECT marks a single-record operation, unlike the PAGE query used for the list.
                requestBean.setQueryType(CommonQueryType.OBJECT);

                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("id", id);
                maps.put("content", textContext);

                requestBean.setParams(maps);

                return requestBean.toMap();
            }
        };
        mQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        // The result stays at the default cancelled code unless a note was added; houseRefresh is
        // set for customer follow-ups as well as house ones.
        if (this.update) {
            this.setResult(RESULT_OK);
            MyApplication.houseRefresh = true;
        }
        super.onBackPressed();
    }


    @Override
    public void onBackClick(View view) {
        // Same result handling as onBackPressed for the title-bar back button, which finishes
        // directly.
        if (this.update) {
            this.setResult(RESULT_OK);
            MyApplication.houseRefresh = true;
        }
        this.finish();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1.
        currentPage = 1;
        loadFollows(LoadStatus.LoadRefresh);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; parseData decrements it again if that page fails.
        currentPage = currentPage + 1;
        loadFollows(LoadStatus.LoadMore);
    }

    @Override
    public void playAudio(FollowBean item, Integer position) {
    }

    @Override
    public void toogleProhibit(String followId, Boolean toProhibit) {

    }
}
