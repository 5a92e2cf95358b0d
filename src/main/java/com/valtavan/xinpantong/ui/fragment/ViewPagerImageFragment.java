/*
 * Shows one photo category of one property as swipeable pages, fetched with a support Loader and
 * announced over EventBus. newInstance packs the ids into arguments, and onViewCreated builds the
 * pager and registers for events. lazyLoad does nothing until initView has run, and initView calls
 * it itself if isVisible is already set. Loaded URLs fill the adapter, and each page selection
 * posts a position caption and the current image URL. A matching PhotosGroupEvent makes this
 * fragment post both again, and onDestroyView unregisters and destroys the loader.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressLayout;
import com.valtavan.xinpantong.adapter3.BasePhotoPagerAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.event.PhotosGroupEvent;
import com.valtavan.xinpantong.kfragment.BaseLoaderCallbacksFragment;
import com.valtavan.xinpantong.loader.ImageUrlListInfoLoader;
import com.valtavan.xinpantong.pojo.EventUrl;
import com.valtavan.xinpantong.result.ImageUrlListInfoResult;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

public class ViewPagerImageFragment extends BaseLoaderCallbacksFragment<ImageUrlListInfoResult> implements ViewPager.OnPageChangeListener {


    private static final String PHOTOTYPECODE_EXTRA = "photoTypecode";
    private static final String PHOTOTYPENAME_EXTRA = "photoTypeName";
    private static final String LUOPANID_EXTRA = "luopanid";
    private static final String INDEX_EXTRA = "index";

    ViewPager view_pager;
    BasePhotoPagerAdapter imagePagerAdapter;
    KProgressLayout kprogresslayout_viewpager;
    /**
     * viewInitComplete gates lazyLoad; dataLoadingComplete keeps event-driven re-posting off until
     * URLs are in the adapter.
     */
    private boolean viewInitComplete = false;
    private boolean dataLoadingComplete = false;

    public ViewPagerImageFragment() {
    }


    /**
     * luopanid and photoTypecode build the request path, and index ties this fragment to a
     * PhotosGroupEvent position.
     */
    public static ViewPagerImageFragment newInstance(int luopanid, String photoTypecode, String photoTypeName, int index) {
        ViewPagerImageFragment imageFragment = new ViewPagerImageFragment();
        Bundle args = new Bundle();
        args.putString(PHOTOTYPECODE_EXTRA, photoTypecode);
        args.putString(PHOTOTYPENAME_EXTRA, photoTypeName);
        args.putInt(LUOPANID_EXTRA, luopanid);
        args.putInt(INDEX_EXTRA, index);
        imageFragment.setArguments(args);
        return imageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xpt_fragment_viewpager, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // lazyLoad can arrive before the view exists; the guard defers it, and initView calls it
        // again once the pager is built.
        if (viewInitComplete) {
            // The loader id is the type code's hash plus a fixed offset, so fragments for
            // different codes get separate loaders; the same expression in onDestroyView must stay
            // in step. The type code argument must be non-null.
            getLoaderManager().initLoader(getArguments().getString(PHOTOTYPECODE_EXTRA).hashCode() + 230 , getArguments(), this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        getLoaderManager().destroyLoader(getArguments().getString(PHOTOTYPECODE_EXTRA).hashCode() + 230);
        // Reset so PhotosGroupEvent is ignored until a fresh load fills the adapter again.
        dataLoadingComplete = false;
    }

    private void initView(View view) {
        kprogresslayout_viewpager = ViewUtility.findViewById(view, R.id.kprogresslayout_viewpager);
        view_pager = ViewUtility.findViewById(view, R.id.view_pager);
        // Page taps are ignored here.
        imagePagerAdapter = new BasePhotoPagerAdapter(getChildFragmentManager()) {
            @Override
            public void onClick(View v) {

            }
        };


        view_pager.setOnPageChangeListener(this);
        view_pager.setAdapter(imagePagerAdapter);
        viewInitComplete = true;
        // Covers the case where the fragment became visible before its view was ready.
        if (isVisible) {
            lazyLoad();
        }
    }

    @Override
    public Loader<ImageUrlListInfoResult> onCreateLoader(int id, Bundle args) {
        // The loading indicator appears only when a new loader is created, because initLoader
        // reuses an existing loader without calling this.
        kprogresslayout_viewpager.showLoadingView();
        int loupanid = args.getInt(LUOPANID_EXTRA);
        String huxincode = args.getString(PHOTOTYPECODE_EXTRA);
        // Example: luopanid 12 and code "abc" give BASE + "garden/12/photo/abc".
        String url = String.format(Locale.CHINA, UrlConstant.BASE + "garden/%1$d/photo/%2$s", loupanid, huxincode);
        return new ImageUrlListInfoLoader(getActivity(), url);
    }

    @Override
    public void onLoadFinished(Loader<ImageUrlListInfoResult> loader, ImageUrlListInfoResult result) {
        super.onLoadFinished(loader, result);
        // There are three outcomes: a null or failed result shows the error view, an empty list
        // shows the empty view, and otherwise the pages are filled.
        if (result != null && result.isSuccess()) {
            List<String> urls = result.getData();
            if (!ArrayUtils.isEmpty(urls)) {
                imagePagerAdapter.setUrls(urls);
                // Posts the caption and URL for the current page immediately, without waiting for
                // a swipe.
                onPageSelected(view_pager.getCurrentItem());
                System.out.println("得到结果了" + urls.size());
                kprogresslayout_viewpager.cancelAll();
                dataLoadingComplete = true;
            } else {
                kprogresslayout_viewpager.showEmptyView();
            }

        } else {
            kprogresslayout_viewpager.showErrorView();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    public void onEventMainThread(PhotosGroupEvent event) {
        System.out.println("onEventMainThread--PhotosGroupEvent--index=" + getArguments().getInt(INDEX_EXTRA, 0));
        System.out.println("event=" + event.position);
        int index = getArguments().getInt(INDEX_EXTRA, 0);
        // Only the fragment whose index matches and whose data has loaded re-posts; the others
        // ignore the broadcast.
        if (event != null && event.position == index && dataLoadingComplete) {
            System.out.println("view_pager.getCurrentItem()=" + view_pager.getCurrentItem());
            onPageSelected(view_pager.getCurrentItem());
        }
    }


    @Override
    public void onPageSelected(int position) {
        // The caption is 1-based: on page 0 of 5 with the name "Plan", it posts "1/5Plan" as a
        // plain String event.
        String even = (position + 1) + "/" + imagePagerAdapter.getCount() + getArguments().getString(PHOTOTYPENAME_EXTRA);
        EventBus.getDefault().post(even);
        // Reads the URL from the page fragment's "image_url" argument, so adapter items must carry
        // that argument.
        String url = imagePagerAdapter.getItem(position).getArguments().getString("image_url");
        EventBus.getDefault().post(new EventUrl(url));
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
