/*
 * Shows the agent's current package level, points and three daily point tasks, with a ring that
 * fills toward the next upgrade. onCreate registers a receiver for the auth-change broadcast,
 * whose callback is empty, and reads the ERP permission flag from the host activity's login data;
 * onDestroy unregisters that receiver. Once the activity exists, GetMyInfoTask fetches AgentInfo2
 * off the main thread. On the success code it hands the response to initDatas, which writes every
 * label; any other result reveals the error view. The top-right button opens UpgradeNotesActivity,
 * adding the fetched upgrade URL once data has arrived.
 */
package com.valtavan.erp.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.port.activity.UpgradeNotesActivity;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.util.PortUtil;
import com.valtavan.port.widget.RoundProgressBar;
import com.valtavan.service.AuthChangeReceiver;

import java.util.ArrayList;

/**
 * 套餐版本界面
 */
public class PortCenterFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity cast in onCreate; it supplies the login data, the context for dp conversion,
     * analytics and toasts, and resources for status colours.
     */
    BaseActivity mActivity;
    private View rootView;
    private AuthChangeReceiver authChangeReceiver;
    private TextView mTvTopTitle;
    private Button mBtnTopMore;
    private TextView tvAdd1;
    private TextView tvAdd2;
    private TextView tvAdd3;
    private TextView tvHouseRate;
    private TextView tvRefreshRate;
    private TextView tvReleaseRate;
    private TextView tvOnlineStat;
    private TextView tvRefreshStat;
    private TextView tvReleaseStat;
    private View errView;
    private ProgressBar loadProgressBar;
    private ImageView errImageView;
    private TextView loadTextView;
    private View layUpgreade;

    private View portVersionLine;
    private View layout_port_version;

    /**
     * Last successful response; onClick reads its upgrade URL, so that extra is absent until
     * GetMyInfoTask succeeds.
     */
    private AgentInfo2 mAgentinfo;
    private String mSetMealUrl = "";
    private AgentInfo2.IntegralsBean integrals;
    private boolean hasERPPermission;
    private RoundProgressBar mRoundProgressBar;
    private TextView mTvPackageVersion;
    private TextView mTvCurrentIntegral;
    private TextView mTvUpgradeIntegral;
    private TextView mTvNextPackage;
    private TextView mTvUpdateSurplus;
    private TextView mTvTodayIntegral;
    private float progress = 0;
    /**
     * Point total from the response, shown as text and also used as the ring's progress and in the
     * upgrade gap.
     */
    private int curIntegral;
    /**
     * Points still needed to reach the upgrade threshold; it can go negative, and the label then
     * shows 0.
     */
    private int integral;
    private int day;
    /**
     * Daily points credited from completed tasks: 5 for online listings, 5 for refresh rate and 10
     * for new listings.
     */
    private int todayIntegral;

    public static Fragment newInstance() {
        Fragment dd = new PortCenterFragmentNew();
        return dd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after attach; the unregister in
        // onDestroy pairs with this registration.
        setRecevier();
        mActivity = (BaseActivity) getActivity();
        // Evaluated once per creation from the login data held by the activity.
        hasERPPermission = PortUtil.hasERPPermission(mActivity.loginData);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the views that onPostExecute writes to are
        // already bound when the task finishes.
        new GetMyInfoTask().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(authChangeReceiver);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_port_center_new, null);
        // Kept in a field because initView looks up every child view through it.
        this.rootView = rootView;
        initView();
        initListener();
        return rootView;

    }

    private void setRecevier() {
        /**
         * 注册权限变更
         */
        authChangeReceiver = new AuthChangeReceiver(new AuthChangeReceiver.AuthChangeListener() {
            @Override
            public void onAuthChanged() {
            }
        });
        // Registered on the activity with this exact action string, so only broadcasts sent with
        // the same action reach the receiver.
        getActivity().registerReceiver(authChangeReceiver, new IntentFilter("com.android.qfangjoin.authChange"));
    }

    /**
     * Binds all labels once per view creation; it must run before initDatas, which writes to these
     * fields.
     */
    public void initView() {

        mTvTopTitle = (TextView) rootView.findViewById(R.id.tvTopTitle);
        mTvTopTitle.setText("套餐版本");

        mBtnTopMore = (Button) rootView.findViewById(R.id.btn_top_more);
        mBtnTopMore.setVisibility(View.VISIBLE);
        // Forces the top button to a 30dp square, converted to pixels for the current screen
        // density.
        ViewGroup.LayoutParams layoutParams = mBtnTopMore.getLayoutParams();
        layoutParams.height = DisplayUtil.dip2px(mActivity, 30);
        layoutParams.width = DisplayUtil.dip2px(mActivity, 30);
        mBtnTopMore.setLayoutParams(layoutParams);
        mBtnTopMore.setBackgroundResource(R.drawable.how_to_update);
        mBtnTopMore.setOnClickListener(this);

        tvAdd1 = (TextView) rootView.findViewById(R.id.tvAdd1);
        tvAdd2 = (TextView) rootView.findViewById(R.id.tvAdd2);
        tvAdd3 = (TextView) rootView.findViewById(R.id.tvAdd3);
        tvHouseRate = (TextView) rootView.findViewById(R.id.tvHouseRate);
        tvRefreshRate = (TextView) rootView.findViewById(R.id.tvRefreshRate);
        tvReleaseRate = (TextView) rootView.findViewById(R.id.tvReleaseRate);
        tvOnlineStat = (TextView) rootView.findViewById(R.id.tvOnlineStat);
        tvRefreshStat = (TextView) rootView.findViewById(R.id.tvRefreshStat);
        tvReleaseStat = (TextView) rootView.findViewById(R.id.tvReleaseStat);

        errView = rootView.findViewById(R.id.errView);
        loadProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        errImageView = (ImageView) rootView.findViewById(R.id.imageView1);
        loadTextView = (TextView) rootView.findViewById(R.id.tvState);
        // The secondary error line is hidden, so only tvState carries the failure message.
        rootView.findViewById(R.id.tvState2).setVisibility(View.GONE);

        //圆形进度条
        mRoundProgressBar = (RoundProgressBar) rootView.findViewById(R.id.rpb_port_center_progress);
        //套餐版本
        mTvPackageVersion = (TextView) rootView.findViewById(R.id.tv_package_version);
        //当前积分
        mTvCurrentIntegral = (TextView) rootView.findViewById(R.id.tv_current_integral);
        //升级积分
        mTvUpgradeIntegral = (TextView) rootView.findViewById(R.id.tv_upgrade_integral);
        //下一个套餐
        mTvNextPackage = (TextView) rootView.findViewById(R.id.tv_Next_Package);
        //更新剩余时间
        mTvUpdateSurplus = (TextView) rootView.findViewById(R.id.tv_update_surplus);
        //今日获取积分
        mTvTodayIntegral = (TextView) rootView.findViewById(R.id.tv_today_integral);

    }

    /**
     * Fills every label from one response: it saves the agent identity through PortUtil first,
     * then fills the task section, finds the neighbouring packages, and sets the point totals and
     * the progress ring.
     */
    private void initDatas(AgentInfo2 agentinfo) {

        //友盟统计
        UmengAnalysisUtil.onEvent(mActivity, "ucenter_my");
        // Status strings start as completed and are replaced only when the points block is
        // present.
        String stat1 = "已完成";
        String stat2 = "已完成";
        String stat3 = "已完成";

        //保存经纪人信息
        if (agentinfo != null) {
            PortUtil.saveAgentInfo(agentinfo.getPersonId(), agentinfo.getName(), agentinfo.getPhone(), agentinfo.getCity(), agentinfo.getHeaderImage()
                    , agentinfo.getStatus(), agentinfo.getAuditStatus());
        }
        integrals = agentinfo == null ? null : agentinfo.getIntegrals();
        if (integrals != null) {
            tvAdd1.setText("+" + integrals.onlineRoomIntegral);
            tvHouseRate.setText(integrals.onlineRoomThreshold + "套");
            // The threshold is a fraction shown as a whole percentage and truncated by the int
            // cast: 0.855 gives 85.5, then 85, shown as "85%".
            String refreshRate = String.valueOf((int) (integrals.refreshRateThreshold * 100)) + "%";
            tvAdd2.setText("+" + integrals.refreshRateIntegral);
            tvRefreshRate.setText(refreshRate);
            tvReleaseRate.setText(integrals.addRoomThreshold + "套");
            tvAdd3.setText("+" + integrals.addRoomIntegral);

            // A task is complete when its count reaches the threshold; equality counts, so 10
            // online listings against a threshold of 10 gives 已完成.
            stat1 = integrals.onlineRoomCount >= integrals.onlineRoomThreshold ? "已完成" : "未完成";
            stat2 = integrals.refreshRate >= integrals.refreshRateThreshold ? "已完成" : "未完成";
            stat3 = integrals.addRoomCount >= integrals.addRoomThreshold ? "已完成" : "未完成";

            // Colour is set before the text; both depend only on the status string.
            calcStatusColor(tvOnlineStat, stat1);
            calcStatusColor(tvRefreshStat, stat2);
            calcStatusColor(tvReleaseStat, stat3);

            tvOnlineStat.setText(stat1);
            tvRefreshStat.setText(stat2);
            tvReleaseStat.setText(stat3);

        }
        currentSetMeal = agentinfo.getCurrentSetMeal();
        setMeals = agentinfo.getSetMeals();
        // Rebuilt on every call, so a repeated load does not keep earlier package names.
        levels = new ArrayList<String>();

        if (setMeals != null && setMeals.size() > 0) {
            final int setMealsCount = setMeals.size();
            // Finds the current package by matching names; with duplicate names the last match
            // wins, because each match overwrites curlevel.
            for (int i = 0; i < setMealsCount; i++) {
                AgentInfo2.SetMealBean bean = setMeals.get(i);
                levels.add(bean.setMealName);
                if (bean.setMealName.equals(currentSetMeal.setMealName)) {
                    curlevel = i;
                    curSetMealBean = bean;
                }
            }

            // Picks neighbours clamped at both ends. With three packages and the current one at
            // index 2, next stays index 2 and previous is index 1; at index 0, next is index 1 and
            // previous is index 0. A single package makes both equal to itself.
            if (curlevel == (setMealsCount - 1)) {
                nextSetMealBean = curSetMealBean;
                preSetMealBean = curlevel > 0 ? setMeals.get(curlevel - 1) : curSetMealBean;
            } else if (curlevel == 0) {
                nextSetMealBean = setMeals.get(curlevel + 1);
                preSetMealBean = curSetMealBean;
            } else {
                nextSetMealBean = setMeals.get(curlevel + 1);
                preSetMealBean = setMeals.get(curlevel - 1);
            }
        }

        packagesName = agentinfo.getCurrentSetMeal().getSetMealName();
        mTvPackageVersion.setText(packagesName);

        //积分
        curIntegral = integrals == null ? 0 : integrals.total;
        // A missing points block gives 0 here.
        mTvCurrentIntegral.setText("" + curIntegral);
        //今日获取积分
        if ("已完成".equals(stat1)) {
            todayIntegral += 5;
        }
        if ("已完成".equals(stat2)) {
            todayIntegral += 5;
        }
        if ("已完成".equals(stat3)) {
            todayIntegral += 10;
        }
        mTvTodayIntegral.setText("" + todayIntegral);
        //升级积分

        integral = curSetMealBean == null ? 0 : curSetMealBean.upgradeIntegral - curIntegral;
        // Gap to the upgrade threshold: a threshold of 1000 with 750 points gives 250; with 1200
        // points the gap is -200 and the label shows 0.
        mTvUpgradeIntegral.setText(integral > 0 ? "" + integral : "0");
        //下一个套餐
        nextSetMealName = nextSetMealBean == null ? "" : nextSetMealBean.setMealName;
        // Empty when no next package was found, which happens when setMeals is null or empty.
        mTvNextPackage.setText(nextSetMealName);
        //剩余天数
        if (currentSetMeal != null) {
            // day keeps its earlier value when there is no current package.
            day = currentSetMeal.remainingDays;
        }
        mTvUpdateSurplus.setText(day + "");
        if (curSetMealBean != null) {
            // The ring's scale is the upgrade threshold, so 750 points against 1000 fills three
            // quarters.
            mRoundProgressBar.setMax(curSetMealBean.upgradeIntegral);
            mRoundProgressBar.setProgress(curIntegral);
        }
    }

    /**
     * Package state derived by initDatas: the current package, the full list, its names, and the
     * current, next and previous entries by index.
     */
    private AgentInfo2.CurrentSetMealBean currentSetMeal;
    private ArrayList<AgentInfo2.SetMealBean> setMeals;
    private ArrayList<String> levels;
    private AgentInfo2.SetMealBean curSetMealBean;
    private AgentInfo2.SetMealBean nextSetMealBean;
    /**
     * Index of the current package in setMeals; it stays 0 when no name matches.
     */
    private int curlevel = 0;
    private String nextSetMealName = "";
    private String packagesName = "";
    private AgentInfo2.SetMealBean preSetMealBean;

    private void calcStatusColor(TextView textView, String status) {
        // getResources on a detached fragment throws, so colouring is skipped unless the fragment
        // is added.
        if (this.isAdded()) {
            textView.setTextColor(status.equals("已完成") ? mActivity.getResources().getColor(R.color.color_87) : getResources().getColor(R.color.color_47));
        }
    }

    private void initListener() {
    }


    //获取我的服务端数据
    class GetMyInfoTask extends AsyncTask<String, Void, AgentInfo2> {

        public GetMyInfoTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AgentInfo2 doInBackground(String... params) {
            // Runs on a worker thread. The request happens here, and its result, which may be
            // null, goes to onPostExecute on the main thread.
            PortService helper = new PortService();
            AgentInfo2 response = helper.getAgentInfo2();
            return response;
        }

        @Override
        protected void onPostExecute(AgentInfo2 data) {
            // Enabled on every outcome, before the success and failure branches.
            errView.setEnabled(true);
            if (data != null) {
                // Only the code "C0000" leads to initDatas; any other code shows the server
                // message as a toast and then lets the response show its own prompt.
                if ("C0000".equals(data.getCode())) {
                    mAgentinfo = data;
                    initDatas(data);
                } else {
                    errView.setVisibility(View.VISIBLE);
                    loadProgressBar.setVisibility(View.GONE);
                    errImageView.setVisibility(View.VISIBLE);
                    loadTextView.setText("加载数据失败，点击重新加载！");
                    Toast.makeText(mActivity.getApplicationContext(), data.getMsg(), Toast.LENGTH_LONG).show();
                    data.showPromptAndSkip(mActivity);
                }
            } else {
                // A null response shows the same error state but no toast, because there is no
                // message to show.
                errView.setVisibility(View.VISIBLE);
                loadProgressBar.setVisibility(View.GONE);
                errImageView.setVisibility(View.VISIBLE);
                loadTextView.setText("加载数据失败，点击重新加载！");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_more:
                Intent intent1 = new Intent(mActivity, UpgradeNotesActivity.class);
                // Before the first successful load there is no URL extra, and UpgradeNotesActivity
                // gets only the hideUpgrade flag.
                if (mAgentinfo != null) {
                    intent1.putExtra("url", mAgentinfo.getHowToUpgrade());
                }
                intent1.putExtra("hideUpgrade", true);
                startActivity(intent1);
                break;
        }
    }

}
