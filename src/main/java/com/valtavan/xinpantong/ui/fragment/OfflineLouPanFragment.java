/*
 * Shows the locally cached LouPanInfo records in a list and lets the user wipe that cache. Loading
 * goes through a KSimpleThreadPresenter. onViewCreated attaches this fragment and calls loadData.
 * The presenter gets its PresenterLoader from onCreatPresenterLoader, whose loadInBackground reads
 * LouPanInfoCache, and the result comes back through deliverResult. onStart and onError drive the
 * list's loading and error views, and a pull-to-refresh calls the same loadData again. A
 * delete-all request arrives over EventBus, which is registered in onViewCreated and unregistered
 * in onDestroyView.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressListView;
import com.garvalix.easyandroid.mvp.PresenterLoader;
import com.garvalix.easyandroid.mvp.presenter.KSimpleThreadPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleThreadView;
import com.valtavan.xinpantong.adapter3.LouPanListViewAdapter;
import com.valtavan.xinpantong.event.OfflineDeleteAllEvent;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.manager.LouPanInfoCache;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OfflineLouPanFragment extends Xpt_BaseFragment   implements ISimpleThreadView<List<LouPanInfo>> {

    private KProgressListView shouchang_listveiw;
    /**
     * Wraps the list view and its adapter. Every data change goes through it: setDatas after a
     * load and clearAllData after a successful wipe.
     */
    private ListViewPagingHelp<LouPanInfo> listViewPagingHelp;

    KSimpleThreadPresenter<List<LouPanInfo>> presenter=new KSimpleThreadPresenter<List<LouPanInfo>>();


    public OfflineLouPanFragment() {
         }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xpt_fragment_offline_list, container, false);
        return rootView;
    }
    public static OfflineLouPanFragment newinstance() {
        OfflineLouPanFragment shouCangFragment = new OfflineLouPanFragment();
        return shouCangFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and its helper must exist before loadData, because onStart and deliverResult
        // use them.
        initView(view);

        presenter.attachView(this);
        presenter.loadData();
        // Paired with the unregister in onDestroyView, so events are only received while the view
        // exists.
        EventBus.getDefault().register(this);

    }

    private void initView(View view) {
        shouchang_listveiw = (KProgressListView) ViewUtility.findViewById(view, R.id.shouchang_listveiw);
        // onRefresh is overridden so that a pull re-reads the whole cache through the presenter.
        listViewPagingHelp = new ListViewPagingHelp<LouPanInfo>(getActivity(), shouchang_listveiw, new LouPanListViewAdapter(getActivity()), false, false,536870911) {
            @Override
            public void onRefresh() {
                presenter.loadData();
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.destroy();
    }

    @Override
    public void onStart(int presenterId) {
        shouchang_listveiw.showLoadingView();
    }


    @Override
    public void onCompleted(int presenterId) {
    }

    /**
     * EventBus matches handlers on the parameter type, here Class, so a poster sends a Class
     * object instead of an event instance. When the adapter is empty, a short toast appears
     * instead of a dialog. Otherwise a confirmation dialog opens, and the cache is cleared only
     * when the positive button is pressed; the negative button just closes the dialog.
     */
    public void onEventMainThread(Class<OfflineDeleteAllEvent> clazz) {
        if (listViewPagingHelp.getListAdapter().getCount() == 0){
            KToast.showShort(getActivity(),"没有要删除的缓存");
        }else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定要删除全部缓存吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The rows on screen are cleared only if clearAll reports success; a
                            // failed wipe leaves them in place.
                            boolean ok = LouPanInfoCache.clearAll(getActivity());
                            if (ok){
                                listViewPagingHelp.clearAllData();
                            }
                        }
                    }).setNegativeButton("取消", null).create().show();
        }
    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        shouchang_listveiw.showErrorView();
    }

    @Override
    public void deliverResult(int presenterId, List<LouPanInfo> louPanInfos) {
        // Replaces the whole list with the freshly read records rather than appending them.
        listViewPagingHelp.setDatas(louPanInfos);

    }

    @Override
    public PresenterLoader<List<LouPanInfo>> onCreatPresenterLoader(int loaderId, Bundle bundle) {

        return new PresenterLoader<List<LouPanInfo>>() {
            @Override
            public List<LouPanInfo> loadInBackground() throws Exception {
                // Reads every cached record using the application context.
                List<LouPanInfo> lists= LouPanInfoCache.getAll(getActivity().getApplicationContext());
                return lists;
            }
        };
    }
}
