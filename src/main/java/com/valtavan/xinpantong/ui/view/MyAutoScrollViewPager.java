/*
 * An auto-scrolling pager that decides, gesture by gesture, whether its parent may take over the
 * touch. Each event first goes to a GestureDetector, whose scroll callback clears the shared ctrl
 * flag once vertical movement outweighs horizontal. dispatchTouchEvent then blocks parent
 * interception on down, follows ctrl on move, and releases it on up or cancel.
 */
package com.valtavan.xinpantong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MyAutoScrollViewPager extends AutoScrollViewPager {


    private GestureDetector mGestureDetector = new GestureDetector(getContext(), new MyGestureLinstener());
    View.OnTouchListener mGestureListener;

    boolean ctrl = false;

    public MyAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAutoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector runs before the switch, so a move event that turns vertical has already
        // cleared ctrl when the MOVE case reads it.
        mGestureDetector.onTouchEvent(ev);

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                ctrl = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a step with distanceX 3 and distanceY 10 sets ctrl false, so the
                // parent may intercept and scroll vertically for the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(ctrl);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    class MyGestureLinstener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // ctrl only ever goes back to true on the next ACTION_DOWN.
            if(Math.abs(distanceY)>Math.abs(distanceX)){
                ctrl = false;
            }
            return ctrl;
        }
    }

}
