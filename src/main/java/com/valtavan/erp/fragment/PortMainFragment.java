/*
 * Home page fragment with a rotating advert banner above shortcut tiles and an activity-info
 * section. Adverts come from LoadADHelper when the view is built and again each time the fragment
 * is shown after being hidden. The list is cached so onStart can restart the slideshow, and onStop
 * always shuts it down. Taps on the tiles and buttons bound in onCreateView go through onClick,
 * which forwards to SystemUtil helpers, other activities or the phone dialer.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.valtavan.port.activity.SearchHousesActivity;
import com.valtavan.port.activity.SikeManager;
import com.valtavan.port.model.ModelWrapper;

import java.util.List;

public class PortMainFragment extends Fragment implements View.OnClickListener {

    /**
     * The activity this instance is attached to; onAttach sets it.
     */
    BaseActivity mActivity;
    private SlideShowView slideView;
    private View actInfoParentView;
    private View btnMoreActInfo;
    private LinearLayoutListView actListView;
    private View adParentView;

    /**
     * Last advert list delivered by a successful load; null until the first response.
     */
    private List<ModelWrapper.ADItem> adList;

    public static Fragment newInstance() {
        Fragment dd = new PortMainFragment();
        return dd;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = ((BaseActivity) activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts rotation when the fragment starts again, but only if a non-empty list was
        // already loaded.
        if (adList != null && adList.size() > 0) {
            slideView.startup(adList);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops rotation whenever the fragment stops; slideView is bound in onCreateView, so this
        // relies on the view having been created.
        slideView.shutdown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible again after being hidden; the first
        // display loads through onCreateView.
        if (hidden == false) {
            loadAd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_port_main, null);

        adParentView = view.findViewById(R.id.fl_ad_parent);
        slideView = (SlideShowView) view.findViewById(R.id.ssv_view);
        slideView.setDelayTime(3000);
        slideView.setCallback(new SlideShowView.ClickCallback() {

            @Override
            public void perform(int position, ModelWrapper.ADItem model) {
                // A tapped slide opens its advert through SystemUtil with the clicked item.
                SystemUtil.gotoAdvertise(mActivity, model);
            }
        });
        actInfoParentView = view.findViewById(R.id.ll_act_info_parent);
        actListView = ((LinearLayoutListView) view.findViewById(R.id.llv_actinfo));

        btnMoreActInfo = view.findViewById(R.id.btn_more_actinfo);
        btnMoreActInfo.setOnClickListener(this);
        view.findViewById(R.id.btnSearch).setOnClickListener(this);
        view.findViewById(R.id.rl_port).setOnClickListener(this);
        view.findViewById(R.id.rl_customer).setOnClickListener(this);
        view.findViewById(R.id.rl_call_service).setOnClickListener(this);
        view.findViewById(R.id.rl_xpt).setOnClickListener(this);
        view.findViewById(R.id.rl_calc).setOnClickListener(this);
        view.findViewById(R.id.rl_tax_calc).setOnClickListener(this);

        // First advert load; the result arrives through the listener and may come after this view
        // is returned.
        loadAd();
        return view;
    }

    private void loadAd() {
        new LoadADHelper(mActivity, new LoadADHelper.LoadADListener() {

            @Override
            public void onSuccess(List<ModelWrapper.ADItem> adList) {
                // Cached even when empty, so onStart will not restart the slideshow for an empty
                // result.
                PortMainFragment.this.adList = adList;
                if (adList != null && adList.size() > 0) {
                    adParentView.setVisibility(View.VISIBLE);
                    slideView.startup(adList);
                } else {
                    // The whole advert container collapses when there is nothing to show.
                    adParentView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNextAction() {
            }

            @Override
            public void onEror(Exception ex) {
                // Failures are only logged; the banner keeps whatever state it already had.
                MyLogger.getLogger().error(ex);
            }
        }).doRequest();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_call_service:
                doCallService();
                break;
            case R.id.rl_customer:
                SystemUtil.gotoActivity(mActivity, SikeManager.class, false);
                break;
            case R.id.rl_microshop:
                ToastHelper.ToastLg("功能即将开放!", mActivity.getApplicationContext());
                break;
            case R.id.rl_port:
                SystemUtil.goToValtavanPort(mActivity);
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

    private void goToSearch() {
        Intent it = new Intent(mActivity, SearchHousesActivity.class);
        // Search opens in the sale listing mode.
        it.putExtra("roomType", "sale");
        startActivity(it);
    }

    /**
     * calling to service
     */
    private void doCallService() {
        String telphone = "4000000000";
        // ACTION_DIAL only fills the dialer with the number and the user still places the call, so
        // no call permission is needed.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telphone));
        mActivity.startActivity(phoneIntent);
    }

}
