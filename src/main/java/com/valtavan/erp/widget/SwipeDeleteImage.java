/*
 * Lets the user swipe an image left inside this frame, with a label moving along with it. The
 * frame expects an ImageView as child 0 and a TextView as child 1; onSizeChanged records their
 * measured sizes, and onLayout places the image at the origin with the label in its bottom-right
 * corner. Touches go to a ViewDragHelper whose callback keeps the image between zero and its own
 * width to the left, and on release slides it fully open or back closed. open and close report the
 * stored url, room type and index to IImageChangeListener, and computeScroll keeps the slide
 * animating.
 */
package com.valtavan.erp.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valtavan.xinpantong.constant.ImageLoaderConstant;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class SwipeDeleteImage extends FrameLayout {
    private ImageView imageView;
    private float downX;
    private float downY;
    private int contentWidth;
    private int contentHeight;
    private ViewDragHelper viewDragHelper;
    private TextView textView;
    private int typeWidth;
    private int typeHeight;
    /**
     * These values only travel back through the listener and getUrl, and they are stored even
     * before the children exist.
     */
    String url;
    String roomType;
    int index;

    /**
     * The view fields stay null until onFinishInflate, so a call made earlier keeps the values but
     * loads and shows nothing.
     */
    public void setImageAndType(String url, String roomType, int index, DisplayImageOptions opts, ImageLoadingListener listener) {
        this.url = url;
        this.roomType = roomType;
        this.index = index;
        if (imageView != null) {
            ImageLoaderConstant.imageLoader.displayImage(url, imageView, opts, listener);
        }
        if (textView != null) {
            textView.setText(roomType);
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public String getUrl() {
        return url;
    }

    public void displayImage(String url, ImageLoadingListener listener) {
        if (imageView != null) {
            ImageLoaderConstant.imageLoader.displayImage(url, imageView, listener);
        }
    }

    public SwipeDeleteImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public SwipeDeleteImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public SwipeDeleteImage(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * define a image changing listener
     */
    public interface IImageChangeListener {
        void close(String url, String roomType, int index);
        void open(String url, String roomType, int index);
    }

    IImageChangeListener listener;

    /**
     * 初始化一些数据
     */
    private void init() {
        viewDragHelper = ViewDragHelper.create(this, callback);
    }


    /**
     * Created as a field initializer, so it already exists when each constructor's init passes it
     * to ViewDragHelper.create.
     */
    private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
        {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        // Only the image can be dragged; the label is moved by hand in onViewPositionChanged.
        @Override
        public boolean tryCaptureView(View view, int id) {
            //开始捕获View
            return view == imageView;
        }

        // Reports the image width as the horizontal range the helper may drag it.
        @Override
        public int getViewHorizontalDragRange(View child) {
            return contentWidth;
        }

        // With contentWidth 300, a requested left of 40 becomes 0 and -350 becomes -300, so the
        // image never moves right, nor further left than its own width.
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == imageView) {
                if (left > 0) {
                    left = 0;
                }

                if (left < -contentWidth) {
                    left = -contentWidth;
                }
            }
            return left;
        }


        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // The label is shifted by the same delta so it stays in its corner of the image.
            if (changedView == imageView) {
                textView.layout(textView.getLeft() + dx, textView.getTop() + dy, textView.getRight() + dx, textView.getBottom() + dy);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // Integer division sets the threshold: with width 300, a release left of -100 opens,
            // and a release at -100 or to its right closes. Velocity is ignored.
            if (imageView.getLeft() < -contentWidth / 3) {
                open();
            } else {
                close();
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //获取第0个子view
        imageView = (ImageView) getChildAt(0);
        textView = (TextView) getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onLayout uses these sizes, so the children are placed from their own measured sizes, not
        // from this frame's bounds.
        contentWidth = imageView.getMeasuredWidth();
        contentHeight = imageView.getMeasuredHeight();
        typeWidth = textView.getMeasuredWidth();
        typeHeight = textView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        imageView.layout(0, 0, contentWidth, contentHeight);
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        int rightMargin = layoutParams.rightMargin;
        int bottomMargin = layoutParams.bottomMargin;
        // The right and bottom margins come from the label's FrameLayout params; a 300x200 image
        // with an 80x30 label and margins of 10 puts the label at (210,160)-(290,190).
        textView.layout(contentWidth - typeWidth - rightMargin, contentHeight - typeHeight - bottomMargin,
                contentWidth - rightMargin, contentHeight - bottomMargin);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take the gesture from child views once it detects a drag.
        boolean result = viewDragHelper.shouldInterceptTouchEvent(ev);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downX and downY are also updated on every move, so each move compares only its
                // own step, not the whole gesture.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                float delatX = moveX - downX;
                float delatY = moveY - downY;
                // A step with equal horizontal and vertical change does not count as horizontal.
                if (Math.abs(delatX) > Math.abs(delatY)) {
                    //横向滑动，申请大爷们不要拦截
                    requestDisallowInterceptTouchEvent(true);
                }

                downX = moveX;
                downY = moveY;
                break;
        }

        // Every event, including down, is fed to the helper, and returning true keeps the rest of
        // the gesture coming to this view.
        viewDragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * Starts the slide to fully open. The listener is told at once, before the slide ends, and
     * also when the image was already open.
     */
    public void open() {
        viewDragHelper.smoothSlideViewTo(imageView, -contentWidth, imageView.getTop());
        ViewCompat.postInvalidateOnAnimation(SwipeDeleteImage.this);
        if (listener != null) {
            listener.open(url, roomType, index);
        }
    }


    /**
     * Same as open, but slides the image back to left 0.
     */
    public void close() {
        viewDragHelper.smoothSlideViewTo(imageView, 0, imageView.getTop());
        ViewCompat.postInvalidateOnAnimation(SwipeDeleteImage.this);
        if (listener != null) {
            listener.close(url, roomType, index);
        }
    }

    @Override
    public void computeScroll() {
        // Advances the slide begun by smoothSlideViewTo one frame per call; open and close post
        // the first invalidate that leads here.
        if (viewDragHelper.continueSettling(true)) {
            //如果返回true，动画还需要继续执行
            ViewCompat.postInvalidateOnAnimation(SwipeDeleteImage.this);
        }
    }


    public void setOnImageChangeListener(IImageChangeListener lis) {
        listener = lis;
    }
}
