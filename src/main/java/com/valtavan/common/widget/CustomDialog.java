/*
 * Dialog whose content view, size, style and cancel behaviour are fixed up front through a nested
 * Builder. The Builder collects the values, and build() passes them to the private constructor,
 * which copies them into fields. onCreate, which runs when the dialog is first shown, installs the
 * view and writes the size into the window attributes. Because the Builder inflates the view,
 * findView already works on the built dialog before it is shown.
 */
package com.valtavan.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.qfangjoin.R;
import com.valtavan.common.util.ViewUtils;

public class CustomDialog extends Dialog {
    private Context context;
    private int height, width;
    private boolean mCancelable;
    private boolean cancelTouchout;
    private View view;

    /**
     * resStyle goes to the Dialog super constructor as the theme; the other Builder values are
     * copied into fields for onCreate to apply.
     */
    private CustomDialog(Builder builder, int resStyle) {
        super(builder.context, resStyle);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        mCancelable = builder.mCancelable;
        cancelTouchout = builder.cancelTouchout;
        view = builder.view;
    }

    /**
     * Looks up a child of the inflated content view. Returns null when no layout was given to the
     * Builder.
     */
    public View findView(@IdRes int resId) {
        return view == null ? null : view.findViewById(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(mCancelable);
        setCanceledOnTouchOutside(cancelTouchout);
        Window win = getWindow();
        // The window attributes are written after setContentView, so the centred gravity and the
        // Builder size apply to the window holding the content. Width and height may be real pixel
        // values or the WRAP_CONTENT marker.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = height;
        lp.width = width;
        win.setAttributes(lp);
    }

    public static final class Builder {

        private Context context;
        private int height, width, resStyle;
        private View view;
        private boolean mCancelable;
        private boolean cancelTouchout;

        /**
         * Defaults are wrap_content in both directions, cancelable by back press, not cancelled by
         * an outside touch, and the custom_dialog style.
         */
        public Builder(Context c) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mCancelable = true;
            resStyle = R.style.custom_dialog;
            this.context = c;
        }

        public Builder view(@LayoutRes int val) {
            // The layout is inflated with no parent, so the root's layout_ attributes are dropped
            // and the window size comes from the Builder fields instead.
            this.view = LayoutInflater.from(context).inflate(val, null, false);
            return this;
        }

        /**
         * The px, dp and dimension-resource variants all overwrite the same height field, so
         * whichever is called last decides the height.
         */
        public Builder heightpx(int val) {
            height = val;
            return this;
        }

        /**
         * Width follows the same rule: the last px, dp or dimension-resource call wins.
         */
        public Builder widthpx(int val) {
            width = val;
            return this;
        }

        public Builder heightdp(int val) {
            height = ViewUtils.dp2px(context, val);
            return this;
        }

        public Builder widthdp(int val) {
            width = ViewUtils.dp2px(context, val);
            return this;
        }

        public Builder heightDimenRes(@DimenRes int val) {
            // getDimensionPixelOffset truncates the resource's pixel value to an int.
            height = context.getResources().getDimensionPixelOffset(val);
            return this;
        }

        public Builder widthDimenRes(@DimenRes int val) {
            width = context.getResources().getDimensionPixelOffset(val);
            return this;
        }

        public Builder style(int val) {
            resStyle = val;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder cancelTouchout(boolean val) {
            cancelTouchout = val;
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this, resStyle);
        }
    }

}
