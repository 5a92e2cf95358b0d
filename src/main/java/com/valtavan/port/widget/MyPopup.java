package com.valtavan.port.widget;

import android.content.Context;

import com.valtavan.port.model.ActionItem;

/**
 * Bottom menu of ActionItems (photo source and the like).
 */
public class MyPopup extends ActionMenuPopup<ActionItem> {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private OnItemOnClickListener itemOnClickListener;

    public MyPopup(Context context, int width, int height, int textColor, int layoutId, MyPopupCallback callback) {
        super(context, width, height, textColor, layoutId, callback);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    @Override
    protected CharSequence titleOf(ActionItem item) {
        return item.mTitle;
    }

    @Override
    protected void onItemClick(ActionItem item, int position) {
        if (itemOnClickListener != null) {
            itemOnClickListener.onItemClick(item, position);
        }
    }
}
