package com.valtavan.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that shows long text folded to a few lines with an ellipsis; a tap unfolds it and a
 * second tap folds it again.
 */
public class MoreTextView extends TextView {

    private static final int COLLAPSED_LINES = 4;
    private boolean expanded;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapse();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expanded = true;
                    setMaxLines(Integer.MAX_VALUE);
                    setEllipsize(null);
                }
            }
        });
    }

    private void collapse() {
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
