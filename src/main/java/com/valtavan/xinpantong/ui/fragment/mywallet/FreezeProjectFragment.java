/*
 * Lists frozen projects in the wallet by plugging an adapter, a request and the empty-list text
 * into Xpt_BaseListFragment. Before loading, it adds a header that tells the user these projects
 * pay out only after a confirmed viewing. It loads once, as soon as the view is created.
 */
package com.valtavan.xinpantong.ui.fragment.mywallet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.adapter3.FreezeProjectAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.factory.TypeFactory;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.FreezeProjectInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.fragment.Xpt_BaseListFragment;
import com.valtavan.xinpantong.ui.utils.ViewUtils;

import java.util.List;

import rx.Observable;

public class FreezeProjectFragment extends Xpt_BaseListFragment<FreezeProjectInfo> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is built with the application context and added before loadData, so it is
        // already present when rows arrive.
        View headerview = ViewUtils.getHeaderView(getActivity().getApplicationContext(), "以下项目为带看确认后才能获取贷款奖");
        kprogresslistview.addHeaderView(headerview);
        loadData();
    }

    @Override
    protected ArrayAdapter<FreezeProjectInfo> getArrayAdapter(Context context) {
        return new FreezeProjectAdapter(getActivity());
    }

    @Override
    protected String getEmptyString() {
        return getString(R.string.nodata);
    }


    @Override
    public Observable<BaseResult<List<FreezeProjectInfo>>> onCreatObservable(int presenterId, Bundle bundle) {
        // Requests wallet/queryFreezeProject with the list type from TypeFactory; presenterId and
        // bundle are not used.
        return HttpUtils.executeHttpRequestToObservable(UrlConstant.BASE + "wallet/queryFreezeProject", TypeFactory.FREEZEPROJECTINFOLIST_LIST_TYPE);
    }

}
