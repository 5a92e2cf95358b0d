/*
 * Shows a paged list of follow-up records for one house and lets the user play each record's audio
 * or block and unblock it. Lazy loading calls fetchData, which resets the adapter, shows a loading
 * box and starts the list helper; onParseComplete and handleException then switch the box to
 * content, empty or error states. Audio is played by a separate service driven by action intents,
 * and the adapter's currentPlayIndex marks the playing row. The play-complete broadcast, losing
 * visibility, an added-follow event and a successful block all clear that index. Blocking goes
 * through a reused dialog whose confirm button sends a second request and reloads the list on
 * success.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.activity.FollowHouseActivity;
import com.valtavan.erp.adatper.FollowHouseAdapter;
import com.valtavan.erp.model.FollowBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.FollowTypeEnum;
import com.valtavan.musicplayer.PlayCompleteReceiver;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HouseFollowFragment extends LazyFragment implements
        FollowHouseAdapter.FollowListener, View.OnClickListener {
    // 加载异常页面
    private AutoLoading box;
    private XListView xListView;
    /**
     * Built in onCreateView, so anything that reads it (loadData, stopPlay, playAudio) needs the
     * view to have been created first; it supplies the page and page size passed to buildParms.
     */
    QFOkHttpXListView<FollowBean> xListViewHelper;
    /**
     * The last PLAY intent sent; kept so playAudio can stop that service before starting a new
     * one, and null until the first play.
     */
    Intent playIntent;

    /**
     * 自定义音频播放完成监听
     */
    PlayCompleteReceiver receiver;

    /**
     * Set in onAttach before onCreate runs, which relies on it to register the receiver.
     */
    private FollowHouseActivity mActivty;

    /** 不可见的时候，要暂停当前的音频播放 */
    @Override
    protected void onInvisible() {
        // onInvisible can fire before the view exists, and stopPlay reads xListViewHelper, which
        // only exists after onCreateView.
        if (getView() == null) {
            return;
        }
        // Clears the playing row and redraws the list, then tells the service itself to stop.
        stopPlay(true);
        doStartService(mActivty, "com.android.qfangjoin.musicplayer.action.STOP");
    }

    /**
     * The arguments are read later: houseId and type by buildParms for the request, followTypeEnum
     * and isSpecial by genListViewAdapter and playAudio.
     */
    public static HouseFollowFragment newInstance(String houseId, FollowTypeEnum followTypeEnum,
                                                  String type, boolean isSpecial) {
        HouseFollowFragment f = new HouseFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        bundle.putSerializable("followTypeEnum", followTypeEnum);
        bundle.putString("type", type);
        bundle.putBoolean("isSpecial", isSpecial);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_follow_house, null);
        xListView = (XListView) layout.findViewById(R.id.lvResult);
        // Building the helper here means it exists before fetchData, onInvisible or the retry
        // button reach loadData or stopPlay.
        buildXlistView(xListView);
        return layout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a FollowHouseActivity, since ip
        // and the activity are used throughout.
        mActivty = (FollowHouseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; EventBus delivers AddFollowSuccessEvent to
        // onEventMainThread while registered.
        EventBus.getDefault().register(this);
        receiver = new PlayCompleteReceiver(new PlayCompleteReceiver.PlayCompleteListener() {
            @Override
            public void onCompletion() {
                // Posts run, which calls stopPlay(true) so the row that just finished no longer
                // shows as playing.
                handler.post(run);
            }
        });
        // Registered on the activity, so onDestroy must unregister it on that same activity.
        mActivty.registerReceiver(receiver, new IntentFilter("com.zbore.example.play_complete"));
    }

    @Override
    public void onDestroy() {
        // 停止服务
        Intent playIntent = new Intent("com.android.qfangjoin.musicplayer.action.STOP");
        // Stops the playback service before teardown so audio does not keep playing after the
        // fragment is gone.
        playIntent.setPackage(mActivty.getPackageName());
        mActivty.startService(playIntent);
        // Dismissing here avoids leaking the dialog window; clearing the field makes a later
        // showProhibitDialog build a new one.
        if (prohibitDialog != null && prohibitDialog.isShowing()) {
            prohibitDialog.dismiss();
            prohibitDialog = null;
        }
        EventBus.getDefault().unregister(this);
        mActivty.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** 实现懒加载 */
    @Override
    public void fetchData() {
        // Same reload path used by retry, the added-follow event and a successful block.
        loadData();
    }

    /**
     * 快速添加跟进成功，添加成功，刷新列表
     *
     * @param event
     */
    public void onEventMainThread(EventMessage.AddFollowSuccessEvent event) {
        // Clears the playing row before reloading, because reset discards the rows that
        // currentPlayIndex pointed at.
        stopPlay(true);
        // 停止服务
        Intent playIntent = new Intent("com.android.qfangjoin.musicplayer.action.STOP");
        playIntent.setPackage(mActivty.getPackageName());
        mActivty.startService(playIntent);

        loadData();
    }

    /** 封装加载数据 */
    private void loadData() {
        // Clears old rows first so the reload starts from an empty adapter.
        xListViewHelper.getmAdapter().reset();
        // The box is created on first load only; registering this as its click listener makes its
        // exception button call loadData again.
        if (box == null) {
            box = new AutoLoading(mActivty, xListView);
            box.setClickListener(this);

        }
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }

    /**
     * 缺省页：当先数据为空的情况
     *
     * @param msg
     * @param resource
     * @param isShowRetry
     */
    private void onEmptyData(String msg, int resource, boolean isShowRetry) {
        // 设置默认文本和提示图片
        box.setEmptyData(msg, resource, isShowRetry);
        // Used for real empty results and for error states alike; isShowRetry decides whether the
        // retry button appears.
        box.setClickListener(this);
        // 显示自定义文本
        box.showExceptionLayout();
    }

    /**
     * 构建ListView
     *
     * @param xListView
     */
    private void buildXlistView(XListView xListView) {
        // An anonymous subclass supplies the parse type, request parameters, adapter and result
        // handling; the URL is the activity's static ip plus the query path.
        xListViewHelper = new QFOkHttpXListView<FollowBean>(mActivty, FollowHouseActivity.ip
                + ERPUrls.query_uri, 0, xListView, 1, 10) {

            @Override
            public Type genParseType() {
                // The full generic type is needed so data.getData() can be cast to FollowHouseList
                // in onParseComplete.
                return new TypeToken<PortReturnResult<ModelWrapper.FollowHouseList>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public CustomerListAdapter<FollowBean> genListViewAdapter() {
                // Reads the arguments each time an adapter is made; the adapter gets this fragment
                // as its FollowListener for play and block callbacks.
                FollowTypeEnum followTypeEnum = (FollowTypeEnum) getArguments().getSerializable(
                        "followTypeEnum");
                boolean isSpecial = getArguments().getBoolean("isSpecial");
                return new FollowHouseAdapter(mActivty, -1, followTypeEnum, HouseFollowFragment.this, isSpecial);
            }

            @Override
            protected void onParseComplete(PortReturnResult data) {
                // A response can arrive after detach, when getString would throw, so it is
                // dropped.
                if (!ViewUtils.isFragmentAttach(HouseFollowFragment.this))
                    return;
                if (data == null) {
                    handleException(new ServerDataExcepton(context
                            .getString(R.string.server_data_exception)));
                } else if (data.isSucceed()) {
                    if (data.getData() != null) {
                        ModelWrapper.FollowHouseList dataList = (ModelWrapper.FollowHouseList) data
                                .getData();
                        // Defaults to false when the response has no otherValue; the switch is set
                        // on the adapter before the new items reach it.
                        boolean value = false;
                        if (dataList.otherValue != null) {
                            value = dataList.otherValue.prohibitSwitch;
                        }
                        ((FollowHouseAdapter) getmAdapter()).setProhibitSwitch(value);
                        if (dataList.items != null && dataList.items.size() > 0) {
                            box.hideAll();
                        } else {
                            onEmptyData(getString(R.string.no_house_follow), R.drawable.im_no_data,
                                    false);
                        }
                        // Items are handed to the helper after the box state is chosen, whether
                        // the list is empty or not.
                        onLoadDataComplete(dataList.items);
                    } else {
                        onEmptyData(getString(R.string.no_house_follow), R.drawable.im_no_data,
                                false);
                    }
                } else {
                    // Non-success responses go to the shared error handler, then the box is hidden
                    // so the list stays visible.
                    commonHandlerError(data);
                    box.hideAll();
                }
            }// end of onParseComplete

            @Override
            protected void handleException(Exception ex) {
                if (!ViewUtils.isFragmentAttach(HouseFollowFragment.this))
                    return;
                // No network shows the no-network layout; parse and server-data errors show their
                // own message with retry; any other error shows the generic server error with
                // retry.
                if (ex instanceof NetworkUnavailableException) {
                    ViewUtils.setLoadingNoNetwork(mActivty, box);
                } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                    onEmptyData(ex.getMessage(), R.drawable.im_no_data, true);
                } else {
                    onEmptyData(getString(R.string.server_error), R.drawable.im_no_data, true);
                }// end of if-else
                // Resets the adapter so a failed load leaves no partial rows.
                xListViewHelper.getmAdapter().reset();
            }// end of handleException
        };
    }

    /**
     * function:构建分页查询房源跟进的网络请求参数（code,queryType,currentPage,pageSize,params）
     *
     * @param page     当前页
     * @param pageSize 每页条数
     * @return parms
     */
    protected Map<String, String> buildParms(int page, int pageSize) {
        // 指定参数
        Map<String, String> parms = new HashMap<String, String>();
        // Example: page 2 with size 10 gives currentPage "2" and pageSize "10", while params
        // carries a JSON object with type and, only when houseId is non-empty, houseId.
        parms.put("code", "getFollowupByHouseID");
        parms.put("queryType", CommonQueryType.PAGE.name());
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));

        // 自定义的json参数解析及构建
        Map<String, Object> jsonParms = new HashMap<String, Object>();
        String id = getArguments().getString("houseId");
        if (!TextUtils.isEmpty(id)) {
            jsonParms.put("houseId", id);
        }
        jsonParms.put("type", getArguments().getString("type"));
        Gson gson = new Gson();
        parms.put("params", gson.toJson(jsonParms));
        return parms;
    }

    /**
     * 启动service
     *
     * @param action
     */
    private void doStartService(Context context, String action) {
        Intent playIntent = new Intent(action);
        // Setting the package limits the intent to this app's own service.
        playIntent.setPackage(context.getPackageName());
        context.startService(playIntent);
    }

    /**
     * 播放音频
     *
     * @param url
     */
    private void startPlayUrl(String url) {
        // A null url is ignored, so no PLAY intent is sent and playIntent keeps its previous
        // value.
        if (url != null) {
            voicePlaying = true;
            playIntent = new Intent("com.android.qfangjoin.musicplayer.action.PLAY");
            playIntent.setPackage(mActivty.getPackageName());
            Uri uri = Uri.parse(url);
            playIntent.setData(uri);
            mActivty.startService(playIntent);
        }
    }

    /**
     * 停止音频播放
     */
    private void stopPlay(boolean needNotify) {
        // Setting currentPlayIndex to -1 means no row is marked as playing; needNotify false lets
        // playAudio call notifyDataSetChanged once itself.
        FollowHouseAdapter followHouseAdapter = (FollowHouseAdapter) xListViewHelper.getmAdapter();
        voicePlaying = false;
        if (followHouseAdapter != null) {
            followHouseAdapter.currentPlayIndex = -1;
            if (needNotify) {
                followHouseAdapter.notifyDataSetChanged();
            }
        }
    }

    private boolean voicePlaying;
    private Handler handler = new Handler();
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            stopPlay(true);
        }
    };

    /**
     * 播放录音，再次点击当前条目则暂停
     *
     * @param item
     * @param position
     */
    @Override
    public void playAudio(FollowBean item, Integer position) {
        // Records a listen event whose name depends on whether this is the sale list or not.
        FollowTypeEnum followTypeEnum = (FollowTypeEnum) getArguments().getSerializable(
                "followTypeEnum");
        if (null != followTypeEnum) {
            UmengAnalysisUtil.onEvent(mActivty, followTypeEnum==FollowTypeEnum.SaleFollow?"sale_followListenRecording":"rent_followListenRecording");
        }
        FollowHouseAdapter followHouseAdapter = (FollowHouseAdapter) xListViewHelper.getmAdapter();
        // Example: if row 3 is playing and row 3 is tapped again, PAUSE is sent and the index is
        // cleared. If row 5 is tapped instead, the previous play service is stopped, PLAY is sent
        // with row 5's url and currentPlayIndex becomes 5.
        if (followHouseAdapter != null && followHouseAdapter.currentPlayIndex == position) {
            MyLogger.getLogger().d("pause " + item.url + " at postion: " + position);
            doStartService(mActivty, "com.android.qfangjoin.musicplayer.action.PAUSE");
            stopPlay(false);
        } else {
            MyLogger.getLogger().d("play " + item.url + " at postion: " + position);
            // 再次点击播放音频，停止其他音频播放
            if (playIntent != null) {
                // Stops the service started by the previous PLAY intent before a new one is sent.
                mActivty.stopService(playIntent);
            }
            startPlayUrl(item.url);
            followHouseAdapter.currentPlayIndex = position;
        }
        // Redraws so the rows reflect the new currentPlayIndex in both branches.
        followHouseAdapter.notifyDataSetChanged();

    }

    /**
     * 切换禁用状态
     *
     * @param followId
     * @param toProhibit
     */
    @Override
    public void toogleProhibit(String followId, Boolean toProhibit) {
        // Blocking and unblocking both go through the reason dialog.
        showProhibitDialog(followId, toProhibit);
    }

    /**
     * 没有权限播放该条录音
     */
    @Override
    public void noPermissionPlay() {
        // Called by the adapter when a row's audio is blocked and cannot be played.
        ToastHelper.ToastSht("录音跟进已屏蔽!", mActivty.getApplicationContext());
    }

    private Dialog prohibitDialog;

    private void showProhibitDialog(final String followId, final Boolean toProhibit) {
        // The dialog is built once and reused; the checkboxes and listeners below are reset on
        // every call so the confirm button uses this call's followId and toProhibit.
        if (prohibitDialog == null) {
            prohibitDialog = new Dialog(mActivty, R.style.custom_dialog);
            prohibitDialog.setCancelable(true);
            prohibitDialog.setCanceledOnTouchOutside(false);
            prohibitDialog.setContentView(R.layout.dialog_dial_prohibit);
        }

        final CheckBox detailCB = (CheckBox) prohibitDialog.findViewById(R.id.cb_detail);
        final CheckBox privacyCB = (CheckBox) prohibitDialog.findViewById(R.id.cb_privacy);

        // Unchecking happens while the previous listener is still attached; that listener only
        // acts on a check, so the reset has no side effect.
        detailCB.setChecked(false);
        detailCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two boxes act as a single choice: checking one unchecks the other, but both
                // may be left unchecked.
                if (isChecked) {
                    privacyCB.setChecked(false);
                }
            }
        });
        privacyCB.setChecked(false);
        privacyCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    detailCB.setChecked(false);
                }
            }
        });

        Button btn_ok = (Button) prohibitDialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At least one reason is required; the label text of the checked box is sent as
                // the reason.
                if (!detailCB.isChecked() && !privacyCB.isChecked()) {
                    ToastHelper.ToastSht("请选择屏蔽原因", mActivty.getApplicationContext());
                } else {
                    String reason = detailCB.isChecked() ? detailCB.getText().toString()
                            : privacyCB.getText().toString();

                    doProhibit(followId, toProhibit, reason);
                }
            }
        });

        if (!prohibitDialog.isShowing()) {
            prohibitDialog.show();
        }
    }

    /**
     * 屏蔽/取消屏蔽接口
     *
     * @param followId
     * @param toProhibit
     * @param contextText
     */
    private void doProhibit(final String followId, final Boolean toProhibit, final String contextText) {
        // Example: toProhibit true sends status "REJECTED"; false or null sends "RELEASE".
        final String status = (toProhibit != null && toProhibit) ? "REJECTED"
                : "RELEASE";

        QFBaseOkhttpRequest<String> request = new QFBaseOkhttpRequest<String>(mActivty,
                FollowHouseActivity.ip + ERPUrls.query_uri, 0) {

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                // 指定参数
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("code", "prohibitAudio");
                parms.put("queryType", CommonQueryType.OBJECT.name());

                // 自定义的json参数解析及构建
                Map<String, String> jsonParms = new HashMap<String, String>();
                jsonParms.put("followId", followId);
                jsonParms.put("status", status);
                jsonParms.put("context", contextText);
                Gson gson = new Gson();
                parms.put("params", gson.toJson(jsonParms));
                return parms;
            }

            @Override
            protected void onNormalResult(PortReturnResult<String> data) {
                if (!ViewUtils.isFragmentAttach(HouseFollowFragment.this))
                    return;
                String ret = data.getData();
                // Only a data value equal to the SUCCESS name continues; anything else shows an
                // error toast and leaves the dialog open so the user can retry.
                if (TextUtils.isEmpty(ret) || !ModelWrapper.CommonStatus.SUCCESS.name().equals(ret)) {
                    ToastHelper.ToastSht(R.string.server_data_exception,
                            mActivty.getApplicationContext());
                    return;
                }
                // After success, playback is stopped and the list reloaded so rows show the new
                // block state.
                prohibitDialog.dismiss();
                if (ModelWrapper.CommonStatus.SUCCESS.name().equals(ret)) {
                    stopPlay(true);
                    // 停止服务
                    doStartService(mActivty, "com.android.qfangjoin.musicplayer.action.STOP");
                    loadData();
                } else {
                    ToastHelper.ToastSht(
                            TextUtils.isEmpty(data.getDesc()) ? "操作失败!" : data.getDesc(),
                            mActivty.getApplicationContext());
                }
            }
        };

        request.execute();
    }

    @Override
    public void onClick(View v) {
        // Only the box's exception button is handled, and it retries the load.
        switch (v.getId()) {
            case R.id.exception_button:
                loadData();
                break;
        }
    }
}
