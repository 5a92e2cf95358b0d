/*
 * Shows how set-meal levels go up and down. A web page from the "url" extra always loads. Unless
 * the "hideUpgrade" extra is true, a timeline of levels with progress and upgrade or downgrade
 * text is also built from the AgentInfo2 in the "mAgentinfo" extra. onCreate reads all three
 * extras before initViews runs. initSetMeal writes to views that initViews looks up only when that
 * section is shown. The WebView is handed to ViewUtils for teardown before super.onDestroy runs.
 */
package com.valtavan.port.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.custom.timeline.TimeLine;
import com.valtavan.port.model.AgentInfo2;

import java.util.ArrayList;

/**
 * 升级须知
 */
public class UpgradeNotesActivity extends TopBaseActivity {

    private View layUpgreade;
    private View layUpgreadeNotes;
    private TimeLine timeline;
    private TextView tv_packages_val;
    private TextView tvIntegral;
    private TextView tvUpgradeDay;
    private TextView tvUpgradeIntegral;
    private TextView tvNextPackages;
    private TextView tvNotes1;
    private TextView tvNotes2;
    /**
     * When this is true, the level section is hidden and its views are never looked up, so they
     * stay null.
     */
    private boolean hideUpgrade;
    private AgentInfo2 mAgentinfo;

