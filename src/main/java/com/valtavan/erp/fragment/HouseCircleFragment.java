/*
 * Shows one of two child lists in the R.id.simple_fragment container and picks between them with a
 * radio group: rb_follow puts in a new HouseCircleFollowFragment, and rb_operate puts in a new
 * HouseCircleRecordFragment. onCreateView sets the group's listener through initView and then
 * checks rb_follow, so that listener call loads the first child. onHiddenChanged moves the
 * selection, so the follow list is rebuilt each time the page is shown again. showOrAddFragment
 * and hideFragments provide a tag-based show/hide path over the same container, keyed by TAG_LIST.
 */
package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.qfangjoin.R;
import com.valtavan.app.base.AnalyticsFragment;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 房源圈
 */
public class HouseCircleFragment extends AnalyticsFragment {
    private RadioGroup radioGroup;

    public HouseCircleFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * 获取实例method
     *
     * @return Fragment
     */
    public static Fragment newInstance() {
        Fragment fragment = new HouseCircleFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_circle, null);
        // initView has to run before the check below: radioGroup is only assigned there, and the
        // listener must already be attached for the check to load the first child.
        initView(view);
        ((RadioButton) radioGroup.findViewById(R.id.rb_follow)).setChecked(true);
        return view;
    }

    /**
     * 当Fragment显示状态改变时调用此方法
     *
     * @param hidden true表示fragment隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Checking rb_operate on hide means that the next show changes the selection back to
        // rb_follow, so the listener fires and a new follow fragment replaces the record list.
        if(!hidden) {
            ((RadioButton) radioGroup.findViewById(R.id.rb_follow)).setChecked(true);
        }else {
            ((RadioButton) radioGroup.findViewById(R.id.rb_operate)).setChecked(true);
        }
    }

    private void initView(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_house_circle);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onButtonCliked(checkedId);
            }
        });
    }

    /**
     * 按钮切换时替换子Fragment
     *
     * @param checkId the RadioButton id
     */
    private void onButtonCliked(int checkId) {
        // Each case replaces the current child with a new instance, so the earlier child's state
        // is lost. commitAllowingStateLoss does not throw after state has been saved, but the
        // change may then not be restored. Any other id does nothing.
        switch (checkId) {
            case R.id.rb_follow:
                getChildFragmentManager().beginTransaction().replace(R.id.simple_fragment, HouseCircleFollowFragment.newInstance()).commitAllowingStateLoss();
                break;

            case R.id.rb_operate:
                getChildFragmentManager().beginTransaction().replace(R.id.simple_fragment, HouseCircleRecordFragment.newInstance()).commitAllowingStateLoss();
                break;

        }
    }

    /**
     * 隐藏所有子Fragment<br/>
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Hides only the fragments found under the TAG_LIST tags and skips any tag with no
        // fragment. The caller has to commit the transaction.
        for (String tag : TAG_LIST) {
            Fragment mFragment = getChildFragmentManager().findFragmentByTag(tag);
            if (mFragment != null) {
                transaction.hide(mFragment);
            }
        }
    }

    protected static final String[] TAG_LIST = {"follow", "operate"};

    /**
     * 显示指定位置的Fragment,没有则新建并添加<br/>
     *
     * @param transaction
     * @param index
     */
    protected void showOrAddFragment(FragmentTransaction transaction, int index) {
        //查找记录中的fragment
        Fragment mFragment = getChildFragmentManager().findFragmentByTag(TAG_LIST[index]);
        // index must be 0 or 1, because any other value throws at TAG_LIST[index] above. A found
        // fragment is shown again, and a missing one is created and added under its tag so that
        // later lookups find it.
        if (mFragment == null) {
            //新建fragment
            switch (index) {
                case 0:
                    mFragment = HouseCircleFollowFragment.newInstance();
                    break;
                case 1:
                    mFragment = HouseCircleRecordFragment.newInstance();
                    break;
            }
            transaction.add(R.id.simple_fragment, mFragment, TAG_LIST[index]);
        } else {
            transaction.show(mFragment);
        }
    }
}
