package com.valtavan.erp.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载的Fragment：页面对用户可见时（setUserVisibleHint）才调用 lazyLoad
 */
public abstract class LazyLoadFragment extends Fragment {

    /**
     * 当前是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * 可见时加载数据；子类自己判断视图是否已准备好
     */
    protected abstract void lazyLoad();
}
