/*
 * Container for the "my distribution" screen: it inflates its layout, records an analytics event
 * and sets the title once the view exists.
 */
package com.valtavan.xinpantong.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.ui.fragment.TitleBarFragment;
import com.valtavan.xinpantong.util.UmengUtil;

/**
 * <p/>
 * 分销信息，fragment
 * </p>
 */
public class FenXiaoFragment extends TitleBarFragment {

    public FenXiaoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xpt_fragment_fenxiao, container, false);
        // Logged on every inflation, so a return to this fragment after its view was destroyed is
        // counted again.
        UmengUtil.onEvent(getActivity(), UmengUtil.myfenxiao_times);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName("我的分销");
    }
}
