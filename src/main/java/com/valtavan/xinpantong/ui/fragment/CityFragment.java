/*
 * Lists the cities of a province chosen elsewhere and reports the picked city back. While its view
 * exists the fragment listens on the default EventBus. A posted ProvinceInfo clears the list and
 * loads that province's cities through the base list fragment, which calls onCreatObservable to
 * build the request. Tapping a city posts a SelectCityEvent that carries both the city and the
 * remembered province, then leaves the screen with a back press.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.adapter3.CityAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.event.SelectCityEvent;
import com.valtavan.xinpantong.factory.TypeFactory;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.CityInfo_2;
import com.valtavan.xinpantong.pojo.ProvinceInfo;
import com.valtavan.xinpantong.result.BaseResult;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import rx.Observable;

public class CityFragment extends Xpt_BaseListFragment<CityInfo_2> {

    public static final String PROVINCESID_KEY = "ProvincesId";

    private ProvinceInfo mProvinceInfo;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Paired with the unregister in onDestroyView, so events reach this fragment only between
        // view creation and view destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    protected ArrayAdapter<CityInfo_2> getArrayAdapter(Context context) {
        return new CityAdapter(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mProvinceInfo != null) {
            mProvinceInfo = null;
        }
    }

    /**
     * 接收消息
     */
    public void onEventMainThread(ProvinceInfo provinceInfo) {
        if (provinceInfo != null) {
            mProvinceInfo = provinceInfo;
            // Clearing first keeps the previous province's cities from mixing with the new
            // results.
            getListViewPagingHelp().getListAdapter().clear();
            Bundle bundle = new Bundle();
            bundle.putInt(PROVINCESID_KEY, provinceInfo.getId());
            loadData(bundle);
            System.out.println("接受消息");
        }
    }

    @Override
    protected void loadData() {
        // Until a province has been received there is nothing to request, so a refresh does
        // nothing.
        if (mProvinceInfo != null) {
            getListViewPagingHelp().getListAdapter().clear();
            Bundle bundle = new Bundle();
            bundle.putInt(PROVINCESID_KEY, mProvinceInfo.getId());
            loadData(bundle);
        }

    }

    @Override
    public void onItemClick(CityInfo_2 cityInfo_2) {
        super.onItemClick(cityInfo_2);
        if (cityInfo_2 != null) {
            SelectCityEvent event = new SelectCityEvent();
            event.setCityInfo_2(cityInfo_2);
            event.setProvinceInfo(mProvinceInfo);
            EventBus.getDefault().post(event);
            getActivity().onBackPressed();
        }


    }

    @Override
    protected String getEmptyString() {
        return getString(R.string.nodata);
    }

    @Override
    public Observable<BaseResult<List<CityInfo_2>>> onCreatObservable(int presenterId, Bundle param) {
        // A missing key yields 0, giving "wallet/getCities/0"; province id 19 gives
        // UrlConstant.BASE + "wallet/getCities/19".
        int mProvincesId = param.getInt(PROVINCESID_KEY);
        String url = String.format(Locale.CHINA, UrlConstant.BASE + "wallet/getCities/%1$d", mProvincesId);
        return HttpUtils.executeHttpRequestToObservable(url, TypeFactory.CITYINFO_2_LIST_TYPE, 3);
    }
}
