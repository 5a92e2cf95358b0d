/*
 * Provides the base for list screens whose rows come from the server. The constructor asks the
 * subclass for its adapter and builds a placeholder view next to the list. setListView resets that
 * placeholder and attaches the adapter, and loadData builds a request from the subclass hooks
 * genUrl, genParams, genMethod and getParseType and sends it through the activity's Volley queue,
 * or parses genDummpyData when isDebugRun is true. Successful replies pass through
 * onParseComplete, which picks the row list out of the result by matching the parse type's name
 * and hands it to onLoadDataComplete. Every failure goes through handleException to a handler per
 * kind that updates the placeholder and shows a toast.
 */
package com.valtavan.common.network;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客套端口的ListView基础类，需要继承此类进行业务处理
 */
public abstract class PortBaseListView<ListViewType extends ListView, T> {
    protected MyLogger mylogger = MyLogger.getLogger();
    protected BaseActivity context;
    protected ListViewType listView;
    protected CustomerListAdapter<T> mAdapter;

    protected View emptyView;
    ImageView imageView1;
    TextView tipText;
    TextView tipText2;

    /**
     * Subclasses read this flag to tell a refresh from a load-more; the methods in this class
     * never read it.
     */
    protected boolean refresh = true;  // 是否是刷新

    /**
     * @param context
     * @param listView
     */
    public PortBaseListView(BaseActivity context, ListViewType listView) {
        this.context = context;
        this.listView = listView;
        // genListViewAdapter runs from this constructor before any subclass field initializers or
        // constructor body, so it cannot rely on values the subclass sets there.
        mAdapter = genListViewAdapter();
        initView();
    }

    /**
     * 设置listview的相关信息
     */
    public void setListView() {
        // The placeholder is put back into its loading state before the adapter is attached.
        initEmptyView();
        listView.setAdapter(mAdapter);
    }

    public CustomerListAdapter<T> getmAdapter() {
        return mAdapter;
    }

    protected void initView() {
        if (isShowEmptyView()) {
            genEmptyView();
        }
        onViewCreated();
    }

    /**
     * 重新加载数据
     */
    public void reLoad() {
        // In this class reloading only resets the placeholder and adapter; the subclasses'
        // setListView overrides also start loadData.
        setListView();
    }

    /**
     * 加载数据
     */
    protected void loadData() {
        String url = genUrl();
        // An empty URL sends no request, so the placeholder stays in its loading state.
        if (!TextUtils.isEmpty(url)) {
            if (!isDebugRun()) {
                executeUseVolley(genMethod(), url, genParams());
            } else {
                onDummpyParse(genDummpyData());
            }
        }
    }

