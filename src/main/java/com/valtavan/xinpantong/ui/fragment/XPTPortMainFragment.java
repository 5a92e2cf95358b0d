/*
 * Variant home screen with the same ad carousel and lifecycle as the other main fragment, plus
 * tiles for a port area, SikeManager and a shop placeholder. loadAd runs when the view is created
 * and whenever the fragment is un-hidden. It caches the list that onStart replays into the
 * carousel, and onStop stops the carousel. onClick dispatches every tile; the port and SikeManager
 * tiles first pass a city check against the port user's info, and that check blocks two fixed
 * cities with a toast.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.LoadADHelper;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.widget.LinearLayoutListView;
import com.valtavan.common.widget.SlideShowView;
import com.valtavan.erp.activity.CalcActivity;
import com.valtavan.port.activity.ActInfoActivity;
import com.valtavan.port.activity.SikeManager;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortManager;
import com.valtavan.xinpantong.ui.activity.LouPanSearchActivity;

import java.util.List;

public class XPTPortMainFragment extends Fragment implements View.OnClickListener {
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the shared static only while it still points at this fragment's activity.
        if (mActivity == getActivity()) {
            mActivity = null;
        }
    }

    /**
     * Static, so all instances of this class share it and the latest onAttach wins.
     */
    static BaseActivity mActivity;
    private SlideShowView slideView;
    /**
     * The last list delivered by loadAd, reused by onStart.
     */
    private List<ModelWrapper.ADItem> adList;
    private View adParentView;

    private View actInfoParentView;
    private LinearLayoutListView actListView;
    private View btnMoreActInfo;

    public static Fragment newInstance() {
        Fragment dd = new XPTPortMainFragment();
        return dd;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts only when an earlier load produced ads.
        if (adList != null && adList.size() > 0) {
            slideView.startup(adList);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        slideView.shutdown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches ads each time the fragment is shown again.
        if (!hidden) {
            loadAd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xpt_port_main, null);
        adParentView = view.findViewById(R.id.fl_ad_parent);
        slideView = (SlideShowView) view.findViewById(R.id.ssv_view);
        slideView.setDelayTime(3000);
        slideView.setCallback(new SlideShowView.ClickCallback() {
            @Override
            public void perform(int position, ModelWrapper.ADItem model) {
                // Ad taps hand the tapped item to SystemUtil.gotoAdvertise.
                SystemUtil.gotoAdvertise(mActivity, model);
            }
        });
        actInfoParentView = view.findViewById(R.id.ll_act_info_parent);
        actListView = (LinearLayoutListView) view.findViewById(R.id.llv_actinfo);
        btnMoreActInfo = view.findViewById(R.id.btn_more_actinfo);
        btnMoreActInfo.setOnClickListener(this);

        view.findViewById(R.id.btnSearch).setOnClickListener(this);
        view.findViewById(R.id.rl_xpt).setOnClickListener(this);
        view.findViewById(R.id.rl_port).setOnClickListener(this);
        view.findViewById(R.id.rl_customer).setOnClickListener(this);
        view.findViewById(R.id.rl_microshop).setOnClickListener(this);
        view.findViewById(R.id.rl_calc).setOnClickListener(this);
        view.findViewById(R.id.rl_tax_calc).setOnClickListener(this);
        loadAd();
        return view;
    }


    /**
     * 加载广告轮播列表
     */

    private void loadAd() {
        LoadADHelper helper = new LoadADHelper(mActivity, new LoadADHelper.LoadADListener() {
            @Override
            public void onSuccess(List<com.valtavan.port.model.ModelWrapper.ADItem> adList) {
                XPTPortMainFragment.this.adList = adList;
                // Hides the ad area entirely when the list is null or empty.
                if (adList != null && adList.size() > 0) {
                    adParentView.setVisibility(View.VISIBLE);
                    slideView.startup(adList);
                } else {
                    adParentView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNextAction() {

            }

            @Override
            public void onEror(Exception ex) {
                // Failures are only logged, and the ad area keeps its previous visibility.
                MyLogger.getLogger().error(ex);
            }
        });
        helper.doRequest();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_customer:
                goToSike();
                break;
            case R.id.rl_microshop:
                // The shop tile shows a long toast and navigates nowhere.
                ToastHelper.ToastLg("功能即将开放!", mActivity.getApplicationContext());
                break;
            case R.id.rl_port:
                goToPort();
                break;
            case R.id.rl_xpt:
                SystemUtil.goToXPTMain(mActivity);
                break;
            case R.id.btnSearch:
                goToSearch();
                break;
            case R.id.rl_calc:
                SystemUtil.gotoActivity(mActivity, CalcActivity.class, false);
                break;
            case R.id.rl_tax_calc:
                SystemUtil.goToTaxCalc(mActivity);
                break;
            case R.id.btn_more_actinfo:
                SystemUtil.gotoActivity(mActivity, ActInfoActivity.class, false);
                break;

        }
    }

    /**
     * Returns true, after showing a short toast, when the port user's city equals one of two fixed
     * names. Null user info or an empty city returns false, so those users pass through.
     */
    private boolean isO2OCity() {
        String city = null;
        if (PortManager.getInstance().getPortUserInfo() != null) {
            city = PortManager.getInstance().getPortUserInfo().city;
        }

        // Matching is exact string equality, so any difference in spelling or suffix lets the user
        // through.
        if (!TextUtils.isEmpty(city) && (TextUtils.equals("深圳", city) || TextUtils.equals("珠海", city))) {
            ToastHelper.ToastSht("暂未开放", mActivity.getApplicationContext());
            return true;
        } else {
            return false;
        }

    }

    private void goToPort() {
        // Navigates only when the city check does not block.
        if (!isO2OCity()) {
            SystemUtil.goToValtavanPort(mActivity);
        }
    }

    /**
     * Applies the same city gate as goToPort before opening SikeManager.
     */
    private void goToSike() {
        if (!isO2OCity()) {
            SystemUtil.gotoActivity(mActivity, SikeManager.class, false);
        }

    }

    /**
     * Search opens without any city gate.
     */
    private void goToSearch() {
        SystemUtil.gotoActivity(mActivity, LouPanSearchActivity.class, false);
    }
}
