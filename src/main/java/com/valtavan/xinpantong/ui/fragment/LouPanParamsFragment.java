/*
 * Fetches the parameter record for the id passed as "loupan_id" in the arguments and shows it as
 * display-only rows inside a KSettingView. The lifecycle drives the flow. onViewCreated binds the
 * views, attaches this fragment to the presenter and calls loadData with the arguments. The
 * presenter builds its request from onCreatObservable and reports back through onStart,
 * deliverResult, onError and onCompleted, which move the KProgressLayout between its loading,
 * error and content states. deliverResult turns the payload into key/value Para entries with
 * LouPanParamsUtil and rebuilds the rows. onDestroyView destroys the presenter, matching the
 * attach in onViewCreated.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressLayout;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.LouPanParamsInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.view.LouPanParamsItemView;
import com.valtavan.xinpantong.ui.view.setting.GroupView;
import com.valtavan.xinpantong.ui.view.setting.KSettingView;
import com.valtavan.xinpantong.ui.view.setting.util.DisplayOptions;
import com.valtavan.xinpantong.ui.view.setting.util.Para;
import com.valtavan.xinpantong.util.LouPanParamsUtil;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;
import java.util.Locale;

import rx.Observable;

public class LouPanParamsFragment extends Xpt_BaseFragment  implements ISimpleNetWorkView<BaseResult<LouPanParamsInfo>> {

    /**
     * Owns the single network request for this screen; its getDeliverResultType() is handed to
     * HttpUtils when the request is built in onCreatObservable.
     */
    KSimpleNetWorkPresenter<BaseResult<LouPanParamsInfo>> presenter=
            new KSimpleNetWorkPresenter<BaseResult<LouPanParamsInfo>>();
    KProgressLayout kprogresslayout;
    KSettingView loupan_params_ksettingview;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.xpt_fragment_loupanparams,container,false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views must be assigned before loadData, because the callbacks that follow use
        // kprogresslayout and loupan_params_ksettingview.
        kprogresslayout= ViewUtility.findViewById(view,R.id.kprogresslayout);
        loupan_params_ksettingview=ViewUtility.findViewById(view,R.id.loupan_params_ksettingview);
        presenter.attachView(this);
        presenter.loadData(getArguments());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.destroy();
    }

    /**
     * Rebuilds the rows from scratch: it clears the view, applies fixed display options, opens one
     * group and adds one LouPanParamsItemView per Para, passing para.key and the Para itself. It
     * then commits once after the loop. An empty list leaves a single group with no rows.
     */
    private void initView( KSettingView containerView,List<Para<String>> paras){
        // Clearing first keeps a second delivery from appending a duplicate set of rows.
        containerView.removeAllViews();
        DisplayOptions selectorPara = new DisplayOptions.Builder()
                .setRowTitleColorId(R.color.xpt_text_middleblack)
                .setOut_circle_Size(1)
                .setRowTitleSizePx(14)
                .setShowDividers(0)
                .setRowleftpadding(21)
                .build();
        containerView.setDisplayOptions(selectorPara);
        GroupView groupView=   containerView.addGroupViewItem();
        for(Para<String> para:paras){
            LouPanParamsItemView itemView=
                    groupView.addRowViewItem(LouPanParamsItemView.class, 0, para.key, 0, para);
            // The rows only display values, so clicks are turned off.
            itemView.setClickable(false);

        }
               containerView.commit();
    }


    @Override
    public void deliverResult(int presenterId, BaseResult<LouPanParamsInfo> result) {
        // A null or unsuccessful result leaves the current rows untouched; the progress state is
        // handled separately by onCompleted and onError.
        if(result!=null&&result.isSuccess()){
             LouPanParamsInfo loupaninfo=result.getData();

            List<Para<String>> paras=LouPanParamsUtil.parseParams2List(loupaninfo);
            initView(loupan_params_ksettingview,paras);
        }
    }


    @Override
    public void onCompleted(int presenterId) {
        kprogresslayout.cancelAll();
    }


    @Override
    public void onError(int presenterId, String errorDesc) {
        kprogresslayout.showErrorView();
    }

    @Override
    public void onStart(int presenterId) {
        kprogresslayout.showLoadingView();

    }


    @Override
    public Observable<BaseResult<LouPanParamsInfo>> onCreatObservable(int presenterId, Bundle bundle) {

        // A missing id falls back to -1, and that value is still formatted into the URL.
        int loupan_id=bundle.getInt("loupan_id",-1);

        // Locale.CHINA is fixed so %1$d formats the same on every device; with id 42 the path
        // becomes BASE + "garden/42/params".
        String url =String.format(Locale.CHINA, UrlConstant.BASE + "garden/%1$d/params",loupan_id);
        return HttpUtils.executeHttpRequestToObservable(url, presenter.getDeliverResultType(), 2);

    }


}
