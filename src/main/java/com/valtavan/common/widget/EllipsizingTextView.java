package com.valtavan.common.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that tells whether its text was cut at maxLines (isEllipsized), so a screen can offer
 * to expand it.
 */
public class EllipsizingTextView extends TextView {

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** True when the laid-out text shows less than the whole text. Needs a layout pass first. */
    @SuppressWarnings("deprecation")
    public boolean isEllipsized() {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return false;
        }
        if (layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
            return true;
        }
        int maxLines = getMaxLines();
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE || getText() == null) {
            return false;
        }
        int width = layout.getWidth();
        if (width <= 0) {
            return false;
        }
        StaticLayout full = new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return full.getLineCount() > maxLines;
    }
}
