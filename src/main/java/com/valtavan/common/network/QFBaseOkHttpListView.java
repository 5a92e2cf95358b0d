/*
 * Base for a screen that fills a ListView with one page of items fetched by an OkHttp POST and
 * hands the parsed list to subclass hooks. The constructor builds the adapter through
 * genListViewAdapter and attaches it. loadData resolves the URL, checks connectivity, and then
 * either posts the request or parses canned JSON in debug mode. Both paths meet in
 * onParseComplete, which chooses how to pull the item list out of the PortReturnResult from the
 * parse type's name. Failures funnel into handleException, which shows a toast and resets the
 * adapter.
 */
package com.valtavan.common.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class QFBaseOkHttpListView<ListViewType extends ListView, T> {

    /**
     * Built once in the constructor; handleException calls reset on it after every handled error.
     */
    protected CustomerListAdapter<T> mAdapter;
    protected BaseActivity context;
    protected String url;
    private int networkType;//0是sessionId；1是appSessionId
    /**
     * Set only by the network callback, not by the debug parse path, so it holds the last live
     * response.
     */
    protected PortReturnResult resultData;
    protected ListViewType listView;


    public void setListView() {
    }

    public abstract CustomerListAdapter<T> genListViewAdapter();

    public CustomerListAdapter<T> getmAdapter() {
        return mAdapter;
    }

    public QFBaseOkHttpListView(BaseActivity context, String url, ListViewType listView) {
        this(context, url, 0, listView);
    }

    /**
     * genListViewAdapter runs inside this constructor, before any subclass field initializers, so
     * an override must not rely on subclass fields; listView must be non-null because the adapter
     * is set on it here.
     */
    public QFBaseOkHttpListView(BaseActivity context, String url, int networkType, ListViewType listView) {
        this.context = context;
        this.url = url;
        this.networkType = networkType;
        this.listView = listView;
        mAdapter = genListViewAdapter();
        listView.setAdapter(mAdapter);
    }


    /**
     * If neither the constructor nor genUrl yields a URL, the call does nothing: no request, no
     * toast and no adapter reset.
     */
    public void loadData() {


        if (TextUtils.isEmpty(this.url)) {
            this.url = genUrl();
        }

        if (!TextUtils.isEmpty(this.url)) {
            // With no connection no request is made; the failure goes through handleException,
            // which toasts the net_work_error text and resets the adapter.
            if (!Utils.isNetworkAvailable(context)) {
                handleException(new NetworkUnavailableException(context.getString(R.string.net_work_error)));
            } else {
                // isDebugRun lets a subclass skip the network and parse genDummpyData instead;
                // both routes end in onParseComplete.
                if (!isDebugRun()) {
                    doExecute();
                } else {
                    onDummpyParse(genDummpyData());
                }
            }
        }
    }

    private void doExecute() {
        Map<String, String> params = getParams();
        Map<String, String> newParams = addSessionParams(params);

        QFOkHttpClient.postRequest(url, getAdditionHeaders(), newParams,
                new QFJsonCallback() {
                    @Override
                    public void onResponseJson(@NonNull String json) {
                        onResponseData(json);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, Object tPortReturnResult, Request request, @Nullable Response response) {
                        // Stored before parsing so hooks run from onParseComplete can read the
                        // full result.
                        resultData = (PortReturnResult) tPortReturnResult;
                        onParseComplete((PortReturnResult) tPortReturnResult);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Transport and parse failures share handleException; a null or
                        // unrecognised exception shows no toast but still resets the adapter.
                        super.onError(isFromCache, call, response, e);
                        handleException(e);
                    }

                    @Override
                    public Type getParseType() {
                        return genParseType();
                    }
                });
    }


    /**
     * Reads the session from context.loginData. With no session id it returns params unchanged.
     * networkType 1 adds "appsessionid", 0 adds "sessionId", and any other value returns a
     * copy with no session key.
     */
    public Map<String, String> addSessionParams(Map<String, String> params) {
        Map<String, String> retParms = params;
        String sessionId = PortUtil.getSessionId(context.loginData);
        if (!TextUtils.isEmpty(sessionId)) {
            if (params == null) {
                retParms = new HashMap<>();
            } else {
                retParms = new HashMap<>(params);
            }
            if (networkType == 1) {
                retParms.put("appsessionid", sessionId);
            } else if (networkType == 0) {
                retParms.put("sessionId", sessionId);
            }
        }

        return retParms;
    }


    protected boolean isDebugRun() {
        return false;
    }

    protected String genDummpyData() {
        return null;
    }

    /**
     * A null jsonData, as from the default genDummpyData, makes Gson return null, so the
     * server_data_exception message is shown. Any exception inside the try, including one from
     * onParseComplete, its hooks or onResponseData, is reported as a parse error. Here
     * onParseComplete runs before onResponseData, and resultData is not updated.
     */
    protected void onDummpyParse(String jsonData) {
        Gson gson = new GsonBuilder().create();
        try {
            PortReturnResult<T> result = gson.fromJson(jsonData, genParseType());
            onParseComplete(result);
            onResponseData(jsonData);
        } catch (Exception e) {
            handleException(new HttpParseException(context.getString(R.string.parse_error), e));
        }
    }

    public abstract Map<String, String> getParams();

    /**
     * Consulted by loadData only while url is empty; a non-empty return value is kept in url for
     * later loads.
     */
    public String genUrl() {
        return null;
    }


    /**
     * 如果需要自已添加头部可以重写本方法
     *
     * @return
     */
    protected Map<String, String> getAdditionHeaders() {
        return null;
    }


    /**
     * Must return the full PortReturnResult type to parse into; its string form also selects the
     * extraction branch in onParseComplete.
     */
    public abstract Type genParseType();

    /**
     * 用于处理某些特别返回的数据
     *
     * @param jsonData
     */
    protected void onResponseData(String jsonData) {

    }

    /**
     * 正常返回处理，用于处理需要装载数据以外的东西
     *
     * @param tPortReturnResult
     */
    protected void onNormalResult(PortReturnResult tPortReturnResult) {


    }

    /**
     * 获取到数据以后的填充数据
     */
    protected void onLoadDataComplete(List<T> data) {
    }

    /**
     * A null result counts as a server data error, and a result not marked succeeded goes to
     * commonHandlerError. On success onNormalResult runs first. The item list is then pulled out
     * by testing genParseType().toString() against the wrapper names in the order written, and the
     * first name the string contains wins. For example, a parse type of PortReturnResult of
     * ModelWrapper.HouseSourceList contains "HouseSourceList" and loads that wrapper's items.
     */
    protected void onParseComplete(PortReturnResult result) {
        if (result == null) {
            handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
        } else {
            if (result.isSucceed()) {
                onNormalResult(result);

                // SFRankList and ActInfoResult read their wrapper from getResult(); the other
                // named wrappers read getData().
                if (genParseType().toString().contains("SFRankList")) {
                    if (result != null && result.getResult() != null) {
                        onLoadDataComplete((List<T>) ((ModelWrapper.SFRankList) result.getResult()).rankList);
                    }
                } else if (genParseType().toString().contains("HouseSourceList")) {
                    if (result != null && result.getData() != null) {
                        onLoadDataComplete((List<T>) ((ModelWrapper.HouseSourceList) result.getData()).items);
                    }
                } else if (genParseType().toString().contains("WorkMateList")) {
                    if (result != null && result.getData() != null) {
                        onLoadDataComplete((List<T>) ((ModelWrapper.WorkMateList) result.getData()).items);
                    }
                }
                //跟进的房源列表
                else if (genParseType().toString().contains("FollowHouseList")) {
                    if (result != null && result.getData() != null) {
                        onLoadDataComplete((List<T>) ((ModelWrapper.FollowHouseList) result.getData()).items);
                    }
                } else if (genParseType().toString().contains("CustomerList")) {
                    if (result != null && result.getData() != null) {
                        onLoadDataComplete((List<T>) ((ModelWrapper.CustomerList) result.getData()).items);
                    }
                } else if (genParseType().toString().contains("ClinchRecordList")) {
                    if (result != null && result.getData() != null) {
                        onLoadDataComplete((List<T>) ((ModelWrapper.ClinchRecordList) result.getData()).items);
                    }
                } else if (genParseType().toString().contains("CooperateObjectList")) {
                    if (result != null && result.getData() != null) {
                        onLoadDataComplete((List<T>) ((ModelWrapper.CooperateObjectList) result.getData()).items);
                    }
                } else if (genParseType().toString().contains("AppointmentPeopleList")) {
                    if (result != null && result.getData() != null) {
                        onLoadDataComplete((List<T>) ((ModelWrapper.AppointmentPeopleList) result.getData()).items);
                    }
                } else if (genParseType().toString().contains("ActInfoResult")) {
                    if (result != null && result.getResult() != null) {
                        onLoadDataComplete((List<T>) ((ModelWrapper.ActInfoResult) result.getResult()).items);
                    }
                } else if (genParseType().toString().contains("DynamicInfo")) {
                    // DynamicInfo data is itself the list and is passed on even when null.
                    onLoadDataComplete((List<T>) result.getData());
                } else if (genParseType().toString().contains("ComplainList")) {
                    if (result.getData() != null) {
                        onLoadDataComplete((List<T>) ((ModelWrapper.ComplainList) result.getData()).items);
                    }
                } else if (genParseType().toString().contains("FocusGardenListBean")) {
                    if (result.getData() != null) {
                        onLoadDataComplete((List<T>) ((ModelWrapper.FocusGardenListBean) result.getData()).items);
                    }
                } else {

                    // For an unmatched type the data field is taken as the list, falling back to
                    // the result field when data is null.
                    if (result.getData() != null) {
                        onLoadDataComplete((List<T>) result.getData());
                    } else {
                        onLoadDataComplete((List<T>) result.getResult());
                    }
                }


            } else {
                commonHandlerError(result);
            }
        }
    }

    /**
     * 错误信息处理
     *
     * @param result
     */
    protected void commonHandlerError(PortReturnResult result) {

        // A session-expired result toasts its description and calls onSessionExpire instead of
        // handleException, so the adapter is not reset on this path.
        if (result.isSessionExpire()) {
            ToastHelper.ToastSht(result.getDesc(), context);
            result.onSessionExpire(context);
        } else {
            handleException(new ServerDataExcepton(result.getDesc()));
        }


    }

    /**
     * The toast follows the exception type: connectivity goes to onNetUnavailable, parse and
     * server-data errors show their own message, and any other IOException shows the generic
     * server_error text. The adapter is reset on every call, whatever the type.
     */
    protected void handleException(Exception ex) {
        if (ex instanceof NetworkUnavailableException) {
            onNetUnavailable(ex.getMessage());
        } else if (ex instanceof HttpParseException) {
            showErrorReason(ex.getMessage());
        } else if (ex instanceof ServerDataExcepton) {
            showErrorReason(ex.getMessage());
        } else if (ex instanceof IOException) {
            showErrorReason(context.getString(R.string.server_error));
        }
        getmAdapter().reset();
    }


    protected void onNetUnavailable(String errorMsg) {
        ToastHelper.ToastSht(errorMsg, context.getApplicationContext());
    }


    protected void showErrorReason(String reason) {
        ToastHelper.ToastSht(reason, context.getApplicationContext());
    }
}
