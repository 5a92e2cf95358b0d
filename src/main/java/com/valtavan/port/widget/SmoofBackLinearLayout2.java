/*
 * Turns a LinearLayout row into a sliding strip that the user drags left to reveal the parent's
 * operationLay view, then settles fully open or fully closed. onTouchEvent tracks each gesture:
 * once horizontal travel passes minScrollTouch, each move scrolls the content by the finger's
 * delta, clamped to between 0 and operationLay's measured width. On release, the row animates to
 * the nearer end through scrollToShowOperationView or scrollToHideDel, which share settleRunnable
 * so only one step loop runs at a time. While the row is open, touches on the revealed right strip
 * are shifted into operationLay's coordinates and dispatched to it. The MoveEventHandler is told
 * when a mostly horizontal drag is under way and when each gesture ends.
 */
package com.valtavan.port.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;

public class SmoofBackLinearLayout2 extends LinearLayout {

	private float mLastx = 0;
	private float firstX = 0;
	private boolean isScroll;
	/**
	 * Drag distance in pixels before a touch counts as a scroll; onAttachedToWindow replaces the
	 * starting 15 with a tenth of the display width.
	 */
	private int minScrollTouch=15;
	private float firstY=0;
	private boolean stopScrollForThisTouch;
	BaseActivity myBaseActivity;
	private Paint paint;
	GestureDetector gestureDetector;

    /**
     * handleMove fires on every move once the finger is more than 40 px sideways and less than 100
     * px vertically from the down point; handleStop fires when a gesture ends.
     */
    public interface MoveEventHandler{
        public void handleMove();
        public void handleStop();
    }
	private int displayWidth;
    private MoveEventHandler moveEventHandler;
	// The open or close step loop now running; a new one removes it first.
	private Runnable settleRunnable;

    public MoveEventHandler getMoveEventHandler() {
        return moveEventHandler;
    }

    public void setMoveEventHandler(MoveEventHandler moveEventHandler) {
        this.moveEventHandler = moveEventHandler;
    }

    public SmoofBackLinearLayout2(Context context) {
		this(context, null);
	}

	public SmoofBackLinearLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		myBaseActivity = (BaseActivity) context;
		paint = new Paint();
		paint.setColor(Color.parseColor("#000000"));
		paint.setAlpha(200);
		paint.setStyle(Paint.Style.FILL);
		// Only onSingleTapUp acts: a tap turns into a click on the parent, so the row itself needs
		// no click handling.
		gestureDetector=new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ((ViewGroup) getParent()).performClick();
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * draw moves everything, background included, by the scroll offset; drawChild below adds the
	 * offset back so children are not shifted twice.
	 */
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		int minus = -getScrollX();
				canvas.translate(minus, 0);
				super.draw(canvas);
				canvas.restore();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		canvas.save();
		int minus =  getScrollX() ;
		
