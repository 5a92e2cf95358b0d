package com.garvalix.customview.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.core.SimpleProgressClickListener;

/**
 * Frame around some content that can show a loading, an empty or an error view in place of it.
 * cancelAll() shows the content again. Taps on the empty and error views go to the
 * SimpleProgressClickListener.
 */
public class KProgressLayout extends FrameLayout {

    private View loadingView;
    private View emptyView;
    private View errorView;
    private SimpleProgressClickListener clickListener;

    public KProgressLayout(Context context) {
        super(context);
    }

    public KProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKProgressClickListener(SimpleProgressClickListener listener) {
        this.clickListener = listener;
    }

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = inflateStateView(R.layout.kprogresslayout_loadingview);
        }
        show(loadingView);
    }

    public void showEmptyView() {
        show(getEmptyView());
    }

    public void showErrorView() {
        if (errorView == null) {
            errorView = inflateStateView(R.layout.kprogresslayout_errorview);
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onErrorViewClick();
                    }
                }
            });
        }
        show(errorView);
    }

    /** Hides the state views and shows the content. */
    public void cancelAll() {
        show(null);
    }

    /** The empty view, e.g. to change its text. */
    public View getEmptyView() {
        if (emptyView == null) {
            emptyView = inflateStateView(R.layout.kprogresslayout_emptyview);
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onEmptyViewClick();
                    }
                }
            });
        }
        return emptyView;
    }

    private View inflateStateView(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private boolean isStateView(View v) {
        return v != null && (v == loadingView || v == emptyView || v == errorView);
    }

    /** Shows only the given state view, or the content when it is null. */
    private void show(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                child.setVisibility(child == stateView ? VISIBLE : GONE);
            } else {
                child.setVisibility(stateView == null ? VISIBLE : GONE);
            }
        }
        if (stateView != null) {
            stateView.bringToFront();
        }
    }
}
