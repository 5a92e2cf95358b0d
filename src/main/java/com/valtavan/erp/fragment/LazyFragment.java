package com.valtavan.erp.fragment;

import android.os.Bundle;

/**
 * 懒加载Fragment：视图建好且对用户可见时才调用 fetchData，只加载一次（除非强制）。
 * 在 ViewPager 中由 setUserVisibleHint 通知可见性；直接添加的Fragment默认可见。
 */
public abstract class LazyFragment extends BaseFragment {

    /** 视图是否已建好 */
    protected boolean isViewInitiated;
    /** 数据是否已加载过 */
    protected boolean isDataInitiated;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 可见时调用，默认按需加载
     */
    protected void onVisible() {
        prepareFetchData();
    }

    /**
     * 不可见时调用
     */
    protected void onInvisible() {
    }

    /**
     * 加载数据
     */
    public abstract void fetchData();

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    /**
     * 可见且视图已建好时加载；forceUpdate 为 true 时已加载过也重新加载
     */
    public boolean prepareFetchData(boolean forceUpdate) {
        if (getUserVisibleHint() && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }
}
