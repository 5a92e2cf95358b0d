/*
 * Shows a paged, pull-to-refresh list of customers loaded from the customer-list URL, filtered by
 * a customer level the user picks on a separate selection screen, and lets each row play an audio
 * clip or start a phone call. The anonymous QFOkHttpSmartRefreshLayout subclass built in initView
 * gets request parameters from buildParms and parses replies into OnlinePublicBean lists. It also
 * switches the AutoLoading box between the loading, list, empty and error states. Audio plays in a
 * service driven by intent actions, and a broadcast receiver reports completion so the adapter's
 * highlighted row can be cleared. Calls go straight to the dial platform, except in direct-dial
 * mode, where the CALL_PHONE permission is requested first and the call resumes in
 * onPermissionGranted.
 */
package com.valtavan.erp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpSmartRefreshLayout;
import com.valtavan.common.permission.EasyPermissions;
import com.valtavan.common.util.DialPlatformHelper;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.CommonListSelectOneValueActivity;
import com.valtavan.erp.adatper.OnlinePublicAdapter;
import com.valtavan.erp.model.OnlinePublicBean;
import com.valtavan.erp.qenum.DialModelEnum;
import com.valtavan.erp.qenum.OnlinePublicFilterEnum;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.musicplayer.PlayCompleteReceiver;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.tinker.util.QFTinkerApplicationContext;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class OnlinePublicFragment extends BaseFragment implements OnlinePublicAdapter.AudioListener, View.OnClickListener, EasyPermissions.PermissionCallback {
    TextView tvFilter;
    ImageView ivFilter;
    private SmartRefreshLayout mRrfreshLayout;
    private RecyclerView mRecyclerView;
    AutoLoading box;
    QFOkHttpSmartRefreshLayout xListViewHelper;
    OnlinePublicAdapter onlinePublicAdapter;
    /**
     * Customer-level filter read by buildParms on every request; ALL sends an empty customerLevel,
     * and any other value sends its enum name. Only onActivityResult replaces it.
     */
    OnlinePublicFilterEnum myCurrentFilter = OnlinePublicFilterEnum.ALL;
    /**
     * Adapter items captured after each load, used to choose between the list and the empty
     * layout.
     */
    List<OnlinePublicBean> onlinePublicList;
    ArrayList<OnlinePublicFilterEnum> onlinePublicFilterArrayList;
    /**
     * Starting page and page size handed to the list helper; pageSize is also read by getParams
     * for every request.
     */
    int page = 1, pageSize = 15;
    /**
     * Request code for the filter selection screen, matched in onActivityResult.
     */
    private static final int rc_fitment = 100;
    /**
     * Last PLAY intent sent, kept so onDestroy can stop the service it started.
     */
    Intent playIntent;
    PlayCompleteReceiver receiver;
    /**
     * True from startPlayUrl until the next stopPlay.
     */
    boolean voicePlaying;
    /**
     * Customer id held while the CALL_PHONE request is pending; onPermissionGranted dials it.
     */
    private String valtavanCustomerId;

    public OnlinePublicFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * initView inflates the layout, wires the list helper and starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        // On playback completion the highlighted row is cleared and the list redrawn.
        PlayCompleteReceiver.PlayCompleteListener listener = new PlayCompleteReceiver.PlayCompleteListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onCompletion() {
                stopPlay(true);
            }
        };
        // The receiver is registered at most once per fragment instance, even if the view is
        // recreated; onDestroy unregisters this same object.
        if (receiver == null) {
            receiver = new PlayCompleteReceiver(listener);
            mActivity.registerReceiver(receiver, new IntentFilter("com.zbore.example.play_complete"));
        }

        View view = inflater.inflate(R.layout.fragment_online_public, container, false);
        tvFilter = (TextView) view.findViewById(R.id.tvFilter);
        ivFilter = (ImageView) view.findViewById(R.id.ivFilter);
        mRrfreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srlRefresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvOnlinePublic);
        // The overrides below give the helper its layout manager, parse type, request parameters,
        // divider, adapter and result handling.
        xListViewHelper = new QFOkHttpSmartRefreshLayout(mActivity, BaseActivity.ip + ERPUrls.QUERY_VALTAVAN_CUSTOMER_LIST, 0, mRrfreshLayout, mRecyclerView, page, pageSize) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return new LinearLayoutManager(OnlinePublicFragment.this.getActivity());
            }

            @Override
            public Type genParseType() {
                // The anonymous TypeToken keeps the full generic type, so the parser can build a
                // PortReturnResult that holds an ArrayList of beans.
                return new TypeToken<PortReturnResult<ArrayList<OnlinePublicBean>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                // Called for each request, so a filter changed in onActivityResult takes effect on
                // the next load.
                return buildParms(page, OnlinePublicFragment.this.pageSize);
            }

            @Override
            public RecyclerView.ItemDecoration getDivider() {
                DividerItemDecoration dividerItem = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
                Drawable verticalDrawable = ContextCompat.getDrawable(context, R.drawable.online_public_divider);
                dividerItem.setDrawable(verticalDrawable);
                return dividerItem;
            }

            @Override
            public RecyclerViewBaseAdapter genListViewAdapter() {
                // Kept in a field so playback code can read and set currentPlayIndex.
                onlinePublicAdapter = new OnlinePublicAdapter(OnlinePublicFragment.this.mActivity, OnlinePublicFragment.this);
                return onlinePublicAdapter;
            }

            // Outcomes: detached drops the result; null is treated as a server data error; success
            // with data goes to processData; success without data shows the empty layout; any
            // other reply goes to commonHandlerError.
            @Override
            protected void onParseComplete(PortReturnResult data) {
                // Results can arrive after the fragment is detached, and getString on a detached
                // fragment throws, so every callback checks this first.
                if (!ViewUtils.isFragmentAttach(OnlinePublicFragment.this)) return;
                if (data == null) {
                    handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                    return;
                }
                if (data.isSucceed()) {
                    onNormalResult(data);
                    if (data.getData() != null) {
                        // The cast relies on the type given by genParseType.
                        processData((ArrayList<OnlinePublicBean>) data.getData());
                    } else {
                        onEmptyData(OnlinePublicFragment.this.getString(R.string.common_empty_data), R.drawable.im_not_found_people_message, false);
                        // Clears stale rows so the empty layout is not shown over old items.
                        xListViewHelper.getmAdapter().reset();
                    }
                } else {
                    commonHandlerError(data);
                }
            }

            private void processData(ArrayList<OnlinePublicBean> data) {
               if(!ViewUtils.isFragmentAttach(OnlinePublicFragment.this)) return;
                onLoadDataComplete(data);
            }

            // After the base class takes the new items, the adapter's full list decides the
            // layout: if it has any item the box is hidden, and if it has none the empty layout is
            // shown with no retry button.
            @Override
            protected void onLoadDataComplete(List newItems) {
              if(!ViewUtils.isFragmentAttach(OnlinePublicFragment.this)) return;
                super.onLoadDataComplete(newItems);
                onlinePublicList = getmAdapter().getmObjects();
                if (onlinePublicList != null && onlinePublicList.size() > 0) {
                    box.hideAll();
                } else {
                    onEmptyData(OnlinePublicFragment.this.getString(R.string.common_empty_data), R.drawable.im_not_found_people_message, false);
                    xListViewHelper.getmAdapter().reset();
                }
            }

            @Override
            protected void handleException(Exception ex) {
              if(!ViewUtils.isFragmentAttach(OnlinePublicFragment.this)) return;
                // With no network the box shows its no-network state. Parse and server-data errors
                // show their own message with a retry button, and any other error shows a generic
                // server message with retry.
                if (ex instanceof NetworkUnavailableException) {
                    ViewUtils.setLoadingNoNetwork((BaseActivity) OnlinePublicFragment.this.getActivity(), box);
                } else {
                    if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                        onEmptyData(ex.getMessage(), R.drawable.im_not_found_people_message, true);
                    } else {
                        onEmptyData(OnlinePublicFragment.this.getString(R.string.server_error), R.drawable.im_not_found_people_message, true);
                    }
                }
                // Runs for every error that reaches this point, so no partial list stays behind
                // the error layout.
                xListViewHelper.getmAdapter().reset();
            }

        };
        LinearLayout llFilter = (LinearLayout) view.findViewById(R.id.llFilter);
        llFilter.setOnClickListener(this);
        onlinePublicFilterArrayList = OnlinePublicFilterEnum.getOnlinePublicListCategory();
        loadData();
        return view;
    }

    /**
     * Builds the query map. Example: page 2 with filter ALL gives currentPage "2", pageSize "15"
     * and customerLevel "".
     */
    private Map<String, String> buildParms(int page, int pageSize) {
        Map<String, String> parms = new HashMap<>();
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));
        parms.put("customerLevel", TextUtils.equals("ALL", myCurrentFilter.name()) ? "" : myCurrentFilter.name());
        return parms;
    }

    /**
     * Called on first view creation, by the retry button and after a filter change; each call
     * clears the adapter and starts over with a new request.
     */
    private void loadData() {
        xListViewHelper.getmAdapter().reset();
        // The box wraps mRrfreshLayout, so it can only be built after inflation, and it must exist
        // before setListView starts a request because every result handler uses it.
        if (box == null) {
            box = new AutoLoading(mActivity, mRrfreshLayout);
            box.setClickListener(this);
        }
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }

    private void onEmptyData(String reason, int imgResesId, boolean showRetry) {
        // Sets the listener again so the box's exception_button reaches onClick and from there
        // loadData.
        box.setClickListener(this);
        box.setEmptyData(reason, imgResesId, showRetry);
        box.showExceptionLayout();
    }

    /**
     * Tapping the row that is already playing sends PAUSE and clears the index; tapping any other
     * row plays its URL and makes that row current. Example: with index 3, tapping 3 pauses and
     * sets -1, while tapping 5 plays and sets 5.
     */
    @Override
    public void playAudio(OnlinePublicBean data, Integer position) {
        if(onlinePublicAdapter!=null&&onlinePublicAdapter.currentPlayIndex == position) {//点击同一个地方, 进行
            MyLogger.getLogger().d("pause " + data.audioUrl + " at postion: " + position);
            doStartService(mActivity, "com.android.qfangjoin.musicplayer.action.PAUSE");
            // Passes false because this method redraws the list itself after both branches.
            stopPlay(false);
        }else{
            MyLogger.getLogger().d("play " + data.audioUrl + " at postion: " + position);
            startPlayUrl(data.audioUrl);
            onlinePublicAdapter.currentPlayIndex  = position;
        }
        // Redraws rows so their play state matches currentPlayIndex.
        onlinePublicAdapter.notifyDataSetChanged();
    }

    @Override
    public void doDialPhone(String valtavanCustomerId) {
        checkPrevCall(valtavanCustomerId);
    }

    /**
     * In BEELINE mode, CALL_PHONE is requested with code 132 and the id is stored for
     * onPermissionGranted; other modes call the platform at once.
     */
    private void checkPrevCall(String valtavanCustomerId) {
        if(TextUtils.equals(BaseServiceUtil.getDialModel(), DialModelEnum.BEELINE.name())) {//直拨
            EasyPermissions.requestPermissions(this, 132, new String[]{"android.permission.CALL_PHONE"});
            this.valtavanCustomerId = valtavanCustomerId;
        } else {
            doCallPlatform(valtavanCustomerId);
        }
    }

    /**
     * Sends the customer id to the dial platform. On success the returned call id opens a dial
     * screen, and an error message is shown as a long toast.
     */
    private void doCallPlatform(String valtavanCustomerId) {
        final Map<String, Serializable> jsonParms = new HashMap<>();
        jsonParms.put("valtavanCustomerId", valtavanCustomerId);
        DialPlatformHelper.dialConnect(mActivity, DialPlatformHelper.DialTypeEnum.OnlineAppointment, jsonParms, new DialPlatformHelper.DialListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void sucess(Object callId) {
                // The dial mode is read again when the call id arrives, and it chooses between the
                // two dial screens.
                if(!TextUtils.equals(BaseServiceUtil.getDialModel(), DialModelEnum.BEELINE.name())) {
                    ERPUtil.gotoDial(mActivity, jsonParms, DialPlatformHelper.DialTypeEnum.OnlineAppointment, (String) callId);
                }else{
                    ERPUtil.gotoBeelineService(mActivity, jsonParms, DialPlatformHelper.DialTypeEnum.OnlineAppointment, (String) callId);
                }
            }

            @Override
            public void onError(String errorString) {
                ToastHelper.ToastLg(errorString, QFTinkerApplicationContext.application);
            }
        });

    }

    private void doStartService(Context context, String action) {
        Intent service = new Intent(action);
        // Limiting the intent to this app's package makes it explicit; newer Android releases
        // reject implicit service intents.
        service.setPackage(context.getPackageName());
        context.startService(service);
    }

    /**
     * The audio URL travels as the intent's data Uri; the service does the actual playback.
     */
    private void startPlayUrl(String playUrl) {
        voicePlaying = true;
        playIntent = new Intent("com.android.qfangjoin.musicplayer.action.PLAY");
        playIntent.setPackage(mActivity.getPackageName());
        Uri uri = Uri.parse(playUrl);
        playIntent.setData(uri);
        mActivity.startService(playIntent);
    }

    /**
     * Resets the adapter to no playing row (-1). needNotify is true from the completion receiver
     * and false from playAudio, which redraws on its own.
     */
    private void stopPlay(boolean needNotify) {
        voicePlaying = false;
        if(onlinePublicAdapter != null) {
            onlinePublicAdapter.currentPlayIndex = -1;
            if(needNotify){
                onlinePublicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the service started by the last PLAY intent, sends a STOP action as well, then
        // unregisters the receiver registered in initView.
        if (playIntent != null) {
            mActivity.stopService(playIntent);
        }
        Intent service = new Intent("com.android.qfangjoin.musicplayer.action.STOP");
        service.setPackage(mActivity.getPackageName());
        mActivity.startService(service);
        mActivity.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Handles the filter row and the retry button of the box's exception layout.
        switch (v.getId()) {
            case R.id.llFilter:
                Intent intent = new Intent(mActivity, CommonListSelectOneValueActivity.class);
                intent.putExtra(Extras.STRING_KEY, "筛选");
                intent.putExtra(Extras.LIST_KEY,onlinePublicFilterArrayList);
                // Passes the position of the current filter so the selection screen can mark it.
                intent.putExtra(Extras.INT_KEY, OnlinePublicFilterEnum.findIndex(onlinePublicFilterArrayList,myCurrentFilter));
                startActivityForResult(intent, rc_fitment);
                break;
            case R.id.exception_button:
                loadData();
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent means nothing was picked, so the filter stays and no reload
        // happens.
        switch (requestCode) {
            case rc_fitment:
                if(data != null) {
                    // The returned enum becomes the filter; the header is restyled and the list
                    // reloaded from the first state through loadData.
                    myCurrentFilter = (OnlinePublicFilterEnum) data.getSerializableExtra(Extras.OBJECT_KEY);
                    onFilterUIChanaged();
                    loadData();
                }
                break;
            default:
                break;
        }
    }
    private void onFilterUIChanaged() {
        // ALL shows the normal header style; any other filter shows the highlighted style.
        if (OnlinePublicFilterEnum.ALL == myCurrentFilter) {
            onFilterSet(false);
        } else {
            onFilterSet(true);
        }
    }
    private void onFilterSet(boolean filtered) {
        if (filtered) {
            tvFilter.setTextColor(getResources().getColor(R.color.laser_color));
            ivFilter.setImageResource(R.drawable.ic_filter_checked);
        } else {
            tvFilter.setTextColor(getResources().getColor(R.color.white));
            ivFilter.setImageResource(R.drawable.ic_filter_normal);
        }
    }

    /**
     * Sends an analytics event, then dials the id stored by checkPrevCall, if there is one.
     */
    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        UmengAnalysisUtil.onEvent(mActivity,"customer_contact_400");
        if(!TextUtils.isEmpty(valtavanCustomerId)) {
            doCallPlatform(valtavanCustomerId);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
       // getString needs an attached fragment, so the rationale is shown only while attached.
       if(ViewUtils.isFragmentAttach(this)){
           EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.rationale_call_phone), perms);
       }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result to EasyPermissions, which calls onPermissionGranted or
        // onPermissionDenied.
        EasyPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
