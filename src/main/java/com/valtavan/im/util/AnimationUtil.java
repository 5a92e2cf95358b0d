package com.valtavan.im.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 给控件播放一个动画资源，结束时回调。
 */
public class AnimationUtil {

    public interface AnimationListner {
        void endAnimation();
    }

    public static void setAnimation(Context context, View view, int animId, final AnimationListner listner) {
        Animation animation = AnimationUtils.loadAnimation(context, animId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listner != null) {
                    listner.endAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
