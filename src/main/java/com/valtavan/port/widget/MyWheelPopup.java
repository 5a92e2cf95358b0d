/*
 * Shows a popup holding a row of wheel pickers and a text line that spells out the current choice.
 * Callers add WheelView children with addWheelView, which stores a suffix and a start value at the
 * same index, then call setWheelListener so each wheel change rebuilds the text from dayStr and,
 * per wheel, the start value plus the selected index plus the suffix. The popup opens at an offset
 * from an anchor, below a title bar, or at the window bottom, and pupType records which of the
 * last two ran so dismiss picks the matching exit animation. Dismissal runs the callback, plays
 * that animation, then closes the window after a short handler delay.
 */
package com.valtavan.port.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.WheelHighlightAdapter;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.port.model.PopActionItem;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class MyWheelPopup extends PopupWindow {
	private MyLogger mylogger = MyLogger.getLogger();
	private Button btnCancel, btnOk;
	private TextView tvValue;
	private LinearLayout llayContent;
	/**
	 * Horizontal shift in pixels subtracted from the anchor's x position in show.
	 */
	protected final int LIST_PADDING = 10;
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
	private int popupGravity = 0;
	private boolean mIsDirty;
	private Context mContext;
	/**
	 * Suffix text per wheel, kept at the same index as its wheel in llayContent and its start
	 * value in beginValItems.
	 */
	private ArrayList<String> displayItems = new ArrayList<>();
	/**
	 * Value shown for a wheel's first item; the summary adds the wheel's selected index to it.
	 */
	private ArrayList<Integer> beginValItems = new ArrayList<>();

	private OnWheelChooseOnClickListener mOnWheelChooseOnClickListener;
	private int textColor;

	private ArrayList<PopActionItem> mActionItems = new ArrayList<PopActionItem>();

	private Handler handler;
	private String dayStr;

	public String getDayStr() {
		return dayStr;
	}

	public void setDayStr(String dayStr) {
		this.dayStr = dayStr;
	}

	/**
	 * Set to 0 by showBellowTitleBar and 1 by showAtBottom; dismiss plays slide-up-out for 0 and
	 * slide-down-out otherwise, and only for 1 hides alphaBg.
	 */
	private int pupType = 0;

	public MyWheelPopup(Context context, MyPopupCallback callback) {
		this(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Color.WHITE, callback);
	}

	public MyWheelPopup(Context context, int width, int height, int textColor, MyPopupCallback callback) {
		super(LayoutInflater.from(context).inflate(R.layout.mypop_wheel, null), width, height);
		mContext = context;
		this.textColor = textColor;
		this.callback = callback;
		handler = new Handler();
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		setWidth(width);
		setHeight(height);

		// The background drawable together with focus and outside touch lets outside taps and the
		// back key reach PopupWindow's own dismiss handling, which calls the overridden dismiss
		// below.
		setBackgroundDrawable(new BitmapDrawable());

		initUI();

	}

	private void initUI() {
		btnCancel = (Button) this.getContentView().findViewById(R.id.btnCancel);
		btnOk = (Button) this.getContentView().findViewById(R.id.btnOk);
		tvValue = (TextView) this.getContentView().findViewById(R.id.tvValue);
		llayContent = (LinearLayout) this.getContentView().findViewById(R.id.llayContent);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 取消 */
				dismiss();
			}
		});
		// OK asks the listener first and closes only on a true return, so the listener can keep
		// the popup open; with no listener OK just closes it.
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 确定 */
				if (mOnWheelChooseOnClickListener != null) {
					boolean flag = mOnWheelChooseOnClickListener.onOKClick();
					if (flag) dismiss();
				} else {
					dismiss();
				}
			}
		});

	}

	/**
	 * Rebuilds the summary as the optional dayStr followed, for each wheel, by start value plus
	 * current index and then its suffix; for example start 1, index 3 and suffix "h" give "4h". It
	 * relies on llayContent's children being the wheels in the order they were added.
	 */
	private void setDislayMsg() {
		int count = displayItems.size();
		StringBuffer sbf = new StringBuffer();
		if (dayStr != null && !"".equals(dayStr)) {
			sbf.append(dayStr);
		}
		for (int i = 0; i < count; i++) {
			WheelView view = (WheelView) llayContent.getChildAt(i);

			int currentItem = view.getCurrentItem();
			sbf.append((beginValItems.get(i) + currentItem) + displayItems.get(i));
		}
		tvValue.setText(sbf);
	}

	/**
	 * Shared by every wheel: refreshes the summary and, for highlight adapters, passes the new
	 * index to the adapter and redraws so the highlighted row follows the selection.
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			setDislayMsg();
			if (wheel.getViewAdapter() != null) {
				// invalidate wheel
				if (wheel.getViewAdapter() instanceof WheelHighlightAdapter) {
					((WheelHighlightAdapter) wheel.getViewAdapter()).setCurrentValue(newValue);
					wheel.invalidateWheel(false);
				}
			}
		}
	};

	/**
	 * Call after all wheels are added: attaches the change listener to each child and writes the
	 * first summary in the same way as setDislayMsg, since no change event fires for the starting
	 * positions.
	 */
	public void setWheelListener() {

		int count = llayContent.getChildCount();
		StringBuffer sbf = new StringBuffer();
		if (dayStr != null && !"".equals(dayStr)) {
			sbf.append(dayStr);
		}
		for (int i = 0; i < count; i++) {
			WheelView view = (WheelView) llayContent.getChildAt(i);
			view.addChangingListener(listener);
			int currentItem = view.getCurrentItem();
			sbf.append((beginValItems.get(i) + currentItem) + displayItems.get(i));
		}
		tvValue.setText(sbf);
	}

	/**
	 * x is the anchor's x in its window less LIST_PADDING; y is the anchor's bottom on screen plus
	 * its top within its parent, e.g. screen top 100, height 40 and getTop 20 give 160.
	 */
	public void show(View anchor) {
		anchor.getLocationOnScreen(mLocation);

		mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());

		if (mIsDirty) {
			populateActions();
		}
		int[] location = new int[2];
		anchor.getLocationInWindow(location);

		this.showAtLocation(anchor, popupGravity, location[0] - LIST_PADDING,  mRect.bottom + anchor.getTop());
	}

	public void showBellowTitleBar(View anchor) {
		pupType = 0;
		anchor.getLocationOnScreen(mLocation);

		mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());

		if (mIsDirty) {
			populateActions();
		}
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		// The y offset centres the anchor's height in a 50dp band: at density 2 that band is
		// 100px, so a 60px anchor gives (100 - 60) / 2 = 20.
		this.showAsDropDown(anchor, 0, (DisplayUtil.dip2px(mContext, 50) - anchor.getHeight()) / 2);
		// 动画
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.common_slide_down_in);
		animation.setAnimationListener(new Animation.AnimationListener() {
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
	 * Opens at the bottom centre of the window; once the slide-up ends, alphaBg is made visible
	 * and faded in, and dismiss hides it again at the start of the exit animation.
	 */
	public void showAtBottom(View anchor) {
		pupType = 1;
		anchor.getLocationOnScreen(mLocation);
		if (mIsDirty) {
			populateActions();
		}
		int[] location = new int[2];
		anchor.getLocationInWindow(location);

		// 设置的0个和后面两个参数将会影响弹出框显示的位置
		this.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 动画
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.common_slide_up_in);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 渐变
				View tmp = getContentView().findViewById(R.id.alphaBg);
				tmp.setVisibility(View.VISIBLE);
				Animation fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.common_fade_in);
				tmp.startAnimation(fadeIn);
			}
		});
		this.getContentView().startAnimation(animation);
	}

	/**
	 * The callback runs at once, before any animation; the window itself closes only in
	 * dismissTrue, 20 ms after the exit animation ends, and setFillAfter holds the content on the
	 * last frame during that wait so it does not jump back.
	 */
	@Override
	public void dismiss() {
		/** 此方法父类会在手机back键按下时自动调用 */
		if (callback != null) {
			callback.handleEvent();
		}
		Animation animationTmp = null;
		if (pupType == 0) {
			animationTmp = AnimationUtils.loadAnimation(mContext, R.anim.common_slide_up_out);
		} else {
			animationTmp = AnimationUtils.loadAnimation(mContext, R.anim.common_slide_down_out);
		}
		animationTmp.setFillAfter(true);
		animationTmp.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

				if (pupType == 0) {
				} else {
					View alphaView = getContentView().findViewById(R.id.alphaBg);
					alphaView.setAnimation(null);
					alphaView.setVisibility(View.GONE);
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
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
	 * Closes the window directly, skipping the callback and the exit animation.
	 */
	public void dismissTrue() {
		super.dismiss();
	}

	public void postDelayed(Runnable r, int delayTime) {
		handler.postDelayed(r, delayTime);
	}

	private void populateActions() {
		mIsDirty = false;
	}

	/**
	 * A null wheel is ignored, so the wheel list and both value lists keep the same length.
	 */
	public void addWheelView(WheelView actionItem, String dispalyStr, Integer beginValIn) {
		if (actionItem != null) {
			llayContent.addView(actionItem);
			displayItems.add(dispalyStr);
			beginValItems.add(beginValIn);
			mIsDirty = true;
		}
	}

	/**
	 * Also empties dayStr, so later summaries start with wheel values until setDayStr is called
	 * again.
	 */
	public void cleanAction() {
		llayContent.removeAllViews();
		displayItems.clear();
		beginValItems.clear();
		setDayStr("");
		mIsDirty = true;
	}

	public WheelView getChildWheel(int index) {
		WheelView view = null;
		int count = llayContent.getChildCount();
		if (index >= 0 && index <= count) {

			view = (WheelView) llayContent.getChildAt(index);
		}
		return view;
	}

	public void setOnWheelChooseOnClickListener(OnWheelChooseOnClickListener l) {
		mOnWheelChooseOnClickListener = l;
	}

	public interface OnWheelChooseOnClickListener {
		boolean onOKClick();
	}

	public interface MyPopupCallback {
		/** PopupWindow被消除所触发的回调方法 */
		public abstract void handleEvent();
	}

	MyPopupCallback callback;

	/**
	 * True when at least one wheel has been added since the last cleanAction.
	 */
	public boolean hasChildView() {
		return (llayContent.getChildCount() > 0);
	}
}
