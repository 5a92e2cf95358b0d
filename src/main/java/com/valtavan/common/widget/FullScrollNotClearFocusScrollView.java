package com.valtavan.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose fullScroll only scrolls: ScrollView.fullScroll moves the focus to the view at
 * the new end, which takes it (and the soft keyboard) away from the field being edited.
 */
public class FullScrollNotClearFocusScrollView extends ScrollView {

    public FullScrollNotClearFocusScrollView(Context context) {
        super(context);
    }

    public FullScrollNotClearFocusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScrollNotClearFocusScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fullScroll(int direction) {
        int target = 0;
        if (direction == View.FOCUS_DOWN && getChildCount() > 0) {
            target = Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
        }
        if (target == getScrollY()) {
            return false;
        }
        smoothScrollTo(getScrollX(), target);
        return true;
    }
}