    /**
     * volley网络框架提交数据
     *
     * @param method
     * @param url
     * @param params
     */
    private void executeUseVolley(int method, final String url, final Map<String, String> params) {
        // Without a network no request is built, and the NetworkUnavailableException leads to
        // onNetUnavailable.
        if (!Utils.isNetworkAvailable(context)) {
            handleException(new NetworkUnavailableException());
        } else {
            GsonBaseRequest<T> request = new GsonBaseRequest<T>(method, url,
                    new Response.Listener<T>() {

                        @Override
                        public void onResponse(T response) {
                            // The parsed object is cast to PortReturnResult, so getParseType must
                            // describe a PortReturnResult type.
                            onParseComplete((PortReturnResult) response);
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The raw error body is logged only when the server actually answered;
                            // timeouts and connection failures go straight to handleException.
                            if (error != null && error.networkResponse != null) {
                                byte[] htmlBodyBytes = error.networkResponse.data;
                                mylogger.e("返回错误信息  :: " + new String(htmlBodyBytes));
                                mylogger.error(error);
                            }
                            handleException(error);
                        }
                    }) {
                @Override
                public Type genParseType() {
                    return PortBaseListView.this.getParseType();
                }

                @Override
                public void onResponseJson(String response) {
                    // The raw JSON text is also handed to the onResponse hook for subclasses that
                    // need it unparsed.
                    PortBaseListView.this.onResponse(response);
                }

                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    // When genParams returned a map, that same map object receives the session
                    // parameters; only a null result gets a fresh HashMap.
                    Map<String, String> mParams = params;
                    if (params == null) {
                        mParams = new HashMap<String, String>();
                    }
                    PortBaseListView.this.onAddSession(mParams);
                    mylogger.i("request url -> " + url);
                    return mParams;
                }
            };
            // 30000 ms timeout, zero retries, backoff multiplier 1.0: each request is tried once
            // for up to 30 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
            // The activity's shared queue is used, so the context passed in must have mQueue set
            // before loadData runs.
            context.mQueue.add(request);
        }
    }

    /**
     * 模拟数据
     *
     * @param response
     */
    protected void onDummpyParse(String response) {
        mylogger.i("result: -> " + response);
        Gson gson = new GsonBuilder().create();
        try {
            // With the default genDummpyData of null, Gson returns null here, so onParseComplete
            // reports a server data error; malformed JSON instead throws and becomes a parse
            // error.
            PortReturnResult model = (PortReturnResult) gson.fromJson(response, getParseType());
            onResponse(response);
            onParseComplete(model);
        } catch (Exception e) {
            handleException(new HttpParseException(e));
        }
    }

    /**
     * 页面解析完成回调
     *
     * @param response
     */
    protected void onParseComplete(PortReturnResult response) {
        // A null result is reported as a server data error, so onServerDataError runs and the
        // placeholder shows its no-data state.
        if (response == null) {
            handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
        } else if (response.isSucceed()) {
            onNormalResult(response);
            // The list is found by a substring match on the parse type's name, and the first
            // matching branch wins. A new wrapper whose name contains an earlier key would be
            // routed to that earlier branch. SFRankList and ActInfoResult read getResult, while
            // the others read getData. If the chosen field is null, onLoadDataComplete is not
            // called.
            if (getParseType().toString().contains("SFRankList")) {
                if (response != null && response.getResult() != null) {
                    onLoadDataComplete((List<T>) ((ModelWrapper.SFRankList) response.getResult()).rankList);
                }
            } else if (getParseType().toString().contains("HouseSourceList")) {
                if (response != null && response.getData() != null) {
                    onLoadDataComplete((List<T>) ((ModelWrapper.HouseSourceList) response.getData()).items);
                }
            } else if (getParseType().toString().contains("WorkMateList")) {
                if (response != null && response.getData() != null) {
                    onLoadDataComplete((List<T>) ((ModelWrapper.WorkMateList) response.getData()).items);
                }
            } else if (getParseType().toString().contains("FollowHouseList")) {
                if (response != null && response.getData() != null) {
                    onLoadDataComplete((List<T>) ((ModelWrapper.FollowHouseList) response.getData()).items);
                }
            } else if (getParseType().toString().contains("CustomerList")) {
                if (response != null && response.getData() != null) {
                    onLoadDataComplete((List<T>) ((ModelWrapper.CustomerList) response.getData()).items);
                }
            } else if (getParseType().toString().contains("ClinchRecordList")) {
                if (response != null && response.getData() != null) {
                    onLoadDataComplete((List<T>) ((ModelWrapper.ClinchRecordList) response.getData()).items);
                }
            } else if (getParseType().toString().contains("CooperateObjectList")) {
                if (response != null && response.getData() != null) {
                    onLoadDataComplete((List<T>) ((ModelWrapper.CooperateObjectList) response.getData()).items);
                }
            } else if (getParseType().toString().contains("ActInfoResult")) {
                if (response != null && response.getResult() != null) {
                    onLoadDataComplete((List<T>) ((ModelWrapper.ActInfoResult) response.getResult()).items);
                }
            } else {
                // Any other type must itself carry the row list in data or, when data is null, in
                // result.
                if (response.getData() != null) {
                    onLoadDataComplete((List<T>) response.getData());
                } else {
                    onLoadDataComplete((List<T>) response.getResult());
                }
            }

        } else if ("4000".equals(response.getCode())
                || "6000".equals(response.getCode())
                || "5000".equals(response.getCode())
                || "C0001".equals(response.getCode())) {
            // For these four codes the server description is shown and the result's session-expiry
            // handling runs; onLoadDataComplete is not called here.
            Toast.makeText(context, response.getDesc(), Toast.LENGTH_SHORT).show();
            response.onSessionExpire(context);
        } else {
            // Any other unsuccessful code is shown through onServerDataError with the server's
            // description.
            handleException(new ServerDataExcepton(response.getDesc()));
        }
    }

    /**
     * 业务处理代码中，需要对某些返回值进行判断，这里直接返回PortReturnResult
     *
     * @param response
     */
    protected void onNormalResult(PortReturnResult response) {

    }

    protected void onAddSession(Map<String, String> params) {
        // The session id comes from the hosting activity's loginData.
        PortUtil.addSessionIdParms(params, context.loginData);
    }

    /**
     * ListView数据加载完成后进行处理
     *
     * @param newItems
     */
    protected void onLoadDataComplete(List<T> newItems) {
        if (isShowEmptyView()) {
            // Once a load finishes, the spinner is hidden and tapping the placeholder calls
            // reLoad. Each call sets a new click listener, replacing the previous one.
            emptyView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reLoad();
                }
            });
            // ListView shows the placeholder only while its adapter is empty, so this no-data
            // state is seen only when no rows are displayed.
            if (newItems == null || newItems.size() == 0) {  // 如果没有数据就显示没有数据的页面
                imageView1.setVisibility(View.VISIBLE);
                tipText2.setVisibility(View.VISIBLE);
                tipText.setText(genNoDataTip());
            }
        }
    }

    protected String genDummpyData() {
        return null;
    }

    public String genNoDataTip() {
        return "暂无数据";
    }

    /**
     * Returning true sends genDummpyData through onDummpyParse instead of the network.
     */
    protected boolean isDebugRun() {
        return false;
    }

    protected void onResponse(String response) {

    }

    protected int genMethod() {
        // POST is the default; genParams feeds the form body through getParams.
        return Request.Method.POST;
    }

    public abstract String genUrl();

    public abstract Map<String, String> genParams();

    /**
     * 获取json转化的类
     *
     * @return
     */
    public abstract Type getParseType();

    /**
     * 生成Listview对应的adapter
     *
     * @return
     */
    public abstract CustomerListAdapter<T> genListViewAdapter();

    /**
     * 处理各种情况下的异常信息
     *
     * @param ex
     */
    protected void handleException(Exception ex) {
        // Exceptions of any other type are ignored here, with no toast and no placeholder update.
        if (ex instanceof NetworkUnavailableException) {
            onNetUnavailable();
        } else if (ex instanceof VolleyError) {
            onVolleyError((VolleyError) ex);
        } else if (ex instanceof HttpParseException) {
            onParseError();
        } else if (ex instanceof ServerDataExcepton) {
            onServerDataError(ex.getMessage());
        }
    }

    /**
     * 网络不可用
     */
    protected void onNetUnavailable() {
        // Passing null puts the placeholder in its no-data state before the toast is shown.
        onLoadDataComplete(null);
        showErrorReason(context.getString(R.string.network_error));
    }

    /**
     * 默认只是对3种请求错误中做了默认的处理
     *
     * @param error
     */
    protected void onVolleyError(VolleyError error) {
        // The placeholder is completed first, and then the toast is chosen by error type: timeout,
        // parse, or any other HTTP failure.
        onLoadDataComplete(null);
        if (error instanceof TimeoutError) {
            onTimeoutError();
        } else if (error instanceof ParseError) {
            onParseError();
        } else {
            onHttpApiError();
        }
    }

    /**
     * 超时异常
     */
    protected void onTimeoutError() {
        showErrorReason(context.getString(R.string.timout_error));
    }

    /**
     * Http 状态码异常
     */
    private void onHttpApiError() {
        showErrorReason(context.getString(R.string.server_error));
    }

    /**
     * 解析异常
     */
    protected void onParseError() {
        // Only a toast is shown here. When this is reached from onVolleyError, the placeholder was
        // already updated there, but the HttpParseException path through handleException does not
        // call onLoadDataComplete.
        showErrorReason(context.getString(R.string.parse_error));
    }

    /**
     * 服务器业务处理异常
     *
     * @param error
     */
    protected void onServerDataError(String error) {
        onLoadDataComplete(null);
        showErrorReason(error);
    }

    /**
     * 默认是Toast提示信息，子类可以覆盖
     *
     * @param reson
     */
    protected void showErrorReason(String reson) {
        Toast.makeText(context, reson, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否显示空数据占位图
     *
     * @return
     */
    protected boolean isShowEmptyView() {
        // Returning false means no placeholder is built, so emptyView stays null and initEmptyView
        // and onLoadDataComplete skip all placeholder work.
        return true;
    }

    protected void onEmptyViewCreate(View view) {

    }

    protected void onViewCreated() {

    }

    protected void genEmptyView() {
        if (emptyView == null) {
            // The list must already be attached to a parent ViewGroup when the constructor runs,
            // because the placeholder is inserted into that parent.
            ViewGroup parentView = (ViewGroup) listView.getParent();
            // Inflated with attachToRoot false so it gets layout params from the parent but is
            // added by hand at a chosen position.
            emptyView = context.getLayoutInflater().inflate(R.layout.common_error_loaded_no_title, parentView, false);
            imageView1 = (ImageView) emptyView.findViewById(R.id.imageView1);
            tipText = (TextView) emptyView.findViewById(R.id.tvState);
            tipText2 = (TextView) emptyView.findViewById(R.id.tvState2);
            onEmptyViewCreate(emptyView);

            int listviewindex = getChildIndex(parentView, listView);
            // Inserted at the list's current index, which moves the list one slot later in the
            // parent.
            parentView.addView(emptyView, listviewindex);
            listView.setEmptyView(emptyView);
        }
    }

    protected void initEmptyView() {
        // Restores the loading look: the no-data image and second tip are hidden, and the spinner
        // is shown with the loading text.
        if (emptyView != null) {
            imageView1.setVisibility(View.GONE);
            tipText2.setVisibility(View.GONE);
            tipText.setText("正在努力加载");
            emptyView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
        }
    }

    private int getChildIndex(ViewGroup parent, View view) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Matches by reference, not by equals.
            if (parent.getChildAt(i) == view) {
                return i;
            }
        }
        return -1;
    }
}
