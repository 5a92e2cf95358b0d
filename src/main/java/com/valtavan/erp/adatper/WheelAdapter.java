package com.valtavan.erp.adatper;

import android.content.Context;

import com.valtavan.common.adapter.WheelHighlightAdapter;

/**
 * 滚轮选择的文字适配器: the wheel fragments' names, the current one highlighted (the fragment
 * moves it with setCurrentValue when the wheel turns).
 */
public class WheelAdapter extends WheelHighlightAdapter<String> {

    public WheelAdapter(Context context, String[] items, int currentValue) {
        super(context, items, currentValue);
    }
}
