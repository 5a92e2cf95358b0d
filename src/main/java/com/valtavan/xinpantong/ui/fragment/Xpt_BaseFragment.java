package com.valtavan.xinpantong.ui.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valtavan.xinpantong.util.KToast;

/**
 * 新盘通页面中 Fragment 的共同基类. 在 ViewPager 中时可见才加载 (懒加载): 对用户可见时 isVisible 为 true
 * 并调用 lazyLoad. 作为 presenter 的视图时, 请求开始和结束默认不做处理, 请求失败时提示原因; 子类按需覆盖.
 */
public class Xpt_BaseFragment extends Fragment {

    /** 当前是否对用户可见 */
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
     * 对用户可见时调用
     */
    protected void lazyLoad() {
    }

    public void onStart(int presenterId) {
    }

    public void onCompleted(int presenterId) {
    }

    public void onError(int presenterId, String errorDesc) {
        if (getActivity() != null && !TextUtils.isEmpty(errorDesc)) {
            KToast.showShort(getActivity().getApplicationContext(), errorDesc);
        }
    }
}
