package com.valtavan.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow built in steps (setContentView, setFocusAndOutsideEnable, createPopup) that shows
 * its content next to an anchor view: showAtAnchorView(anchor, vertical, horizontal).
 */
public class EasyPopup {

    /** Vertical placement against the anchor. */
    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int VERTICAL_ALIGN_TOP = 3;
    public static final int VERTICAL_ALIGN_BOTTOM = 4;

    /** Horizontal placement against the anchor. */
    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;
    public static final int HORIZONTAL_ALIGN_LEFT = 3;
    public static final int HORIZONTAL_ALIGN_RIGHT = 4;

    private final Context context;
    private View contentView;
    private boolean focusAndOutsideEnable = true;
    private PopupWindow popupWindow;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    /** Whether the popup takes focus and closes on a touch outside it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup createPopup() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        // a background is needed for outside touches to close the window
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return this;
    }

    public View getView(int viewId) {
        return contentView.findViewById(viewId);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        if (popupWindow == null) {
            createPopup();
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        // showAsDropDown places the popup's top-left at the anchor's bottom-left
        int y;
        switch (vertGravity) {
            case VERTICAL_ABOVE:
                y = -(anchor.getHeight() + h);
                break;
            case VERTICAL_ALIGN_TOP:
                y = -anchor.getHeight();
                break;
            case VERTICAL_ALIGN_BOTTOM:
                y = -h;
                break;
            case VERTICAL_CENTER:
                y = -(anchor.getHeight() / 2 + h / 2);
                break;
            default:
                y = 0;
                break;
        }
        int x;
        switch (horizGravity) {
            case HORIZONTAL_LEFT:
                x = -w;
                break;
            case HORIZONTAL_RIGHT:
                x = anchor.getWidth();
                break;
            case HORIZONTAL_ALIGN_RIGHT:
                x = anchor.getWidth() - w;
                break;
            case HORIZONTAL_ALIGN_LEFT:
                x = 0;
                break;
            default:
                x = (anchor.getWidth() - w) / 2;
                break;
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
