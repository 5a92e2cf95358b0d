/*
 * A LinearLayout that adds no behavior: each constructor forwards to its LinearLayout counterpart,
 * and onDraw only calls the parent's drawing.
 */
package com.valtavan.xinpantong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DialogBg_LinearLayout extends LinearLayout {

    public DialogBg_LinearLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public DialogBg_LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogBg_LinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

}
