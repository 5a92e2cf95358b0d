/*
 * Home screen of the ERP section. It builds a grid of shortcut tiles whose set depends on the
 * user's PORT permission, shows an ad slideshow fed by LoadADHelper, and turns taps into launches
 * of other screens. The host ERPMainActivity is kept in a static field that onAttach sets and that
 * onCreateView, loadAd and every click branch read, so the fragment must be attached before its
 * view is built. Ads are requested when the view is created and again each time the fragment is
 * unhidden. A non-empty result is stored in adList so onStart can restart the slideshow, and
 * onStop shuts it down. The fragment is an EventBus subscriber from onCreate to onDestroy.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.qfangjoin.R;
import com.valtavan.app.base.LoadADHelper;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.LinearLayoutListView;
import com.valtavan.common.widget.SlideShowView;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.CalcActivity;
import com.valtavan.erp.activity.ERPMainActivity;
import com.valtavan.erp.activity.MiscroShopActivity;
import com.valtavan.erp.activity.QFClinchRecordActivity;
import com.valtavan.erp.activity.QFCustomerListActivity;
import com.valtavan.erp.activity.QFHouseListActivity;
import com.valtavan.erp.activity.QFWorkmateListActivity;
import com.valtavan.erp.activity.SearchSaleRentActivity;
import com.valtavan.erp.qenum.HouseListFromEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.MainItemEnum;
import com.valtavan.erp.qenum.QuickOperate;
import com.valtavan.port.activity.ActInfoActivity;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so one value is shared by every MainFragment instance; it holds the activity passed
     * to the latest onAttach and is cleared in onDetach.
     */
    static ERPMainActivity mActivity;

    public static Fragment newInstance() {
        Fragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any host other than
        // ERPMainActivity.
        mActivity = (ERPMainActivity) activity;
    }


    @Override
    public void onDetach() {
        // Because the field is shared, it is cleared only when it still refers to this fragment's
        // activity, so an activity set by another instance that attached later is kept.
        if (mActivity == getActivity()) {
            mActivity = null;
        }
        super.onDetach();
    }


    @Override
    public void onStart() {
        super.onStart();
        // adList stays null until a load returns a non-empty list, so on the first start nothing
        // runs here and the slideshow is started from loadAd's success callback instead.
        if (adList != null && adList.size() > 0) {
            slideView.startup(adList);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops the slideshow while the fragment is not started; onStart restarts it from the
        // stored list.
        slideView.shutdown();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are delivered for the whole fragment
        // lifetime, including while it is hidden.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not run onCreateView again, so ads are requested
        // again here each time it becomes visible.
        if (!hidden) {
            loadAd();
        }
    }


    /**
     * Main-thread handler for OpenRedEvent, which this fragment receives while registered; its
     * body takes no action.
     */
    public void onEventMainThread(EventMessage.OpenRedEvent event) {
    }


    /**
     * 根据是否有port权限, 显示不同的布局
     */
    public void generateViewLayout(ViewGroup contentView, ModelWrapper.PermissionSet set) {
        // The row height is 106 dp converted to pixels and truncated to an int, e.g. 212 on a
        // screen with density 2.0; both rows share the same LayoutParams.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                106, this.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        // With PORT permission the tiles are laid out four and four, with PORT in the last slot of
        // the first row; without it CUSTOMER moves up to fill that slot and the second row has
        // three tiles.
        if (set.hasPORT) {
            // 第一行
            LinearLayout oneLine = new LinearLayout(contentView.getContext());
            oneLine.setOrientation(LinearLayout.HORIZONTAL);
            ViewUtils.generateSingleView(getActivity(), oneLine, MainItemEnum.SALE);
            ViewUtils.generateSingleView(getActivity(), oneLine, MainItemEnum.RETN);
            ViewUtils.generateSingleView(getActivity(), oneLine, MainItemEnum.XPT);
            ViewUtils.generateSingleView(getActivity(), oneLine, MainItemEnum.PORT);
            contentView.addView(oneLine, lParms);

            // 第二行
            LinearLayout twoLine = new LinearLayout(contentView.getContext());
            twoLine.setBackgroundColor(this.getResources().getColor(R.color.white));
            twoLine.setOrientation(LinearLayout.HORIZONTAL);
            ViewUtils.generateSingleView(getActivity(), twoLine, MainItemEnum.CUSTOMER);
            ViewUtils.generateSingleView(getActivity(), twoLine, MainItemEnum.MISCROSHOP);
            ViewUtils.generateSingleView(getActivity(), twoLine, MainItemEnum.ADDRESSBOOKS);
            ViewUtils.generateSingleView(getActivity(), twoLine, MainItemEnum.KAIDAN);
            contentView.addView(twoLine, lParms);

        } else {
            // 第一行
            LinearLayout oneLine = new LinearLayout(contentView.getContext());
            oneLine.setOrientation(LinearLayout.HORIZONTAL);
            ViewUtils.generateSingleView(getActivity(), oneLine, MainItemEnum.SALE);
            ViewUtils.generateSingleView(getActivity(), oneLine, MainItemEnum.RETN);
            ViewUtils.generateSingleView(getActivity(), oneLine, MainItemEnum.XPT);
            ViewUtils.generateSingleView(getActivity(), oneLine, MainItemEnum.CUSTOMER);
            contentView.addView(oneLine, lParms);

            // 第二行
            LinearLayout twoLine = new LinearLayout(contentView.getContext());
            twoLine.setBackgroundColor(this.getResources().getColor(R.color.white));
            twoLine.setOrientation(LinearLayout.HORIZONTAL);
            ViewUtils.generateSingleView(getActivity(), twoLine, MainItemEnum.MISCROSHOP);
            ViewUtils.generateSingleView(getActivity(), twoLine, MainItemEnum.ADDRESSBOOKS);
            ViewUtils.generateSingleView(getActivity(), twoLine, MainItemEnum.KAIDAN);
            contentView.addView(twoLine, lParms);
        }

    }


    class UnReceivedRedPkg {
        public String isOpen;
        public int notReceiveRedPackCount;
    }

    private View adParentView;
    private SlideShowView slideView;
    /**
     * Last non-empty ad list received; a later empty or failed load does not clear it.
     */
    private List<ModelWrapper.ADItem> adList;
    /**
     * Activity-info section views; only the more button gets a listener here, and it opens
     * ActInfoActivity through onClick.
     */
    private View actInfoParentView;
    private LinearLayoutListView actListView;
    private View btnMoreActInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mActivity.loginData decides which tiles are built, so onAttach must already have run; a
        // null mActivity would throw here.
        ModelWrapper.PermissionSet set = PortUtil.getPermission(mActivity.loginData);
        // Inflated without a parent and returned as the fragment's view; the tile rows are added
        // into content_feture before the rest of the setup.
        View view = inflater.inflate(R.layout.fragment_main2, null);
        ViewGroup contentView = (ViewGroup) view.findViewById(R.id.content_feture);

        generateViewLayout(contentView, set);

        adParentView = view.findViewById(R.id.fl_ad_parent);
        slideView = (SlideShowView) view.findViewById(R.id.ssv_view);
        slideView.setDelayTime(3000);
        // Tapping a slide hands its ADItem to SystemUtil.gotoAdvertise together with the host
        // activity.
        slideView.setCallback(new SlideShowView.ClickCallback() {

            @Override
            public void perform(int position, ModelWrapper.ADItem model) {
                SystemUtil.gotoAdvertise(mActivity, model);
            }
        });

        actInfoParentView = view.findViewById(R.id.ll_act_info_parent);
        actListView = (LinearLayoutListView) view.findViewById(R.id.llv_actinfo);
        btnMoreActInfo = view.findViewById(R.id.btn_more_actinfo);
        btnMoreActInfo.setOnClickListener(this);


        // These taps and the more button all land in this fragment's onClick, which switches on
        // the view id.
        view.findViewById(R.id.btnSearch).setOnClickListener(this);
        view.findViewById(R.id.rl_sale).setOnClickListener(this);
        view.findViewById(R.id.rl_rent).setOnClickListener(this);
        view.findViewById(R.id.rl_customer).setOnClickListener(this);
        view.findViewById(R.id.rl_port).setOnClickListener(this);
        view.findViewById(R.id.rl_xpt).setOnClickListener(this);
        view.findViewById(R.id.rl_microshop).setOnClickListener(this);
        view.findViewById(R.id.rl_addressbook).setOnClickListener(this);
        view.findViewById(R.id.rl_kaidan_report).setOnClickListener(this);
        view.findViewById(R.id.rl_calc).setOnClickListener(this);
        view.findViewById(R.id.rl_tax_calc).setOnClickListener(this);

        // Runs last because the load callback touches adParentView and slideView, which must
        // already be assigned.
        loadAd();

        return view;
    }


    /**
     * Each call starts a fresh LoadADHelper request. The result arrives through the listener,
     * which uses the static mActivity and the view fields set in onCreateView.
     */
    private void loadAd() {
        new LoadADHelper(mActivity, new LoadADHelper.LoadADListener() {
            @Override
            public void onSuccess(List<ModelWrapper.ADItem> adList) {
                // A null or empty list hides the whole ad area; a non-empty one shows it,
                // remembers the list and starts the slideshow at once.
                if (adList != null && adList.size() > 0) {
                    adParentView.setVisibility(View.VISIBLE);
                    // kept so that onStart can restart the slideshow
                    MainFragment.this.adList = adList;
                    slideView.startup(adList);
                } else {
                    adParentView.setVisibility(View.GONE);
                }
            }


            @Override
            public void onEror(Exception ex) {
                // A failed request is only logged; the ad area keeps the visibility and slides
                // from the previous load.
                MyLogger.getLogger().error(ex);
            }


            @Override
            public void onNextAction() {

            }
        }).doRequest();
    }



    @Override
    public void onClick(View v) {
        // Each id maps to one destination screen launched from the host activity; ids not listed
        // fall to default and do nothing.
        switch (v.getId()) {
            case R.id.rl_addressbook:
                SystemUtil.gotoActivity(mActivity, QFWorkmateListActivity.class, false);
                break;
            case R.id.rl_customer:
                SystemUtil.gotoActivity(mActivity, QFCustomerListActivity.class, false);
                break;
            case R.id.rl_kaidan_report:
                SystemUtil.gotoActivity(mActivity, QFClinchRecordActivity.class, false);
                break;
            case R.id.rl_microshop:
                SystemUtil.gotoActivity(mActivity, MiscroShopActivity.class, false);
                break;
            case R.id.rl_port:
                SystemUtil.goToValtavanPort(mActivity);
                break;
            case R.id.rl_rent:
                // Rent and sale open the same house list and differ only in the HouseState under
                // ENUM_KEY; both mark the source as RENTSALE under FORM_KEY.
                Map<String, Serializable> rentParms = new HashMap<String, Serializable>();
                rentParms.put(Extras.ENUM_KEY, HouseState.RENT);
                rentParms.put(Extras.FORM_KEY, HouseListFromEnum.RENTSALE);
                SystemUtil.gotoActivity(mActivity, QFHouseListActivity.class, false, rentParms);
                break;
            case R.id.rl_sale:
                Map<String, Serializable> salParms = new HashMap<String, Serializable>();
                salParms.put(Extras.ENUM_KEY, HouseState.SALE);
                salParms.put(Extras.FORM_KEY, HouseListFromEnum.RENTSALE);
                SystemUtil.gotoActivity(mActivity, QFHouseListActivity.class, false, salParms);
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
            case R.id.btn_more_actinfo: {
                SystemUtil.gotoActivity(mActivity, ActInfoActivity.class, false);
            }
            break;
            default:
                break;

        }
    }


    /**
     * Opens search through an Intent and the fragment's own startActivity, preselecting
     * QuickOperate.Sale under ENUM_KEY.
     */
    private void goToSearch() {
        Intent intent = new Intent(mActivity, SearchSaleRentActivity.class);
        intent.putExtra(Extras.ENUM_KEY, QuickOperate.Sale);
        startActivity(intent);
    }
}
