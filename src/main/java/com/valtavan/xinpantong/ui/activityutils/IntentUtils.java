/*
 * Builds Intents that all open Xpt_CommonActivity and differ only in their two extras: the fully
 * qualified name of a fragment class under FNAME and a fixed Chinese label under FTAG. Each method
 * repeats the same three steps, so a new screen needs only a new fragment class and label.
 */
package com.valtavan.xinpantong.ui.activityutils;

import android.content.Context;
import android.content.Intent;

import com.valtavan.xinpantong.ui.activity.Xpt_CommonActivity;
import com.valtavan.xinpantong.ui.fragment.ShouCangFragment;
import com.valtavan.xinpantong.ui.fragment.mywallet.BillingDetailsListFragment;
import com.valtavan.xinpantong.ui.fragment.mywallet.FreezeProjectFragment;

public class IntentUtils {
    /**
     * Key for the fragment class name as given by Class.getName(), for example the
     * ShouCangFragment name put in getLouPanShouCangIntent.
     */
    public static final String FNAME = "fname";
    public static final String FTAG = "ftag";


    /**
     * 楼盘收藏
     */
    public static Intent getLouPanShouCangIntent(Context context) {
        Intent intent1 = new Intent(context, Xpt_CommonActivity.class);
        intent1.putExtra(FNAME, ShouCangFragment.class.getName());
        intent1.putExtra(FTAG, "我的收藏");
        return intent1;
    }


    /**
     * 创建账单明细 Intent
     */
    public static Intent getBillingDetailsListIntent(Context context) {
        Intent intent1 = new Intent(context, Xpt_CommonActivity.class);
        intent1.putExtra(FNAME, BillingDetailsListFragment.class.getName());
        intent1.putExtra(FTAG, "账单明细");
        return intent1;
    }

    /**
     * 待结款项目列表
     */
    public static Intent getFreezeProjectListIntent(Context context) {
        Intent intent1 = new Intent(context, Xpt_CommonActivity.class);
        intent1.putExtra(FNAME, FreezeProjectFragment.class.getName());
        intent1.putExtra(FTAG, "待结款项目");
        return intent1;
    }
}
