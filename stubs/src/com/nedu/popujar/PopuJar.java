/*
 * Stand-in for the popujar quick-action popup (not served by a registry): only the members this app calls.
 */
package com.nedu.popujar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup row (orientation 0) or column (1) of PopuItems shown above its anchor view, or below it
 * when there is no room above. A tap on an item tells the listener and closes the popup.
 */
public class PopuJar extends PopupWindow {

    public interface OnPopuItemClickListener {
        void onItemClick(PopuJar popuJar, int pos, int actionId);
    }

    private final Context mContext;
    private final LinearLayout mContainer;
    private OnPopuItemClickListener mListener;

    public PopuJar(Context context, int orientation) {
        super(context);
        mContext = context;
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mContainer.setBackgroundColor(0xE6333333);
        setContentView(mContainer);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addPopuItem(final PopuItem item) {
        final int pos = mContainer.getChildCount();
        TextView view = new TextView(mContext);
        int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setText(item.getTitle());
        if (item.getIcon() != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(PopuJar.this, pos, item.getActionId());
                }
                dismiss();
            }
        });
        mContainer.addView(view);
    }

    public void setOnPopuItemClickListener(OnPopuItemClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        mContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mContainer.getMeasuredWidth();
        int height = mContainer.getMeasuredHeight();
        int x = location[0] + (anchor.getWidth() - width) / 2;
        int y = location[1] - height;
        if (y < 0) {
            y = location[1] + anchor.getHeight();
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }
}
