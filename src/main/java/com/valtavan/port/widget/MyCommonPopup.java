/*
 * A popup window that inflates a layout, or uses an empty LinearLayout when the id is -1, and
 * closes on an outside touch or a tap on its content. Every dismiss call first notifies an
 * optional callback. dismissTrue closes without that notice. show places the popup under an anchor
 * using the anchor's screen rectangle and window position. showBellowTitleBar drops it from the
 * anchor with an offset centered against a 50dp bar. A Handler created in the constructor runs
 * delayed tasks on the constructing thread.
 */
package com.valtavan.port.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.port.model.PopShareActionItem;

/**
 * 弹出菜单
 *
 */
public class MyCommonPopup extends PopupWindow {

    private MyLogger mylogger = MyLogger.getLogger();
    /**
     * Pixels subtracted from the anchor's window x in show, moving the popup left.
     */
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int popupGravity = Gravity.NO_GRAVITY;


    private Context mContext;
    private Handler handler;

    private boolean mIsDirty;

    private int pupType = 0;


    private LayoutInflater mInflater;

    MyPopupCallback callback;

    public MyCommonPopup(Context context, int layoutId, int width, int height, MyPopupCallback callback) {
        // -1 is the marker for no layout, which gives an empty LinearLayout. Otherwise the layout
        // is inflated without a parent.
        super(layoutId == -1 ? new LinearLayout(context) : LayoutInflater.from(context).inflate(layoutId, null), width, height);
        mContext = context;
        this.callback = callback;
        mInflater = LayoutInflater.from(context);
        handler = new Handler();
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        // make sure the outside can be touched and giving back the click event to the up view;
        setBackgroundDrawable(new BitmapDrawable());
        initUI();
    }

    public MyCommonPopup(Context context, MyPopupCallback callback) {
        this(context, -1, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, callback);
    }


    private void initUI() {
        // A tap anywhere on the content goes through the overridden dismiss, so the callback runs.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(View view) {
        view.getLocationOnScreen(mLocation);
        // mRect holds screen coordinates, while x below uses window coordinates. For an anchor at
        // screen y 200 with height 48 and top 20, y = 248 + 20 = 268.
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
        if (mIsDirty) {
            populateActions();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        showAtLocation(view, popupGravity, location[0] - LIST_PADDING, mRect.bottom + view.getTop());
    }

    public void showInCenter(View view) {
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void populateActions() {

    }

    public static interface OnItemOnClickListener {
        public void onItemClick(PopShareActionItem item, int position);
    }

    @Override
    public void dismiss() {
        // The callback runs before the window closes, on every path that calls dismiss().
        if (callback != null) {
            callback.handleEvent();
        }
        dismissTrue();
    }

    /**
     * Closes the popup without notifying the callback.
     */
    public void dismissTrue() {
        super.dismiss();
    }

    public static interface MyPopupCallback {
        public void handleEvent();
    }


    public void showAtBottom(View view) {
    }

    public void showBellowTitleBar(View view) {

        pupType = 0;
        view.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
        if (mIsDirty) {
            populateActions();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // Offset = (50dp in px − anchor height) / 2, using integer division. At density 2 with a
        // 60px anchor, (100 − 60) / 2 = 20px below the anchor. It turns negative when the anchor
        // is taller than 50dp.
        this.showAsDropDown(view, 0, (DisplayUtil.dip2px(mContext, 50.0F) - view.getHeight()) / 2);

    }


    public void postDelayed(Runnable runnable, int delayMilliseconds) {
        // The Handler was bound to the constructing thread's looper, so the runnable runs on that
        // thread after the delay.
        handler.postDelayed(runnable, delayMilliseconds);
    }

}
