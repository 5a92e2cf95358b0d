package com.valtavan.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Volume indicator of the speech input: a circle whose size follows the input volume
 * (setScale, 0 = silence, 1 = loud).
 */
public class IflytekVoiceView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale;

    public IflytekVoiceView(Context context) {
        this(context, null);
    }

    public IflytekVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x663B8EE8);
    }

    public void setScale(float scale) {
        this.scale = Math.max(0f, Math.min(1f, scale));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // a minimum circle stays visible while listening to silence
        float radius = max * (0.3f + 0.7f * scale);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
