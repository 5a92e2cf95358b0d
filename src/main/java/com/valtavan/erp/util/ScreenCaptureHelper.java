package com.valtavan.erp.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * 把一个（未显示的）View 画成图片，用于保存分享图
 */
public class ScreenCaptureHelper {

    /**
     * 按宽 width 排版 view（高度按内容，最多 height），画到白底的图片上
     */
    public static Bitmap shotView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, h);
        Bitmap bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
