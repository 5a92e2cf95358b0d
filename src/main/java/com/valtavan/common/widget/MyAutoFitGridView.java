package com.valtavan.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for use inside a ScrollView.
 */
public class MyAutoFitGridView extends GridView {

    public MyAutoFitGridView(Context context) {
        super(context);
    }

    public MyAutoFitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAutoFitGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The number of columns (at least 1, also before the first layout of an auto_fit grid). */
    public int getmNumColumns() {
        return Math.max(1, getNumColumns());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
