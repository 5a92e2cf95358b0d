/*
 * List view that reports touches landing outside any row, such as below the last item, to an
 * optional listener. Without a listener it behaves exactly like its XListView parent. With one,
 * onTouchEvent finds which row was touched and lets the listener decide whether blank-area touches
 * are consumed.
 */
package com.valtavan.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 
 * 空白处点击事件 
 */  
public class EmptyClickXListView extends XListView {  
    OnTouchInvalidPositionListener mTouchInvalidPosListener;  
  
    public EmptyClickXListView(Context context) {  
        super(context);  
    }  
  
    public EmptyClickXListView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public EmptyClickXListView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    /** 
     * @Description: 空白处点击监听 
     * @param listener 监听事件 
     */  
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {  
        mTouchInvalidPosListener = listener;  
    }  
  
    /** 
     * @Description: 判断空白处点击的接口 
     */  
    public static interface OnTouchInvalidPositionListener {  
        /** 
         * @Description: 判断所点击的位置是否在空白处的回调在空白位置点击时调用 
         * @param motionEvent 触摸事件的动作 (getActionMasked) 
         * @return 是否处理此次事件,消不消费 
         */  
        boolean onTouchInvalidPosition(int motionEvent);  
    }  
  
    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
        boolean handledEvent = false;  
        if (mTouchInvalidPosListener == null) {  
            handledEvent = super.onTouchEvent(event);  
        } else {  
            // A disabled list returns whether it is clickable or long-clickable without passing
            // the event on, which matches how a disabled view consumes touches.
            if (!isEnabled()) {  
                return isClickable() || isLongClickable();  
            }  
  
            // pointToPosition returns INVALID_POSITION when the coordinates hit no row.
            int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());  
            if (motionPosition == INVALID_POSITION) {  
                // A blank-area touch still goes to the parent first so its scrolling state keeps
                // tracking, but only the listener's result is returned. If the listener returns
                // false for ACTION_DOWN, the rest of that gesture is not delivered to this view.
                super.onTouchEvent(event);  
                handledEvent = mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());  
            } else {  
                handledEvent = super.onTouchEvent(event);  
            }  
        }  
  
        return handledEvent;  
    }  
}
