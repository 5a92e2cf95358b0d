package com.valtavan.port.widget;

import android.content.Context;

import com.valtavan.port.model.PopActionItem;

/**
 * Bottom menu of PopActionItems (picture source when publishing a house).
 */
public class MyMenuPopup extends ActionMenuPopup<PopActionItem> {

    public interface OnItemOnClickListener {
        void onItemClick(PopActionItem item, int position);
    }

    private OnItemOnClickListener itemOnClickListener;

    public MyMenuPopup(Context context, int width, int height, int textColor, int layoutId, MyPopupCallback callback) {
        super(context, width, height, textColor, layoutId, callback);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    @Override
    protected CharSequence titleOf(PopActionItem item) {
        return item.mTitle;
    }

    @Override
    protected void onItemClick(PopActionItem item, int position) {
        if (itemOnClickListener != null) {
            itemOnClickListener.onItemClick(item, position);
        }
    }
}
