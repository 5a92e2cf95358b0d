package com.garvalix.customview.pulltorefresh.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.valtavan.common.widget.XListView;

/**
 * Pull-to-refresh list of the new-homes screens: the XListView with its own listener name.
 */
public class KListView extends XListView {

    /** Receives the refresh and load-more requests of the list. */
    public interface IKListViewListener extends IXListViewListener {
    }

    public KListView(Context context) {
        super(context);
    }

    public KListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIKListViewListener(IKListViewListener listener) {
        setXListViewListener(listener);
    }
}
