/*
 * Shows one deal report handed in through the starting intent, pages through its comments, and
 * lets the user post a comment or a reply. init reads the report, fills the header, wires the
 * buttons and list, then fires the first comment query. Every query response, success or failure,
 * goes through parseData together with the LoadStatus that started it, and that status decides
 * whether the adapter is rebuilt or appended to. currentPage is shared by the paging callbacks and
 * the request body, and prefix is shared by the list's item clicks and addComment. A successful
 * post bumps the local comment count and reloads from page one.
 */
package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.CommentAdapter;
import com.valtavan.erp.model.ClinchRecordBean;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.LoadStatus;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.erp.widget.DragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClinchRecordDetailActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener {

    /**
     * Recreated on default and refresh loads and only appended to on load-more, so a load-more
     * depends on an earlier load having created it.
     */
    CommentAdapter adapter;

    Button btnSave;

    ImageView ivReportComment;

    DragListView lvResult;

    /**
     * The report on display; it must be read from the intent before the header is filled or any
     * request reads its id.
     */
    ClinchRecordBean bean;

    /**
     * One-based page number sent in the query; onLoadMore raises it before requesting, and a
     * failed load-more lowers it back, so it tracks the last page actually loaded.
     */
    int currentPage = 1;

    /**
     * 评论回复前缀，如 回复张三:
     */
    String prefix;

    boolean updateList = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clinch_record_detail);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("战报详情");

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Read first because both setClinchRecordDetail and the comment query use it.
        bean = (ClinchRecordBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        setClinchRecordDetail();

        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });

        ivReportComment = (ImageView) findViewById(R.id.ivReportComment);
        ivReportComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing prefix makes the next post a top-level comment instead of a reply.
                prefix = null;
                ((EditText) findViewById(R.id.etComment)).setHint("请输入评论内容");
            }
        });

        lvResult = (DragListView) findViewById(R.id.lvResult);
        lvResult.setOnRefreshListener(this);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Comment rows are ClinchRecordBean objects too; this local variable shadows the
                // field, so the displayed report is left as it is.
                ClinchRecordBean bean = (ClinchRecordBean) parent.getItemAtPosition(position);
                // For a comment by Li, prefix becomes the reply marker plus Li plus a colon, and
                // addComment later puts it in front of the typed text.
                prefix = "回复" + bean.getName() + ":";
                ((EditText) findViewById(R.id.etComment)).setHint(prefix);
            }

        });
        // The first load uses LoadDefault, so parseData builds a new adapter and calls neither
        // refresh nor load-more completion.
        loadClinchRecordReportComments(LoadStatus.LoadDefault);
    }

    /**
     * 查询战报评论
     */
    private void loadClinchRecordReportComments(final LoadStatus staus) {
        // The dialog is dismissed at the end of parseData on both the success and the failure
        // branch.
        showRequestDialog("加载战报详情...");
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
            public void onResponse(String response) {
                parseData(staus, response);
            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                // Network errors are wrapped with Utils.setFailStr so they take the same parseData
                // path as a server failure, which also ends any pending refresh or load-more.
                if (TimeoutError.class.isInstance(error)) {
                    parseData(staus, Utils.setFailStr("读取数据超时"));
                } else {
                    parseData(staus, Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }

        }) {
            // Volley calls getParams when it builds the request body, so currentPage is read at
            // send time.
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getBillReportComments");
                requestBean.setPage(currentPage);
                requestBean.setPagesize(10);
                requestBean.setQueryType(CommonQueryType.PAGE);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("billReportId", bean.getId());
                requestBean.setParams(maps);

                return requestBean.toMap();
            };
        };
        // A 15-second timeout with zero retries means a slow server produces exactly one failure
        // callback.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }

    private void parseData(LoadStatus staus, String response) {
        MyLogger.getLogger().i(response);
        ReturnResult<ListBean<ArrayList<ClinchRecordBean>>> result =
                ERPUtil.preParse(this, response, new TypeToken<ReturnResult<ListBean<ArrayList<ClinchRecordBean>>>>() {
                }.getType());
        if (result.isSucceed()) {
            UmengAnalysisUtil.onEvent(this, "ClinchRecordDetail");
            // A refresh has reset the page to 1, so the old rows are discarded with a new adapter.
            if (staus == LoadStatus.LoadRefresh) {
                adapter = new CommentAdapter(this);
                adapter.addList(result.getData().getItems());
                lvResult.setAdapter(adapter);
                lvResult.onRefreshComplete();
            } else if (staus == LoadStatus.LoadMore) {
                // Load-more adds the next page's rows to the rows already shown.
                adapter.addList(result.getData().getItems());
                lvResult.onLoadMoreComplete(false);
            } else {
                adapter = new CommentAdapter(this);
                lvResult.setAdapter(adapter);
                adapter.addList(result.getData().getItems());
            }

            // The footer's visibility follows the page information that came back with the rows.
            lvResult.setFootViewVisible(result.getData().getPageBean());
        } else {
            if (staus == LoadStatus.LoadRefresh) {
                lvResult.onRefreshComplete();
            } else if (staus == LoadStatus.LoadMore) {
                // This undoes the increment from onLoadMore: if page 3 fails, currentPage drops
                // back to 2 and the next load-more asks for page 3 again.
                currentPage--;
                lvResult.onLoadMoreComplete(false);
            }
            result.showPromptAndSkip(this);
        }
        canceRequestDialog();
        // The empty view is set after each response, so it only appears once a first answer has
        // arrived.
        lvResult.setEmptyView((LinearLayout) findViewById(R.id.llLoadPromt));
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The page is reset before the request, because getParams reads it when the request is
        // sent.
        currentPage = 1;
        loadClinchRecordReportComments(LoadStatus.LoadRefresh);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        currentPage++;
        loadClinchRecordReportComments(LoadStatus.LoadMore);
    }

    public void addComment() {
        // The text is captured once in a final local so getParams sends exactly what was checked
        // here.
        final String comment = ((EditText) findViewById(R.id.etComment)).getText().toString();
        if (TextUtils.isEmpty(comment)) {
            ToastSht("评论内容不能为空");
        } else {
            StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.clinch_record_comment_add_uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseDataByAdd(response);
                        }
                    }, new Response.ErrorListener() {

                        public void onErrorResponse(VolleyError error) {
                            if (TimeoutError.class.isInstance(error)) {
                                parseDataByAdd(Utils.setFailStr("读取数据超时"));
                            } else {
                                parseDataByAdd(Utils.setFailStr("网络连接出错，请稍后重试"));
                            }
                        }
                    }) {
                protected Map<String, String> getParams() throws AuthFailureError {
                    RequestBean requestBean = new RequestBean();
                    requestBean.setSessionId(sessionId);
                    requestBean.setCode("saveBillReportComment");
                    requestBean.setQueryType(CommonQueryType.OBJECT);
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("billReportId", bean.getId());
                    // With a reply prefix set, the stored content is the prefix followed by the
                    // typed text; without one, only the text is sent.
                    maps.put("content", prefix == null ? comment : prefix + comment);
                    requestBean.setParams(maps);

                    return requestBean.toMap();
                };
            };
            // The same single-attempt, 15-second policy is used as for the comment query.
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mQueue.add(request);
        }

    }

    private void parseDataByAdd(String response) {
        MyLogger.getLogger().i(response);
        ReturnResult<String> result = ERPUtil.preParse(this, response, new TypeToken<ReturnResult<String>>() {}.getType());
        if (result.isSucceed()) {
            UmengAnalysisUtil.onEvent(ClinchRecordDetailActivity.this, "ClinchRecordAddComment");
            updateList = true;
            // The header count is raised locally instead of fetching the report again.
            bean.setCommentsCount(bean.getCommentsCount() + 1);
            setClinchRecordDetail();
            ((EditText) findViewById(R.id.etComment)).setText(null);
            ((EditText) findViewById(R.id.etComment)).setHint("请输入评论内容");
            // Reply state and paging are reset so the list is rebuilt from the first page with a
            // fresh adapter.
            prefix = null;
            currentPage = 1;
            loadClinchRecordReportComments(LoadStatus.LoadDefault);
        } else {
            result.showPromptAndSkip(this);
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every back press, whether or not a comment was added.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    /**
     * Called once at start-up and again after each successful post, so the header reflects the
     * bean's current values.
     */
    private void setClinchRecordDetail() {
        ((TextView) findViewById(R.id.tvName)).setText(bean.getName());
        ((TextView) findViewById(R.id.tvCommentCount)).setText(String.valueOf(bean.getFormatCommentsCount()));
        ((TextView) findViewById(R.id.tvBranch)).setText(bean.getOrgName());
        ((TextView) findViewById(R.id.tvContent)).setText(bean.getContent());
        ((TextView) findViewById(R.id.tvTime)).setText(bean.getDate());
    }

}
