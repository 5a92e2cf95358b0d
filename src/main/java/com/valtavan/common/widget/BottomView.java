package com.valtavan.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A sheet that slides in at the bottom of the screen: a dialog of the given theme holding the
 * given layout, as wide as the screen.
 */
public class BottomView {

    private final Context context;
    private final int theme;
    private final View convertView;
    private Dialog dialog;
    private int animationStyle;

    public BottomView(Context context, int theme, int layoutResId) {
        this.context = context;
        this.theme = theme;
        this.convertView = LayoutInflater.from(context).inflate(layoutResId, null);
    }

    /** The inflated content, for looking up its buttons. */
    public View getView() {
        return convertView;
    }

    /** Window animation style used when the sheet shows and hides. */
    public void setAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * Shows the sheet; a touch outside it dismisses it when canceledOnTouchOutside is true.
     */
    public void showBottomView(boolean canceledOnTouchOutside) {
        if (dialog == null) {
            dialog = theme == 0 ? new Dialog(context) : new Dialog(context, theme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
            }
            dialog.setContentView(convertView);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
                if (animationStyle != 0) {
                    window.setWindowAnimations(animationStyle);
                }
            }
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public void dismissBottomView() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
