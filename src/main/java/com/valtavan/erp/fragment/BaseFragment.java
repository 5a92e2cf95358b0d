package com.valtavan.erp.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valtavan.app.base.BaseActivity;

/**
 * Fragment基类：保存所在的 BaseActivity（mActivity）
 */
public class BaseFragment extends Fragment {

    protected BaseActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
    }

    /**
     * 点击后让控件1秒内不可用，防止重复提交 (同 BaseActivity.fixRepeatSubmit)
     */
    public void fixRepeatSubmit(final View v) {
        if (!v.isEnabled()) {
            return;
        }
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 1000);
    }
}
