package com.valtavan.common.widget;

import android.content.Context;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog that opens a filter panel right under a menu bar (the anchor) and fills the screen down
 * to a given bottom edge. Back or a touch outside cancels it.
 */
public class QFPopupDialog extends Dialog {

    private final View anchorView;

    public QFPopupDialog(Context context, int theme, View anchorView) {
        super(context, theme);
        this.anchorView = anchorView;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the content between the anchor's lower edge and bottom (a screen y, e.g. the bottom of
     * the visible window frame).
     */
    public void showDlg(View contentView, int bottom) {
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int top = location[1] + anchorView.getHeight();
            Rect frame = new Rect();
            anchorView.getWindowVisibleDisplayFrame(frame);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.x = 0;
            // window coordinates start under the status bar
            lp.y = top - frame.top;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = bottom > top ? bottom - top : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        show();
    }
}
