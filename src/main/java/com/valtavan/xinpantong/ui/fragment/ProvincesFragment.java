/*
 * Shows the provinces fetched from the wallet provinces endpoint in a single-choice list and
 * publishes a chosen ProvinceInfo on EventBus. onItemClick(int) records the tapped row in
 * mPosition, and onItemClick(ProvinceInfo) posts the given item. When a load completes with rows,
 * the item at mPosition is posted right away, so subscribers get a default choice without any tap.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.adapter3.ProvinceAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.factory.TypeFactory;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.ProvinceInfo;
import com.valtavan.xinpantong.result.BaseResult;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;

public class ProvincesFragment extends Xpt_BaseListFragment<ProvinceInfo> {

    /**
     * Adapter index of the chosen row. It stays 0 until a row is tapped, so the first province is
     * posted after the first load.
     */
    int mPosition;


    public ProvincesFragment(){

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Single choice mode lets the list mark one checked row at a time.
        kprogresslistview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        kprogresslistview.setItemChecked(1, true);
        kprogresslistview.setDivider(getResources().getDrawable(R.drawable.xpt_divider_line));
        kprogresslistview.setDividerHeight(1);
       loadData();

    }

    @Override
    protected ArrayAdapter<ProvinceInfo> getArrayAdapter(Context context) {
        return new ProvinceAdapter(getActivity());
    }

    @Override
    protected void onItemClick(int position) {
        super.onItemClick(position);
        // Stores the list position minus one as the adapter index, e.g. position 3 stores 2.
        mPosition = position -1;
    }

    @Override
    public void onItemClick(ProvinceInfo t) {
        if (t != null){
            // A null item is never posted.
            EventBus.getDefault().post(t);
        }
    }

    @Override
    public void onCompleted(int presenterId) {
        super.onCompleted(presenterId);
        // The count check means getItem is only called when the adapter holds at least one row.
        if (getListViewPagingHelp().getListAdapter().getCount() > 0){
            ProvinceInfo t = getListViewPagingHelp().getListAdapter().getItem(mPosition);
            onItemClick(t);
        }
    }

    @Override
    protected String getEmptyString() {
        return getString(R.string.nodata);
    }

    @Override
    public Observable<BaseResult<List<ProvinceInfo>>> onCreatObservable(int presenterId, Bundle bundle) {
        // Provinces are not paged: the same URL is requested every time, and the bundle is not
        // used.
        return HttpUtils.executeHttpRequestToObservable(UrlConstant.BASE + "wallet/getProvinces", TypeFactory.PROVINCEINFO_LIST_TYPE, 3);
    }

}
