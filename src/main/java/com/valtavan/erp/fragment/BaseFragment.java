package com.valtavan.erp.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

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
}
