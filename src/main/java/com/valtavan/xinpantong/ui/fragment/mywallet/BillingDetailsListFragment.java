/*
 * Shows the wallet's billing entries in a list by filling in the hooks of Xpt_BaseListFragment.
 * The base class gets the adapter, the request observable and the empty-list text from here, and
 * loading starts as soon as the view is created. Tapping an entry opens the billing detail screen
 * for that entry.
 */
package com.valtavan.xinpantong.ui.fragment.mywallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.adapter3.BillingDetailsAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.factory.TypeFactory;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.BillingDetailsListItemInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.activity.BillingDetailsActivity;
import com.valtavan.xinpantong.ui.fragment.Xpt_BaseListFragment;

import java.util.List;

import rx.Observable;

public class BillingDetailsListFragment extends Xpt_BaseListFragment<BillingDetailsListItemInfo>{

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts right after the base view setup, with no wait for visibility.
        loadData();
    }

    @Override
    protected ArrayAdapter<BillingDetailsListItemInfo> getArrayAdapter(Context context) {
        return new BillingDetailsAdapter(getActivity());
    }

    @Override
    public Observable<BaseResult<List<BillingDetailsListItemInfo>>> onCreatObservable(int presenterId, Bundle bundle) {
        // Requests wallet/queryBillList and parses the reply with the list type from TypeFactory;
        // presenterId and bundle are not used.
        return HttpUtils.executeHttpRequestToObservable(UrlConstant.BASE + "wallet/queryBillList", TypeFactory.BILLINGDETAILSLISTITEMINFO_LIST_TYPE);
    }

    @Override
    protected void onItemClick(BillingDetailsListItemInfo position) {
        super.onItemClick(position);
        Intent intent = new Intent(getActivity(), BillingDetailsActivity.class);
        intent.putExtra("BillingDetailsListItemInfo",position);
        startActivity(intent);
    }

    @Override
    protected String getEmptyString() {
        return getString(R.string.nodata);
    }

}
