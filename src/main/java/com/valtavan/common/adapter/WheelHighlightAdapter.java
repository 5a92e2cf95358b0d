package com.valtavan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Wheel adapter that shows the current item in the highlight colour; the wheel's owner moves the
 * highlight with setCurrentValue when the wheel turns.
 */
public class WheelHighlightAdapter<T> extends ArrayWheelAdapter<T> {

    private static final int COLOR_CURRENT = 0xFF333333;
    private static final int COLOR_OTHER = 0xFFAAAAAA;

    private int currentValue;

    public WheelHighlightAdapter(Context context, T[] items, int currentValue) {
        super(context, items);
        this.currentValue = currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(index == currentValue ? COLOR_CURRENT : COLOR_OTHER);
        }
        return view;
    }
}
