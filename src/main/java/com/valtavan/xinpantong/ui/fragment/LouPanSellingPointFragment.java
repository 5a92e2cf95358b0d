/*
 * Loads one piece of text for the id given as "loupan_id" and shows it in a single TextView.
 * onViewCreated binds the views, attaches this fragment to the presenter and starts loading with
 * the arguments. The presenter takes its request from onCreatObservable and reports through
 * onStart, deliverResult, onError and onCompleted. An error switches to the error view and also
 * shows the error description as a short toast. The presenter is destroyed in onDestroyView.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressLayout;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.Locale;

import rx.Observable;

public class LouPanSellingPointFragment extends Xpt_BaseFragment  implements ISimpleNetWorkView<BaseResult<String>> {
    KSimpleNetWorkPresenter<BaseResult<String>> presenter=
            new KSimpleNetWorkPresenter<BaseResult<String>>();
    KProgressLayout kprogresslayout;
    TextView sellingpoint_tv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.xpt_fragment_loupansellingpoint,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views are bound before loadData so the presenter callbacks find them set.
        sellingpoint_tv= ViewUtility.findViewById(view,R.id.sellingpoint_textview);
        kprogresslayout= ViewUtility.findViewById(view,R.id.kprogresslayout);

        presenter.attachView(this);
        presenter.loadData(getArguments());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.destroy();
    }



    @Override
    public void deliverResult(int presenterId, BaseResult<String> result) {
        if(result!=null&&result.isSuccess()){
            String results=result.getData();

            // Null or empty text is skipped, so the TextView keeps whatever the layout gave it
            // instead of being blanked.
            if(!TextUtils.isEmpty(results)){

                sellingpoint_tv.setText(results);


            }
        }
    }


    @Override
    public void onCompleted(int presenterId) {
        kprogresslayout.cancelAll();
    }


    @Override
    public void onError(int presenterId, String errorDesc) {
        // The error view and a toast are both shown; errorDesc is passed to the toast exactly as
        // the presenter reports it.
        kprogresslayout.showErrorView();
        KToast.showShort(getActivity(), errorDesc);
    }

    @Override
    public void onStart(int presenterId) {
        kprogresslayout.showLoadingView();

    }


    @Override
    public Observable<BaseResult<String>> onCreatObservable(int presenterId, Bundle bundle) {

        // The id lookup matches the params request: -1 when absent, formatted with Locale.CHINA
        // into BASE + "garden/<id>/sellPoint", e.g. id 7 gives "garden/7/sellPoint".
        int loupan_id=bundle.getInt("loupan_id",-1);

        String url = String.format(Locale.CHINA, UrlConstant.BASE + "garden/%1$d/sellPoint",loupan_id);
        return HttpUtils.executeHttpRequestToObservable(url, presenter.getDeliverResultType(), 2);

    }


}
