package com.valtavan.xinpantong.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

/**
 * 楼盘详情的分享面板: 选中的平台 (SHARE_MEDIA) 通过 EventBus 发给页面去分享, 点击面板外或选中后关闭.
 */
public class ShareFragment extends Xpt_BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xpt_fragment_share, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtility.findViewById(view, R.id.share_bg, this);
        ViewUtility.findViewById(view, R.id.share_weixin, this);
        ViewUtility.findViewById(view, R.id.share_circle, this);
        ViewUtility.findViewById(view, R.id.share_qq, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_weixin:
                EventBus.getDefault().post(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_circle:
                EventBus.getDefault().post(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_qq:
                EventBus.getDefault().post(SHARE_MEDIA.QQ);
                break;
        }
        getFragmentManager().popBackStack();
    }
}
