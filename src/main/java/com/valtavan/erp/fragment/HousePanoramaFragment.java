/*
 * Shows a panorama page in a ProgressWebView under a fixed title with a back button. newInstance
 * stores the page address in arguments, and onCreateView configures the web view through ViewUtils
 * before loading that address. onDestroy passes the view and its placeholder to ViewUtils for
 * teardown before the fragment itself is destroyed.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.ProgressWebView;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class HousePanoramaFragment extends AnalyticsFragment {

    /**
     * Set in onAttach; the cast requires the host to be a BaseActivity, which the back button
     * finishes.
     */
    private BaseActivity mActivity;
    ViewGroup webViewPlaceholder;
    ProgressWebView webView;

    public HousePanoramaFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public static Fragment newInstance(String url) {
        Fragment fragment = new HousePanoramaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_panorama, null);
        ((TextView) contentView.findViewById(R.id.tvTopTitle)).setText("全景图");
        // Back finishes the whole host activity instead of removing only this fragment.
        contentView.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mActivity.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        webViewPlaceholder = (ViewGroup) contentView.findViewById(R.id.webViewPlaceholder);
        webView = (ProgressWebView) contentView.findViewById(R.id.webView);
        // The web view settings are applied before loadUrl, so they already hold for the first
        // page load.
        ViewUtils.setWebViewProp(getActivity(), webView);
        String url = getArguments().getString("url");
        webView.loadUrl(url);
        // Logs the address that was just passed to the web view.
        MyLogger.getLogger().i("current url : " + url);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Teardown runs before super.onDestroy, while both view references are still set.
        ViewUtils.destoryWebView(webViewPlaceholder,webView);
        super.onDestroy();
    }
}
