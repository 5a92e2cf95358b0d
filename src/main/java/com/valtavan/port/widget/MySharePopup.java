package com.valtavan.port.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtavan.port.model.PopShareActionItem;

/**
 * Panel under the title bar with a row of share targets and a row of operations, each an icon
 * with its title. A tap on an item closes the panel and reports the item to that row's listener.
 */
public class MySharePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(PopShareActionItem item, int position);
    }

    /** preShow before the panel shows, handleEvent when it closes. */
    public interface MyPopupCallback {
        void preShow();

        void handleEvent();
    }

    private final Context mContext;
    private final int textColor;
    private final MyPopupCallback callback;
    private final LinearLayout shareRow;
    private final LinearLayout operationRow;
    private OnItemOnClickListener shareListener;
    private OnItemOnClickListener operationListener;

    public MySharePopup(Context context, int width, int height, int textColor, MyPopupCallback callback) {
        super(context);
        mContext = context;
        this.textColor = textColor;
        this.callback = callback;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFF5F5F5);
        shareRow = addRow(content);
        operationRow = addRow(content);
        setContentView(content);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private LinearLayout addRow(LinearLayout parent) {
        HorizontalScrollView scroll = new HorizontalScrollView(mContext);
        LinearLayout row = new LinearLayout(mContext);
        row.setPadding(dp(10), dp(10), dp(10), dp(10));
        scroll.addView(row);
        parent.addView(scroll);
        return row;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, mContext.getResources().getDisplayMetrics());
    }

    public void addShareAction(PopShareActionItem item) {
        addItem(shareRow, item, true);
    }

    public void addOPerationAction(PopShareActionItem item) {
        addItem(operationRow, item, false);
    }

    public void cleanShareAction() {
        shareRow.removeAllViews();
    }

    public void cleanOperationAction() {
        operationRow.removeAllViews();
    }

    public void setShareItemOnClickListener(OnItemOnClickListener listener) {
        shareListener = listener;
    }

    public void setOperationItemOnClickListener(OnItemOnClickListener listener) {
        operationListener = listener;
    }

    private void addItem(LinearLayout row, final PopShareActionItem item, final boolean share) {
        final int position = row.getChildCount();
        TextView view = new TextView(mContext);
        view.setText(item.mTitle);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.mFunctionImg, 0, 0);
        view.setCompoundDrawablePadding(dp(5));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                OnItemOnClickListener l = share ? shareListener : operationListener;
                if (l != null) {
                    l.onItemClick(item, position);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(70), ViewGroup.LayoutParams.WRAP_CONTENT);
        row.addView(view, lp);
    }

    /** Opens the panel right under the given title bar view. */
    public void showBellowTitleBar(View view) {
        if (callback != null) {
            callback.preShow();
        }
        showAsDropDown(view, 0, 0);
    }

    @Override
    public void dismiss() {
        if (callback != null) {
            callback.handleEvent();
        }
        super.dismiss();
    }
}
