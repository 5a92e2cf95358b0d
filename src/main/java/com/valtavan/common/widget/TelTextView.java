package com.valtavan.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for phone numbers: an 11-digit mobile number is shown in groups of 3-4-4
 * ("138 1234 5678"); other text as it is.
 */
public class TelTextView extends TextView {

    public TelTextView(Context context) {
        super(context);
    }

    public TelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(format(text), type);
    }

    static CharSequence format(CharSequence text) {
        if (text == null || text.length() != 11) {
            return text;
        }
        String s = text.toString();
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return text;
            }
        }
        return s.substring(0, 3) + " " + s.substring(3, 7) + " " + s.substring(7);
    }
}
