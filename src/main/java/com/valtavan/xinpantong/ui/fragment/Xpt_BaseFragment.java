package com.valtavan.xinpantong.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 新盘通页面中 Fragment 的共同基类
 */
public class Xpt_BaseFragment extends Fragment {
}
