/*
 * An abstract base for a pull-down panel: a full-size PopupWindow whose content is the inflated
 * qf_pulldownpanel_content layout, holding one child view placed with setContent. Showing drops
 * the popup below an anchor with a slide-down, then fades in alphaBg. Hiding calls initItemTitle,
 * slides the content up, hides alphaBg, and closes the window 20 ms after the animation ends.
 */
package com.valtavan.port.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;

public abstract class PullDownPanel extends MyView{
	
	protected PopupWindow popupWindow;
	ViewGroup content;
	private View contentChildView;
	
	public PullDownPanel(BaseActivity activity) {
		super(activity);
		init();
		initItemTitle();
	}

	private void init() {
		content = (ViewGroup) layoutInflater.inflate(R.layout.qf_pulldownpanel_content, null,false);
		// A tap on the container that no child consumes hides the panel.
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		
		// The anonymous PopupWindow animates in dismiss and showAsDropDown. dismissTrue reaches
		// the real close through super.dismiss.
		popupWindow = new PopupWindow(self){
			
			@Override
			public void dismiss() {
				final Animation animationTmp = AnimationUtils.loadAnimation(
						self, R.anim.common_slide_up_out);
				// Keeps the content at its slid-up position until the delayed real close.
				animationTmp.setFillAfter(true);
				animationTmp.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						View tv = content.findViewById(R.id.alphaBg);
						tv.setAnimation(null);
						tv.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Uses the Handler from MyView, so the close runs 20 ms later on the
						// constructing thread.
						postDelayed(new Runnable() {
							@Override
							public void run() {
								dismissTrue();
							}
						}, 20);
					}
				});
				popupWindow.getContentView().startAnimation(
						animationTmp);
			}
			public void dismissTrue() {
				super.dismiss();
			};
			@Override
			public void showAsDropDown(View anchor) {
				super.showAsDropDown(anchor);
				Animation animation = AnimationUtils.loadAnimation(self,
						R.anim.common_slide_down_in);
				animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						View tv = content.findViewById(R.id.alphaBg);
						tv.setVisibility(View.VISIBLE);
						Animation animation2 = AnimationUtils.loadAnimation(self,
								R.anim.common_fade_in);
						tv.startAnimation(animation2);
					}
				});
				popupWindow.getContentView().startAnimation(animation);
			}
		};
		
		popupWindow.setContentView(content);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
	}
	public boolean isShowing() {
		return popupWindow.isShowing();
	}
	public void show(View anchor){
		popupWindow.showAsDropDown(anchor);
	}
	/**
	 * initItemTitle runs before the animated dismiss begins.
	 */
	public void hide() {
		initItemTitle();
		popupWindow.dismiss();
	}
	public boolean setContent(View view) {
		return setContent(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}
	/**
	 * Returns true only when view differs from the current child. The old child is removed first,
	 * and passing the same view again changes nothing and returns false.
	 */
	public boolean setContent(View view,int width,int height) {
		boolean result = false;
		if (contentChildView != view) {
			if (contentChildView != null){
				content.removeView(contentChildView);
			}
			content.addView(view,width,height);
			result = true;
		}
		contentChildView = view;
		return result;
	}
	/**
	 * Called from the constructor, before subclass field initialisers have run, and again on each
	 * hide.
	 */
	public abstract void initItemTitle();
	
	
}
