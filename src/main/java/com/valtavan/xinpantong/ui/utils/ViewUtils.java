/*
 * Builds reusable view pieces; getHeaderView inflates the tip layout and puts the given text into
 * its tip TextView.
 */
package com.valtavan.xinpantong.ui.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;

public class ViewUtils {

    /**
     * 得到头部 视图
     */
    public final static View getHeaderView(Context context, String tip) {
        // Inflated with no parent, so the caller can attach it anywhere, such as a list header.
        View v = View.inflate(context, R.layout.xpt_headertip, null);
        TextView textView = (TextView) v.findViewById(R.id.tip_tv);
        textView.setText(tip);
        return v;
    }
}