    private String url;
    private ViewGroup webViewPlaceholder;
    private WebView wv_setmeal_detail;
    private ProgressBar pb_webview;

    
    @Override
    public String getTopTitle() {
        return "如何升级";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_notes);
        mAgentinfo = (AgentInfo2) getIntent().getSerializableExtra("mAgentinfo");
        hideUpgrade = getIntent().getBooleanExtra("hideUpgrade", false);
        url = getIntent().getStringExtra("url");
        initViews();
        loadURL(url);
    }

    @Override
    protected void onDestroy() {
        ViewUtils.destoryWebView(webViewPlaceholder ,wv_setmeal_detail);
        super.onDestroy();
    }

    private void initViews() {
        layUpgreade = findViewById(R.id.layUpgreade);
        layUpgreadeNotes = findViewById(R.id.layUpgreadeNotes);


        webViewPlaceholder = (ViewGroup) findViewById(R.id.webViewPlaceholder);
        wv_setmeal_detail = (WebView) findViewById(R.id.wv_setmeal_detail);
        pb_webview =  (ProgressBar) findViewById(R.id.pb_webView);


        if (hideUpgrade) {
            layUpgreade.setVisibility(View.GONE);
        } else {

            layUpgreade.setVisibility(View.VISIBLE);

            // These views are looked up only here, and initSetMeal depends on them, so initSetMeal
            // must stay inside this branch.
            timeline = (TimeLine) findViewById(R.id.timeline);
            tv_packages_val = (TextView) findViewById(R.id.tv_packages_val);
            tvIntegral = (TextView) findViewById(R.id.tvIntegral);
            tvUpgradeDay = (TextView) findViewById(R.id.tvUpgradeDay);
            tvUpgradeIntegral = (TextView) findViewById(R.id.tvUpgradeIntegral);
            tvNextPackages = (TextView) findViewById(R.id.tvNextPackages);
            tvNotes1 = (TextView) findViewById(R.id.tvNotes1);
            tvNotes2 = (TextView) findViewById(R.id.tvNotes2);

            initSetMeal();
        }


        ViewUtils.setWebViewProp(wv_setmeal_detail);
        wv_setmeal_detail.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
                pb_webview.setProgress(progress);
                // The bar follows the page's load progress and disappears once progress reaches
                // 100.
                if(progress == 100)
                {
                    pb_webview.setVisibility(View.GONE);
                }

            }


        });
        wv_setmeal_detail.setWebViewClient(new WebViewClient()
        {


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error is shown only as a short toast with the WebView's description.
                Toast.makeText(self ,description,Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void loadURL(String url) {
        ViewUtils.loadWebUrl(wv_setmeal_detail , url);
    }

    /**
     * 初始化升级数据
     */
    private void initSetMeal() {
        // The notes row is made visible only for status "5". It is hidden further down if no
        // current meal is matched.
        if ("5".equals(mAgentinfo.getStatus())) {
            layUpgreadeNotes.setVisibility(View.VISIBLE);
        }
        ArrayList<String> levels = new ArrayList<String>();
        AgentInfo2.CurrentSetMealBean currentSetMeal = mAgentinfo.getCurrentSetMeal();
        ArrayList<AgentInfo2.SetMealBean> setMeals = mAgentinfo.getSetMeals();
        AgentInfo2.IntegralsBean integrals = mAgentinfo.getIntegrals();
        // curlevel starts at 0 and initLevel at -1. Both keep these values when no set meal name
        // matches the current one.
        int curlevel = 0;
        int initLevel = -1;
        // integrals is read without a null check, so mAgentinfo must contain it whenever this
        // section is shown.
        int curIntegral = integrals.total;

        //用于当前、下一套餐和上一套餐
        AgentInfo2.SetMealBean curSetMealBean = null;
        AgentInfo2.SetMealBean nextSetMealBean = null;
        AgentInfo2.SetMealBean preSetMealBean = null;

        float progress = 0.0f;
        if (setMeals != null && setMeals.size() > 0) {
            int setMealsCount = setMeals.size();
            AgentInfo2.SetMealBean mSetMealBean;
            for (int i = 0; i < setMealsCount; i++) {
                mSetMealBean = setMeals.get(i);
                levels.add(mSetMealBean.setMealName);
                // The loop does not stop at the first match, so when names repeat the last
                // matching index wins.
                if (currentSetMeal != null && mSetMealBean.setMealName.equals(currentSetMeal.setMealName)) {
                    curlevel = i;
                    initLevel = i;
                    curSetMealBean = mSetMealBean;
                }
            }

            //最后一套餐
            if (curlevel == setMealsCount - 1) {
                // At the top level there is no next meal, so next is the current meal. With only
                // one meal, previous is the current meal as well. Example: for meals A, B, C with
                // current C, previous is B and next is C.
                preSetMealBean = curlevel > 0 ? setMeals.get(curlevel - 1) : curSetMealBean;
                nextSetMealBean = curSetMealBean;
            }
            //第一套餐
            else if (curlevel == 0) {
                // At the bottom level, previous is the current meal itself and next is index 1.
                // Index 1 exists because the single-meal case took the branch above. With no
                // match, curlevel is 0 and the current meal is null, so the notes row is hidden
                // below.
                preSetMealBean = curSetMealBean;
                nextSetMealBean = setMeals.get(curlevel + 1);

            } else {
                nextSetMealBean = setMeals.get(curlevel + 1);
                // Example: for meals A, B, C with current B, curlevel is 1, previous is A and next
                // is C.
                preSetMealBean = setMeals.get(curlevel - 1);
            }
        }
        //确定进度条的显示百分比
        if (curSetMealBean != null) {
            // Progress is the total points divided by the current meal's upgrade threshold, capped
            // at 1. For example, 300 of 500 gives 0.6 and 700 of 500 gives 1. A threshold of 0
            // skips the division and leaves progress at 0.
            if (curSetMealBean.upgradeIntegral != 0) {
                progress = (float) integrals.total / curSetMealBean.upgradeIntegral;
                if (progress > 1) {
                    progress = 1.0f;
                }
            }

            //还差多少积分去升级
            int upgradeIntegrals = 0;
            String nextSetMealStr = "";
            // At or above the current lower bound, the text points upward. With a threshold of 500
            // and 300 points, it shows 200 points still needed to reach the next meal. At 500 or
            // more, the number is cleared and the text says the upgrade will happen. At the top
            // level the meal named as next is the current one.
            if (curIntegral >= curSetMealBean.lowerIntegral) {
                upgradeIntegrals = curSetMealBean.upgradeIntegral - curIntegral;
                nextSetMealStr = nextSetMealBean.setMealName + "版";
                if (upgradeIntegrals <= 0) {
                    tvNotes1.setText("天，将");
                    tvNotes2.setText("升级到");
                    tvUpgradeIntegral.setText("");
                } else {
                    tvNotes1.setText("天，还差");
                    tvNotes2.setText("分，升级到");
                    tvUpgradeIntegral.setText(upgradeIntegrals + "");
                }
                tvNextPackages.setText(nextSetMealStr);

            }
            //小于当前套餐的下限积分，会降级到上一套餐
            else {

                // Below the lower bound, the text shows that bound and names the previous meal as
                // the downgrade target. At the bottom level this target is the current meal
                // itself.
                nextSetMealStr = preSetMealBean.setMealName + "版";
                tvNotes1.setText("天，低于");
                tvNotes2.setText("分，降级到");
                tvUpgradeIntegral.setText(curSetMealBean.lowerIntegral + "");
                tvNextPackages.setText(nextSetMealStr);
            }

        } else {
            // With no matching current meal, the notes row is hidden and only the timeline and
            // totals remain.
            layUpgreadeNotes.setVisibility(View.GONE);

        }

        MyLogger.getLogger().d("curlevel == " + curlevel + ",progress == " + progress);
        int remainingDays = 0;
        // Remaining days default to 0 when there is no current meal.
        if (currentSetMeal != null) {
            remainingDays = currentSetMeal.remainingDays;
        }
        tvIntegral.setText(curIntegral + "");
        tvUpgradeDay.setText(remainingDays + "");
        // The timeline receives every level name, the matched index, initLevel (-1 when nothing
        // matched) and the capped progress.
        timeline.setLevels(levels);
        timeline.setCurlevel(curlevel);
        timeline.setInitLevel(initLevel);
        timeline.setProgress(progress);
        String setMealName = "";
        if (mAgentinfo.getCurrentSetMeal() != null) {
            setMealName = mAgentinfo.getCurrentSetMeal().getSetMealName();
        }
        // The current meal's name is shown here, or nothing when there is no current meal.
        tv_packages_val.setText(setMealName);

    }


}