				canvas.translate(minus, 0);
				boolean flag = super.drawChild(canvas, child, drawingTime);
				canvas.restore();
			return flag;
		
	}

	/**
	 * Snaps closed with no animation and clears the drag state, but leaves any running
	 * settleRunnable posted.
	 */
	public void reset() {
		isScroll = false;
		scrollTo(0, getScrollY());
		mLastx = 0;
		firstX = 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed=false;
		// The parent must be a ViewGroup containing operationLay; otherwise the cast or
		// getMeasuredWidth throws.
		View operationLay=((ViewGroup)getParent()).findViewById(R.id.operationLay);
		int operationLayWidth=operationLay.getMeasuredWidth();
		// Open row and a touch inside the rightmost operationLay-wide strip: the event goes to
		// operationLay, and the drag logic below is skipped.
		if(getScrollX()>=operationLayWidth&&event.getX()>getMeasuredWidth()-operationLayWidth){

			MyLogger.getLogger().w("delbtn click");
			// Example: row width 1000, scrollX 200, touch at x 900 gives 900 - 800 = 100.
			event.offsetLocation(-(getMeasuredWidth()-getScrollX()), 0);//将左边距去掉，这样相当于在原始坐标点上点击
			MyLogger.getLogger().w("offsetlocation:"+event.getX());
			consumed=operationLay.dispatchTouchEvent(event);
		}else{

			gestureDetector.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastx = event.getX();
				firstX = event.getX();
				firstY=event.getY();
				isScroll = false;

				break;
			case MotionEvent.ACTION_MOVE:
				float rangeX,rangeY;
				rangeX=Math.abs(event.getX()-firstX);
				rangeY=Math.abs(event.getY()-firstY);
				//是水平移动事件
				if(rangeX>40&&rangeY<100){
					// moveEventHandler is not null-checked, so it must be set before the row gets
					// any drag or release.
					moveEventHandler.handleMove();
				}
				if (!stopScrollForThisTouch) {
					if (!isScroll) {
						// -1 is the value left by the last up or cancel; if no DOWN reset the
						// fields, the first move becomes the start point.
						if(mLastx==-1||firstX==-1){
							firstX=event.getX();
							mLastx=event.getX();
						}    
						if (Math.abs(firstX - event.getX()) > minScrollTouch) {
							isScroll = true;
							// Returning here skips the mLastx update at the end of the switch, so
							// the first scroll covers the whole distance from the down point.
							mLastx = firstX;
							return true;
						}
					} else {
						// Example: minScrollTouch 72, down at 300, a move to 220 sets isScroll,
						// and a move to 210 then scrolls by 300 - 210 = 90, revealing more.
						scrollBy((int) (mLastx - event.getX()),
								getScrollY());
						MyLogger.getLogger().i(
								"mLastx == " + mLastx + ",scrollx:"
										+ getScrollX());
						MyLogger.getLogger().i("delBtnWidth:" + operationLayWidth);
						// Clamping keeps the offset between 0 (closed) and operationLayWidth
						// (fully open).
						if (getScrollX() < 0) {
							scrollTo(0, getScrollY());
						} else if (getScrollX() > operationLayWidth) {
							scrollTo(operationLayWidth, getScrollY());
						}
					}
				}
				mLastx = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				moveEventHandler.handleStop();
				// falls through to ACTION_CANCEL
			case MotionEvent.ACTION_CANCEL:
				moveEventHandler.handleStop();
				firstX = -1;
				mLastx = -1;
				if (!stopScrollForThisTouch) {
					if(isScroll){
						// Example: with operationLayWidth 200, a release at 120 opens the row and
						// a release at 80 closes it.
						if (getScrollX() > operationLayWidth / 2) {
							scrollToShowOperationView();
						} else {
							scrollToHideDel();
						}
					}
				}
				stopScrollForThisTouch = false;
				isScroll = false;
				break;
			}
			consumed=true;
		}
		
		return consumed;

	}
	


	/**
	 * Steps back 20 px every 10 ms, then snaps to 0 once less than 20 px remains; from 200 it
	 * passes 180, 160 … 20, then 0.
	 */
	public void scrollToHideDel() {
		removeCallbacks(settleRunnable);
		settleRunnable = new Runnable() {
			@Override
			public void run() {

				MyLogger.getLogger().i("scroll hide del");
				if (getScrollX() - 20 > 0) {
					scrollBy(-20,getScrollY());
					postDelayed(this, 10);
				} else {
					scrollTo(0,getScrollY());
				}
				postInvalidate();
			}
		};
		postDelayed(settleRunnable, 10);
	}

	/**
	 * Steps forward 20 px every 10 ms until the offset reaches the width, then snaps to it
	 * exactly; with width 190 and a start at 120 it passes 140 … 200, then returns to 190.
	 */
	public void scrollToShowOperationView() {
		final int delBtnWidth=((ViewGroup)getParent()).findViewById(R.id.operationLay).getMeasuredWidth();
		removeCallbacks(settleRunnable);
		settleRunnable = new Runnable() {
			@Override
			public void run() {

				MyLogger.getLogger().i("scroll show del");
				if (getScrollX() < delBtnWidth) {
					scrollBy(20,getScrollY());
					postDelayed(this, 10);
				} else {
					scrollTo(delBtnWidth,getScrollY());
					if(getContext()!=null){
					}
				}
				postInvalidate();
			}
		};
		postDelayed(settleRunnable, 10);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		displayWidth=getDisplayWidth();
		// For example, a 720 px wide display gives a 72 px threshold.
		minScrollTouch=displayWidth/10;
		MyLogger.getLogger().i("minScrollTouch:"+minScrollTouch);
	}
	private int getDisplayWidth(){
	    WindowManager wm = (WindowManager) getContext()
	            .getSystemService(Context.WINDOW_SERVICE);
	     
	    // 得到显示屏宽度
	    Display display = wm.getDefaultDisplay();
	    return display.getWidth();
	}

}
