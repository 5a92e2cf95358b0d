/*
 * Drives a list screen from request to rows: setListView styles the list, adds a loading/empty
 * view and attaches an adapter that draws rows with getItemView over the shared items list, and
 * geneItems sends getUrl and getParam, plus a sessionId, through QFOkHttpClient. Gson parses the
 * reply into the type from getDefineType; code C0000 passes its list to finishParse and
 * finishLoadDataInUiThread, and other codes go to handleData. Subclasses supply request, row views
 * and result type and extend finishLoadDataInUiThread to fill items; setListView must run before a
 * load finishes, since it sets the empty-view fields.
 */
package com.valtavan.port.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okhttputils.callback.StringCallback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.common.util.MyLogger;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.model.AreaResult;
import com.valtavan.port.model.BranchsListResult;
import com.valtavan.port.model.CompanyListResult;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortRoomPagerResult;
import com.valtavan.port.util.PortUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public abstract class ListViewHelperBase<ListViewItemDataType, ListViewType extends ListView,
        AdapterType extends BaseAdapter> {
    private MyLogger mylogger = MyLogger.getLogger();
    /**
     * Backing data for the adapter and getItem; subclasses append to it, while setListView and a
     * pull refresh in parseData clear it.
     */
    protected ArrayList<ListViewItemDataType> items = new ArrayList<ListViewItemDataType>();

    /**
     * Created in the constructor, so it posts to the Looper of the thread that builds the helper;
     * XListViewHelperBase uses it to defer loads.
     */
    protected Handler mHandler;

    protected ListViewType listView;

    protected int loadMark;

    protected AdapterType mAdapter;

    protected Context context;
    ImageView imageView1;
    TextView tipText;
    TextView tipText2;
    View errorView;

    /**
     * When true, parseData empties items before handling the new reply; XListViewHelperBase sets
     * it true for refresh and false for load-more.
     */
    protected boolean pullRefresh = false;
    //当无数据的时候显示的默认文字
    private String noDataTip = "暂无";
    //是否显示进度对话框
    protected boolean isShowLoadingDialog = false;

    /**
     * Read once at construction; addSessionParams derives the sessionId from it on every request.
     */
    private ModelWrapper.LoginAllData loginData;
    /**
     * Holds the last parsed reply whatever its code, because parseData stores it before checking
     * for C0000.
     */
    public ReturnResult handledResult;

    public ReturnResult getResult() {
        return handledResult;
    }

    public void setHandledResult(ReturnResult handledResult) {
        this.handledResult = handledResult;
    }

    /**
     * getListViewAdapter is called here, so an override runs before the subclass's own field
     * initialisers have run.
     */
    public ListViewHelperBase(Context context) {
        this.context = context;
        mHandler = new Handler();
        mAdapter = getListViewAdapter();
        loginData = PortUtil.getLoginAllData();
        mylogger.d("获取到的登录返回的端口相关信息   == " + loginData);
    }

    public void setListView(ListViewType listView) {
        this.listView = listView;
        listView.setCacheColorHint(listView.getContext().getResources().getColor(R.color.transparent));
        if (isShowDivider()) {
            listView.setDivider(listView.getResources().getDrawable(R.drawable.common_divider_line));
            listView.setDividerHeight(1);
        } else {
            listView.setDivider(null);
        }
        // With the empty view on, the list's context must be an Activity and its parent a
        // ViewGroup, and the layout must hold imageView1, tvState, tvState2 and progressBar1, or
        // the casts and lookups below fail.
        if (isShowEmptyView()) {
            if (listView.getEmptyView() == null) {
                ViewGroup parentView = (ViewGroup) listView.getParent();

                errorView = ((Activity) listView.getContext()).getLayoutInflater().inflate(
                        R.layout.common_error_loaded_no_title, parentView, false);
                onEmptyViewCreate(errorView);
                int listviewindex = getChildIndex(parentView, listView);
                // Inserting at the list's own index places the error view just before it, shifting
                // the list one place on; if the list is not a child, the index is -1 and addView
                // appends it last.
                parentView.addView(errorView, listviewindex);
                listView.setEmptyView(errorView);
            }
            // An empty view from an earlier call, as on reLoad, is reused, and its widgets are put
            // back into the loading look each time.
            errorView = listView.getEmptyView();
            imageView1 = (ImageView) errorView.findViewById(R.id.imageView1);
            tipText = (TextView) errorView.findViewById(R.id.tvState);
            tipText2 = (TextView) errorView.findViewById(R.id.tvState2);
            imageView1.setVisibility(View.GONE);
            tipText2.setVisibility(View.GONE);
            tipText.setText("正在努力加载");
            errorView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
        }
        // Cleared before the adapter is attached; this base sends no request here, the subclass
        // overrides of setListView call geneItems afterwards.
        items.clear();
        listView.setAdapter(mAdapter);
    }

    /**
     * The cast is unchecked because of erasure, so a subclass whose AdapterType is narrower than
     * BaseAdapter has to override this method.
     */
    public AdapterType getListViewAdapter() {
        return (AdapterType) (new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getItemView(position, convertView, parent);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public int getCount() {
               // A non-zero getLimitSize caps the rows: with a limit of 5 and 8 items getCount is
               // 5, with 3 items it is 3, and a limit of 0 shows every item.
               return getLimitSize() != 0 && items.size() > getLimitSize() ? getLimitSize() : items.size();
            }
        });
    }

    protected int getLimitSize() {
        return 0;
    }
    /**
     * Runs setListView again on the same list, which clears items and resets the empty view; the
     * subclass overrides then request again.
     */
    public void reLoad() {
        setListView(listView);
    }

    /**
     * With isDebugRun true the string from genDummpyData is parsed directly and no request is
     * sent.
     */
    protected void geneItems() {
        mylogger.i("列表相关参数 ：： , " + getUrl() + " , " + getParam());
        if (!isDebugRun()) {
            executeUseVolley(getUrl(), getParam());
        } else {
            parseData(genDummpyData());
        }
    }

    protected boolean isDebugRun() {
        return false;
    }

    protected String genDummpyData() {
        return "";
    }

    /**
     * 通过url和参数请求数据
     */
    private synchronized void executeUseVolley(String url, Map<String, String> params) {
        // A missing URL ends the load with no callback, so the empty view stays in the loading
        // state set by setListView.
        if (url == null || "".equals(url)) {
            return;
        }
        mylogger.i("--tom exe request：： , " + getUrl() + " , " + getParam());
        Map<String,String> paramsCopy = params;
        // addSessionParams copies before adding sessionId, so the map returned by getParam is left
        // as it was.
        Map<String, String> newParams = addSessionParams(paramsCopy);
        StringCallback callback = new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                // Only a JsonParseException is caught; it becomes result code C0008 and goes
                // through handleData, which shows the prompt and ends the load as empty.
                try{
                    parseData(s);
                }catch (JsonParseException ex){
                    ex.printStackTrace();
                    ReturnResult retutnResult = new ReturnResult();
                    retutnResult.setCode("C0008");
                    retutnResult.setDesc("网络连接出错，请稍后重试.");
                    handleData(retutnResult);
                    finishLoadDataInUiThread(null);
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // For transport errors handleData is the only call that ends the load with no
                // items.
                ReturnResult retutnResult = new ReturnResult();
                retutnResult.setCode("C0008");
                retutnResult.setDesc("网络连接出错，请稍后重试.");
                handleData(retutnResult);
            }
        };
        // Any method value other than Volley's GET is sent as POST.
        if (getMethod() == com.android.volley.Request.Method.GET) {
            QFOkHttpClient.getRequest(url, newParams, callback);
        } else {
            QFOkHttpClient.postRequest(url, newParams, callback);
        }
    }

    /**
     * Request method of getUrl(), in Volley's numbers as the callers give them: GET (0) or POST (1).
     */
    public int getMethod() {
        return com.android.volley.Request.Method.POST;
    }

    /**
     * With a non-empty sessionId this returns a new HashMap copy of params, or an empty map when
     * params is null, plus sessionId; otherwise it returns params itself, which may be null.
     */
    public Map<String, String> addSessionParams(Map<String,String> params) {

        Map<String, String> retParms = params;
        String sessionId = PortUtil.getSessionId(loginData);
        if (!TextUtils.isEmpty(sessionId)) {
            if(params == null) {
                retParms = new HashMap<>();
            }else {
                retParms = new HashMap<>(params);
            }
            retParms.put("sessionId", sessionId);
        }
        return retParms;
    }


    private void parseData(String result) {
        mylogger.i("返回数据  == " + result);
        if (pullRefresh) {
            items.clear();
        }
        Gson gson = new Gson();

        // The branch is chosen by the class names contained in getDefineType().toString(), tested
        // in this order so the first match wins; in each branch C0000 with a list present calls
        // finishParse and then finishLoadDataInUiThread with that list, and anything else calls
        // handleData and ends the load with null.
        if (getDefineType().toString().contains("PortRoomPagerResult")) {
            mylogger.i("定义的数据类型 是PortRoomPagerResult类型 :: " + getDefineType());
            PortRoomPagerResult returnResult = gson.fromJson(result, getDefineType());
            setHandledResult(returnResult);
            if ("C0000".equals(returnResult.getCode())) {
                if (returnResult.getValueMap() != null) {
                    finishParse();
                    finishLoadDataInUiThread((List<ListViewItemDataType>) returnResult.getValueMap().getRoomCommentList());
                } else {
                    handleData(returnResult);
                    finishLoadDataInUiThread(null);
                }
            } else {
                handleData(returnResult);
                finishLoadDataInUiThread(null);
            }
        }else if(getDefineType().toString().contains("CompanyListResult")){
            CompanyListResult returnResult = gson.fromJson(result, getDefineType());
            setHandledResult(returnResult);
            if ("C0000".equals(returnResult.getCode())) {
                // Only a null list counts as failure; an empty list still calls finishParse and
                // ends as an empty load.
                if (returnResult.getResult().getCompanies() != null) {
                    finishParse();
                    finishLoadDataInUiThread((List<ListViewItemDataType>) returnResult.getResult().getCompanies());
                } else {
                    handleData(returnResult);
                    finishLoadDataInUiThread(null);
                }
            } else {
                handleData(returnResult);
                finishLoadDataInUiThread(null);
            }
        }else if(getDefineType().toString().contains("BranchsListResult")){
            BranchsListResult returnResult = gson.fromJson(result, getDefineType());
            setHandledResult(returnResult);
            if ("C0000".equals(returnResult.getCode())) {
                if (returnResult.getResult().getBranchs() != null) {
                    finishParse();
                    finishLoadDataInUiThread((List<ListViewItemDataType>) returnResult.getResult().getBranchs());
                } else {
                    handleData(returnResult);
                    finishLoadDataInUiThread(null);
                }
            } else {
                handleData(returnResult);
                finishLoadDataInUiThread(null);
            }
        } else if (getDefineType().toString().contains("AreaResult")) {
            AreaResult returnResult = gson.fromJson(result,getDefineType());
            setHandledResult(returnResult);
            if ("C0000".equals(returnResult.getCode())) {
                if (returnResult.getResult() != null) {
                    finishParse();
                    finishLoadDataInUiThread((List<ListViewItemDataType>) returnResult.getResult());
                } else {
                    handleData(returnResult);
                    finishLoadDataInUiThread(null);
                }
            } else {
                handleData(returnResult);
                finishLoadDataInUiThread(null);
            }
        }else {
            // Fallback for every other define type: after C0000, finishParse always runs, and a
            // null getData() is treated downstream as an empty load.
            ReturnResult returnResult = gson.fromJson(result, getDefineType());
            setHandledResult(returnResult);
            if ("C0000".equals(returnResult.getCode())) {
                finishParse();
                finishLoadDataInUiThread((List<ListViewItemDataType>) returnResult.getData());
            } else {
                //添加自定义处理方法(handleData())
                handleData(returnResult);
                finishLoadDataInUiThread(null);
            }
        }
    }

    /**
     * 处理结果，如显示 toast 或跳转页面
     */
    protected void handleData(ReturnResult result) {
        // A null result does nothing; otherwise, after the prompt, the load is also ended with no
        // items.
        if (result != null) {
            result.showPromptAndSkip(context);
            finishLoadDataInUiThread(null);
        }
    }

    /**
     * Switches no threads itself; here it only updates the empty view, hiding the spinner, making
     * a tap reload, and on a null or empty list showing the image, the second tip and
     * getNoDataTip(), while subclasses add the items.
     */
    protected void finishLoadDataInUiThread(List<ListViewItemDataType> newItems) {
        if (isShowEmptyView()) {
            errorView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
            errorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reLoad();
                }
            });
            if (newItems == null || newItems.size() == 0) {
                imageView1.setVisibility(View.VISIBLE);
                tipText2.setVisibility(View.VISIBLE);
                tipText.setText(getNoDataTip());
            }
        }

    }

    /**
     * 数据解析成功后回调
     */
    public abstract void finishParse();

    public ArrayList<ListViewItemDataType> getItems() {
        return items;
    }

    /**
     * Compares by identity and returns -1 when child is not found, which addView treats as append
     * last.
     */
    private int getChildIndex(ViewGroup parent, View child) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == child) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returning false means setListView adds no empty view and finishLoadDataInUiThread leaves
     * errorView alone.
     */
    public boolean isShowEmptyView() {
        return true;
    }

    public boolean isShowDivider() {
        return true;
    }

    public boolean isShowLoadingDialog() {
        return isShowLoadingDialog;
    }

    public void setShowLoadingDialog(boolean isShowLoadingDialog) {
        this.isShowLoadingDialog = isShowLoadingDialog;
    }

    /**
     * 获得item布局和类型
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * 获得参数
     */
    public abstract Map<String, String> getParam();

    /**
     * 获得url
     */
    public abstract String getUrl();

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public AdapterType getmAdapter() {
        return mAdapter;
    }

    /**
     * 定义的数据类型
     */
    public abstract Type getDefineType();

    /**
     * Reads items directly, so a position outside it throws IndexOutOfBoundsException.
     */
    public ListViewItemDataType getItem(int pos) {
        return items.get(pos);
    }

    public String getNoDataTip() {
        return noDataTip;
    }

    public void setNoDataTip(String noDataTip) {
        this.noDataTip = noDataTip;
    }


    /**
     * 空视图创建后回调
     */
    protected void onEmptyViewCreate(View emptyView) {

    }
}
