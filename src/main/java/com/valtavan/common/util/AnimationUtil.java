package com.valtavan.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 视图动画工具
 */
public class AnimationUtil {

    /**
     * 动画结束的回调
     */
    public interface AnimationListner {
        void endAnimation();
    }

    /**
     * Plays animId on view; listener (may be null) is told when it ends.
     */
    public static void setAnimation(Context context, View view, int animId, final AnimationListner listener) {
        Animation animation = AnimationUtils.loadAnimation(context, animId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.endAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * 显示view并播放进入动画
     */
    public static void setTranslateShow(Context context, View view, int animId) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, animId));
    }

    /**
     * Same as setTranslateShow, for the RelativeLayout menus.
     */
    public static void setTranslateShowRelativeLayout(Context context, View view, int animId) {
        setTranslateShow(context, view, animId);
    }

    /**
     * 播放退出动画并隐藏view (GONE)
     */
    public static void setTranslateHide(Context context, View view, int animId) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animId));
        view.setVisibility(View.GONE);
    }
}
