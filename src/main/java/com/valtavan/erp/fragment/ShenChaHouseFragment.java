package com.valtavan.erp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.qfangjoin.R;

/**
 * 今日盘源报告的核查盘（今天核查过的房源）：出售和出租可切换，页面可见时才加载。
 */
public class ShenChaHouseFragment extends TodayHouseFragment {
    // 当前请求的房源状态 是出售还是出租
    private String defaultHouseState = "SALE";
    private boolean isVisible;
    private boolean isPrepared;

    public ShenChaHouseFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShenChaHouseFragment(String houseType, String type, String special) {
        super(houseType, type, special);
    }

    public static Fragment newInstance(String houseType, String type, String special) {
        return new ShenChaHouseFragment(houseType, type, special);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.btn_set_main).setVisibility(View.GONE);
        ClickMethod();
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * 视图已初始化且可见时才加载数据，每个视图加载一次。
     */
    private void lazyLoad() {
        if (isPrepared && isVisible) {
            isPrepared = false;
            showHouse();
        }
    }

    @Override
    public void ClickMethod() {
        view.findViewById(R.id.switch_house).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换二手房和出租房
                defaultHouseState = "SALE".equals(defaultHouseState) ? "RENT" : "SALE";
                showHouse();
            }
        });
    }

    /**
     * 按钮上是可切换到的状态
     */
    private void showHouse() {
        ((Button) view.findViewById(R.id.switch_house)).setText("SALE".equals(defaultHouseState) ? "切到出租房" : "切到二手房");
        switchHouse(defaultHouseState);
    }
}
