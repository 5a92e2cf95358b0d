/*
 * Builds the settings screen as three groups of rows on a KSettingView and reacts to row taps.
 * initView styles the view and adds three groups: profile, password and commission-ratio toggle;
 * update check with the current version, about and feedback; and exit. It then commits the view.
 * Each row carries one of the integer ids below, and onItemClick switches on that id to check for
 * updates, open a screen, broadcast the toggle over EventBus or close the app's activities.
 */
package com.valtavan.xinpantong.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.android.qfangjoin.R;
import com.valtavan.erp.activity.AboutActivity;
import com.valtavan.xinpantong.constant.SettingParaSetting;
import com.valtavan.xinpantong.ui.view.CentreRowView;
import com.valtavan.xinpantong.ui.view.setting.GroupView;
import com.valtavan.xinpantong.ui.view.setting.KSettingView;
import com.valtavan.xinpantong.ui.view.setting.RowView;
import com.valtavan.xinpantong.ui.view.setting.util.DisplayOptions;
import com.valtavan.xinpantong.ui.view.setting.util.Listener;
import com.valtavan.xinpantong.ui.view.setting.util.Para;
import com.valtavan.xinpantong.ui.view.setting.viewimpl.CheckBoxRowView;
import com.valtavan.xinpantong.ui.view.setting.viewimpl.DefaultRowView;
import com.valtavan.xinpantong.util.AppUtils;
import com.valtavan.xinpantong.util.Utils;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

/**
 * 设置界面
 */

public class SettingFragmentActivity extends BaseActivity implements
        Listener.OnGroupViewItemClickListener {
    /**
     * Row ids passed to addRowViewItem and matched again in onItemClick; they must stay distinct,
     * because they serve as switch labels there.
     */
    public static final int REVISE_BASIC_DATA = 10; // 修改基本资料
    public static final int CHANGE_PASSWORD = 20; // 修改密码
    public static final int SHOW_COMMISSION_RATIO = 30; // 显示佣金比例
    public static final int CHECK_VERSION = 40; // 检测新版本
    public static final int ABOUT = 50; // 关于
    public static final int FEEDBACK = 60; // 意见反馈
    public static final int EXIT_LOGIN = 80; // 退出

    public static final int CONTACT_CUSTOMER_MANAGER = 70; // 客户经理电话;

    /**
     * Styling handed to the KSettingView in initView before any group is added.
     */
    private DisplayOptions selectorPara = new DisplayOptions.Builder()
            .setDividerResId(R.drawable.xpt_line).setShowDividers(7)
            .setNormalBackgroundColorId(R.color.white)
            .setRowTitleColorId(android.R.color.black)
            .setNormalLineColorId(R.color.white).setRowleftpadding(10)
            .build();
    Para<String> customerManager;
    KSettingView setting_ksettingview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_setting_layout);
        initView();
        setTitleName("设置");
        setShowBack();
    }

    private void initView() {
        setting_ksettingview = (KSettingView) ViewUtility.findViewById(this, R.id.setting_ksettingview);
        setting_ksettingview.setDisplayOptions(selectorPara);

        GroupView group1 = setting_ksettingview.addGroupViewItem(1)
                .setOnItemClickListener(this);
        GroupView group2 = setting_ksettingview.addGroupViewItem(2)
                .setOnItemClickListener(this);
        GroupView group3 = setting_ksettingview.addGroupViewItem(3)
                .setOnItemClickListener(this);
        group1.addRowViewItem(DefaultRowView.class, REVISE_BASIC_DATA,
                "修改基本资料", R.drawable.xpt_loupan_details_arrow, null);
        group1.addRowViewItem(DefaultRowView.class, CHANGE_PASSWORD, "修改密码",
                R.drawable.xpt_loupan_details_arrow);
        // A check-box row bound to SettingParaSetting.DISPALY_PERCENTAGE; onItemClick posts that
        // setting's value when the row is tapped.
        group1.addRowViewItem(CheckBoxRowView.class, SHOW_COMMISSION_RATIO,
                "显示分佣比例", R.drawable.show_commission_ratio_selector,
                SettingParaSetting.DISPALY_PERCENTAGE);

        Class<DefaultRowView> defaultRowView = DefaultRowView.class;
        // Extra text for the update row, for example "v2.1" for version name 2.1.
        Para<String> value = new Para<String>("version", "v"
                + AppUtils.getVersionName(getApplicationContext()));
        group2.addRowViewItem(defaultRowView, CHECK_VERSION, "检测新版本",
                R.drawable.xpt_loupan_details_arrow, value);
        group2.addRowViewItem(DefaultRowView.class, ABOUT,
                "关于" + AppUtils.getAppName(getApplicationContext()),
                R.drawable.xpt_loupan_details_arrow, null);
        group2.addRowViewItem(DefaultRowView.class, FEEDBACK, "意见反馈",
                R.drawable.xpt_loupan_details_arrow, null);
        // Exit row with an empty title and icon 0, given SettingParaSetting.EXIT_LOGIN as its
        // parameter.
        group3.addRowViewItem(CentreRowView.class, EXIT_LOGIN, "", 0,
                SettingParaSetting.EXIT_LOGIN);

        // Called once all groups and rows have been added.
        setting_ksettingview.commit();
    }

    /**
     * finishAffinity needs API 16, so the NewApi lint warning is suppressed for this method.
     */
    @SuppressLint("NewApi")
    @Override
    public void onItemClick(GroupView groupView, RowView rowView) {
        // Rows with no case here, such as REVISE_BASIC_DATA and CHANGE_PASSWORD, fall to default
        // and do nothing in this handler.
        switch (rowView.getItemId()) {
            case CHECK_VERSION:
                Utils.checkUpGrade(this, getSupportFragmentManager());
                break;
            case ABOUT:
                singleStartActivity(AboutActivity.class);
                break;
            case FEEDBACK:
                singleStartActivity(FeedbackActivity.class);
                break;
            case SHOW_COMMISSION_RATIO:
                // Posts on the default EventBus, so any subscriber registered for that value's
                // type is told that the toggle changed.
                EventBus.getDefault().post(
                        SettingParaSetting.DISPALY_PERCENTAGE.value);
                break;
            case EXIT_LOGIN:
                // Closes this activity and every activity below it in the task that shares its
                // affinity.
                finishAffinity();
                break;
            default:
                break;
        }
    }

    /**
     * Starts cls with a plain explicit Intent and no extras; this activity is not finished and
     * stays in the back stack.
     */
    public void singleStartActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }
}
