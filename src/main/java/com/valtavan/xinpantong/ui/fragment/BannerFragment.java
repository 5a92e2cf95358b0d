/*
 * Shows an auto-scrolling pager of ad banners for one city. newInstance stores the city id in the
 * arguments, and onViewCreated builds the pager and asks the presenter to load with those
 * arguments. The presenter calls back onCreatObservable to build the request and deliverResult to
 * hand over the list. The pager stays hidden until a successful, non-empty result arrives, and it
 * is hidden again on error. setCityId rewrites the arguments and reloads, and tapping a banner
 * opens a building details screen or a web page depending on its ad type.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.adapter3.IndexAdImagePagerAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.exception.LouPanListException;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.BannerInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.activity.AdWebActivity;
import com.valtavan.xinpantong.ui.activity.LouPanDetailsActivity;
import com.valtavan.xinpantong.ui.view.AutoScrollViewPager;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.ViewUtility;
import com.valtavan.xinpantong.util.WindowUtil;

import java.util.List;
import java.util.Locale;

import rx.Observable;

public class BannerFragment extends Xpt_BaseFragment implements ISimpleNetWorkView<BaseResult<List<BannerInfo>>> {
    AutoScrollViewPager viewPager_ad;
    IndexAdImagePagerAdapter<BannerInfo> adImagePagerAdapter;
    KSimpleNetWorkPresenter<BaseResult<List<BannerInfo>>> presenter = new KSimpleNetWorkPresenter<>();
    /**
     * Last id passed to setCityId; requests read the id from the arguments bundle, not from this
     * field.
     */
    private int cityId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xpt_fragment_banner, container, false);
        return rootView;
    }

    public static BannerFragment newInstance(int cityid) {
        BannerFragment bannerFragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putInt("cityid", cityid);
        bannerFragment.setArguments(args);
        return bannerFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager_ad = (AutoScrollViewPager) ViewUtility.findViewById(view, R.id.ad_pager);
        // initView must run before loading starts, since deliverResult writes into the adapter and
        // pager that initView creates.
        initView(view);
        presenter.attachView(this);
        presenter.loadData(getArguments());
    }

    private void initView(View view) {
        // banner height is a quarter of the screen height
        int herght = WindowUtil.getDisplayMetrics(getActivity()).heightPixels >> 2;
        viewPager_ad.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, herght));
        adImagePagerAdapter = new IndexAdImagePagerAdapter<>(getChildFragmentManager());
        adImagePagerAdapter.setItemClickListener(new IndexAdImagePagerAdapter.onItemClickListener<BannerInfo>() {
            @Override
            public void onClick(BannerInfo data) {
                handleBannerClick(data);
            }
        });
        viewPager_ad.setAdapter(adImagePagerAdapter);
        viewPager_ad.setInterval(3000L);
        viewPager_ad.startAutoScroll();
        // Hidden while loading; deliverResult makes it visible only when banners arrive.
        viewPager_ad.setVisibility(View.GONE);
    }

    private void handleBannerClick(BannerInfo bannerInfo) {
        if (bannerInfo != null) {
            String adType = bannerInfo.getAdType();
            if (!TextUtils.isEmpty(adType)) {
                // Only "GARDEN" and "URL" navigate; any other type, an empty type or a null banner
                // makes the tap do nothing.
                switch (adType) {
                    case "GARDEN":
                        Intent intent_garden = new Intent(getActivity(), LouPanDetailsActivity.class);
                        intent_garden.putExtra("loupan_id",bannerInfo.getGardenId());
                        intent_garden.putExtra("listpositon",-1);
                        startActivity(intent_garden);
                        break;
                    case "URL":
                        Intent intent_web = new Intent(getActivity(), AdWebActivity.class);
                        intent_web.putExtra("webviewurl",bannerInfo.getUrl());
                        startActivity(intent_web);
                        break;
                }
            }
        }
    }
    @Override
    public void onDestroyView() {
        // Auto-scroll is stopped before the presenter is destroyed and the view is torn down.
        viewPager_ad.stopAutoScroll();
        presenter.destroy();
        super.onDestroyView();
    }

    @Override
    public void onStart(int presenterId) {

    }

    @Override
    public void onCompleted(int presenterId) {

    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        viewPager_ad.setVisibility(View.GONE);
    }

    @Override
    public void deliverResult(int presenterId, BaseResult<List<BannerInfo>> results) {
        try {
            // A null result, a failed result and an empty list all throw LouPanListException, so
            // the one catch block hides the pager in every failure case.
            if (results == null || !results.isSuccess()) {
                throw new LouPanListException();
            }
            List<BannerInfo> bannerInfos = results.getData();
            if (ArrayUtils.isEmpty(bannerInfos)) {
                throw new LouPanListException();
            }
            adImagePagerAdapter.setUrls(bannerInfos);
            viewPager_ad.setVisibility(View.VISIBLE);
        } catch (LouPanListException e) {
            e.printStackTrace();
            viewPager_ad.setVisibility(View.GONE);
        }
    }

    @Override
    public Observable<BaseResult<List<BannerInfo>>> onCreatObservable(int presenterId, Bundle param) {
        // Falls back to -1 when "cityid" is absent; city id 755 gives UrlConstant.BASE +
        // "ad/banner/755?v=new".
        int cityid = param.getInt("cityid", -1);
        String url = String.format(Locale.CHINA, UrlConstant.BASE + "ad/banner/%1$d?v=new", cityid);
        return HttpUtils.executeHttpRequestToObservable(url, presenter.getDeliverResultType());
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
        // Needs getArguments() to be non-null, which holds when the fragment came from
        // newInstance; the reload reuses that bundle, so onCreatObservable sees the new id.
        getArguments().putInt("cityid", this.cityId);
        presenter.loadData(getArguments());
    }
}
