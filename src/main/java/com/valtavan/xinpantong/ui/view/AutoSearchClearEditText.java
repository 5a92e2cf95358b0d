package com.valtavan.xinpantong.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.valtavan.common.widget.ClearableEditText;

/**
 * Search field with a clear icon that searches by itself: a short pause after the text changes
 * hands the text to the OnAutoSearchListener.
 */
public class AutoSearchClearEditText extends ClearableEditText {

    public interface OnAutoSearchListener {
        void search(String s);
    }

    private static final long DELAY = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAutoSearchListener onAutoSearchListener;

    private final Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            if (onAutoSearchListener != null) {
                onAutoSearchListener.search(getText().toString());
            }
        }
    };

    public AutoSearchClearEditText(Context context) {
        this(context, null);
    }

    public AutoSearchClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(searchTask);
                handler.postDelayed(searchTask, DELAY);
            }
        });
    }

    public void setOnAutoSearchListener(OnAutoSearchListener listener) {
        this.onAutoSearchListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(searchTask);
        super.onDetachedFromWindow();
    }
}
