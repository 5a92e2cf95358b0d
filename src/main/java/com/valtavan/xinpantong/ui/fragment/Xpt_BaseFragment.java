package com.valtavan.xinpantong.ui.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valtavan.xinpantong.util.KToast;

/**
 * 新盘通页面中 Fragment 的共同基类. 作为 presenter 的视图时, 请求开始和结束默认不做处理, 请求失败时提示原因;
 * 子类按需覆盖.
 */
public class Xpt_BaseFragment extends Fragment {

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
