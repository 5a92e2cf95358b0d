/*
 * A popup window with a text field and cancel and OK image buttons, which can be placed at a
 * view's position, dropped below a title bar, or slid up from the bottom of the screen. The OK
 * button hands the typed text to an OnChooseOnClickListener. The popup then closes if the listener
 * returns true, or at once when no listener is set. Closing is animated: dismiss notifies the
 * MyPopupCallback and plays a slide-out chosen by pupType, which showBellowTitleBar and
 * showAtBottom set. The real PopupWindow dismissal runs 20 ms after the animation ends, through
 * the shared Handler.
 */
package com.valtavan.port.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.android.qfangjoin.R;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.MyLogger;

public class MyFollowUpPopup extends PopupWindow {
    // 按钮
    private ImageButton btnCancel, btnOk;
    private EditText et_followup;
    private boolean mIsDirty;
    private Context mContext;
    private OnChooseOnClickListener mOnChooseOnClickListener;
    private MyLogger mylogger = MyLogger.getLogger();
    private int textColor;

    /**
     * Notified at the start of each call to dismiss, before the slide-out animation plays; may be
     * null.
     */
    MyPopupCallback callback;

    /**
     * Created in the constructor, so it is bound to the constructing thread's looper, and the
     * delayed real dismissal runs on that thread.
     */
    private Handler handler;

    /**
     * Wraps the content in both directions and passes -1 as the text colour.
     */
    public MyFollowUpPopup(Context context, MyPopupCallback callback) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, -1, callback);
    }

    public MyFollowUpPopup(Context context, int width, int height,
            int textColor, MyPopupCallback callback) {
        // The inflated followup_pop layout becomes the content view, and initUI looks up
        // btnCancel, btnOk and et_followup in it, so the layout must contain all three.
        super(LayoutInflater.from(context).inflate(R.layout.followup_pop, null),
                width, height);
        // ADJUST_RESIZE lets the window resize when the soft keyboard opens, so the text field is
        // not covered.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContext = context;
        this.textColor = textColor;
        this.callback = callback;
        handler = new Handler();

        // Focus is needed for the EditText to take keyboard input; outside touches are allowed to
        // reach the popup.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        this.setWidth(width);
        this.setHeight(height);
        // A non-null background is what lets PopupWindow close itself on outside touches, and that
        // closing goes through the overridden dismiss below.
        this.setBackgroundDrawable(new BitmapDrawable());

        initUI();
    }

    private void initUI() {
        btnCancel = (ImageButton) this.getContentView().findViewById(
                R.id.btnCancel);

        btnOk = (ImageButton) this.getContentView().findViewById(R.id.btnOk);

        et_followup = (EditText) this.getContentView().findViewById(
                R.id.et_followup);

        // Goes through the overridden dismiss, so the callback fires and the exit animation plays.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFollowUpPopup.this.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the popup stays open when onOKClick returns false, for example
                // when the listener rejects empty text.
                if (mOnChooseOnClickListener != null) {
                    String followupContent = et_followup.getText().toString();
                    mylogger.i("跟进内容 == " + followupContent);
                    boolean flag = mOnChooseOnClickListener
                            .onOKClick(followupContent);
                    if (flag) {
                        MyFollowUpPopup.this.dismiss();
                    }
                } else {
                    MyFollowUpPopup.this.dismiss();
                }
            }
        });

    }

    private int popupGravity = Gravity.NO_GRAVITY;
    /**
     * Pixels subtracted from the anchor's x position in show.
     */
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    /**
     * Read by dismiss: 0 slides the content up; any other value slides it down and hides alphaBg.
     */
    private int pupType = 0;// 0标题栏popup，1底部对话框

    /**
     * Uses NO_GRAVITY at x = anchor's window x minus LIST_PADDING, and y = anchor's screen bottom
     * plus its top in its parent. For example, window x 40, screen y 100, height 50 and top 20
     * give x 30 and y 170. This method does not change pupType.
     */
    public void show(View view) {
        view.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
                mLocation[1] + view.getHeight());
        if (mIsDirty) {
            populateActions();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        showAtLocation(view, popupGravity, location[0] - LIST_PADDING,
                mRect.bottom + view.getTop());
    }

    /**
     * Drops the popup under the anchor, shifted by half the gap between a 50 dp bar and the
     * anchor's height. If dip2px gives 100 px and the anchor is 60 px tall, the offset is 20. The
     * content then slides down in.
     */
    public void showBellowTitleBar(View view) {
        pupType = 0;
        view.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
                mLocation[1] + view.getHeight());
        if (mIsDirty) {
            populateActions();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        this.showAsDropDown(view, 0,
                (DisplayUtil.dip2px(mContext, 50) - view.getHeight()) / 2);
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.common_slide_down_in);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        this.getContentView().startAnimation(animation);
    }

    /**
     * Clears any earlier text, pins the popup to the bottom centre of the anchor's window and
     * slides the content up. Only after that animation ends is alphaBg made visible and faded in.
     */
    public void showAtBottom(View view) {
        et_followup.setText("");
        pupType = 1;
        view.getLocationOnScreen(mLocation);
        if (mIsDirty) {
            populateActions();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.common_slide_up_in);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                View tv = MyFollowUpPopup.this.getContentView().findViewById(
                        R.id.alphaBg);
                tv.setVisibility(View.VISIBLE);
                Animation animation2 = AnimationUtils.loadAnimation(mContext,
                        R.anim.common_fade_in);
                tv.startAnimation(animation2);
            }
        });
        this.getContentView().startAnimation(animation);
    }

    /**
     * Replaces the immediate close with an animation; the window stays open until dismissTrue
     * runs.
     */
    @Override
    public void dismiss() {
        if (callback != null) {
            callback.handleEvent();
        }
        Animation animationTmp = null;
        if (pupType == 0) {
            animationTmp = AnimationUtils.loadAnimation(mContext,
                    R.anim.common_slide_up_out);
        } else {
            animationTmp = AnimationUtils.loadAnimation(mContext,
                    R.anim.common_slide_down_out);
        }
        // FillAfter holds the content at its slid-out position, so it does not jump back during
        // the 20 ms before the window closes.
        animationTmp.setFillAfter(true);
        animationTmp.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // For the bottom popup, alphaBg is hidden as soon as the slide-out starts, and its
                // fade animation is cleared first.
                if (pupType != 0) {
                    View tv = getContentView().findViewById(R.id.alphaBg);
                    tv.setAnimation(null);
                    tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The actual close is posted to run 20 ms later rather than being called from
                // inside the animation callback.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissTrue();
                    }
                }, 20);
            }
        });
        this.getContentView().startAnimation(animationTmp);
    }

    /**
     * Closes the window directly, skipping both the callback and the exit animation.
     */
    public void dismissTrue() {
        super.dismiss();
    }

    public void postDelayed(Runnable runnable, int delay) {
        handler.postDelayed(runnable, delay);
    }

    private void populateActions() {
        mIsDirty = false;
    }

    public interface MyPopupCallback {
        public void handleEvent();
    }

    public void setOnChooseOnClickListener(
            OnChooseOnClickListener onWheelChooseOnClickListener) {
        this.mOnChooseOnClickListener = onWheelChooseOnClickListener;
    }

    /**
     * Return true to let the popup close, or false to keep it open with the typed text.
     */
    public interface OnChooseOnClickListener {
        boolean onOKClick(String valueStr);
    }

}
