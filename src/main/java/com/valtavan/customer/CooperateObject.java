/*
 * Lets the user pick a cooperation partner from a server-side list of people and returns the
 * chosen entry to the calling screen. Each load sends a Volley POST with the current page number
 * and search keyword. The reply, or a wrapped error message, goes through parseData. The
 * LoadStatus passed to loadWorkmates is carried to parseData and decides whether the list adapter
 * is rebuilt or extended. Because currentPage and keyword are read only when Volley builds the
 * request body, callers must set them before calling loadWorkmates.
 */
package com.valtavan.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valtavan.erp.adatper.CooperatAdapter;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.LoadStatus;
import com.android.qfangjoin.BaseActivity;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own search button, the prompt layout, list item taps, and the list's
 * pull-to-refresh and load-more gestures.
 */
public class CooperateObject extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private LinearLayout llLoadPromt;
    private DragListView lvResult;
    private CooperatAdapter adapter;
    private EditText etKeword;
    private Button btnSearch;
    private String keyword;
    boolean isShowPrompt;
    DisplayImageOptions options;
    private final static String tag = CooperateObject.class.getSimpleName();

    /**
     * One-based page sent with every request. Searches and refreshes reset it to 1, onLoadMore
     * raises it before sending, and a failed load-more lowers it again.
     */
    int currentPage = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperate_object);
        // Image options use the workmate drawable while loading, for an empty URI and on failure,
        // cache in memory and on disk, and round corners with radius 5.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.workmate)
                .showImageForEmptyUri(R.drawable.workmate).showImageOnFail(R.drawable.workmate).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(5)).build();
        init();
    }

    private void initView() {
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        etKeword = (EditText) findViewById(R.id.etKeword);
        // Keeps keyword in step with the text box and relabels the button: any non-blank text
        // shows "搜索" (search), and blank text shows "取消" (cancel). onClick uses the same rule to
        // decide between searching and closing.
        etKeword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    btnSearch.setText("搜索");
                } else {
                    btnSearch.setText("取消");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lvResult = (DragListView) findViewById(R.id.lvResult);
        lvResult.setOnItemClickListener(this);
        lvResult.setOnRefreshListener(this);

        llLoadPromt = (LinearLayout) findViewById(R.id.llLoadPromt);
        llLoadPromt.setOnClickListener(this);
    }

    private void init() {
        initView();
        // The first load uses LoadDefault, which creates the adapter that later load-more calls
        // append to.
        loadWorkmates(LoadStatus.LoadDefault);
    }

    /**
     * Shows a progress dialog; parseData closes it on both the success and the error path.
     */
    private void loadWorkmates(final LoadStatus staus) {
        showRequestDialog("加载合作对象...");
        StringRequest jsonRequest = new StringRequest(
                Request.Method.POST,
                ip + ERPUrls.query_uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseData(staus, response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Both failure kinds are turned into a failure string and passed to the same
                // parseData. Paging state is then restored there just as for a server-side
                // failure.
                if (TimeoutError.class.isInstance(error)) {
                    parseData(staus, Utils.setFailStr("读取数据超时"));
                } else {
                    parseData(staus, Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }
        }
        ) {

            // Called by Volley when it builds the POST body, so it sees currentPage and keyword as
            // they are at send time. Pages hold 10 rows.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getCooperationPerson");
                requestBean.setPage(currentPage);
                requestBean.setPagesize(10);
                requestBean.setQueryType(CommonQueryType.PAGE);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("pname", keyword);
                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        /**
         * 设置超时机制
         */
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
        // The request allows 15 000 ms and no retries; a timeout goes straight to the error
        // listener.
        mQueue.add(jsonRequest);
    }

    /**
     * Deserialises the reply into a paged list of beans. On success, refresh and default loads
     * build a fresh adapter, which drops earlier rows, while load-more appends. The footer is then
     * updated from the page info.
     */
    private void parseData(LoadStatus staus, String response) {
        ValtaVanLog.i(tag, response);
        ReturnResult<ListBean<ArrayList<CooperatAdapter.CooperateObjectBean>>> result =
                new Gson().fromJson(response,
                        new TypeToken<ReturnResult<ListBean<ArrayList<CooperatAdapter.CooperateObjectBean>>>>() {
                        }.getType());
        if (result.isSucceed()) {
            if (staus == LoadStatus.LoadRefresh) {
                adapter = new CooperatAdapter(this, R.layout.item_cooperate_object);
                adapter.addAll(result.getData().getItems());
                lvResult.setAdapter(adapter);
                lvResult.onRefreshComplete();
            } else if (staus == LoadStatus.LoadMore) {
                // Relies on an adapter created by an earlier successful default or refresh load.
                adapter.addAll(result.getData().getItems());
                lvResult.onLoadMoreComplete(false);
            } else {
                adapter = new CooperatAdapter(this, R.layout.item_cooperate_object);
                lvResult.setAdapter(adapter);
                adapter.addAll(result.getData().getItems());
            }
            lvResult.setFootViewVisible(result.getData().getPageBean());
        } else {
            if (staus == LoadStatus.LoadRefresh) {
                lvResult.onRefreshComplete();
            } else if (staus == LoadStatus.LoadMore) {
                // Undoes the increment from onLoadMore. For example, if page 3 fails, currentPage
                // returns to 2, so the next load-more asks for page 3 again.
                currentPage--;
                lvResult.onLoadMoreComplete(false);
            }
            result.showPromptAndSkip(this);
        }
        // Set after every reply, so the prompt layout shows whenever the list ends up empty.
        lvResult.setEmptyView((LinearLayout) findViewById(R.id.llLoadPromt));
        canceRequestDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        CooperatAdapter.CooperateObjectBean wmBean = (CooperatAdapter.CooperateObjectBean) parent.getItemAtPosition(position);
        // Only entries whose position is exactly "经纪人" are accepted and returned with RESULT_OK.
        // Any other position shows a toast and keeps the screen open.
        if ("经纪人".equals(wmBean.getPosition())) {
            intent.putExtra(Extras.OBJECT_KEY, wmBean);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, wmBean.getPosition() + "不能为合作对象", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Taps on the prompt layout are ignored. Any other clicked view is handled as the search
        // button.
        switch (v.getId()) {
            case R.id.llLoadPromt:
                break;
            default:
                // Re-reads the text instead of trusting the watcher's copy. Blank text closes the
                // screen without a result, and otherwise the search restarts from page 1.
                keyword = etKeword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    finish();
                } else {
                    currentPage = 1;
                    loadWorkmates(LoadStatus.LoadDefault);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 and replaces the adapter's contents.
        currentPage = 1;
        loadWorkmates(LoadStatus.LoadRefresh);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request reads it; parseData reverses this if the load
        // fails.
        currentPage++;
        loadWorkmates(LoadStatus.LoadMore);
    }
}
