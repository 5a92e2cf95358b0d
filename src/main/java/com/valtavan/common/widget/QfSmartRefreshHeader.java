package com.valtavan.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * The app's pull-to-refresh header for SmartRefreshLayout: the classic arrow and state text.
 */
public class QfSmartRefreshHeader extends ClassicsHeader {

    public QfSmartRefreshHeader(Context context) {
        super(context);
    }

    public QfSmartRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
