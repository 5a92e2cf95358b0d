package com.valtavan.xinpantong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Vertical bar of index letters beside a list. Touching or sliding over it reports the letter
 * under the finger (OnIndexChangeListener) and shows it in the pop-up text view while touched.
 * Letters that have list entries are drawn darker.
 */
public class MyIndexBar extends View {

    public interface OnIndexChangeListener {
        void onChange(int index, String indexChar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] indexes = new String[0];
    private final Set<String> present = new HashSet<String>();
    private OnIndexChangeListener listener;
    private TextView popText;
    private int touched = -1;

    public MyIndexBar(Context context) {
        this(context, null);
    }

    public MyIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * The letters of the bar, and the letters of the list (values of list position to letter).
     */
    public void setIndexes(String[] indexes, Map<Integer, String> posMap) {
        this.indexes = indexes != null ? indexes : new String[0];
        present.clear();
        if (posMap != null) {
            Collection<String> letters = posMap.values();
            present.addAll(letters);
        }
        invalidate();
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.listener = listener;
    }

    /** The text view that shows the touched letter, hidden otherwise. */
    public void setPopText(TextView popText) {
        this.popText = popText;
        popText.setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = indexes.length;
        if (n == 0) {
            return;
        }
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) n;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < n; i++) {
            paint.setColor(i == touched ? 0xFFFF6600 : present.contains(indexes[i]) ? 0xFF333333 : 0xFFAAAAAA);
            float cy = getPaddingTop() + cell * i + cell / 2f;
            canvas.drawText(indexes[i], getWidth() / 2f, cy - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = indexes.length;
        if (n == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) n;
                int index = (int) ((event.getY() - getPaddingTop()) / cell);
                index = Math.max(0, Math.min(n - 1, index));
                if (index != touched) {
                    touched = index;
                    if (popText != null) {
                        popText.setVisibility(VISIBLE);
                        popText.setText(indexes[index]);
                    }
                    if (listener != null) {
                        listener.onChange(index, indexes[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                if (popText != null) {
                    popText.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
