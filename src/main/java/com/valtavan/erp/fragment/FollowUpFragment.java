/*
 * Shows a paged list of follow-up records for the customer open in the host CustomerDetail
 * activity, and plays each record's voice clip through a player service. onAttach takes the
 * customer id from the host. onCreateView builds the paging helper and registers a play-complete
 * receiver, and lazyLoad sends the first request only once the view exists and the page is
 * visible. The helper builds its request from buildParms, parses pages into FollowUpV4, pads short
 * lists with blank rows, and shows errors and empty states through the AutoLoading box. Playback
 * state is the adapter's currentPlayIndex, changed by playAudio, by the receiver and by stopPlay.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpSmartRefreshLayout;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.activity.CustomerDetail;
import com.valtavan.erp.adatper.FollowUpAdapter;
import com.valtavan.erp.model.FollowUpBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.FollowTypeEnum;
import com.valtavan.musicplayer.PlayCompleteReceiver;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements FollowListener so the adapter can call playAudio when a row's audio control is
 * tapped; onClick handles the retry button of the loading box.
 */
public class FollowUpFragment extends BaseCustomerRecordFragment implements View.OnClickListener,
        FollowUpAdapter.FollowListener {
    /**
     * The host activity, cast in onAttach; every service start, service stop and receiver call
     * goes through it.
     */
    private CustomerDetail mContext;
    private SmartRefreshLayout mRrfreshLayout;
    QFOkHttpSmartRefreshLayout xListViewHelper;
    FollowUpAdapter followUpAdapter;
    private boolean voicePlaying;
    /**
     * Holds the most recent PLAY intent, so the running clip can be stopped before another one
     * starts and again in onDestroy.
     */
    Intent playIntent;
    private String mCustomerId;
    /**
     * True while mPlayCompleteReceiver is registered; setRecriver and onDestroy both check it so
     * the receiver is registered and unregistered at most once.
     */
    boolean mReceiverTag = false;
    private PlayCompleteReceiver mPlayCompleteReceiver;
    List<FollowUpBean> followUpList;
    private RecyclerView mRecyclerView;

    /**
     * The enum is stored under the key "followTypeEnum", which playAudio reads back. playAudio
     * calls getArguments() without a null check, so the fragment must be created here.
     */
    public static Fragment newInstance(FollowTypeEnum followTypeEnum) {

        FollowUpFragment fragment = new FollowUpFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("followTypeEnum", followTypeEnum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must be a CustomerDetail, or this cast throws ClassCastException. When
        // mCustomerBean is null, mCustomerId keeps whatever value it already held.
        mContext = (CustomerDetail) activity;
        if (mContext.mCustomerBean != null) {
            mCustomerId = mContext.mCustomerBean.getId();
        }

        super.onAttach(activity);
    }


    /**
     * Fragment是否可见
     */
    protected boolean isVisible;

    /**
     * 懒加载
     */
    private boolean isPrepared;

    AppBarLayout mAppBarLayout;

    /**
     * Created anew in each loadFollow call. The helper callbacks call methods on it, so they
     * depend on loadFollow having run first.
     */
    private AutoLoading box;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_detail_followup_new, null);
        initView(view);
        setRecriver();
        isPrepared = true;
        lazyLoad();
        return view;

    }

    private void initView(View view) {
        mRrfreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_follow);

        // Requests go to CustomerDetail.ip plus ERPUrls.query_uri. The helper asks the overrides
        // below for its layout manager, parse type, params, divider and adapter.
        xListViewHelper = new QFOkHttpSmartRefreshLayout(mContext, CustomerDetail.ip + ERPUrls.query_uri,
                0, mRrfreshLayout, mRecyclerView, 1, 20) {
            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return new LinearLayoutManager(FollowUpFragment.this.getActivity());
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.FollowUpV4>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                // Called for each request, so the helper's current page and page size are sent
                // every time.
                return buildParms(this.getPage(), this.getPageSize());
            }

            @Override
            public RecyclerView.ItemDecoration getDivider() {
                DividerItemDecoration dividerItem = new DividerItemDecoration(context,
                        DividerItemDecoration.VERTICAL);
                Drawable verticalDivider = ContextCompat.getDrawable(context, R.drawable.qf_transparent_divider);
                dividerItem.setDrawable(verticalDivider);
                return dividerItem;
            }

            @Override
            protected boolean isLastPage(List newItems) {
                ModelWrapper.FollowUpV4 data = (ModelWrapper.FollowUpV4) resultData.getData();
                return this.page == data.pageCount;
            }

            @Override
            public RecyclerViewBaseAdapter genListViewAdapter() {
                followUpAdapter = new FollowUpAdapter(mContext, FollowTypeEnum.CustomerFollow, FollowUpFragment.this);
                return followUpAdapter;
            }

            @Override
            protected void onParseComplete(PortReturnResult data) {
                if (!ViewUtils.isFragmentAttach(FollowUpFragment.this)) {
                    return;
                }

                if (data == null) {
                    handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                    return;
                }

                if (data.isSucceed()) {
                    onNormalResult(data);
                    if (data.getData() == null) {
                        handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                        return;
                    }

                    processData((ModelWrapper.FollowUpV4) data.getData());
                } else {
                    commonHandlerError(data);
                }
            }

            private void processData(ModelWrapper.FollowUpV4 list) {
                // The analytics event is logged before the attach check, so it is recorded even
                // when the result is then dropped.
                UmengAnalysisUtil.onEvent(mContext, "CustomerFollowList");
                if (!ViewUtils.isFragmentAttach(FollowUpFragment.this)) {
                    return;
                }

                onLoadDataComplete(list.items);

            }


            @Override
            protected void onLoadDataComplete(List newItems) {
                if (!ViewUtils.isFragmentAttach(FollowUpFragment.this)) {
                    return;
                }

                super.onLoadDataComplete(newItems);
                followUpList = getmAdapter().getmObjects();

                // 不足6条时用空白项补齐
                if (followUpList != null && followUpList.size() > 0 && followUpList.size() < 6) {

                    int emptyCount = 6 - followUpList.size();
                    for (int i = 0; i < emptyCount; i++) {
                        FollowUpBean followUpBean = new FollowUpBean();
                        followUpBean.emptyItem = true;
                        followUpList.add(followUpBean);
                    }

                }


                if (followUpList != null && followUpList.size() > 0) {
                    box.hideAll();
                } else {
                    onEmptyData(FollowUpFragment.this.getString(R.string.common_empty_data), R.drawable.im_no_data, false);
                    xListViewHelper.getmAdapter().reset();
                }
            }

            @Override
            protected void handleException(Exception ex) {
                if (!ViewUtils.isFragmentAttach(FollowUpFragment.this)) {
                    return;
                }
                if (ex instanceof NetworkUnavailableException) {
                    ViewUtils.setLoadingNoNetwork((BaseActivity) FollowUpFragment.this.getActivity(), box);
                } else {
                    if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton)
                        onEmptyData(ex.getMessage(), R.drawable.im_no_data, true);
                    else {
                        onEmptyData(FollowUpFragment.this.getString(R.string.server_error), R.drawable.im_no_data, true);
                    }
                }

                // Runs after every error branch, so an error leaves no stale rows behind the
                // exception layout.
                xListViewHelper.getmAdapter().reset();
            }
        };

    }


    /**
     * Builds a PAGE query with the code "customerFolowList" and a params map whose only entry is
     * customerId. That value comes from onAttach and is null if the host had no customer bean.
     */
    private Map<String, String> buildParms(int page, int pageSize) {

        RequestBean requestBean = new RequestBean();
        requestBean.setPage(page);
        requestBean.setPagesize(pageSize);
        requestBean.setQueryType(CommonQueryType.PAGE);
        Map<String, Object> maps = new HashMap<>();
        requestBean.setCode("customerFolowList");
        maps.put("customerId", mCustomerId);

        requestBean.setParams(maps);

        return requestBean.toMap();
    }


    /**
     * Setting the click listener here sends the retry button to onClick, which calls loadFollow
     * again.
     */
    private void onEmptyData(String reason, int imgResId, boolean showRetry) {
        box.setEmptyData(reason, imgResId, showRetry);
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    /**
     * onCreateView can run again when the view is recreated; the mReceiverTag check stops a second
     * registration. A play-complete broadcast clears the playing row and redraws the list.
     */
    private void setRecriver() {
        if (mReceiverTag) {
            return;
        }
        mPlayCompleteReceiver = new PlayCompleteReceiver(new PlayCompleteReceiver.PlayCompleteListener() {
            @Override
            public void onCompletion() {
                stopPlay(true);
            }
        });
        if (!mReceiverTag) {
            mReceiverTag = true;
            mContext.registerReceiver(mPlayCompleteReceiver, new IntentFilter("com.zbore.example.play_complete"));
        }
    }


    /**
     * Runs at most once per view, when both isPrepared and isVisible are true, whichever of
     * onCreateView and setUserVisibleHint happens last.
     */
    protected void lazyLoad() {
        //如果未初始化 或者 当前Fragment没有显示 的时候 就不加载数据
        if (!isPrepared || !isVisible) {
            return;
        }

        loadFollow();
        isPrepared = false;
    }

    /**
     * Clears the adapter and shows a fresh loading layout over the refresh layout before the
     * helper's setListView starts the request. The retry button runs this again.
     */
    private void loadFollow() {
        xListViewHelper.getmAdapter().reset();
        box = new AutoLoading(mContext, mRrfreshLayout);
        box.setClickListener(FollowUpFragment.this);
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }

    @Override
    public void playAudio(FollowUpBean item, int position) {

        Bundle arguments = getArguments();
        // Chooses the analytics event name from the enum passed to newInstance; if the enum is
        // null, no event is logged.
        FollowTypeEnum followTypeEnum = (FollowTypeEnum) arguments.getSerializable("followTypeEnum");
        if (followTypeEnum != null) {
            UmengAnalysisUtil.onEvent(mContext, followTypeEnum == FollowTypeEnum.CustomerFollow ? "CustomerFollowList" : "CustomerAddFollow");
        }

        if (followUpAdapter != null && followUpAdapter.currentPlayIndex == position) {
            // 暂停
            MyLogger.getLogger().d("pause " + item.url + " at postion: " + position);
            doStartService(mContext, "com.android.qfangjoin.musicplayer.action.PAUSE");
            stopPlay(false);
        } else {
            MyLogger.getLogger().d("play " + item.url + " at postion: " + position);
            if (playIntent != null)
                mContext.stopService(playIntent);
            startPlayUrl(item.url);
            followUpAdapter.currentPlayIndex = position;
        }
        // Redraws every row so the old and new playing rows both update; this is why
        // stopPlay(false) is used in the pause branch.
        followUpAdapter.notifyDataSetChanged();
    }

    private void doStartService(Context context, String action) {
        Intent intent = new Intent(action);
        // setPackage makes the service intent explicit to this app's package; Android 5.0 and
        // later reject implicit service intents.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    private void startPlayUrl(String url) {
        voicePlaying = true;
        playIntent = new Intent("com.android.qfangjoin.musicplayer.action.PLAY");
        playIntent.setPackage(mContext.getPackageName());
        Uri uri = Uri.parse(url);
        playIntent.setData(uri);
        mContext.startService(playIntent);
    }

    /**
     * The receiver passes true because nothing else redraws the list after playback ends;
     * playAudio passes false because it redraws the list itself.
     */
    private void stopPlay(boolean refresh) {
        voicePlaying = false;
        if (followUpAdapter != null) {
            followUpAdapter.currentPlayIndex = -1;
            if (refresh) {
                followUpAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exception_button:
                loadFollow();
        }

    }

    @Override
    public void onDestroy() {
        if (mReceiverTag) {
            mReceiverTag = false;
            mContext.unregisterReceiver(mPlayCompleteReceiver);
        }
        if (playIntent != null)
            mContext.stopService(playIntent);
        Intent intent = new Intent("com.android.qfangjoin.musicplayer.action.STOP");
        intent.setPackage(mContext.getPackageName());
        mContext.startService(intent);
        super.onDestroy();
    }

    @Override
    public void setEnableRefresh(boolean enableRefresh) {
        if (mRrfreshLayout != null) {
            mRrfreshLayout.setEnableRefresh(enableRefresh);
        }
    }

    @Override
    public void setOnPageSelected(AppBarLayout mAppBarLayout) {

        this.mAppBarLayout = mAppBarLayout;
        this.mAppBarLayout.setExpanded(false);
        setEnableRefresh(false);
    }

}
