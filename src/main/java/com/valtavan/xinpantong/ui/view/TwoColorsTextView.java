package com.valtavan.xinpantong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Message title shown dark while unread and grey once read (setMessageReaded).
 */
public class TwoColorsTextView extends TextView {

    private static final int COLOR_UNREAD = 0xFF333333;
    private static final int COLOR_READ = 0xFF999999;

    public TwoColorsTextView(Context context) {
        this(context, null);
    }

    public TwoColorsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(COLOR_UNREAD);
    }

    public void setMessageReaded(boolean readed) {
        setTextColor(readed ? COLOR_READ : COLOR_UNREAD);
    }
}
