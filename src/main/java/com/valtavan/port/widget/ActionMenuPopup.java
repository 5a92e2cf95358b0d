package com.valtavan.port.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.qfangjoin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu that rises from the bottom of the screen with one row per added item (e.g. 拍照 /
 * 从相册选择 / 取消). A tap on a row closes the menu and reports the item; a tap beside the rows
 * closes it too. The layout given must hold a LinearLayout R.id.popup_item_container.
 */
public abstract class ActionMenuPopup<T> extends PopupWindow {

    /** Told when the menu closes. */
    public interface MyPopupCallback {
        void handleEvent();
    }

    private final Context mContext;
    private final int textColor;
    private final LinearLayout container;
    private final MyPopupCallback callback;
    protected final List<T> actions = new ArrayList<T>();

    ActionMenuPopup(Context context, int width, int height, int textColor, int layoutId, MyPopupCallback callback) {
        super(LayoutInflater.from(context).inflate(layoutId, null), width, height);
        this.mContext = context;
        this.textColor = textColor;
        this.callback = callback;
        container = (LinearLayout) getContentView().findViewById(R.id.popup_item_container);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract CharSequence titleOf(T item);

    protected abstract void onItemClick(T item, int position);

    public void addAction(T item) {
        final int position = actions.size();
        actions.add(item);
        TextView row = new TextView(mContext);
        row.setText(titleOf(item));
        row.setTextColor(textColor);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(0xFFFFFFFF);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                mContext.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.topMargin = position == 0 ? 0 : 1;
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onItemClick(actions.get(position), position);
            }
        });
        container.addView(row, lp);
    }

    /** Shows the menu over the window of the given view, at the bottom. */
    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        if (callback != null) {
            callback.handleEvent();
        }
        super.dismiss();
    }
}
