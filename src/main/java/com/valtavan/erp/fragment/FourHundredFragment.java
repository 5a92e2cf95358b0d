/*
 * Shows a paged list of call records from the server, plays each record's voice clip through a
 * separate player service, and dials a number once the phone permission is granted. initView sets
 * up a paging helper whose getParams, completion and error hooks fill the list or the AutoLoading
 * state box. The top tip gets its day count either from setExpireDay or from a server request.
 * Playback state lives in the adapter's currentPlayIndex, which playAudio, stopPlay and the
 * completion receiver all update. onDestroy stops the player service and unregisters the receiver.
 */
package com.valtavan.erp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.permission.EasyPermissions;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.TelephoneUtil;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.activity.ErpCustomersActivity;
import com.valtavan.erp.adatper.FourHundredAdapter;
import com.valtavan.erp.model.FourHundredModel;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.musicplayer.PlayCompleteReceiver;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class FourHundredFragment extends BaseFragment implements FourHundredAdapter.AudioListener,View.OnClickListener,EasyPermissions.PermissionCallback{
    /**
     * Paging helper that owns the list adapter; it is created in initView and its adapter is reset
     * before every reload.
     */
    QFOkHttpXListView<FourHundredModel> xListViewHelper;
    AutoLoading box;
    /**
     * Items currently held by the helper's adapter, read again after each load completes.
     */
    List<FourHundredModel> datas;
    boolean voicePlaying;
    /**
     * Registered once in initView for completion broadcasts and unregistered in onDestroy.
     */
    PlayCompleteReceiver receiver;
    /**
     * Last play request, kept so onDestroy can stop the service it started.
     */
    Intent playIntent;
    XListView xListView;
    FourHundredAdapter adapter;
    /**
     * Day count shown in the top tip; it must be set before onCreateView, because a value of zero
     * or less makes the tip come from getNonPrivateCount instead.
     */
    private int expireDay;
    TextView tvTopTip;
    LinearLayout llTopTip;
    /**
     * Result of getNonPrivateCount; stays null until that request succeeds with data.
     */
    ErpCustomersActivity.SingleModel model;


    public void setExpireDay(int expireDay) {
        this.expireDay = expireDay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater,container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        PlayCompleteReceiver.PlayCompleteListener listener = new PlayCompleteReceiver.PlayCompleteListener() {
            @Override
            public void onCompletion() {
                stopPlay(true);
            }
        };
        // The null check stops a second view creation from registering another receiver for the
        // same action, which onDestroy would not unregister.
        if (receiver == null) {
            receiver = new PlayCompleteReceiver(listener);
            mActivity.registerReceiver(receiver, new IntentFilter("com.zbore.example.play_complete"));
        }

        View view = inflater.inflate(R.layout.fragment_four_hundred, container, false);
        tvTopTip = (TextView) view.findViewById(R.id.tvTopTip);
        // Example: setExpireDay(30) puts 30 into the tip at once, while 0 leaves the inflated text
        // until the server answers. tvTopTip is looked up first because the request's callback
        // writes to it.
        if (expireDay > 0) {
            tvTopTip.setText("超过" + expireDay + "天未转私将转为公司客户,不允许再转私");
        } else {
            getNonPrivateCount();
        }
        llTopTip = (LinearLayout) view.findViewById(R.id.llTopTip);

        xListView = (XListView) view.findViewById(R.id.lvResult);
        // The helper calls getParams for each page, so the paging values come from its own getPage
        // and getPageSize.
        xListViewHelper = new QFOkHttpXListView<FourHundredModel>(mActivity, BaseActivity.ip + ERPUrls.four_hundred_uri, 0, xListView, 1, 10) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<List<FourHundredModel>>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public CustomerListAdapter<FourHundredModel> genListViewAdapter() {
                adapter = new FourHundredAdapter(mActivity,FourHundredFragment.this);
                return adapter;
            }

            @Override
            protected void onLoadDataComplete(List<FourHundredModel> newItems) {
                // Skips all view work when the response arrives after the fragment has detached.
                if (ViewUtils.isFragmentAttach(FourHundredFragment.this)) {
                    super.onLoadDataComplete(newItems);
                    datas = this.getmAdapter().getmObjects();
                    // A non-empty list shows the tip bar and hides the state box; an empty one
                    // shows the no-data state without retry and resets the adapter.
                    if (datas != null && datas.size() > 0) {
                        llTopTip.setVisibility(View.VISIBLE);
                        box.hideAll();
                    } else {
                        onEmptyData("暂无", R.drawable.im_not_found_people_message, false);
                        xListViewHelper.getmAdapter().reset();
                    }
                }
            }

            @Override
            protected void handleException(Exception ex) {
                if (ViewUtils.isFragmentAttach(FourHundredFragment.this)) {
                    // Network loss gets the no-network layout. Parse and server-data errors show
                    // their own message, and anything else shows a generic server error, both with
                    // a retry button whose click reaches onClick.
                    if (ex instanceof NetworkUnavailableException) {
                        ViewUtils.setLoadingNoNetwork(mActivity, box);
                    } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                        onEmptyData(ex.getMessage(), R.drawable.im_not_found_people_message, true);
                    } else {
                        onEmptyData(getString(R.string.server_error), R.drawable.im_not_found_people_message, true);
                    }
                    xListViewHelper.getmAdapter().reset();
                }
            }
        };
        loadData();


        return view;
    }

    /**
     * Every reload clears the adapter and builds a fresh state box over the list, which shows the
     * loading layout until onLoadDataComplete or handleException replaces it.
     */
    private void loadData() {
        xListViewHelper.getmAdapter().reset();
        box = new AutoLoading(mActivity, xListView);
        box.setClickListener(this);
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }

    /**
     * Pages are requested with the PAGE query type, and "params" is always the JSON of an empty
     * map, so no filters are sent.
     */
    protected Map<String, String> buildParms(int page, int pageSize) {
        Map<String, String> parms = new HashMap<>();
        parms.put("queryType", CommonQueryType.PAGE.name());
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));
        Map<String, Object> jsonParms = new HashMap<>();
        Gson gson = new Gson();
        parms.put("params", NBSGsonInstrumentation.toJson(gson, jsonParms));
        return parms;
    }

    /**
     * Sets the click listener again so the retry button on the exception layout leads back to
     * loadData through onClick.
     */
    private void onEmptyData(String reason, int imgResId, boolean showRetry) {
        box.setClickListener(this);
        box.setEmptyData(reason, imgResId, showRetry);
        box.showExceptionLayout();
    }

    @Override
    public void playAudio(FourHundredModel model, Integer position) {
        // Tapping the row that is playing pauses it, and any other row starts its clip and becomes
        // current. Example: with currentPlayIndex 2, tapping row 2 sends PAUSE and resets the
        // index to -1, while tapping row 5 plays row 5's URL and sets the index to 5. The single
        // notifyDataSetChanged at the end redraws either case.
        if (adapter != null && adapter.currentPlayIndex == position) {
            MyLogger.getLogger().d("pause " + model.voiceResourceUrl + " at postion: " + position);
            doStartService(mActivity, "com.android.qfangjoin.musicplayer.action.PAUSE");
            stopPlay(false);
        } else {
            MyLogger.getLogger().d("play " + model.voiceResourceUrl + " at postion: " + position);
            startPlayUrl(model.voiceResourceUrl);
            adapter.currentPlayIndex = position;
        }
        adapter.notifyDataSetChanged();
    }
    private void doStartService(Context context, String action) {
        Intent intent = new Intent(action);
        // Setting the package makes the service intent explicit, which Android requires when
        // starting services from API 21 on.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }
    private void startPlayUrl(String url) {
        voicePlaying = true;
        playIntent = new Intent("com.android.qfangjoin.musicplayer.action.PLAY");
        playIntent.setPackage(mActivity.getPackageName());
        Uri uri = Uri.parse(url);
        playIntent.setData(uri);
        mActivity.startService(playIntent);
    }
    /**
     * Clears the current row. The completion receiver passes true so the list redraws, and
     * playAudio passes false because it redraws on its own.
     */
    private void stopPlay(boolean refresh) {
        voicePlaying = false;
        if (adapter != null) {
            adapter.currentPlayIndex = -1;
            if (refresh) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onDestroy() {
        // Stops the service started for playback, also sends STOP, and unregisters the receiver
        // before the fragment is torn down.
        if (playIntent != null) {
            mActivity.stopService(playIntent);
        }
        Intent intent = new Intent("com.android.qfangjoin.musicplayer.action.STOP");
        intent.setPackage(mActivity.getPackageName());
        mActivity.startService(intent);
        mActivity.unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void getNonPrivateCount() {
        QFBaseOkhttpRequest<ErpCustomersActivity.SingleModel> request = new QFBaseOkhttpRequest<ErpCustomersActivity.SingleModel>(mActivity,
                BaseActivity.ip + ERPUrls.getNonPrivateCount, 0) {

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ErpCustomersActivity.SingleModel>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("queryType", CommonQueryType.OBJECT.name());
                return params;
            }

            @Override
            protected void onNormalResult(PortReturnResult<ErpCustomersActivity.SingleModel> result) {
                // Only a successful result that carries data replaces the tip, using the server's
                // day count; otherwise the tip keeps its inflated text.
                if (result.isSucceed()) {
                    if (result.getData() != null) {
                        model = result.getData();
                        tvTopTip.setText("超过" + model.expireDay + "天未转私将转为公司客户， 不允许再转私");
                    }
                }
            }
        };
        request.execute();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the state box's exception button is handled, and it reloads the list.
        switch (view.getId()) {
            case R.id.exception_button:
                loadData();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Holds the number across the asynchronous permission request so onPermissionGranted can dial
     * it.
     */
    private String callPhone;
    @Override
    public void callPhone(String phone) {
        callPhone =phone;
        String[] params = {"android.permission.CALL_PHONE"};
        EasyPermissions.requestPermissions(this, 132, params);
    }
    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        UmengAnalysisUtil.onEvent(mActivity, "customer_contact_400");
        TelephoneUtil.call(mActivity, callPhone);
    }
    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // Ignores the result when detached; otherwise it passes the rationale text and the denied
        // permissions to the helper's never-ask-again check.
        if (ViewUtils.isFragmentAttach(this))
        {
            EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                    getString(R.string.rationale_call_phone), perms);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so the permission helper can route it to onPermissionGranted
        // or onPermissionDenied.
        EasyPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
